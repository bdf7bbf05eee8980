/*
 * Supplies Build.VERSION.SDK_INT as a decimal string, so API level 33 gives "33"; the primitive
 * int needs no null check.
 */
package unnamed;

import android.os.Build;

final class SdkVersionProvider extends LambdaBase<String> implements ZeroArgFunction<String> {
    public static final SdkVersionProvider INSTANCE = new SdkVersionProvider();

    SdkVersionProvider() {
        super(0);
    }

    @Override
    public final String compute() {
        return String.valueOf(Build.VERSION.SDK_INT);
    }
}
