/*
 * Wraps one private SharedPreferences file behind static getters and setters, keyed by the
 * constants below. Most getters fall back to "" when a key is absent, so callers see "" rather
 * than null; the theme colour and OTP settings have their own defaults. Setters write with apply.
 * init should run before the first encryption, because an init that runs later makes a new app
 * key, which changes the cipher key built from it.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import java.security.SecureRandom;

/**
 * The app's stored values. LA stores the login values encrypted with the key that CryptoHelper
 * builds from getAppKey and the device's secret; the session JSON is kept as the server sent it.
 */
public final class PrefsManager {
    /**
     * Every value lives in this one file, opened with MODE_PRIVATE so other apps cannot read it.
     */
    private static final String PREFS_NAME = "mbanking_prefs";
    private static final String KEY_APP_KEY = "app_key";
    private static final String KEY_THEME_COLOR = "theme_color";
    private static final String KEY_BANK_CODE = "bank_code";
    private static final String KEY_DEVICE_IMEI = "device_imei";
    private static final String KEY_CUSTOMER_ID = "customer_id";
    private static final String KEY_USER_ID = "user_id";
    private static final String KEY_SESSION_DATA = "session_data";
    private static final String KEY_MOBILE_NUMBER = "mobile_number";
    private static final String KEY_TOKEN = "token";
    private static final String KEY_BILLER_CATEGORIES = "biller_categories";
    private static final String KEY_OTP_TIMER_ENABLED = "otp_timer_enabled";
    private static final String KEY_OTP_TIMER_DURATION = "otp_timer_duration";
    /**
     * Used when no theme colour is stored; the screens pass it to Color.parseColor.
     */
    private static final String DEFAULT_THEME_COLOR = "#0B5394";

    private PrefsManager() {
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    private static String get(Context context, String key, String defaultValue) {
        // Reads come from the in-memory copy the platform keeps of the file, so they see every
        // earlier apply at once.
        return prefs(context).getString(key, defaultValue);
    }

    private static void put(Context context, String key, String value) {
        // apply updates memory at once and writes to disk in the background. Later reads in this
        // process already see the value, but a process kill right after can lose the disk write.
        prefs(context).edit().putString(key, value).apply();
    }

    /**
     * Makes the app key once per install; later calls keep the key already stored.
     */
    public static void init(Context context) {
        // The null default tells an absent key apart from any stored value, so the key is made
        // only once.
        if (get(context, KEY_APP_KEY, null) == null) {
            // 16 random bytes, stored as 24 Base64 characters. They are text input to the SHA-256
            // hash in buildCipherKey, not the AES key itself.
            byte[] key = new byte[16];
            new SecureRandom().nextBytes(key);
            put(context, KEY_APP_KEY, Base64.encodeToString(key, Base64.NO_WRAP));
        }
    }

    public static String getAppKey(Context context) {
        return get(context, KEY_APP_KEY, "");
    }

    public static String getThemeColor(Context context) {
        return get(context, KEY_THEME_COLOR, DEFAULT_THEME_COLOR);
    }

    public static String getBankCode(Context context) {
        return get(context, KEY_BANK_CODE, "");
    }

    public static void setBankCode(Context context, String encryptedBankCode) {
        put(context, KEY_BANK_CODE, encryptedBankCode);
    }

    public static String getDeviceImei(Context context) {
        return get(context, KEY_DEVICE_IMEI, "");
    }

    public static void setDeviceImei(Context context, String encryptedImei) {
        put(context, KEY_DEVICE_IMEI, encryptedImei);
    }

    public static String getCustomerId(Context context) {
        return get(context, KEY_CUSTOMER_ID, "");
    }

    public static void setCustomerId(Context context, String encryptedCustomerId) {
        put(context, KEY_CUSTOMER_ID, encryptedCustomerId);
    }

    public static String getUserId(Context context) {
        return get(context, KEY_USER_ID, "");
    }

    public static void setUserId(Context context, String encryptedUserId) {
        put(context, KEY_USER_ID, encryptedUserId);
    }

    /**
     * The login reply JSON: mobileNumber, token, imeiNumber and the four account arrays.
     */
    public static String getSessionData(Context context) {
        return get(context, KEY_SESSION_DATA, "");
    }

    public static void setSessionData(Context context, String sessionJson) {
        put(context, KEY_SESSION_DATA, sessionJson);
    }

    public static String getEncryptedMobile(Context context) {
        return get(context, KEY_MOBILE_NUMBER, "");
    }

    public static void setMobileNumber(Context context, String encryptedMobile) {
        put(context, KEY_MOBILE_NUMBER, encryptedMobile);
    }

    /**
     * The login token, which the complaint calls send as their session id.
     */
    public static String getEncryptedSessionId(Context context) {
        return get(context, KEY_TOKEN, "");
    }

    public static void setToken(Context context, String encryptedToken) {
        put(context, KEY_TOKEN, encryptedToken);
    }

    public static void saveBillerCategories(Context context, String categoriesJson) {
        put(context, KEY_BILLER_CATEGORIES, categoriesJson);
    }

    /**
     * Stored as text, with "YES" as the default.
     */
    public static String getOtpTimerEnabled(Context context) {
        return get(context, KEY_OTP_TIMER_ENABLED, "YES");
    }

    /**
     * The OTP countdown in milliseconds, as text.
     */
    public static String getOtpTimerDuration(Context context) {
        // The default of 120000 ms is two minutes.
        return get(context, KEY_OTP_TIMER_DURATION, "120000");
    }

    /**
     * Drops what an earlier flow cached (the saved biller categories); the login data stays.
     */
    public static void clearSession(Context context) {
        // Only the cached categories are removed, so a new flow reloads them while the user stays
        // logged in.
        prefs(context).edit().remove(KEY_BILLER_CATEGORIES).apply();
    }

    /**
     * Drops the stored login, as at logout; the app key stays.
     */
    public static void clearLogin(Context context) {
        // Removes every login key, plus the cached categories, in one edit, so readers never see a
        // half-cleared login. The app key, the theme colour and the OTP settings are kept.
        prefs(context).edit()
                .remove(KEY_BANK_CODE)
                .remove(KEY_DEVICE_IMEI)
                .remove(KEY_CUSTOMER_ID)
                .remove(KEY_USER_ID)
                .remove(KEY_SESSION_DATA)
                .remove(KEY_MOBILE_NUMBER)
                .remove(KEY_TOKEN)
                .remove(KEY_BILLER_CATEGORIES)
                .apply();
    }
}
