/*
 * Stores a fixed argument count, set once by the subclass constructor.
 */
package unnamed;

/**
 * Base of the function objects in this package; it records how many arguments the function takes.
 */
abstract class LambdaBase<T> {
    private final int arity;

    LambdaBase(int arity) {
        this.arity = arity;
    }
}
