/*
 * Covers sign-in and the login screen LA. Each main-page entry must open its fragment in frame1,
 * and a wrong password must keep LA open with the reply's alert. A launch carrying the autologout
 * extra must clear the stored session and user id and show the login button.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mbanking.cedge.cedge.activity.HomeActivity;
import com.mbanking.cedge.cedge.activity.LA;
import com.mbanking.tgmcb.tgmcb.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class StartTest extends AppTestBase {

    @Test
    public void signInOpensEachScreenOfTheMainPage() {
        HomeActivity home = signIn("asha", "Asha@123");
        LinearLayout services = home.findViewById(R.id.llay_services);
        assertEquals(AccountSummaryFragment.class, screenOf(open(home, home.findViewById(R.id.btn_accounts))));
        // The first child of llay_services is expected to open bill payment.
        assertEquals(BillPaymentFragment.class, screenOf(open(home, services.getChildAt(0))));
        assertEquals(BbpsRaiseComplaintFragment.class, screenOf(open(home, home.findViewById(R.id.btn_raise_complaint))));
    }

    @Test
    public void wrongPasswordShowsTheServersAlertAndStaysOnLogin() {
        LA la = launch(LA.class, null);
        ((TextView) la.findViewById(R.id.edit_user_id)).setText("asha");
        ((TextView) la.findViewById(R.id.edit_password)).setText("wrong");
        la.findViewById(R.id.btn_login).performClick();
        assertEquals("Invalid user id or password", alertMessage());
        // No started activity is queued, so the failed sign-in never left LA.
        assertNull(shadowOf(la).getNextStartedActivity());
        assertFalse(la.isFinishing());
    }

    @Test
    public void autoLogoutClearsTheStoredLogin() {
        signIn("asha", "Asha@123");
        assertFalse(PrefsManager.getSessionData(RuntimeEnvironment.getApplication()).isEmpty());
        LA la = launch(LA.class, new Intent(RuntimeEnvironment.getApplication(), LA.class).putExtra("session", "autologout"));
        // Runs pending main-looper work so that LA has handled the autologout extra before the
        // checks.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(PrefsManager.getSessionData(la).isEmpty());
        assertTrue(PrefsManager.getUserId(la).isEmpty());
        assertTrue(la.findViewById(R.id.btn_login).isShown());
    }

    private static Class<?> screenOf(HomeActivity screen) {
        // An empty frame1 makes this throw NullPointerException, which fails the test.
        return screen.getSupportFragmentManager().findFragmentById(R.id.frame1).getClass();
    }
}
