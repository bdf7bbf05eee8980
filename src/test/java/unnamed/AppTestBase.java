/*
 * Base class for the Robolectric tests of the app against a local BankServer. Before each test it
 * starts the server on a free port, points the app at it through the bank.server system property,
 * and sets a fixed ANDROID_ID. After each test it stops the servers, clears the property and
 * resets Picasso's static singleton. Robolectric records activity starts without running them.
 * Helpers therefore capture each started intent and launch it as a real activity. They also idle
 * the main looper while waiting, and find the alert that is on screen.
 */
package unnamed;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;


import bankserver.BankServer;

import com.sun.net.httpserver.HttpServer;
import com.mbanking.cedge.cedge.activity.HomeActivity;
import com.mbanking.cedge.cedge.activity.LA;
import com.mbanking.tgmcb.tgmcb.R;
import com.squareup.picasso.Picasso;

import java.io.IOException;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * Runs the app against the bank-server stand-in, doing the host's part: the device id, the
 * network broadcast and the activity starts that Android would do.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    /**
     * Subclasses use it for its base URL, for sent OTPs and for ending a customer's session.
     */
    protected BankServer server;
    /**
     * Null until serverReplies runs. stopServer stops it only when set.
     */
    private HttpServer fixedReply;

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the system pick a free port, so tests never clash over one.
        server = BankServer.start(0);
        System.setProperty("bank.server", server.baseUrl());
        // A fixed device id keeps the key built from it the same in every test, which the
        // stored-login checks rely on.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID,
                "5f2b9c01d4e6a7b8");
    }

    @After
    public void stopServer() throws Exception {
        server.stop();
        if (fixedReply != null) {
            fixedReply.stop(0);
        }
        System.clearProperty("bank.server");
        // Picasso's static singleton would otherwise carry over into the next test, which has a
        // new application.
        Field singleton = Picasso.class.getDeclaredField("singleton");
        singleton.setAccessible(true);
        singleton.set(null, null);
    }

    /** From now on every call gets this reply, as from a bank server that answers oddly. */
    protected void serverReplies(String body) throws IOException {
        // Each call replaces the earlier fixed-reply server instead of leaving it bound.
        if (fixedReply != null) {
            fixedReply.stop(0);
        }
        // Binds to loopback on a free port. A backlog of 0 leaves the queue length to the system
        // default.
        fixedReply = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        fixedReply.createContext("/", exchange -> {
            // Every path and method gets the same body, with status 200 and its exact length in
            // UTF-8 bytes.
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, bytes.length);
            exchange.getResponseBody().write(bytes);
            exchange.close();
        });
        fixedReply.start();
        // Calls now go to this server. The BankServer keeps running but gets no calls until the
        // property is set back.
        System.setProperty("bank.server", "http://127.0.0.1:" + fixedReply.getAddress().getPort());
    }

    /** Idles the main looper until the condition holds, for at most ten seconds. */
    protected static void waitFor(BooleanSupplier condition) {
        // The deadline uses wall-clock time, so a condition that never holds fails after ten
        // seconds instead of hanging.
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting");
            }
            // Advancing looper time by 50 ms runs the posted and delayed tasks that are due. The
            // short real sleep lets background threads, such as HTTP calls, make progress.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                // The interrupt flag is set again and the loop goes on until the condition or the
                // deadline.
                Thread.currentThread().interrupt();
            }
        }
    }

    protected static <T extends Activity> T launch(Class<T> type, Intent intent) {
        // setup takes the activity through create, start, resume and visible, so its views can be
        // tapped at once.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Signs in on LA and gives the main page that the login opened. */
    protected HomeActivity signIn(String userId, String password) {
        LA la = launch(LA.class, null);
        ((TextView) la.findViewById(R.id.edit_user_id)).setText(userId);
        ((TextView) la.findViewById(R.id.edit_password)).setText(password);
        la.findViewById(R.id.btn_login).performClick();
        // The login's started intent is launched as HomeActivity. This assumes the login always
        // opens the main page.
        return launch(HomeActivity.class, nextStarted(la));
    }

    /** Taps an entry of the main page and gives the activity that shows its screen. */
    protected HomeActivity open(HomeActivity home, View entry) {
        entry.performClick();
        return launch(HomeActivity.class, nextStarted(home));
    }

    protected static Intent nextStarted(Activity activity) {
        // peek leaves the start in place while waiting. get then consumes it, so the next call
        // waits for a new start.
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return shadowOf(activity).getNextStartedActivity();
    }

    /** The alert on screen once the loader is gone. */
    protected static AlertDialog alert() {
        waitFor(() -> {
            Dialog dialog = ShadowDialog.getLatestDialog();
            // ProgressDialog is an AlertDialog, so it is excluded by name. The wait holds until a
            // real alert is both the latest dialog and showing.
            return dialog instanceof AlertDialog && !(dialog instanceof android.app.ProgressDialog) && dialog.isShowing();
        });
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    protected static String alertMessage() {
        return shadowOf(alert()).getMessage().toString();
    }

    protected static void pressOk(AlertDialog dialog) {
        assertNotNull(dialog);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Idling after the click runs the dismissal and whatever the button's handler posted, such
        // as finishing or starting an activity.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The sticky broadcast the system sends when the network changes. */
    protected static void networkChanged() {
        // Idling delivers the broadcast to the receivers that are registered at that moment.
        RuntimeEnvironment.getApplication().sendStickyBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
    }
}
