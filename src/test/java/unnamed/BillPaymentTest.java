/*
 * Drives the bill-payment screen from the main page. Each test signs in and opens a service by its
 * position among the children of llay_services. It then taps rows of one RecyclerView to pick a
 * state or biller, and fills the biller's parameter rows in lay1. The confirm, TPIN and OTP steps
 * are panels of one fragment that are switched by visibility, so tests wait on visibility. Bills,
 * sent OTPs and balances come from the BankServer. Reflection reads fields of the
 * BillPaymentFragment in frame1 to check what it built.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mbanking.cedge.cedge.activity.HomeActivity;
import com.mbanking.tgmcb.tgmcb.R;

import java.lang.reflect.Field;
import java.time.Duration;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The bill-payment jobs from the main page's entries, and the rules they rest on. */
public class BillPaymentTest extends AppTestBase {
    /**
     * Positions of the service entries inside llay_services. They must follow the main page's
     * layout order.
     */
    private static final int ELECTRICITY = 0;
    private static final int WATER = 1;
    private static final int GAS = 2;
    private static final int EDUCATION = 3;

    /**
     * The latest bill-payment activity. Each service call replaces it.
     */
    private HomeActivity screen;

    /** Opens the service's bill-payment screen from the main page. */
    private void service(HomeActivity home, int service) {
        screen = open(home, ((ViewGroup) home.findViewById(R.id.llay_services)).getChildAt(service));
    }

    /** Opens the service and picks the biller. */
    private void biller(HomeActivity home, int service, String name) {
        service(home, service);
        tap(name);
    }

    /** Opens the service, picks the biller, types the first parameter and submits. */
    private void fetch(HomeActivity home, int service, String name, String value) {
        biller(home, service, name);
        // Only the first parameter row is filled. Billers whose first row is a spinner need their
        // own setup.
        param(0).setText(value);
        submit();
    }

    private void submit() {
        click(R.id.btn_add_submit);
        // Waits for the confirm panel, so it fits only submits the server answers with a bill.
        waitFor(() -> shown(R.id.rlay_confirm_billrecharge));
    }

    private Spinner region() {
        // Takes the spinner of the second parameter row, which is the region row for the biller
        // that has one.
        return ((ViewGroup) screen.findViewById(R.id.lay1)).getChildAt(1).findViewById(R.id.spin_type);
    }

    /** Confirms the amount (null: as shown) and enters the TPIN; gives when the OTP screen shows. */
    private void toOtp(String amount, String tpin) {
        if (amount != null) {
            // null keeps the amount filled in from the fetched bill.
            type(R.id.edit_amount, amount);
        }
        click(R.id.btn_confirm);
        waitFor(() -> shown(R.id.llay_tpin));
        type(R.id.edit_profile_password, tpin);
        click(R.id.tpin_btn_submit);
        waitFor(() -> shown(R.id.llay_otpregister));
    }

    private View row(String name) {
        RecyclerView list = screen.findViewById(R.id.recycler_list_states);
        for (int i = 0; i < list.getChildCount(); i++) {
            // Each row is a TextView matched on its exact text. A name that is not among the
            // current children gives null.
            if (((TextView) list.getChildAt(i)).getText().toString().equals(name)) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    private void tap(String name) {
        waitFor(() -> row(name) != null);
        // The row is looked up again after the wait, because the list may have rebound its
        // children.
        row(name).performClick();
        idle();
    }

    private EditText param(int index) {
        return ((ViewGroup) screen.findViewById(R.id.lay1)).getChildAt(index).findViewById(R.id.edit_biller_params);
    }

    private String text(int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private void type(int id, String text) {
        ((TextView) screen.findViewById(id)).setText(text);
    }

    private void click(int id) {
        // Idling first lets pending layout and posts finish before the click. Idling after runs
        // what the click posted.
        idle();
        screen.findViewById(id).performClick();
        idle();
    }

    /** Lets the screen lay out and handle what is posted, as between two taps of a user. */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private boolean shown(int id) {
        // Checks only the view's own visibility, not its parents'.
        return screen.findViewById(id).getVisibility() == View.VISIBLE;
    }

    private Object field(String name) throws Exception {
        Field field = BillPaymentFragment.class.getDeclaredField(name);
        field.setAccessible(true);
        // Reads the field from the fragment in frame1, which must be a BillPaymentFragment.
        return field.get(screen.getSupportFragmentManager().findFragmentById(R.id.frame1));
    }

    private static String string(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    @Test
    public void educationFeesListsStatesThenTheStatesBillersAndSearchFilters() {
        service(signIn("asha", "Asha@123"), EDUCATION);
        // Education fees first lists states. Typing "kar" removes Maharashtra, and picking
        // Karnataka lists its one biller.
        waitFor(() -> row("Maharashtra") != null);
        assertEquals(string(R.string.list_of_state), text(R.id.textlistservice));
        type(R.id.edt_search_contact, "kar");
        waitFor(() -> row("Maharashtra") == null);
        tap("Karnataka");
        waitFor(() -> row("Mysore Science College") != null);
        assertEquals(string(R.string.list_of_services), text(R.id.textlistservice));
        assertEquals(1, ((RecyclerView) screen.findViewById(R.id.recycler_list_states)).getChildCount());
        tap("Mysore Science College");
        assertEquals("Mysore Science College", text(R.id.text_header));
        // Picking the biller swaps the services list for the bill details panel.
        assertTrue(shown(R.id.rlay_billdetails) && !shown(R.id.rlay_services));
    }

    @Test
    public void oneSavingAccountIsChosenAtOnceSeveralGoThroughThePicker() throws Exception {
        biller(signIn("asha", "Asha@123"), ELECTRICITY, "City Power Ltd");
        // With one saving account it is chosen at once, and the parameter rows and submit button
        // show straight away.
        assertEquals("001100000101", text(R.id.text_display));
        assertTrue(shown(R.id.lay1) && shown(R.id.btn_add_submit));
        // The screen is finished so the next sign-in starts clean.
        screen.finish();

        biller(signIn("ravi", "Ravi@123"), ELECTRICITY, "City Power Ltd");
        // With two accounts nothing is chosen. The rows and submit stay hidden until the picker is
        // used.
        assertEquals("", text(R.id.text_display));
        assertFalse(shown(R.id.lay1) || shown(R.id.btn_add_submit));
        click(R.id.rlay_debitacc_new);
        ListView accounts = ShadowDialog.getLatestDialog().findViewById(R.id.list_accounts);
        assertEquals(2, accounts.getCount());
        assertEquals("002200000202\nCurrent Account\nAvailable Balance : 52000.50", accounts.getItemAtPosition(1));
        shadowOf(accounts).performItemClick(1);
        assertEquals("002200000202", text(R.id.text_display));
        // The picker item's balance text, "52000.50", is kept as the double 52000.5.
        assertEquals(52000.5, field("availableBalance"));
        assertEquals("Current Account", field("accountDescription"));
        assertTrue(shown(R.id.lay1) && shown(R.id.btn_add_submit));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void billerRowsAreCheckedThenTheFetchedBillIsShownAndConfirmed() {
        biller(signIn("asha", "Asha@123"), ELECTRICITY, "Rural Electric Cooperative");
        ViewGroup rows = screen.findViewById(R.id.lay1);
        // Two rows: the consumer number takes text, and the region row hides its text box for a
        // spinner.
        assertEquals(2, rows.getChildCount());
        assertEquals("Consumer Number", ((TextView) rows.getChildAt(0).findViewById(R.id.text_biller_parmas)).getText().toString());
        assertTrue(param(0).getVisibility() == View.VISIBLE && param(1).getVisibility() == View.GONE);
        Spinner region = region();
        assertEquals("East North South", region.getItemAtPosition(0) + " " + region.getItemAtPosition(1) + " " + region.getItemAtPosition(2));

        click(R.id.btn_add_submit);
        // An empty parameter gets the row error, and no dialog is left showing.
        assertEquals(string(R.string.errmsg_billerparmas), param(0).getError().toString());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        param(0).setText("654321");
        region.setSelection(1);
        submit();
        assertEquals("Rural Electric Cooperative", text(R.id.text_billername));
        assertEquals("Ravi Patil", text(R.id.text_customer_name));
        assertEquals("22-12-2026", text(R.id.text_billduedate));
        // The fetched amount is shown as a double's text, so 980 appears as "980.0".
        assertEquals("980.0", text(R.id.edit_amount));
        assertEquals(3, ((ViewGroup) screen.findViewById(R.id.layadditional)).getChildCount());

        // 1000 is above the bill of 980. This biller accepts that, and confirm moves on to the
        // TPIN panel.
        type(R.id.edit_amount, "1000");
        click(R.id.btn_confirm);
        assertTrue(shown(R.id.llay_tpin) && !shown(R.id.rlay_confirm_billrecharge));
    }

    @Test
    public void validatedBillIsPaidAfterTpinAndOtpAndTheReceiptLeadsHome() throws Exception {
        fetch(signIn("asha", "Asha@123"), WATER, "Metro Water Board", "W12345");
        assertEquals("450.0", text(R.id.edit_amount));
        // 400 is below the bill of 450, which this biller accepts.
        toOtp("400", "1234");
        assertFalse(shown(R.id.llay_tpin));
        // The OTP countdown shows as mm:ss from 01 or 02 minutes. 120.5 s of looper time is enough
        // to end it and hide it.
        assertTrue(shown(R.id.timer) && text(R.id.timer).matches("0[12]:[0-5]\\d"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(120_500));
        assertFalse(shown(R.id.timer));

        type(R.id.edit_otp, server.sentOtp("C1001"));
        click(R.id.btn_otp_register);
        String receipt = alertMessage();
        assertTrue(receipt, receipt.startsWith("Payment successful") && receipt.contains("Biller : Metro Water Board")
                && receipt.contains("Amount : 400.00") && receipt.endsWith("Debit Account : 001100000101"));
        pressOk(alert());
        // OK on the receipt starts an activity with no "screen" extra and closes the bill screen.
        assertNull(nextStarted(screen).getStringExtra("screen"));
        assertTrue(screen.isFinishing());

        signIn("asha", "Asha@123");
        JSONObject session = new JSONObject(PrefsManager.getSessionData(RuntimeEnvironment.getApplication()));
        // Signing in again stores the updated session, and the paid account's balance there is
        // 24600.00.
        assertEquals("24600.00", session.getJSONArray("openSavingAccounts").getJSONObject(0).getString("availableBalance"));
    }

    @Test
    public void gscbShowsTheReceiptScreenForAnAdhocPayment() {
        biller(signIn("gopal", "Gopal@123"), GAS, "Piped Gas Corporation");
        param(0).setText("1234567");
        type(R.id.edit_amount_adhoc, "250");
        click(R.id.btn_add_submit);
        // The ad hoc amount typed before submit, 250, comes back as the confirm amount "250.0".
        assertEquals("250.0", text(R.id.edit_amount));
        toOtp("250", "5678");
        type(R.id.edit_otp, server.sentOtp("C1003"));
        click(R.id.btn_otp_register);
        waitFor(() -> screen.getSupportFragmentManager().findFragmentById(R.id.frame1) instanceof PaymentReceiptFragment);
        idle();
        assertEquals("Payment successful", text(R.id.text_title));
        // This user's payment ends on a receipt fragment with six detail rows instead of an alert.
        assertEquals(6, ((ViewGroup) screen.findViewById(R.id.llay_details)).getChildCount());
        click(R.id.btn_ok);
        assertTrue(screen.isFinishing());
    }

    @Test
    public void transactionTypeFollowsTheBillerFlags() throws Exception {
        HomeActivity home = signIn("asha", "Asha@123");
        biller(home, ELECTRICITY, "City Power Ltd");
        // The transaction type follows the biller: fetch, validate, or ad hoc. Only the ad hoc
        // type shows its own amount row.
        assertEquals("Fetch_Bill", field("action"));
        assertFalse(shown(R.id.rlay_amt_adhc));
        biller(home, WATER, "Metro Water Board");
        assertEquals("Validate_Bill", field("action"));
        assertFalse(shown(R.id.rlay_amt_adhc));
        biller(home, GAS, "Piped Gas Corporation");
        assertEquals("Fetch_Adhoc", field("action"));
        assertTrue(shown(R.id.rlay_amt_adhc));
    }

    @Test
    public void paramsMemberQuotesTypedValuesAndTakesTheSpinnersFirstValueUntouched() throws Exception {
        biller(signIn("asha", "Asha@123"), ELECTRICITY, "Rural Electric Cooperative");
        // The typed value holds a quote and a backslash, so both must be escaped in the built
        // JSON.
        param(0).setText("65\"43\\");
        click(R.id.btn_add_submit);
        // Typed values are escaped, entries are joined by ", ", and the untouched region spinner
        // gives its first item.
        assertEquals("\"params\":{\"Consumer Number\":\"65\\\"43\\\\\", \"Region\":\"East\"}", field("criteriaParams"));
        assertEquals("404 : No bill found for the details given", alertMessage());
    }

    @Test
    public void confirmAmountKeepsTheExactnessRulesAndRefusesNothingDue() {
        HomeActivity home = signIn("asha", "Asha@123");
        fetch(home, ELECTRICITY, "City Power Ltd", "12345678");
        // A fetched amount that must be paid exactly shows in a disabled field and confirms as it
        // is.
        assertEquals("150.75", text(R.id.edit_amount));
        assertFalse(screen.findViewById(R.id.edit_amount).isEnabled());
        click(R.id.btn_confirm);
        assertTrue(shown(R.id.llay_tpin));
        fetch(home, ELECTRICITY, "City Power Ltd", "12345679");
        assertEquals("19.99", text(R.id.edit_amount));
        click(R.id.btn_confirm);
        assertTrue(shown(R.id.llay_tpin));

        biller(home, ELECTRICITY, "Rural Electric Cooperative");
        param(0).setText("654321");
        region().setSelection(1);
        submit();
        // 979.99 is below the bill of 980, so this biller's "exact and above" rule refuses it.
        type(R.id.edit_amount, "979.99");
        click(R.id.btn_confirm);
        assertEquals("Bill amount must be exact and above", alertMessage());

        fetch(home, WATER, "Metro Water Board", "W12345");
        // 450.01 is above the bill of 450, so the "exact and below" rule refuses it.
        type(R.id.edit_amount, "450.01");
        click(R.id.btn_confirm);
        assertEquals("Bill amount must be exact and below", alertMessage());

        biller(home, GAS, "Piped Gas Corporation");
        param(0).setText("1234567");
        // The amount 0 passes the field check on submit. The confirm step then refuses it as
        // nothing due.
        type(R.id.edit_amount_adhoc, "0");
        click(R.id.btn_add_submit);
        click(R.id.btn_confirm);
        assertEquals("No Bill Due!", alertMessage());
    }

    /** Flags of no known transaction type lead to the confirmation; each spinner gives its own value. */
    @Test
    public void billerOfNoKnownTypeIsConfirmedWithEachSpinnersValue() throws Exception {
        biller(signIn("asha", "Asha@123"), GAS, "Hill Gas Agency");
        ((ViewGroup) screen.findViewById(R.id.lay1)).getChildAt(0).<Spinner>findViewById(R.id.spin_type).setSelection(1);
        idle();
        submit();
        assertEquals("\"params\":{\"Zone\":\"Upper\", \"Cylinder\":\"Commercial\"}", field("criteriaParams"));
    }

    @Test
    public void closedScreenNoLongerFollowsTheNetwork() {
        service(signIn("asha", "Asha@123"), ELECTRICITY);
        waitFor(() -> row("City Power Ltd") != null);
        // Back finishes the screen. A later loss of network must bring no new dialog, because the
        // closed screen no longer listens.
        click(R.id.img_back);
        assertTrue(screen.isFinishing());
        Dialog last = ShadowDialog.getLatestDialog();
        shadowOf(screen.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        networkChanged();
        assertSame(last, ShadowDialog.getLatestDialog());
    }

    /** A status reply may be the bare word, or shorter than the seven characters read. */
    @Test
    public void bareOrShortStatusRepliesShowAnAlert() throws Exception {
        HomeActivity home = signIn("asha", "Asha@123");
        fetch(home, ELECTRICITY, "City Power Ltd", "12345678");
        click(R.id.btn_confirm);
        // The fixed reply takes over after the fetch, so only the TPIN call and later calls get
        // the bare status.
        serverReplies("ALERT:");
        type(R.id.edit_profile_password, "1234");
        click(R.id.tpin_btn_submit);
        assertEquals("ALERT", alertMessage());

        serverReplies("ALERT");
        // Opening a service while every call gets "ALERT" shows that alert.
        service(home, GAS);
        assertEquals("ALERT", alertMessage());
    }

    @Test
    public void otpFieldIsCheckedAndThreeWrongOtpsStopFurtherOnes() {
        fetch(signIn("asha", "Asha@123"), ELECTRICITY, "City Power Ltd", "12345678");
        toOtp(null, "1234");
        EditText otp = screen.findViewById(R.id.edit_otp);
        click(R.id.btn_otp_register);
        // An empty OTP and a five-digit OTP get different field errors.
        assertEquals(string(R.string.err_msg_otp), otp.getError().toString());
        otp.setText("12345");
        click(R.id.btn_otp_register);
        assertEquals(string(R.string.err_msg_otpdigit), otp.getError().toString());

        // OK on the wrong-OTP alert (ERROR tag) closes the screen, so the counter is driven with
        // the alerts left open.
        String sent = server.sentOtp("C1001");
        for (int i = 0; i < 3; i++) {
            // A wrong OTP is picked by the first digit of the sent one, so it always differs from
            // the real OTP.
            otp.setText(sent.charAt(0) == '9' ? "000000" : "999999");
            click(R.id.btn_otp_register);
            assertEquals(string(R.string.err_msg_sameotp), alertMessage());
        }
        otp.setText(sent);
        click(R.id.btn_otp_register);
        // After three wrong tries even the real OTP is refused, and the server's OTP for the
        // customer is still the one first sent.
        assertEquals(string(R.string.err_otp_attemt), alertMessage());
        assertEquals(sent, server.sentOtp("C1001"));
    }

    @Test
    public void wrongTpinKeepsTheTpinScreenUntilItIsLocked() {
        fetch(signIn("asha", "Asha@123"), ELECTRICITY, "City Power Ltd", "12345678");
        click(R.id.btn_confirm);
        // Each wrong TPIN shows the tries left, 2 and then 1. OK keeps the TPIN panel open.
        for (int left = 2; left > 0; left--) {
            type(R.id.edit_profile_password, "9999");
            click(R.id.tpin_btn_submit);
            assertEquals("Invalid TPIN. " + left + " attempt(s) left", alertMessage());
            pressOk(alert());
            assertTrue(shown(R.id.llay_tpin) && !screen.isFinishing());
        }
        type(R.id.edit_profile_password, "9999");
        click(R.id.tpin_btn_submit);
        // The third wrong TPIN locks it, and OK on that alert closes the screen.
        assertEquals("TPIN has been Locked. Please contact your branch", alertMessage());
        pressOk(alert());
        assertTrue(screen.isFinishing());
    }
}
