/*
 * Supplies Build.FINGERPRINT as a zero-argument function, passing it through
 * NullChecks.checkNotNull labelled "FINGERPRINT" before returning it.
 */
package unnamed;

import android.os.Build;

final class FingerprintProvider extends LambdaBase<String> implements ZeroArgFunction<String> {
    public static final FingerprintProvider INSTANCE = new FingerprintProvider();

    FingerprintProvider() {
        super(0);
    }

    @Override
    public final String compute() {
        String str = Build.FINGERPRINT;
        NullChecks.checkNotNull(str, "FINGERPRINT");
        return str;
    }
}
