/*
 * Handles login. onCreate initialises PrefsManager and may drop the stored login. The button then
 * runs login, which validates both fields, checks connectivity and posts the credentials and the
 * Android id through ServerRequestTask. loginListener receives the reply: a status reply is only
 * shown as an alert. Otherwise storeLogin encrypts the session values, the main page starts, and
 * this activity finishes. The userId field carries the trimmed id from login to storeLogin across
 * the asynchronous call.
 */
package com.mbanking.cedge.cedge.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;

import com.mbanking.tgmcb.tgmcb.R;

import java.security.GeneralSecurityException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AlertHelper;
import unnamed.ApiResponseListener;
import unnamed.AppUtils;
import unnamed.BankLogoHelper;
import unnamed.CryptoHelper;
import unnamed.NetworkChecker;
import unnamed.PrefsManager;
import unnamed.ServerRequestTask;
import unnamed.ValidationUtils;

/**
 * The launcher and login screen. A login sends the user id, password and the device id; the reply
 * is the session JSON. The login values are stored encrypted with the key built from the app key
 * and the device id, then the main page opens. Started with the extra session=autologout, it
 * first drops the stored login.
 */
public class LA extends Activity {
    private EditText userIdEdit;
    private EditText passwordEdit;
    private final AppUtils appUtils = new AppUtils();
    private String themeColor;
    /**
     * This is set in login and read in storeLogin, so the stored id is the one that was sent even
     * if the field is edited while the request runs.
     */
    private String userId;

    /**
     * Both callbacks hide the loader first, because login showed it just before the request.
     */
    private final ApiResponseListener loginListener = new ApiResponseListener() {
        @Override
        public void onResponse(String response, String apiAction) {
            AlertHelper.hideLoader();
            // True means the reply was an ALERT or ERROR text that is already on screen, so
            // nothing is stored and the user stays here.
            if (AlertHelper.showStatusReply(response, appUtils, themeColor, LA.this)) {
                return;
            }
            try {
                // A missing key throws JSONException from getString, and an encryption failure
                // throws GeneralSecurityException. Either one leaves a generic alert, and values
                // already written by earlier setters stay stored.
                storeLogin(new JSONObject(response));
            } catch (JSONException | GeneralSecurityException e) {
                showAlert(getString(R.string.somethingwrongdata));
                return;
            }
            startActivity(new Intent(LA.this, HomeActivity.class));
            finish();
        }

        @Override
        public void onError(String message) {
            AlertHelper.hideLoader();
            showAlert(message);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        // PrefsManager is initialised before every other PrefsManager call below.
        PrefsManager.init(this);
        // Calling equalsIgnoreCase on the literal makes a missing extra (null) simply false.
        if ("autologout".equalsIgnoreCase(getIntent().getStringExtra("session"))) {
            PrefsManager.clearLogin(this);
        }
        themeColor = PrefsManager.getThemeColor(this);
        new BankLogoHelper().setBankName(findViewById(R.id.text_bank_name));
        userIdEdit = findViewById(R.id.edit_user_id);
        passwordEdit = findViewById(R.id.edit_password);
        Button loginButton = findViewById(R.id.btn_login);
        appUtils.setButtonColor(loginButton, themeColor);
        appUtils.setStatusBarColor(this, themeColor);
        loginButton.setOnClickListener(v -> login());
    }

    private void login() {
        // Short-circuit evaluation means the password is only validated once the user id passes,
        // so one field's error shows at a time.
        if (!ValidationUtils.validateRequired(userIdEdit, this, null) || !ValidationUtils.validateRequired(passwordEdit, this, null)) {
            return;
        }
        if (new NetworkChecker().getStatus(this) != NetworkChecker.CONNECTED) {
            showAlert(getString(R.string.netconnect));
            return;
        }
        appUtils.hideKeyboard(this);
        // The id is trimmed, but the password is sent exactly as typed.
        userId = userIdEdit.getText().toString().trim();
        Map<String, String> request = new HashMap<>();
        request.put("userId", userId);
        request.put("password", passwordEdit.getText().toString());
        // The imeiNumber entry carries the Android id from AppUtils.getSecretKey.
        request.put("imeiNumber", AppUtils.getSecretKey(this));
        AlertHelper.showLoader(this);
        new ServerRequestTask(loginListener, "https://bank.example/app/login", "login", request).execute();
    }

    private void storeLogin(JSONObject session) throws JSONException, GeneralSecurityException {
        CryptoHelper crypt = new CryptoHelper();
        // One key encrypts every value here. HomeActivity rebuilds it the same way to decrypt the
        // bank code, so both places must keep building it identically.
        String key = CryptoHelper.buildCipherKey(PrefsManager.getAppKey(this), AppUtils.encodeKey(AppUtils.getSecretKey(this)));
        PrefsManager.setBankCode(this, crypt.encrypt(session.getString("bankCode"), key));
        PrefsManager.setDeviceImei(this, crypt.encrypt(AppUtils.getSecretKey(this), key));
        PrefsManager.setCustomerId(this, crypt.encrypt(session.getString("customerId"), key));
        PrefsManager.setUserId(this, crypt.encrypt(userId, key));
        PrefsManager.setMobileNumber(this, crypt.encrypt(session.getString("mobileNumber"), key));
        PrefsManager.setToken(this, crypt.encrypt(session.getString("token"), key));
        // The whole reply is also kept through setSessionData as its JSON text.
        PrefsManager.setSessionData(this, session.toString());
    }

    private void showAlert(String message) {
        // The listener does nothing, so OK just closes the alert.
        AlertHelper.showAlert(result -> { }, appUtils, themeColor, this, message, "ALERT");
    }

    @Override
    protected void onDestroy() {
        // AlertHelper keeps its dialogs in static fields, so they are dismissed here rather than
        // left tied to a destroyed window.
        AlertHelper.hideAlert();
        AlertHelper.hideLoader();
        super.onDestroy();
    }
}
