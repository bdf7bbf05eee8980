/*
 * Supplies Build.VERSION.RELEASE, the user-visible Android version string, as a zero-argument
 * function, checked by NullChecks.checkNotNull labelled "RELEASE".
 */
package unnamed;

import android.os.Build;

final class ReleaseVersionProvider extends LambdaBase<String> implements ZeroArgFunction<String> {
    public static final ReleaseVersionProvider INSTANCE = new ReleaseVersionProvider();

    ReleaseVersionProvider() {
        super(0);
    }

    @Override
    public final String compute() {
        String str = Build.VERSION.RELEASE;
        NullChecks.checkNotNull(str, "RELEASE");
        return str;
    }
}
