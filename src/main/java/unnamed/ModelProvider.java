/*
 * Supplies Build.MODEL as a zero-argument function, passing it through NullChecks.checkNotNull
 * labelled "MODEL" before returning it.
 */
package unnamed;

import android.os.Build;

final class ModelProvider extends LambdaBase<String> implements ZeroArgFunction<String> {
    public static final ModelProvider INSTANCE = new ModelProvider();

    ModelProvider() {
        super(0);
    }

    @Override
    public final String compute() {
        String str = Build.MODEL;
        NullChecks.checkNotNull(str, "MODEL");
        return str;
    }
}
