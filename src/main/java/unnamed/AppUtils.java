/*
 * Static helpers derive device-bound key material, namely the Android id and its SHA-256 hex,
 * which LA and HomeActivity combine with the app key for CryptoHelper; one also formats
 * timestamps. Instance helpers hide the keyboard and paint the status bar and buttons. The colour
 * methods go through Color.parseColor, so the theme colour must be a string that parseColor
 * accepts, such as "#RRGGBB", or they throw IllegalArgumentException.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.provider.Settings;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Device and screen helpers shared by the screens.
 */
public class AppUtils {

    /**
     * The device-bound secret: the device's Android id.
     */
    public static String getSecretKey(Context context) {
        // If this id changes, e.g. after a factory reset, the rebuilt key differs, and values
        // stored under the old key no longer decrypt.
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /**
     * One-way hash of a value (SHA-256, as lower-case hex).
     */
    public static String encodeKey(String value) {
        try {
            // String.valueOf turns null into "null", so null input is hashed instead of throwing.
            // The result is always 64 hex characters.
            byte[] hash = MessageDigest.getInstance("SHA-256").digest(String.valueOf(value).getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : hash) {
                // %02x formats a byte as two unsigned hex digits, e.g. 10 becomes "0a" and -1
                // becomes "ff".
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform must provide SHA-256, so this is not expected to happen.
            throw new IllegalStateException(e);
        }
    }

    /**
     * The current local time as "yyyy-MM-dd HH:mm:ss", sent as the OTP request time.
     */
    public static String getCurrentDateTime() {
        // Locale.US keeps ASCII digits whatever the device locale is; the time is in the device's
        // time zone.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
    }

    public void hideKeyboard(Context context) {
        // Only an Activity has a window to take a token from; other contexts are ignored.
        if (!(context instanceof Activity)) {
            return;
        }
        Activity activity = (Activity) context;
        View focus = activity.getCurrentFocus();
        if (focus == null) {
            // With nothing focused, the decor view still gives a valid window token.
            focus = activity.getWindow().getDecorView();
        }
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
    }

    public void setStatusBarColor(Context context, String themeColor) {
        if (context instanceof Activity) {
            ((Activity) context).getWindow().setStatusBarColor(Color.parseColor(themeColor));
        }
    }

    /**
     * Colours the button in the theme colour, and grey while it is disabled.
     */
    public void setButtonColor(Button button, String themeColor) {
        // The first matching state wins. {-state_enabled} matches a disabled button, and the empty
        // set matches everything else, so the order of the two entries matters.
        int[][] states = {{-android.R.attr.state_enabled}, {}};
        int[] colors = {Color.LTGRAY, Color.parseColor(themeColor)};
        button.setBackgroundTintList(new ColorStateList(states, colors));
        button.setTextColor(Color.WHITE);
    }
}
