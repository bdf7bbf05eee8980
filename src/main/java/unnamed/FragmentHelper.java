/*
 * Hides the soft keyboard before a fragment change; the fragment argument is not used.
 */
package unnamed;

import android.content.Context;

import androidx.fragment.app.Fragment;

/**
 * Readies the screen before a fragment switch.
 */
public class FragmentHelper {
    public void prepareFragment(Context context, Fragment fragment) {
        new AppUtils().hideKeyboard(context);
    }
}
