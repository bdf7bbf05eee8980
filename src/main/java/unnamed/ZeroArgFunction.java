/*
 * Declares a generic supplier whose compute takes no arguments and returns a T.
 */
package unnamed;

/**
 * A value computed on demand, with no arguments.
 */
interface ZeroArgFunction<T> {
    T compute();
}
