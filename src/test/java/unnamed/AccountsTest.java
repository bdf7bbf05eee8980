/*
 * Drives the accounts screen through its whole flow. Each test signs in through AppTestBase, taps
 * the main page's accounts entry, and works on the fragment in frame1 of the HomeActivity that
 * this tap started. home keeps the main page, so a test can change the stored session or login in
 * prefs and then reopen a fresh accounts screen. Helpers read the list only after its layout
 * settles, and they flatten view text for matching. Assertions cover tab colours, the stored
 * session JSON, the dialogs shown, and the intent that follows OK on the logout alert.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.mbanking.cedge.cedge.activity.HomeActivity;
import com.mbanking.cedge.cedge.activity.LA;
import com.mbanking.tgmcb.tgmcb.R;

import java.lang.reflect.Field;
import java.security.GeneralSecurityException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

public class AccountsTest extends AppTestBase {
    /**
     * TABS and TAB_TEXTS are parallel arrays: index i is one tab's container and its label.
     * assertTab walks both with the same index, so their order must stay matched.
     */
    private static final int[] TABS = {R.id.llay_transact_accts, R.id.llay_deposti_accts, R.id.llay_loan_accts, R.id.llay_closed_accts};
    private static final int[] TAB_TEXTS = {R.id.text_transact_accts, R.id.text_depost_accts, R.id.text_loan_accts, R.id.text_closed_accts};
    private final Context app = RuntimeEnvironment.getApplication();
    private HomeActivity home;
    /**
     * screen is replaced on every reopen. Helpers always act on the newest accounts screen.
     */
    private HomeActivity screen;

    private void accounts(String user, String password) {
        home = signIn(user, password);
        reopen();
    }

    private void reopen() {
        // open taps the entry and launches the started intent as a new HomeActivity.
        screen = open(home, home.findViewById(R.id.btn_accounts));
    }

    private Fragment frame() {
        return screen.getSupportFragmentManager().findFragmentById(R.id.frame1);
    }

    private View view(int id) {
        // This needs the fragment in frame1 to have its view. Before that getView is null, so
        // callers wait with rows() or shown() first.
        return frame().getView().findViewById(id);
    }

    private void tap(int id) {
        view(id).performClick();
    }

    /** The account numbers of the list's rows, once the list is laid out. */
    private List<String> rows() {
        RecyclerView list = (RecyclerView) view(R.id.recycle_account_list);
        // The wait ends only when no layout is pending, an adapter is set, and every item has a
        // child view. It counts child views, so it assumes all rows fit in the laid-out list.
        waitFor(() -> !list.isLayoutRequested() && list.getAdapter() != null && list.getChildCount() == list.getAdapter().getItemCount());
        List<String> numbers = new ArrayList<>();
        // Child order is taken as row order, so the list comes back as account numbers from top to
        // bottom.
        for (int i = 0; i < list.getChildCount(); i++) {
            numbers.add(((TextView) list.getChildAt(i).findViewById(R.id.text_account_number)).getText().toString());
        }
        return numbers;
    }

    private void action(String account, int button) {
        RecyclerView list = (RecyclerView) view(R.id.recycle_account_list);
        // An account that is not listed gives index -1. getChildAt then returns null and the click
        // throws.
        list.getChildAt(rows().indexOf(account)).findViewById(button).performClick();
    }

    private <T extends Fragment> T shown(Class<T> type) {
        // The fragment swap and the creation of its view both happen later, so the wait checks for
        // both.
        waitFor(() -> type.isInstance(frame()) && frame().getView() != null);
        return type.cast(frame());
    }

    /**
     * Flattens text depth-first: each TextView, buttons included, gives its text followed by "|".
     * Example: a label "Product Code" next to a value "FD" gives "Product Code|FD|".
     */
    private static String text(View view) {
        if (view instanceof TextView) {
            return ((TextView) view).getText() + "|";
        }
        StringBuilder all = new StringBuilder();
        // The instanceof test is inside the loop condition, so a view that is neither a TextView
        // nor a ViewGroup adds nothing.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            all.append(text(((ViewGroup) view).getChildAt(i)));
        }
        return all.toString();
    }

    private void assertTab(int selected) {
        // The selected tab is white with black text. Every other tab has the theme colour from
        // prefs with white text. The cast assumes each tab background is a plain ColorDrawable.
        int theme = Color.parseColor(PrefsManager.getThemeColor(app));
        for (int i = 0; i < TABS.length; i++) {
            assertEquals(i == selected ? Color.WHITE : theme, ((ColorDrawable) view(TABS[i]).getBackground()).getColor());
            assertEquals(i == selected ? Color.BLACK : Color.WHITE, ((TextView) view(TAB_TEXTS[i])).getCurrentTextColor());
        }
    }

    private JSONObject session() throws Exception {
        return new JSONObject(PrefsManager.getSessionData(app));
    }

    /** OK on the LOGOUT alert starts LA with session=autologout, which drops the stored login. */
    private void assertLoggedOut(AlertDialog logout) {
        pressOk(logout);
        Intent next = nextStarted(screen);
        assertEquals(LA.class.getName(), next.getComponent().getClassName());
        assertEquals("autologout", next.getStringExtra("session"));
        // The screen that showed the alert must be closing before LA is launched from the captured
        // intent.
        assertTrue(screen.isFinishing());
        // Launching LA with this intent is what clears the stored login. The two checks below can
        // only pass after it.
        launch(LA.class, next);
        assertEquals("", PrefsManager.getSessionData(app));
        assertEquals("", PrefsManager.getCustomerId(app));
    }

    private long loadersShown() {
        // Counts every ProgressDialog shown so far in the test, so two readings show whether a new
        // loader appeared in between.
        return ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof ProgressDialog).count();
    }

    @Test
    public void summaryShowsEachTabOfTheSession() {
        accounts("ravi", "Ravi@123");
        // This user has two transaction accounts and one account in each of the other three tabs.
        assertEquals(Arrays.asList("002200000201", "002200000202"), rows());
        assertTab(0);
        String[] others = {"002200000301", "002200000401", "002200000501"};
        for (int tab = 1; tab < TABS.length; tab++) {
            tap(TABS[tab]);
            // Tab index tab maps to others[tab - 1], because tab 0 is checked above.
            assertEquals(Arrays.asList(others[tab - 1]), rows());
            assertTab(tab);
            assertEquals(View.GONE, view(R.id.emptyText).getVisibility());
        }

        // others[2] is the closed-tabs account. No log line may contain its number.
        assertTrue(ShadowLog.getLogs().stream().noneMatch(log -> log.msg.contains(others[2])));

        accounts("asha", "Asha@123");
        tap(TABS[1]);
        // The second user has no deposit accounts, so the list is empty and emptyText shows.
        assertEquals(Arrays.asList(), rows());
        assertEquals(View.VISIBLE, view(R.id.emptyText).getVisibility());
    }

    @Test
    public void deviceCheckIgnoresCaseAndLogsOutAnotherDevice() throws Exception {
        accounts("asha", "Asha@123");
        JSONObject session = session();
        // The stored device id is uppercased, but the screen still loads. The device check ignores
        // case.
        PrefsManager.setSessionData(app, session.put("imeiNumber", session.getString("imeiNumber").toUpperCase()).toString());
        reopen();
        assertEquals(Arrays.asList("001100000101"), rows());
        // The latest dialog is not showing, so no alert came up.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        // A device id that differs in more than case fails the check and leads to the LOGOUT
        // alert.
        PrefsManager.setSessionData(app, session.put("imeiNumber", "0123456789abcdef").toString());
        reopen();
        assertEquals(app.getString(R.string.somethingwrongdata), alertMessage());
        assertLoggedOut(alert());
    }

    /** A stored session or login that can't be read ends in the LOGOUT alert, not a crash. */
    @Test
    public void unreadableSessionOrStoredLoginLogsOut() throws Exception {
        accounts("asha", "Asha@123");
        JSONObject session = session();
        // Without openLoanAccounts, the stored session can no longer be read as the screen
        // expects.
        session.remove("openLoanAccounts");
        PrefsManager.setSessionData(app, session.toString());
        reopen();
        assertEquals(app.getString(R.string.somethingwrongdata), alertMessage());
        assertLoggedOut(alert());

        accounts("asha", "Asha@123");
        // Changing the stored bank code makes the stored login unreadable for the next screen.
        PrefsManager.setBankCode(app, PrefsManager.getCustomerId(app) + "x");
        reopen();
        assertEquals(app.getString(R.string.somethingwrongdata), alertMessage());
        assertLoggedOut(alert());
    }

    @Test
    public void detailsShowTheAccountAndBackKeepsTheTab() {
        accounts("ravi", "Ravi@123");
        tap(TABS[1]);
        action("002200000301", R.id.btn_details);
        String details = text(shown(AccountDetailsFragment.class).getView());
        // Passing details as the assertion message shows the whole flattened text when a check
        // fails.
        assertTrue(details, details.contains("002200000301|"));
        assertTrue(details, details.contains("Product Code|FD|"));
        assertTrue(details, details.contains("Maturity Date|31-03-2027|"));

        tap(R.id.img_back);
        // Back brings the summary fragment back with the deposit tab still selected and its single
        // row.
        shown(AccountSummaryFragment.class);
        assertTab(1);
        assertEquals(Arrays.asList("002200000301"), rows());
    }

    @Test
    public void statementListsTheLastTransactions() {
        accounts("asha", "Asha@123");
        action("001100000101", R.id.btn_statement);
        ViewGroup entries = (ViewGroup) shown(StatementFragment.class).getView().findViewById(R.id.llay_details);
        assertEquals(3, entries.getChildCount());
        // The first entry's date and narration sit in one TextView joined by a newline, and the
        // amounts sit in the next.
        assertEquals("10-12-2026\nATM withdrawal|5000.00 DR\n25000.00|", text(entries.getChildAt(0)));
    }

    @Test
    public void alertKeepsTheListTimeoutLogsOutErrorCloses() throws Exception {
        accounts("asha", "Asha@123");
        JSONObject session = session();
        // The saving account is given a number that belongs to another customer, so the server
        // answers "Account not found". OK on that alert keeps the summary.
        session.getJSONArray("openSavingAccounts").getJSONObject(0).put("accountNumber", "002200000201");
        PrefsManager.setSessionData(app, session.toString());
        reopen();
        action("002200000201", R.id.btn_details);
        assertEquals("Account not found", alertMessage());
        pressOk(alert());
        assertTrue(frame() instanceof AccountSummaryFragment);
        assertFalse(screen.isFinishing());

        // Pointing the app at an unreachable local port makes the call fail. OK on the resulting
        // alert closes the screen.
        System.setProperty("bank.server", "http://127.0.0.1:1");
        action("002200000201", R.id.btn_statement);
        pressOk(alert());
        assertTrue(screen.isFinishing());

        System.setProperty("bank.server", server.baseUrl());
        // reopen works because home was never finished. After the server ends the customer's
        // session, the next call gets SESSION TIMEOUT and the logout path.
        reopen();
        server.endSession("C1001");
        action("002200000201", R.id.btn_statement);
        assertEquals("SESSION TIMEOUT", alertMessage());
        assertLoggedOut(alert());
    }

    /** Only the first 7 characters (or all 5) of a reply tell its status. */
    @Test
    public void statusIsReadFromTheReplyPrefix() throws Exception {
        accounts("asha", "Asha@123");
        // The private listener is read by reflection, so replies can be fed straight in without
        // any network call.
        Field field = AccountSummaryFragment.class.getDeclaredField("responseListener");
        field.setAccessible(true);
        PaymentResponseListener listener = (PaymentResponseListener) field.get(frame());

        // "ALERT:" here is inside the JSON, not at its start, so the reply counts as data and
        // opens the statement.
        listener.onResponse("{\"last10transaction\":[],\"note\":\"ALERT: SESSION TIMEOUT\"}", "getStatement_MOB");
        shown(StatementFragment.class);
        tap(R.id.img_back);
        shown(AccountSummaryFragment.class);

        // Both the bare word and the word with a colon give an alert reading "ALERT", and OK
        // leaves the summary in place.
        for (String bare : new String[] {"ALERT", "ALERT:"}) {
            listener.onResponse(bare, "getStatement_MOB");
            assertEquals("ALERT", alertMessage());
            pressOk(alert());
            assertTrue(frame() instanceof AccountSummaryFragment);
        }
        // An ERROR status differs from ALERT: OK on it closes the whole screen.
        listener.onResponse("ERROR", "getStatement_MOB");
        assertEquals("ERROR", alertMessage());
        pressOk(alert());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void withoutNetworkNoCallIsMadeAndTheAlertFollowsTheNetwork() {
        accounts("asha", "Asha@123");
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = cm.getActiveNetworkInfo();
        // No active network means no connection. The loader count from before the taps must stay
        // the same.
        shadowOf(cm).setActiveNetworkInfo(null);
        long loaders = loadersShown();
        for (int button : new int[] {R.id.btn_details, R.id.btn_statement}) {
            action("001100000101", button);
            assertEquals(app.getString(R.string.netconnect), alertMessage());
            pressOk(alert());
        }
        // No new loader appeared, which shows that neither tap started a server call.
        assertEquals(loaders, loadersShown());

        // A broadcast while offline raises the netconnect alert. After the network comes back, a
        // second broadcast closes that same alert.
        networkChanged();
        AlertDialog lost = alert();
        assertEquals(app.getString(R.string.netconnect), shadowOf(lost).getMessage().toString());
        shadowOf(cm).setActiveNetworkInfo(network);
        networkChanged();
        assertFalse(lost.isShowing());
    }

    /** The stored login opens only with the key built from this install's app key and device id. */
    @Test
    public void storedLoginNeedsTheKeyOfThisDevice() throws Exception {
        signIn("asha", "Asha@123");
        CryptoHelper crypto = new CryptoHelper();
        String appKey = PrefsManager.getAppKey(app);
        // The key joins the install's app key with the encoded device secret. The stored customer
        // id decrypts under it to the signed-in customer.
        String key = CryptoHelper.buildCipherKey(appKey, AppUtils.encodeKey(AppUtils.getSecretKey(app)));
        assertEquals("C1001", crypto.decrypt(PrefsManager.getCustomerId(app), key));
        // The key built from the ANDROID_ID set in AppTestBase is the same key, so the device
        // secret follows that setting.
        assertEquals(key, CryptoHelper.buildCipherKey(appKey, AppUtils.encodeKey("5f961e59ccc45dbf")));
        String otherDevice = CryptoHelper.buildCipherKey(appKey, AppUtils.encodeKey("0123456789abcdef"));
        String otherInstall = CryptoHelper.buildCipherKey(appKey + "x", AppUtils.encodeKey(AppUtils.getSecretKey(app)));
        assertNotEquals(key, otherDevice);
        // A key that differs only in device or only in app key fails with
        // GeneralSecurityException, not with wrong text.
        for (String wrong : new String[] {otherDevice, otherInstall}) {
            assertThrows(GeneralSecurityException.class, () -> crypto.decrypt(PrefsManager.getCustomerId(app), wrong));
        }
        // A round trip under the other key still works, so only the stored value is bound to this
        // device.
        assertEquals("9876543210", crypto.decrypt(crypto.encrypt("9876543210", otherDevice), otherDevice));
    }
}
