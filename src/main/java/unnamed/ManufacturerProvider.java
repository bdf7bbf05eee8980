/*
 * Supplies Build.MANUFACTURER as a zero-argument function, passing it through
 * NullChecks.checkNotNull labelled "MANUFACTURER" before returning it.
 */
package unnamed;

import android.os.Build;

final class ManufacturerProvider extends LambdaBase<String> implements ZeroArgFunction<String> {
    public static final ManufacturerProvider INSTANCE = new ManufacturerProvider();

    ManufacturerProvider() {
        super(0);
    }

    @Override
    public final String compute() {
        String str = Build.MANUFACTURER;
        NullChecks.checkNotNull(str, "MANUFACTURER");
        return str;
    }
}
