/*
 * Shows a four-tab account summary (transaction, deposit, loan, closed) built from the session
 * JSON saved at login, and opens a statement or details screen through server requests.
 * onCreateView decrypts stored identifiers, wires the tab clicks and, on first creation, calls
 * loadAccounts, which keeps the four JSON arrays in fields that showAccountList later turns into
 * rows through populateAccountList. A row action reaches accountActionListener, which records the
 * tapped account in fields and posts a request. responseListener sorts the reply by its first
 * characters and either shows an alert, whose result comes back through dialogListener, or
 * replaces the frame with the next fragment built from those recorded fields. A connectivity
 * receiver, registered in onCreateView and unregistered in onDestroyView, shows or hides the
 * no-internet alert.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mbanking.cedge.cedge.activity.LA;
import com.mbanking.tgmcb.tgmcb.R;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * One onClick serves the back button, the home button and the four tab layouts, and tells them
 * apart by view id.
 */
public class AccountSummaryFragment extends Fragment implements View.OnClickListener {

    /**
     * Empty until onPause sets it to "2". onCreateView treats an empty value or "1" as a first
     * launch and loads the accounts. Any other value keeps the arrays already held in fields and
     * only restores selectedTab, so returning from a pushed screen does not parse the session
     * again.
     */
    String resumeState = "";
    private TextView transactionTabText;
    private TextView depositTabText;

    private AppUtils appUtils;

    /**
     * Colour string read from preferences. It is passed to Color.parseColor for the header and the
     * unselected tabs, so it must be a colour that method accepts. It is also handed to every
     * alert and adapter.
     */
    private String themeColor;

    private Context hostContext;

    private RecyclerView accountList;
    /**
     * Replaced by a new AccountAdapter on each list load and each tab change, never updated in
     * place.
     */
    private RecyclerView.Adapter accountAdapter;
    private RecyclerView.LayoutManager layoutManager;

    private String bankCode;
    private String userId;
    private String customerId;
    /**
     * Decrypted in onCreateView. loadAccounts compares it, ignoring case, with "imeiNumber" from
     * the session JSON, and a mismatch ends in the LOGOUT alert.
     */
    private String deviceImei;
    
    private TextView loanTabText;

    private TextView closedTabText;
    private TextView emptyText;

    private NetworkChecker networkChecker;

    /**
     * Comes from the "FromWhichPage" argument, or "" when the fragment has no arguments. The back
     * button finishes the whole activity only when it equals "mainpage".
     */
    private String fromPage;
    /**
     * This field and maturityAmount are captured from the tapped row before a request is sent,
     * then copied into the next fragment's bundle once the reply arrives.
     */
    private String maturityDate;
    private String maturityAmount;
    /**
     * Holds "transaction_acc", "deposit_acc", "loan_acc" or "closed_acc". It is set on first
     * launch and on each tab click, and read back by highlightTab when the view is rebuilt.
     */
    String selectedTab;
    private String accountNumber;
    private LinearLayout contentLayout;
    private LinearLayout transactionTabLayout;
    private LinearLayout depositTabLayout;
    private LinearLayout loanTabLayout;
    private LinearLayout closedTabLayout;

    /**
     * The four arrays are assigned only in loadAccounts, and only when the IMEI matches.
     * showAccountList reads them again on every tab change.
     */
    private JSONArray depositAccounts;
    private JSONArray loanAccounts;
    private JSONArray savingAccounts;
    private JSONArray closedAccounts;

    // Holds all account items to be displayed
    private ArrayList<AccountItem> accountItems;

   

    /**
     * Receives the status tag given to AlertHelper.showAlert once the user answers the dialog.
     * "FAIL" and "ERROR" pop this fragment. "LOGOUT" pops it and then starts the auto-logout.
     * Every other tag, such as "SUCCESS", "ALERT" or "INTERNET", is left without action, so the
     * user stays on this screen.
     */
    private final DialogListener dialogListener = new DialogListener() {

        @Override
        public void onDialogResult(String status) {

            if (status.equalsIgnoreCase("FAIL") || status.equalsIgnoreCase("ERROR")) {
                getActivity().getSupportFragmentManager().popBackStack();

            }
            else if (status.equalsIgnoreCase("LOGOUT")) {
                getActivity().getSupportFragmentManager().popBackStack();
                launchAutoLogout();
            }
        }
    };

    /**
     * Callback handed to each AccountAdapter. Both methods post a request whose reply comes back
     * to responseListener, and the action name passed to the task picks which screen opens next.
     */
    private final AccountActionListener accountActionListener = new AccountActionListener() {
        @Override
        public void onViewDetails(AccountRequest accRequired) {

            // Stored in fields because onResponse runs later and builds the next fragment's bundle
            // from them. productCode is stored only here, so the details screen gets the product
            // of the row that was tapped.
            accountNumber = accRequired.getAccountNumber();
            maturityDate = accRequired.getMaturityDate();
            maturityAmount = accRequired.getMaturityAmount();
            productCode = accRequired.getProductCode();

            // A status of 0 from NetworkChecker is the only case that shows the loader and sends
            // the request. Any other value shows the netconnect alert tagged "INTERNET", which
            // dialogListener ignores.
            if (networkChecker.getStatus(hostContext) == 0)
            {
                // The loader stays up until onResponse or onError hides it.
                AlertHelper.showLoader(hostContext);

                AccountRequest detailsRequest = new AccountRequest();
                detailsRequest.setCustomerId(customerId);
                detailsRequest.setAccountNumber(accRequired.getAccountNumber());
                // Empty from and to dates are sent with the details request, so no date range is
                // given.
                detailsRequest.setFromDate("");
                detailsRequest.setToDate("");
                detailsRequest.setProductCode(accRequired.getProductCode());
                detailsRequest.setBranchCode(accRequired.getBranchCode());

                String postURL = "https://bank.example/app/getAccountDetails_MOB";

                // The action name must match the one checked in onResponse, which uses it to pick
                // the next screen.
                PostRequestTask task = new PostRequestTask(hostContext, responseListener, postURL, "getAccountDetails_MOB", detailsRequest);

                // Runs the POST; the reply arrives at responseListener.onResponse, or at onError
                // on failure.
                task.execute();

            }
            else {

                AlertHelper.showAlert(dialogListener, appUtils, themeColor, hostContext, getString(R.string.netconnect), "INTERNET");
            }
        }
        @Override
        public void onViewStatement(AccountRequest accRequired)
        {
            // Unlike onViewDetails, this does not update productCode, so the field keeps the value
            // from the last details tap. Only the details bundle reads it.
            accountNumber = accRequired.getAccountNumber();
            maturityDate = accRequired.getMaturityDate();
            maturityAmount = accRequired.getMaturityAmount();

            if (networkChecker.getStatus(hostContext) == 0) {

                AlertHelper.showLoader(hostContext);

                AccountRequest statementRequest = new AccountRequest();
                statementRequest.setCustomerId(customerId);
                statementRequest.setAccountNumber(accRequired.getAccountNumber());
                statementRequest.setFromDate("");
                statementRequest.setToDate("");
                // Only the statement request sets a request type. The screen that opens is given
                // the ListKey "last10transaction".
                statementRequest.setRequestType("ministatement");
                statementRequest.setProductCode(accRequired.getProductCode());
                statementRequest.setBranchCode(accRequired.getBranchCode());

                String postURL = "https://bank.example/app/getStatement_MOB";

                // As with the details call, this action name selects the statement branch in
                // onResponse.
                PostRequestTask task = new PostRequestTask(hostContext, responseListener, postURL, "getStatement_MOB", statementRequest);

                task.execute();
            }
            else {

                AlertHelper.showAlert(dialogListener, appUtils, themeColor, hostContext, getString(R.string.netconnect), "INTERNET");
            }
        }
    };

    /**
     * No active network, or one that is not connected, counts as offline and shows the netconnect
     * alert. Reconnecting hides whatever alert AlertHelper is showing.
     */
    private final BroadcastReceiver connectivityReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

            NetworkInfo activeNetwork = cm.getActiveNetworkInfo();

            boolean isConnected = (activeNetwork != null && activeNetwork.isConnected());

            if (isConnected) {
                AlertHelper.hideAlert();
            }
            else {
                AlertHelper.showAlert(dialogListener, appUtils, themeColor, hostContext, getString(R.string.netconnect), "INTERNET");
            }
        }
    };


    /**
     * Handles replies from both account actions. It reads a plain text reply as a status keyword
     * first and, only if none matches, as data for the screen chosen by apiAction.
     */
    private final PaymentResponseListener responseListener = new PaymentResponseListener() {

        @Override
        public void onResponse(String responseJson, String apiAction) {

            Fragment fragment;

            // Splits at the first space only. For "ALERT: Account not found" this gives "ALERT:"
            // and "Account not found". The last part, with any colons removed, is the text shown
            // to the user (the whole reply when it has no space).
            String[] responseParts = responseJson.split(" ", 2);

            // Hidden before any branch, so every reply, including an alert or data, clears the
            // loader.
            AlertHelper.hideLoader();

            String responseStatus;

            // Only the first characters decide the status. A reply of exactly 5 characters is
            // taken whole (e.g. "ALERT"); otherwise the first 7 are used ("SUCCESS" from "SUCCESS:
            // ...", "ALERT: " from "ALERT: ..."), or all of a shorter reply. A data reply that
            // merely contains one of these words further on is therefore not read as a status.
            if (responseJson.length() > 0)
            {
                if (responseJson.length() == 5) {
                    responseStatus = responseJson.substring(0, 5);
                } else {
                    responseStatus = responseJson.substring(0, Math.min(7, responseJson.length()));
                }
            }
            else {
                // An empty reply gives an empty status. That matches none of the keywords, so it
                // falls through to the data branch and is passed on as the screen's
                // "json_response".
                responseStatus = responseJson;
            }

            // The status is lowercased, so the case of the keyword in the reply does not matter.
            if (responseStatus.toLowerCase().contains("success"))
            {
                AlertHelper.showAlert(dialogListener, appUtils, themeColor, hostContext, responseJson, "SUCCESS");
            }
            else if (responseStatus.toLowerCase().contains("alert"))
            {
                // The whole reply, not just the status prefix, is searched for these session
                // markers. The LOGOUT tag makes dialogListener pop this screen and start the
                // auto-logout.
                if (responseJson.contains("BAD REQUEST") || responseJson.contains("SESSION TIMEOUT")) {
                    AlertHelper.showAlert(dialogListener, appUtils, themeColor, hostContext, responseParts[responseParts.length - 1].replace(":", ""), "LOGOUT");
                }
                else {
                    // An alert for the full account list call is tagged FAIL, which closes this
                    // screen. Alerts for the details or statement calls are tagged ALERT, which
                    // leaves the user on the summary.
                    if (apiAction.equalsIgnoreCase("getAllAccountDetails_MOB")) {
                        AlertHelper.showAlert(dialogListener, appUtils, themeColor, hostContext, responseParts[responseParts.length - 1].replace(":", ""), "FAIL");
                    }
                    else {
                        AlertHelper.showAlert(dialogListener, appUtils, themeColor, hostContext, responseParts[responseParts.length - 1].replace(":", ""), "ALERT");
                    }
                }
            }
            else if (responseStatus.toLowerCase().contains("error")) {

                AlertHelper.showAlert(dialogListener, appUtils, themeColor, hostContext, responseJson, "ERROR");
            }
            else
            {

                // Any reply not starting with a keyword is treated as data. Only the statement and
                // details actions open a screen, so a data reply for any other action changes
                // nothing.
                if (apiAction.equalsIgnoreCase("getStatement_MOB")) {

                    fragment = new StatementFragment();

                    // Replaces the content of R.id.frame1 and adds the change to the back stack,
                    // so Back returns here. onPause will have set resumeState, so the summary is
                    // rebuilt from selectedTab.
                    FragmentManager fm = getFragmentManager();
                    FragmentTransaction ft = fm.beginTransaction();

                    ft.replace(R.id.frame1, fragment);

                    ft.addToBackStack(null);
                    Bundle bundle = new Bundle();
                    // These bundle keys are the names the statement screen reads its arguments by.
                    // "frompage" is fixed to "viewstatement".
                    bundle.putString("accountno", accountNumber);
                    bundle.putString("json_response", responseJson);
                    bundle.putString("matDate", maturityDate);
                    bundle.putString("matAmount", maturityAmount);
                    bundle.putString("ListKey", "last10transaction");
                    bundle.putString("frompage", "viewstatement");
                    fragment.setArguments(bundle);

                    ft.commit();
                }
                else {
                    if (apiAction.equalsIgnoreCase("getAccountDetails_MOB")) {

                        fragment = new AccountDetailsFragment();

                        FragmentManager fm = getFragmentManager();
                        FragmentTransaction ft = fm.beginTransaction();

                        ft.replace(R.id.frame1, fragment);
                        ft.addToBackStack(null);
                        Bundle bundle = new Bundle();
                        bundle.putString("accountno", accountNumber);
                        bundle.putString("json_response", responseJson);
                        bundle.putString("matDate", maturityDate);
                        bundle.putString("matAmount", maturityAmount);
                        // Sends the productCode recorded in onViewDetails. The details bundle
                        // carries no "ListKey" or "frompage".
                        bundle.putString("ProductCode", productCode);
                        fragment.setArguments(bundle);

                        ft.commit();
                    }
                }
            }
        }

        @Override
        public void onError(String errorMsg) {
            AlertHelper.hideLoader();
            AlertHelper.showAlert(dialogListener, appUtils, themeColor, hostContext, errorMsg, "ERROR");
        }
    };

    /**
     * Builds the transaction tab from the session JSON and keeps all four arrays for the other
     * tabs. It also stores the mobile number and token, re-encrypted with the device-bound key. A
     * missing "token", "imeiNumber" or any of the four arrays throws, and the load ends without
     * setting a list, in the LOGOUT alert.
     */
    private void loadAccounts() {

        // Reads the JSON saved at login. A null or malformed value makes the JSONObject
        // constructor throw, which lands in the LOGOUT catch below.
        String loginResponseJson = PrefsManager.getSessionData(hostContext);

        accountItems = new ArrayList<>();

        try {

            JSONObject jsonObject = new JSONObject(loginResponseJson);

            CryptoHelper cryptoHelper = new CryptoHelper();

            // optString turns a missing "mobileNumber" into an empty string, which is encrypted
            // and saved. The token uses getString and throws when absent.
            String encryptedMobileNumber = cryptoHelper.encrypt(jsonObject.optString("mobileNumber"), CryptoHelper.buildCipherKey(PrefsManager.getAppKey(hostContext),
                    AppUtils.encodeKey(AppUtils.getSecretKey(hostContext))));

            PrefsManager.setMobileNumber(hostContext, encryptedMobileNumber);

            // The cipher key is rebuilt from the stored app key and the encoded secret key for
            // each value, in the same way onCreateView decrypts its stored values.
            String encryptedToken = cryptoHelper.encrypt(jsonObject.getString("token"), CryptoHelper.buildCipherKey(PrefsManager.getAppKey(hostContext),
                    AppUtils.encodeKey(AppUtils.getSecretKey(hostContext))));

            PrefsManager.setToken(hostContext, encryptedToken);

            String imeiNumber = jsonObject.getString("imeiNumber");

            // Only a matching IMEI reads the arrays and sets a list. A mismatch falls to the
            // LOGOUT alert below, and accountList gets no adapter.
            if (imeiNumber.equalsIgnoreCase(deviceImei)) {

                depositAccounts = jsonObject.getJSONArray("openOtherAccounts");

                loanAccounts = jsonObject.getJSONArray("openLoanAccounts");

                savingAccounts = jsonObject.getJSONArray("openSavingAccounts");

                closedAccounts = jsonObject.getJSONArray("allClosedAccounts");

                Log.i("RR", "jsonArray_openClosedAccounts**" + closedAccounts.length());

                // Only the transaction tab (the open saving accounts) is turned into rows here.
                // The other three arrays are kept and are parsed only when their tab is shown.
                if (savingAccounts.length() > 0)
                {
                    emptyText.setVisibility(View.GONE);

                    for (int i = 0; i < savingAccounts.length(); i++)
                    {
                        AccountItem accountItem = new AccountItem();

                        JSONObject obj_activeAccnt = savingAccounts.getJSONObject(i);

                        accountItem.setAccountNumber(obj_activeAccnt.optString("accountNumber"));
                        accountItem.setAccountName(obj_activeAccnt.optString("accountDescription"));

                        accountItem.setDescription(obj_activeAccnt.optString("accountDescription"));

                        accountItem.setTotalAmount(obj_activeAccnt.optString("totalAmount"));

                        accountItem.setCurrentBalance(obj_activeAccnt.optString("currentBalance"));
                        accountItem.setAvailableBalance(obj_activeAccnt.optString("availableBalance"));
                        accountItem.setBalance(obj_activeAccnt.optString("balance"));
                        accountItem.setApprovedBalance(obj_activeAccnt.optString("approvedBalance"));

                        accountItem.setProductCode(obj_activeAccnt.optString("productCode"));
                        accountItem.setAccountTypeCode(obj_activeAccnt.optString("accountTypeCode"));

                        String approvedBalText;
                        // The label comes from the JSON only when the key exists. Otherwise the
                        // text_approvedbalace string resource is used.
                        if (obj_activeAccnt.has("approvedBalanceText")) {
                            approvedBalText = obj_activeAccnt.optString("approvedBalanceText");
                        } else {
                            approvedBalText = getString(R.string.text_approvedbalace);
                        }
                        accountItem.setApprovedBalanceText(approvedBalText);

                        accountItem.setAccountStatus(obj_activeAccnt.optString("accountStatus"));

                        accountItem.setBranchCode(obj_activeAccnt.optString("branchCode"));

                        accountItem.setMaturityDate(obj_activeAccnt.optString("matDate"));

                        accountItem.setMaturityAmount(obj_activeAccnt.optString("matAmount"));

                        accountItem.setBranchName(obj_activeAccnt.optString("branchName"));

                        // Read under this exact key; an account without it gets an empty string,
                        // like every other optString field.
                        accountItem.setAvailableBalanceStatus(obj_activeAccnt.optString("availabaleBalanceStatus"));

                        accountItem.setCurrentBalanceStatus(obj_activeAccnt.optString("currentBalanceStatus"));

                        accountItems.add(accountItem);
                    }

                }
                else {
                    emptyText.setVisibility(View.VISIBLE);
                }

                // set the layout manager
                layoutManager = new LinearLayoutManager(hostContext);
                accountList.setLayoutManager(layoutManager);
                accountList.setHasFixedSize(true);   // maintain same size even after adding or removing rows dynamically

                // set the adapter
                accountAdapter = new AccountAdapter(accountItems, accountActionListener, themeColor, bankCode, hostContext);
                accountList.setAdapter(accountAdapter);
            }
            else {
                AlertHelper.showAlert(dialogListener, appUtils, themeColor, hostContext, getString(R.string.somethingwrongdata), "LOGOUT");
            }
        }
        catch (Exception e) {
            // Any JSON, crypto or parse exception ends the same way as an IMEI mismatch, in the
            // LOGOUT alert, even if some arrays were already assigned.
            AlertHelper.showAlert(dialogListener, appUtils, themeColor, hostContext, getString(R.string.somethingwrongdata), "LOGOUT");
        }
    }

    @Override
    public void onAttach(Context context) {

        // Saved before super.onAttach. Every later method, including the receiver and the network
        // checks, uses this context rather than getActivity.
        hostContext = context;

        super.onAttach(context);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.frag_account_summary, container, false);

        appUtils = new AppUtils();

        networkChecker = new NetworkChecker();

        IntentFilter mIntentFilter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        // Paired with the unregister in onDestroyView.
        hostContext.registerReceiver(connectivityReceiver, mIntentFilter);

        // Called before loadAccounts reads the session data below, so the order of these two calls
        // matters to loadAccounts.
        PrefsManager.clearSession(hostContext);

        themeColor = PrefsManager.getThemeColor(hostContext);

        CryptoHelper cryptoHelper = new CryptoHelper();

        // All four values are decrypted with the same key. An exception skips the remaining ones,
        // leaving them null. For example, a failure on bankCode leaves all four null: the
        // bank-code margin check then stays false, and a null deviceImei makes loadAccounts show
        // LOGOUT.
        try {

            bankCode = cryptoHelper.decrypt(PrefsManager.getBankCode(hostContext), CryptoHelper.buildCipherKey(PrefsManager.getAppKey(hostContext),
                    AppUtils.encodeKey(AppUtils.getSecretKey(hostContext))));

            deviceImei = cryptoHelper.decrypt(PrefsManager.getDeviceImei(hostContext), CryptoHelper.buildCipherKey(PrefsManager.getAppKey(hostContext),
                    AppUtils.encodeKey(AppUtils.getSecretKey(hostContext))));

            customerId = cryptoHelper.decrypt(PrefsManager.getCustomerId(hostContext), CryptoHelper.buildCipherKey(PrefsManager.getAppKey(hostContext),
                    AppUtils.encodeKey(AppUtils.getSecretKey(hostContext))));

            userId = cryptoHelper.decrypt(PrefsManager.getUserId(hostContext), CryptoHelper.buildCipherKey(PrefsManager.getAppKey(hostContext),
                    AppUtils.encodeKey(AppUtils.getSecretKey(hostContext))));

        } catch (Exception ignored) {
        }

        Bundle data = getArguments();
        // Missing arguments give "", so the back button then pops the back stack instead of
        // finishing the activity.
        fromPage = data != null ? data.getString("FromWhichPage") : "";

        RelativeLayout headerLayout = v.findViewById(R.id.rlay_header);
        TextView headerTitle = v.findViewById(R.id.text_header);

        accountList = v.findViewById(R.id.recycle_account_list);

        transactionTabLayout = v.findViewById(R.id.llay_transact_accts);

        depositTabLayout = v.findViewById(R.id.llay_deposti_accts);

        loanTabLayout = v.findViewById(R.id.llay_loan_accts);
        closedTabLayout = v.findViewById(R.id.llay_closed_accts);
        transactionTabText = v.findViewById(R.id.text_transact_accts);

        depositTabText = v.findViewById(R.id.text_depost_accts);

        loanTabText = v.findViewById(R.id.text_loan_accts);
        closedTabText = v.findViewById(R.id.text_closed_accts);

        // The closed tab's label is set in code from closed_inop_accts rather than taken from the
        // layout.
        closedTabText.setText(R.string.closed_inop_accts);

        emptyText = v.findViewById(R.id.emptyText);
        contentLayout = v.findViewById(R.id.lay2);
        RelativeLayout btnBack = v.findViewById(R.id.img_back);
        RelativeLayout home = v.findViewById(R.id.img_home);

        btnBack.setOnClickListener(this);
        home.setOnClickListener(this);
        transactionTabLayout.setOnClickListener(this);
        depositTabLayout.setOnClickListener(this);
        loanTabLayout.setOnClickListener(this);
        closedTabLayout.setOnClickListener(this);

        appUtils.setStatusBarColor(hostContext, themeColor);

        headerLayout.setBackgroundColor(Color.parseColor(themeColor));
        // Starting state: the transaction tab is white with black text and the other three tabs
        // use the theme colour. The other tabs' text colours are left as the layout sets them
        // until a tab is clicked.
        transactionTabLayout.setBackgroundColor(getResources().getColor(R.color.white));
        transactionTabText.setTextColor(getResources().getColor(R.color.black));
        depositTabLayout.setBackgroundColor(Color.parseColor(themeColor));
        loanTabLayout.setBackgroundColor(Color.parseColor(themeColor));
        closedTabLayout.setBackgroundColor(Color.parseColor(themeColor));

        // Only for this bank code, the deposit and closed tabs get a 10 px left margin and the
        // content a 10 px top margin. The cast needs each view's parent to be a LinearLayout.
        if ("FNCB".equalsIgnoreCase(bankCode)) {
            LinearLayout.LayoutParams depositParams = (LinearLayout.LayoutParams) depositTabLayout.getLayoutParams();
            depositParams.setMargins(10, 0, 0, 0);
            depositTabLayout.setLayoutParams(depositParams);

            LinearLayout.LayoutParams closedParams = (LinearLayout.LayoutParams) closedTabLayout.getLayoutParams();
            closedParams.setMargins(10, 0, 0, 0);
            closedTabLayout.setLayoutParams(closedParams);

            LinearLayout.LayoutParams contentParams = (LinearLayout.LayoutParams) contentLayout.getLayoutParams();
            contentParams.setMargins(0, 10, 0, 0);
            contentLayout.setLayoutParams(contentParams);
        }
        headerTitle.setText(getString(R.string.acc_summary));

        // The view is built for the first time until the fragment has been paused once
        boolean isFirstLaunch = resumeState.isEmpty() || resumeState.equalsIgnoreCase("1");

        // The first launch parses the session. A rebuild after onPause reuses the arrays held in
        // fields and shows the tab that was last selected.
        if (isFirstLaunch) {

            selectedTab = "transaction_acc";
            // Load accounts
            loadAccounts();

        } else {

            // Restore selected tab when returning to this screen
            highlightTab(selectedTab);
        }

        return v;
    }

    @Override
    public void onClick(View v) {

        // Each tab case gives its own layout a white background with black text, and the other
        // three the theme colour with white text. It then fills the list for that tab and records
        // it in selectedTab, so a later rebuild restores it.
        switch (v.getId()) {
            case R.id.img_back:
                // From the main page, Back finishes the activity; from anywhere else, it only pops
                // this fragment.
                if (fromPage.equalsIgnoreCase("mainpage")) {
                    getActivity().finish();
                } else {
                    getActivity().getSupportFragmentManager().popBackStack();
                }
                break;
            case R.id.img_home:
                // Home always finishes the hosting activity, whichever page opened this screen.
                getActivity().finish();
                break;
            case R.id.llay_transact_accts:
                transactionTabLayout.setBackgroundColor(getResources().getColor(R.color.white));
                transactionTabText.setTextColor(getResources().getColor(R.color.black));
                depositTabText.setTextColor(getResources().getColor(R.color.white));
                loanTabText.setTextColor(getResources().getColor(R.color.white));
                closedTabText.setTextColor(getResources().getColor(R.color.white));

                showAccountList("transaction_acc");
                selectedTab = "transaction_acc";

                depositTabLayout.setBackgroundColor(Color.parseColor(themeColor));

                loanTabLayout.setBackgroundColor(Color.parseColor(themeColor));
                closedTabLayout.setBackgroundColor(Color.parseColor(themeColor));

                break;
            case R.id.llay_deposti_accts:
                transactionTabLayout.setBackgroundColor(Color.parseColor(themeColor));
                transactionTabText.setTextColor(getResources().getColor(R.color.white));
                depositTabText.setTextColor(getResources().getColor(R.color.black));
                loanTabText.setTextColor(getResources().getColor(R.color.white));
                closedTabText.setTextColor(getResources().getColor(R.color.white));

                showAccountList("deposit_acc");
                selectedTab = "deposit_acc";

                depositTabLayout.setBackgroundColor(getResources().getColor(R.color.white));

                loanTabLayout.setBackgroundColor(Color.parseColor(themeColor));
                closedTabLayout.setBackgroundColor(Color.parseColor(themeColor));

                break;
            case R.id.llay_loan_accts:

                transactionTabLayout.setBackgroundColor(Color.parseColor(themeColor));
                transactionTabText.setTextColor(getResources().getColor(R.color.white));
                depositTabText.setTextColor(getResources().getColor(R.color.white));
                loanTabText.setTextColor(getResources().getColor(R.color.black));
                closedTabText.setTextColor(getResources().getColor(R.color.white));

                showAccountList("loan_acc");
                selectedTab = "loan_acc";

                depositTabLayout.setBackgroundColor(Color.parseColor(themeColor));

                loanTabLayout.setBackgroundColor(getResources().getColor(R.color.white));
                closedTabLayout.setBackgroundColor(Color.parseColor(themeColor));
                break;
            case R.id.llay_closed_accts:

                transactionTabLayout.setBackgroundColor(Color.parseColor(themeColor));
                transactionTabText.setTextColor(getResources().getColor(R.color.white));
                depositTabText.setTextColor(getResources().getColor(R.color.white));
                loanTabText.setTextColor(getResources().getColor(R.color.white));
                closedTabText.setTextColor(getResources().getColor(R.color.black));
                showAccountList("closed_acc");
                selectedTab = "closed_acc";

                depositTabLayout.setBackgroundColor(Color.parseColor(themeColor));
                loanTabLayout.setBackgroundColor(Color.parseColor(themeColor));
                closedTabLayout.setBackgroundColor(getResources().getColor(R.color.white));
                break;
        }
    }

    /**
     * Starts LA with NEW_TASK and CLEAR_TASK, which clears the current task so Back cannot return
     * here. It passes the "session" and "status" extras and then finishes this activity.
     */
    private void launchAutoLogout() {

        Intent intent = new Intent(hostContext, LA.class);
        // CLEAR_TASK only takes effect together with NEW_TASK, which is why both flags are set.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.putExtra("session", "autologout");
        intent.putExtra("status", "fromothers");
        startActivity(intent);

        getActivity().finish();
    }

    /**
     * Dismisses any dialog and loader opened through AlertHelper, so none stays on screen once
     * this fragment is destroyed.
     */
    @Override
    public void onDestroy() {

        AlertHelper.hideAlert();

        AlertHelper.hideLoader();

        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        // Unregisters through the activity the receiver that onCreateView registered on
        // hostContext. It runs each time the view is torn down, matching the registration made on
        // each onCreateView.
        getActivity().unregisterReceiver(connectivityReceiver);
        super.onDestroyView();
    }

    /**
     * Applies the same colours as the matching onClick case, but does not change selectedTab. Any
     * value other than the first three, including "closed_acc", falls to the closed tab.
     */
    private void highlightTab(String selectedTab) {
        // Shows the list of the given tab and applies its tab colours

        if (selectedTab.equalsIgnoreCase("transaction_acc")) {
            showAccountList("transaction_acc");
            transactionTabLayout.setBackgroundColor(getResources().getColor(R.color.white));
            transactionTabText.setTextColor(getResources().getColor(R.color.black));
            loanTabText.setTextColor(getResources().getColor(R.color.white));
            closedTabText.setTextColor(getResources().getColor(R.color.white));
            depositTabText.setTextColor(getResources().getColor(R.color.white));

            depositTabLayout.setBackgroundColor(Color.parseColor(themeColor));

            loanTabLayout.setBackgroundColor(Color.parseColor(themeColor));
            closedTabLayout.setBackgroundColor(Color.parseColor(themeColor));

        } else if (selectedTab.equalsIgnoreCase("deposit_acc")) {
            showAccountList("deposit_acc");
            transactionTabLayout.setBackgroundColor(Color.parseColor(themeColor));
            transactionTabText.setTextColor(getResources().getColor(R.color.white));
            depositTabText.setTextColor(getResources().getColor(R.color.black));
            loanTabText.setTextColor(getResources().getColor(R.color.white));
            closedTabText.setTextColor(getResources().getColor(R.color.white));

            depositTabLayout.setBackgroundColor(getResources().getColor(R.color.white));

            loanTabLayout.setBackgroundColor(Color.parseColor(themeColor));
            closedTabLayout.setBackgroundColor(Color.parseColor(themeColor));

        } else if (selectedTab.equalsIgnoreCase("loan_acc")) {
            showAccountList("loan_acc");
            transactionTabLayout.setBackgroundColor(Color.parseColor(themeColor));
            depositTabText.setTextColor(getResources().getColor(R.color.white));
            transactionTabText.setTextColor(getResources().getColor(R.color.white));
            loanTabText.setTextColor(getResources().getColor(R.color.black));
            closedTabText.setTextColor(getResources().getColor(R.color.white));

            depositTabLayout.setBackgroundColor(Color.parseColor(themeColor));

            loanTabLayout.setBackgroundColor(getResources().getColor(R.color.white));
            closedTabLayout.setBackgroundColor(Color.parseColor(themeColor));
        } else {
            showAccountList("closed_acc");

            transactionTabLayout.setBackgroundColor(Color.parseColor(themeColor));
            transactionTabText.setTextColor(getResources().getColor(R.color.white));
            loanTabText.setTextColor(getResources().getColor(R.color.white));
            closedTabText.setTextColor(getResources().getColor(R.color.black));
            depositTabText.setTextColor(getResources().getColor(R.color.white));

            depositTabLayout.setBackgroundColor(Color.parseColor(themeColor));
            loanTabLayout.setBackgroundColor(Color.parseColor(themeColor));
            closedTabLayout.setBackgroundColor(getResources().getColor(R.color.white));
        }

    }

    /**
     * Each call builds a fresh adapter from the chosen array and shows emptyText when that array
     * has length 0. For example, an empty loan array gives an empty list with the empty message.
     */
    private void showAccountList(String tab) {
        if (tab.equalsIgnoreCase("transaction_acc")) {
            // The transaction tab shows the open saving accounts; unlike loadAccounts,
            // populateAccountList copies no "approvedBalance"-specific defaults differently,
            // reading the same keys.
            populateAccountList(accountList, savingAccounts);

            if (savingAccounts.length() > 0) {
                emptyText.setVisibility(View.GONE);
            } else {
                emptyText.setVisibility(View.VISIBLE);
            }
        } else if (tab.equalsIgnoreCase("deposit_acc")) {
            populateAccountList(accountList, depositAccounts);

            if (depositAccounts.length() > 0) {
                emptyText.setVisibility(View.GONE);
            } else {
                emptyText.setVisibility(View.VISIBLE);
            }
        } else if (tab.equalsIgnoreCase("loan_acc")) {
            populateAccountList(accountList, loanAccounts);

            if (loanAccounts.length() > 0) {
                emptyText.setVisibility(View.GONE);
            } else {
                emptyText.setVisibility(View.VISIBLE);
            }
        } else {
            populateAccountList(accountList, closedAccounts);

            if (closedAccounts.length() > 0) {
                emptyText.setVisibility(View.GONE);
            } else {
                emptyText.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Sets a new layout manager on the given view and maps each JSON object to an AccountItem with
     * the same keys loadAccounts reads. The adapter is set only after the loop finishes. If any
     * element is not an object, the exception is swallowed, no new adapter is set, and the
     * previous list stays on screen.
     */
    private void populateAccountList(RecyclerView recyclerView, JSONArray jsonArray) {
        // set the layout manager
        layoutManager = new LinearLayoutManager(hostContext);
        recyclerView.setLayoutManager(layoutManager);

        ArrayList<AccountItem> items = new ArrayList<>();
        try {
            for (int i = 0; i < jsonArray.length(); i++) {
                AccountItem accountItem = new AccountItem();

                JSONObject obj_activeAccnt = jsonArray.getJSONObject(i);

                accountItem.setAccountNumber(obj_activeAccnt.optString("accountNumber"));
                accountItem.setAccountName(obj_activeAccnt.optString("accountDescription"));

                accountItem.setDescription(obj_activeAccnt.optString("accountDescription"));

                accountItem.setTotalAmount(obj_activeAccnt.optString("totalAmount"));
                accountItem.setCurrentBalance(obj_activeAccnt.optString("currentBalance"));
                accountItem.setAvailableBalance(obj_activeAccnt.optString("availableBalance"));

                accountItem.setAccountStatus(obj_activeAccnt.optString("accountStatus"));

                accountItem.setBranchCode(obj_activeAccnt.optString("branchCode"));
                accountItem.setMaturityAmount(obj_activeAccnt.optString("matAmount"));
                accountItem.setMaturityDate(obj_activeAccnt.optString("matDate"));

                accountItem.setBranchName(obj_activeAccnt.optString("branchName"));

                accountItem.setBalance(obj_activeAccnt.optString("balance"));
                accountItem.setApprovedBalance(obj_activeAccnt.optString("approvedBalance"));

                accountItem.setAvailableBalanceStatus(obj_activeAccnt.optString("availabaleBalanceStatus"));

                accountItem.setCurrentBalanceStatus(obj_activeAccnt.optString("currentBalanceStatus"));

                accountItem.setProductCode(obj_activeAccnt.optString("productCode"));

                accountItem.setAccountTypeCode(obj_activeAccnt.optString("accountTypeCode"));

                String approvedBalText;
                // Same fallback as in loadAccounts: the JSON label if present, else the
                // text_approvedbalace resource.
                if (obj_activeAccnt.has("approvedBalanceText")) {
                    approvedBalText = obj_activeAccnt.optString("approvedBalanceText");
                } else {
                    approvedBalText = getString(R.string.text_approvedbalace);
                }
                accountItem.setApprovedBalanceText(approvedBalText);
                items.add(accountItem);
            }

            // set the adapter
            accountAdapter = new AccountAdapter(items, accountActionListener, themeColor, bankCode, hostContext);
            accountList.setAdapter(accountAdapter);
        }
        catch (Exception ignored) {

        }
    }


    @Override
    public void onPause() {
        // Marks the view as left, so the next onCreateView restores selectedTab instead of calling
        // loadAccounts.
        resumeState = "2";
        super.onPause();
    }

    /**
     * Set only by onViewDetails and sent to the details screen under "ProductCode".
     */
    String productCode;
}
