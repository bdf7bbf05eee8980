/*
 * Evaluates a ZeroArgFunction and turns a null result or any RuntimeException into the default;
 * Errors are not caught.
 */
package unnamed;

final class SafeValue {
    private SafeValue() {
    }

    /**
     * Gives the computed value, or defaultValue when the computation throws or gives null.
     */
    static <T> T getOrDefault(ZeroArgFunction<T> function, T defaultValue) {
        try {
            T value = function.compute();
            return value == null ? defaultValue : value;
        } catch (RuntimeException e) {
            return defaultValue;
        }
    }
}
