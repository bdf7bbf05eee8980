/*
 * Runs in one of two modes chosen by the "screen" extra. Without it, the activity builds the main
 * page: it colours the buttons with the stored theme colour, decrypts the stored bank code to show
 * the bank logo, and adds one button per bill service. With it, the main page is hidden and
 * showScreen puts a single fragment in frame1. Main-page buttons call open, which starts a fresh
 * instance carrying the screen and service extras. That instance finishes through its back-stack
 * listener once the stack is empty.
 */
package com.mbanking.cedge.cedge.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.mbanking.tgmcb.tgmcb.R;

import unnamed.AccountSummaryFragment;
import unnamed.AppUtils;
import unnamed.BankLogoHelper;
import unnamed.BbpsRaiseComplaintFragment;
import unnamed.BillPaymentFragment;
import unnamed.CryptoHelper;
import unnamed.PrefsManager;

/**
 * The main page: Accounts, one Bill payment entry per service of bill_services, and Raise
 * complaint. Each entry opens its screen in frame1 of a HomeActivity of its own over the main
 * page, so a screen that closes its activity lands on the main page again; that activity also
 * closes when its last screen is popped.
 */
public class HomeActivity extends FragmentActivity {
    /**
     * These keys and screen names are written by open and read back by onCreate and showScreen.
     * EXTRA_SERVICE is also the argument key that BillPaymentFragment receives.
     */
    static final String EXTRA_SCREEN = "screen";
    static final String EXTRA_SERVICE = "str_servicename";
    static final String SCREEN_ACCOUNTS = "accounts";
    static final String SCREEN_BILL_PAYMENT = "billpayment";
    static final String SCREEN_COMPLAINT = "complaint";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        String themeColor = PrefsManager.getThemeColor(this);
        AppUtils appUtils = new AppUtils();
        appUtils.setStatusBarColor(this, themeColor);
        String screen = getIntent().getStringExtra(EXTRA_SCREEN);
        // A non-null screen means open started this instance, so the main page is hidden and only
        // frame1 shows.
        if (screen != null) {
            findViewById(R.id.main_page).setVisibility(View.GONE);
            // The listener is registered before the first commit. Popping the only entry drops the
            // count to 0 and finishes this instance, which leaves the main-page instance
            // underneath on screen.
            getSupportFragmentManager().addOnBackStackChangedListener(() -> {
                if (getSupportFragmentManager().getBackStackEntryCount() == 0) {
                    finish();
                }
            });
            // On recreation the fragment manager restores the back stack itself; committing again
            // would stack a second copy of the screen.
            if (savedInstanceState == null) {
                showScreen(screen, getIntent().getStringExtra(EXTRA_SERVICE));
            }
            return;
        }
        BankLogoHelper logoHelper = new BankLogoHelper();
        logoHelper.setBankName(findViewById(R.id.text_bank_name));
        // The key is built from the stored app key and the SHA-256 hex of the Android id, the same
        // way LA builds it when storing the code. If the stored value is missing or the key no
        // longer matches, the catch leaves the logo unset.
        try {
            String bankCode = new CryptoHelper().decrypt(PrefsManager.getBankCode(this),
                    CryptoHelper.buildCipherKey(PrefsManager.getAppKey(this), AppUtils.encodeKey(AppUtils.getSecretKey(this))));
            logoHelper.setBankLogoByCode(bankCode, findViewById(R.id.img_bank_logo), this,
                    findViewById(R.id.img_bank_logo2));
        } catch (Exception ignored) {
            // No stored login: the page shows no logo.
        }
        Button accounts = findViewById(R.id.btn_accounts);
        accounts.setOnClickListener(v -> open(SCREEN_ACCOUNTS, null));
        appUtils.setButtonColor(accounts, themeColor);
        LinearLayout services = findViewById(R.id.llay_services);
        // Only the label replaces underscores; the raw entry goes to open. For example, an entry
        // a_b is labelled "<billpayments text> - a b" but opens with service "a_b".
        for (String service : getResources().getStringArray(R.array.bill_services)) {
            Button button = new Button(this);
            button.setText(getString(R.string.billpayments) + " - " + service.replace("_", " "));
            button.setOnClickListener(v -> open(SCREEN_BILL_PAYMENT, service));
            appUtils.setButtonColor(button, themeColor);
            services.addView(button);
        }
        Button complaint = findViewById(R.id.btn_raise_complaint);
        complaint.setOnClickListener(v -> open(SCREEN_COMPLAINT, null));
        appUtils.setButtonColor(complaint, themeColor);
    }

    /**
     * The service is null for accounts and complaint, so the new instance reads a null
     * EXTRA_SERVICE.
     */
    private void open(String screen, String service) {
        Intent intent = new Intent(this, HomeActivity.class);
        intent.putExtra(EXTRA_SCREEN, screen);
        intent.putExtra(EXTRA_SERVICE, service);
        startActivity(intent);
    }

    /**
     * Any screen other than accounts or billpayment falls through to the complaint screen, which
     * gets null arguments. replace plus addToBackStack means Back pops the fragment, empties the
     * stack and finishes the activity.
     */
    private void showScreen(String screen, String service) {
        Fragment fragment;
        Bundle args = new Bundle();
        if (SCREEN_ACCOUNTS.equals(screen)) {
            fragment = new AccountSummaryFragment();
            args.putString("FromWhichPage", "mainpage");
        } else if (SCREEN_BILL_PAYMENT.equals(screen)) {
            fragment = new BillPaymentFragment();
            args.putString(EXTRA_SERVICE, service);
        } else {
            fragment = new BbpsRaiseComplaintFragment();
            args = null;
        }
        fragment.setArguments(args);
        getSupportFragmentManager().beginTransaction().replace(R.id.frame1, fragment).addToBackStack(null).commit();
    }
}
