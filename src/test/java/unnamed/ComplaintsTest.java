/*
 * Drives the complaint screen reached from the main page through raising, retrieving, reopening
 * and date search, and checks the alerts and field states it shows. Every test starts in
 * openComplaintScreen, which signs in and stores in s the activity that shows the complaint
 * screen. The helpers read views from s and read the fragment currently in frame1. Tests call
 * networkChanged and then billersLoaded before submitting, so the screen on show has had a
 * broadcast and filled its lists. Each alert is read with alertMessage and dismissed with pressOk
 * before the next step.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.Adapter;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.mbanking.cedge.cedge.activity.HomeActivity;
import com.mbanking.tgmcb.tgmcb.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/**
 * Complaints from the main page's Raise complaint entry, against the stand-in (user asha). Android
 * hands a screen the sticky network broadcast after the screen is built; Robolectric hands it over
 * inside registerReceiver, before the screen has read the login. So each complaint screen here is
 * built before the host's first broadcast (networkChanged).
 */
public class ComplaintsTest extends AppTestBase {
    /**
     * Id of the first retrieved row, whose status is RESOLVED;
     * retrieveListsComplaintsAndReopensOne reopens it and then expects it to read REOPENED.
     */
    private static final String RESOLVED = "CMP25112000001";
    /**
     * Rebound before every test, and every helper reads through it; findViewById on the activity
     * also finds views of whatever fragment is currently in frame1.
     */
    private HomeActivity s;

    @Before
    public void openComplaintScreen() {
        HomeActivity home = signIn("asha", "Asha@123");
        s = open(home, home.findViewById(R.id.btn_raise_complaint));
    }

    private TextView view(int id) {
        return s.findViewById(id);
    }

    /**
     * Joins each item's toString with a trailing ';'. For example, items Water and Gas give
     * "Water;Gas;". A missing spinner or adapter gives "", so a waitFor condition built on it
     * stays false instead of throwing.
     */
    private String items(int spinner) {
        Spinner view = s.findViewById(spinner);
        Adapter adapter = view == null ? null : view.getAdapter();
        StringBuilder all = new StringBuilder();
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            all.append(adapter.getItem(i)).append(';');
        }
        return all.toString();
    }

    /** Waits until the screen on show has loaded its categories and the first one's billers. */
    private void billersLoaded() {
        // startsWith checks only the first biller of the first category, so more billers after
        // City Power do not break the wait.
        waitFor(() -> items(R.id.spin_billername).startsWith("ELEC01-City Power Ltd;"));
    }

    /**
     * An empty string leaves that field empty, which the validation tests rely on.
     */
    private void submit(String mobile, String description) {
        view(R.id.edit_mobilenobybbps).setText(mobile);
        view(R.id.edit_complaintdesc).setText(description);
        view(R.id.btn_raise_complaints).performClick();
    }

    private LinearLayout complaintRows() {
        return s.findViewById(R.id.llay_details);
    }

    /**
     * Gives null while frame1 holds another fragment or a complaint screen opened without
     * arguments, so a freshly raised screen never matches an id.
     */
    private String shownComplaintId() {
        Fragment shown = s.getSupportFragmentManager().findFragmentById(R.id.frame1);
        return shown instanceof BbpsRaiseComplaintFragment && shown.getArguments() != null
                ? shown.getArguments().getString("ComplaintID") : null;
    }

    /** Opens the complaint screen for a complaint id, as the retrieved list does. */
    private void reopen(String complaintId) {
        Fragment screen = new BbpsRaiseComplaintFragment();
        Bundle args = new Bundle();
        args.putString("ComplaintID", complaintId);
        screen.setArguments(args);
        // addToBackStack lets the replaced screen return when this one is popped.
        // replyPrefixesAndErrorTypeReply relies on this to fall back from CMP25112800002 to CMP0.
        s.getSupportFragmentManager().beginTransaction().replace(R.id.frame1, screen).addToBackStack(null).commit();
        // commit is asynchronous, so the method waits until frame1 actually shows the new id.
        waitFor(() -> complaintId.equals(shownComplaintId()));
    }

    @Test
    public void raiseLoadsBillersRefusesEmptyFieldsAndNeedsNetwork() {
        ConnectivityManager cm = s.getSystemService(ConnectivityManager.class);
        // Kept so the connected network can be restored after the offline checks.
        NetworkInfo network = cm.getActiveNetworkInfo();
        // With no active network, both the broadcast and a submit must give the netconnect alert.
        shadowOf(cm).setActiveNetworkInfo(null);
        networkChanged();
        String offline = s.getString(R.string.netconnect);
        assertEquals(offline, alertMessage());
        pressOk(alert());
        submit("9876543210", "Charged twice");
        assertEquals(offline, alertMessage());
        pressOk(alert());

        shadowOf(cm).setActiveNetworkInfo(network);
        networkChanged();
        billersLoaded();
        assertEquals("Electricity;Water;Gas;Education Fees;", items(R.id.spin_billercategory));
        ((Spinner) s.findViewById(R.id.spin_billercategory)).setSelection(1);
        waitFor(() -> items(R.id.spin_billername).equals("WATR01-Metro Water Board;"));

        // Captured so the two invalid submits can be shown to open no dialog and only set field
        // errors.
        Dialog lastShown = ShadowDialog.getLatestDialog();
        submit("", "Charged twice");
        assertNotNull(view(R.id.edit_mobilenobybbps).getError());
        // A description made only of a space is refused like an empty one.
        submit("9876543210", " ");
        assertNotNull(view(R.id.edit_complaintdesc).getError());
        assertSame(lastShown, ShadowDialog.getLatestDialog());

        submit("9876543210", "Charged twice");
        // A new complaint's id appears as CMP followed by digits, and OK then finishes the
        // activity.
        assertTrue(alertMessage().matches("Complaint Id : CMP\\d+"));
        pressOk(alert());
        assertTrue(s.isFinishing());
    }

    @Test
    public void retrieveListsComplaintsAndReopensOne() {
        s.findViewById(R.id.rlay_reterivecomplaints).performClick();
        // Rows arrive asynchronously, and this user is expected to have exactly two.
        waitFor(() -> complaintRows() != null && complaintRows().getChildCount() == 2);
        View row = complaintRows().getChildAt(0);
        // Each row's name text holds the id and the reason on two lines, and its value text holds
        // the status.
        assertEquals(RESOLVED + "\nAmount deducted multiple times", ((TextView) row.findViewById(R.id.textparamname)).getText().toString());
        assertEquals("RESOLVED", ((TextView) row.findViewById(R.id.textparamvalue)).getText().toString());

        row.performClick();
        waitFor(() -> RESOLVED.equals(shownComplaintId()));
        // The row click built a new complaint screen, which needs its own broadcast before its
        // lists load.
        networkChanged();
        billersLoaded();
        // A reopen hides the BBPS reference and mobile number rows, which is why the empty mobile
        // number below is accepted.
        assertEquals(View.GONE, s.findViewById(R.id.rlay_bbps_ref).getVisibility());
        assertEquals(View.GONE, s.findViewById(R.id.rlay_mnumber).getVisibility());
        submit("", "Charged twice again");
        // A reopen reports the existing id rather than a new one.
        assertEquals("Complaint Id : " + RESOLVED, alertMessage());
        pressOk(alert());
        // view(R.id.textparamvalue) finds the first row's value, which must now read REOPENED
        // while the list still has two rows.
        waitFor(() -> complaintRows() != null && complaintRows().getChildCount() == 2
                && "REOPENED".equals(view(R.id.textparamvalue).getText().toString()));
    }

    @Test
    public void dateSearchPutsThePaymentsBbpsIdIntoTheComplaint() {
        networkChanged();
        billersLoaded();
        // Switches to searching by date, which hides the BBPS id row and shows the date fields.
        s.findViewById(R.id.radio_maturity_acc).performClick();
        waitFor(() -> s.findViewById(R.id.btn_search) != null);
        assertEquals(View.GONE, s.findViewById(R.id.bybbpsid).getVisibility());
        assertEquals(View.VISIBLE, s.findViewById(R.id.usingDate).getVisibility());
        // Dates are typed as dd-MM-yyyy, and exactly one payment is expected between 01-12-2026
        // and 10-12-2026.
        view(R.id.edit_startdate).setText("01-12-2026");
        view(R.id.edit_todate).setText("10-12-2026");
        s.findViewById(R.id.btn_search).performClick();
        LinearLayout payments = s.findViewById(R.id.llay_payments);
        waitFor(() -> payments.getChildCount() > 0);
        assertEquals(1, payments.getChildCount());
        // Picking the payment carries its BBPS id over to the BBPS id field, checked after
        // switching back.
        payments.getChildAt(0).performClick();

        s.findViewById(R.id.radio_open_new_acc).performClick();
        assertEquals(View.VISIBLE, s.findViewById(R.id.bybbpsid).getVisibility());
        assertEquals(View.GONE, s.findViewById(R.id.usingDate).getVisibility());
        assertEquals("BBPS26110500001", view(R.id.edit_bbpsid).getText().toString());
        submit("9876543210", "Charged twice");
        assertTrue(alertMessage().startsWith("Complaint Id : "));
        pressOk(alert());
        assertTrue(s.isFinishing());
    }

    /** A status reply may be the bare word, or shorter than the seven characters read. */
    @Test
    public void bareOrShortStatusRepliesShowAnAlert() throws Exception {
        // "ALERT" has nothing after the word, and "ERROR:" has six characters, one short of seven.
        // Both must still appear as the whole alert text, on the broadcast and on a submit.
        serverReplies("ALERT");
        networkChanged();
        assertEquals("ALERT", alertMessage());
        pressOk(alert());
        serverReplies("ERROR:");
        submit("9876543210", "Charged twice");
        assertEquals("ERROR:", alertMessage());
    }

    @Test
    public void replyPrefixesAndErrorTypeReply() {
        // Stacks CMP0 under CMP25112800002, so popping the top screen returns to CMP0.
        reopen("CMP0");
        reopen("CMP25112800002");
        networkChanged();
        billersLoaded();
        submit("", "Charged twice");
        // This error reply is shown with its ERROR: prefix kept, and OK pops back to the CMP0
        // screen.
        assertEquals("ERROR: Complaint CMP25112800002 is ASSIGNED; only a resolved complaint can be reopened", alertMessage());
        pressOk(alert());
        waitFor(() -> "CMP0".equals(shownComplaintId()));
        billersLoaded();

        submit("", "Charged twice");
        // The not-found reply shows only its message text.
        assertEquals("No complaint found with id CMP0", alertMessage());
        pressOk(alert());

        // After customer C1001's session ends, the submit must show SESSION TIMEOUT, leave CMP0 on
        // screen and keep the activity running.
        server.endSession("C1001");
        submit("", "Charged twice");
        assertEquals("SESSION TIMEOUT", alertMessage());
        pressOk(alert());
        assertEquals("CMP0", shownComplaintId());
        assertFalse(s.isFinishing());
    }
}
