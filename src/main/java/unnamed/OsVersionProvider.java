/*
 * Supplies the "os.version" system property as a zero-argument function, and returns an empty
 * string when the property is not set.
 */
package unnamed;

final class OsVersionProvider extends LambdaBase<String> implements ZeroArgFunction<String> {
    public static final OsVersionProvider INSTANCE = new OsVersionProvider();

    OsVersionProvider() {
        super(0);
    }

    @Override
    public final String compute() {
        String str = System.getProperty("os.version");
        return str == null ? "" : str;
    }
}
