/*
 * Runs a bill payment screen inside a fragment. It loads the user's accounts from session data,
 * then fetches either a state list (for Education Fees) or a biller list, and builds an input form
 * from the chosen biller's parameters. The bill then goes through a fetch, validate or ad-hoc step
 * to a confirmation screen. Confirming the amount leads, sometimes through an adhoc request, to a
 * TPIN check and then a server-sent OTP; only a verified OTP sends the pay request, whose success
 * opens a receipt. Requests carry a type string, and replies return to billResponseListener or
 * paymentResponseListener, which branch on that type and on a tag at the head of the reply. Fields
 * such as action, flowState, amount, billAmount, criteriaParams and txnRefKeyValue carry state
 * from one step to the next, so each step relies on earlier ones having filled them.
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
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mbanking.cedge.cedge.activity.HomeActivity;
import com.mbanking.tgmcb.tgmcb.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BillPaymentFragment extends Fragment implements View.OnClickListener, AdapterView.OnItemSelectedListener, PopupMenu.OnMenuItemClickListener {
    /**
     * Tags looked for, case-insensitively, in the first characters of a plain-text reply; they are
     * also handed to AlertHelper.showAlert as the alert's result tag.
     */
    private static final String RESPONSE_ALERT_TAG = "ALERT";
    private static final String RESPONSE_ERROR_TAG = "ERROR";
    private static final String RESPONSE_OTP_TAG = "OTP";

    /**
     * Argument key for the service name; onCreateView reads it with underscores turned into
     * spaces, and showPaymentSuccess passes the name on to the receipt fragment under the same
     * key.
     */
    private static final String SERVICE_NAME_EXTRA_KEY = "str_servicename";
    private static final String BANK_CODE_GSCB = "GSCB";
    /**
     * Compared with serviceName in loadOpenAccounts to decide whether the screen starts with the
     * state list instead of the biller list.
     */
    private static final String SERVICE_TYPE_EDUCATION_FEES = "Education Fees";
    /**
     * Result tag for connectivity alerts; dialogListener takes no action for this result, as it
     * does for FAIL.
     */
    private static final String INTERNET_ACTION = "INTERNET";
    /**
     * Values of action, set in billerSelectListener and read by sendBillRequest and
     * submitAdhocRequest to choose the request path.
     */
    private static final String BBPS_TRANSACTION_TYPE_FETCH_BILL = "Fetch_Bill";
    private static final String BBPS_TRANSACTION_TYPE_VALIDATE_BILL = "Validate_Bill";
    private static final String BBPS_TRANSACTION_TYPE_FETCH_ADHOC = "Fetch_Adhoc";
    private static final String EMPTY_STRING = "";
    private static final String LOG_TAG_EXCEPTION = "Exception";
    /**
     * Shown by confirmAmount when the entered amount rounds to zero hundredths or less, for
     * example 0.004.
     */
    private static final String MESSAGE_NO_BILL_DUE = "No Bill Due!";
    /**
     * Alerts chosen by confirmAmount from paymentAmountExactnessValue when a positive amount
     * breaks the biller's rule.
     */
    private static final String MESSAGE_BILL_AMOUNT_MUST_BE_EXACT = "Bill amount must be exact";
    private static final String MESSAGE_BILL_AMOUNT_MUST_BE_EXACT_AND_ABOVE = "Bill amount must be exact and above";
    private static final String MESSAGE_BILL_AMOUNT_MUST_BE_EXACT_AND_BELOW = "Bill amount must be exact and below";
    private static final String SARVATRA_DEFAULT_PARAM_EMAIL = "billpay@mail.example";
    /**
     * Compared with the text before the first colon of each row's type label in
     * collectBillerParams: Array0 marks a free-text row, Array1 a spinner row.
     */
    private static final String INPUT_TYPE_ARRAY_0 = "Array0";
    private static final String INPUT_TYPE_ARRAY_1 = "Array1";
    /**
     * Minutes and seconds, each padded to two digits, for the OTP countdown; 65 seconds left shows
     * as 01:05.
     */
    private static final String TIMER_TEXT_FORMAT = "%02d:%02d";
    /**
     * Splits the parameter type labels in collectBillerParams and pulls the OTP out of an
     * OTP-tagged reply.
     */
    private static final String VALUE_SEPARATOR = ":";
    /**
     * Each request URL in this class is this prefix plus the same name that is passed as the
     * request type.
     */
    private static final String BASE_URL = "https://billpay.example/api/";

    /**
     * Transaction path for the chosen biller: Fetch_Bill, Validate_Bill, Fetch_Adhoc, or empty
     * until a biller sets one.
     */
    private String action = "";
    private EditText tpinEdit;
    private Button tpinSubmitButton;
    private String billerLogo;
    LinearLayout additionalInfoLayout;
    private LinearLayout tpinLayout;
    /**
     * Last JSON body built for a bill or pay request by sendBillRequest, submitPayment or the
     * validated branch of submitAdhocRequest.
     */
    private String requestJson;
    private ImageView tpinShowIcon;
    private String userId;
    private ImageView tpinHideIcon;
    /**
     * Fragment of the form "params":{...} built by collectBillerParams and spliced into the
     * criteria object of the bill and adhoc requests; it is replaced only when every row passes
     * validation.
     */
    private String criteriaParams;
    RelativeLayout validateConfirmLayout;
    /**
     * Holds the last TPIN or OTP request started through PostRequestTask.
     */
    private PostRequestTask currentTask;
    RecyclerView validateBillersList;
    private LinearLayout otpRegisterLayout;
    TextView listTitleText;
    private ImageView bbpsLogo;
    TextView noDataText;
    private ImageView bbpsIcon;
    BankLogoHelper logoHelper;
    private ImageView homeIcon;
    private TableRow latePaymentChargesRow;
    /**
     * OTP typed by the user, sent by verifyOtp in the verifyOTP_MOB request.
     */
    private String enteredOtp;
    private ImageView bbpsHomeIcon;
    private TableRow latePaymentAmountRow;
    /**
     * requestOTPTime taken from the sendOTPServer_MOB reply and sent back as the request time when
     * the OTP is verified.
     */
    private String otpRequestTime;
    /**
     * Balance of the chosen account, parsed with Double.parseDouble from the picker or session
     * data, so a non-numeric balance throws.
     */
    private double availableBalance;
    private TableRow earlyAmountRow;
    /**
     * Id of the state tapped in the state list, sent as the id of the biller list request.
     */
    String selectedBillerId;
    private String cifNumber;
    private TableRow earlyDiscountRow;
    private String accountNumber;
    private TableRow earlyDueDateRow;
    private TableRow customerNameRow;
    private String mobileNumber;
    private TableRow billPeriodRow;
    private String lastResponse;
    private TableRow billerIdRow;
    private TableRow validationIdRow;
    /**
     * Decrypted in onCreateView; showPaymentSuccess compares it with BANK_CODE_GSCB to choose the
     * receipt screen.
     */
    private String bankCode;
    private TableRow billDateRow;
    private String serverOtp;
    private TableRow billDueDateRow;
    private LinearLayout resendOtpLayout;
    private TableRow bouConvFeeRow;
    private TextView otpDescriptionText;
    private TableRow couConvFeeRow;
    private TextView headerText;
    private TableRow billNumberRow;
    /**
     * Accounts offered by the account picker, built by loadOpenAccounts; it holds a single entry
     * with the noaccountnumber text when the session lists no open accounts.
     */
    private ArrayList<AccountItem> accountList;
    private TableRow billTotalAmountRow;
    private BillerAdapter billerAdapter;
    private TextView billerNameText;
    private FragmentHelper fragmentHelper;
    private String serviceName;
    private TextView latePaymentChargesText;
    private EditText adhocAmountEdit;
    private String imeiNumber;
    private TextView latePaymentAmountText;
    private EditText amountEdit;
    private RelativeLayout billListLayout;
    private TextView earlyAmountText;
    private RelativeLayout adhocAmountLayout;
    private TextView earlyDiscountText;
    private RelativeLayout confirmLayout;
    private TextView earlyDueDateText;
    private RelativeLayout servicesLayout;
    private TextView bouConvFeeText;
    private RelativeLayout billPaymentLayout;
    private TextView couConvFeeText;
    private LinearLayout inputLayout;
    private TextView billPeriodText;
    private RecyclerView billersList;
    private TextView customerNameText;
    private RecyclerView statesList;
    private TextView billerIdText;
    private TextView validationIdText;
    private String isBbps;
    private TextView billDateText;
    private String accountDescription;
    private TextView dueDateText;
    private String billerName;
    private TextView fluctuatingStatusText;
    private TableRow billStatusRow;
    private TextView billStatusText;
    /**
     * Raw JSON of the chosen biller, read by inflateBillerParams for billerCustomerParams and by
     * billerSelectListener for the biller's flags.
     */
    private String billerDetailsJson;
    private TableRow billIdRow;
    private NetworkChecker networkChecker;
    private TextView billerDetailsText;
    private CoordinatorLayout coordinatorLayout;
    private TextView billerRemarksText;
    private EditText otpEdit;
    private EditText searchEdit;
    Button addSubmitButton;
    private TextView billIdText;
    private Button cancelButton;
    private ArrayList<BillerItem> billerList;
    /**
     * Either first or second; handleBack returns to the bill form from second and pops the
     * fragment from first.
     */
    String flowState;
    private Button otpRegisterButton;
    /**
     * Last spinner choice from any parameter row; one field shared by every row.
     */
    private String selectedSpinnerValue;
    private Context context;
    /**
     * Convenience fee text shown by showBillDetails; a fetch or validate reply with a fees object
     * replaces it with fees.ccf, or N/A when ccf is missing.
     */
    private String couConvFee;
    private TextView displayText;
    /**
     * Colour string from preferences passed to Color.parseColor, so it must be in a form that
     * method accepts, such as #RRGGBB.
     */
    private String themeColor;
    TextView timerText;
    private RelativeLayout billDetailsLayout;
    ImageView otpHideIcon;
    private AppUtils appUtils;
    ImageView otpShowIcon;
    private String validationId = "";
    /**
     * Bill amount in hundredths as text: the ad-hoc path stores 15075 for 150.75, and
     * handleBillResponse copies the server's amount here. showBillDetails divides it by 100 and
     * confirmAmount compares entries against it.
     */
    private String amount = "";
    /**
     * Failed OTP verifications, counted in paymentResponseListener; verifyOtp stops sending once
     * this reaches 3.
     */
    private int otpAttempts = 0;
    private String billerCode = "";
    /**
     * Running OTP countdown; cancelled before a new one starts, on back, and on OTP cancel.
     */
    CountDownTimer otpTimer = null;
    private String earlyBillDiscount = "";
    private String latePaymentCharges = "";
    private String earlyBillAmount = "";
    private String latePaymentAmount = "";
    private String earlyDueDate = "";
    private String billId = "";
    private String billStatus = "";
    private String billPeriod = "";
    /**
     * Picker position of the debit account; -1 means none chosen yet, and loadOpenAccounts sets 0
     * when the session has exactly one account.
     */
    private int selectedAccountIndex = -1;
    private String tagNameTemp = "";
    private String tagValueTemp = "";
    /**
     * Amount as a decimal string such as 150.75, not hundredths; it goes unchanged into
     * debitAmount and bill-amount of the pay request.
     */
    private String billAmount = "";
    private String dueDateValue = "";
    private String billDate = "";
    private String customerName = "";
    private String tagName = "";
    private String tagValue = "";
    /**
     * BbpsTranlogId from a successful fetch or validate reply, sent as billValidatedRefKey in the
     * adhoc request after validation.
     */
    private String billValidatedRefKey = "";
    /**
     * Sent as txnRefKey in the pay request; set by fetch and validate replies, or by the adhoc
     * reply, which uses N/A when the key is absent or empty.
     */
    private String txnRefKeyValue = "";
    private String paymentModeValue = "";
    private String acceptsAdhocValue = "";
    /**
     * Written into the request JSON without quotes, so it must stay the text true or false;
     * billerSelectListener sets true when the biller accepts ad-hoc amounts.
     */
    private String quickPayFlagValue = "false";
    private String supportBillValidationValue = "";
    private String fetchRequirementValue = "";
    /**
     * Biller's amount rule; confirmAmount acts on Exact, Exact and above, Exact and below and
     * NOT_SUPPORTED.
     */
    private String paymentAmountExactnessValue = "";
    private String cuCodeValue = "";
    private String fetchBillAllowedValue = "";
    private String quickPayAllowedValue = "";
    private String validateBillAllowedValue = "";
    /**
     * Set when a validate reply succeeds; submitAdhocRequest then sends the request that carries
     * billValidatedRefKey.
     */
    boolean billValidated = false;

    /**
     * Picker callback: the index and balance arrive as strings and are parsed with
     * Integer.parseInt and Double.parseDouble, so non-numeric values throw here. After a pick the
     * parameter inputs and the submit button become visible.
     */
    private final AccountSelectListener accountSelectListener = new AccountSelectListener() {
        @Override
        public void onAccountSelected(AccountRequest request) {
            AlertHelper.hideLoader();
            selectedAccountIndex = Integer.parseInt(request.getSelectedIndex());
            String balanceStr = request.getBalance().trim();
            accountDescription = request.getDescription();
            availableBalance = Double.parseDouble(balanceStr);
            displayText.setText(request.getAccountNumber());
            accountNumber = request.getAccountNumber();
            inputLayout.setVisibility(View.VISIBLE);
            addSubmitButton.setVisibility(View.VISIBLE);
        }

        @Override
        public void onAccountCleared(AccountRequest request) {
        }
    };

    /**
     * Callback for alert results, compared case-insensitively: INTERNET and FAIL do nothing;
     * SUCCESS_POSTPAID_RECHARGE and SUCCESS_CREDIT pop this fragment and start HomeActivity; any
     * other result, such as ALERT, ERROR, OTP or LOGOUT, only pops the back stack.
     */
    private final DialogListener dialogListener = result -> {
        if (!result.equalsIgnoreCase(INTERNET_ACTION) && !result.equalsIgnoreCase("FAIL")) {
            if (!result.equalsIgnoreCase("SUCCESS_POSTPAID_RECHARGE") && !result.equalsIgnoreCase("SUCCESS_CREDIT")) {
                getActivity().getSupportFragmentManager().popBackStack();
            } else {
                getActivity().getSupportFragmentManager().popBackStack();
                Intent intent = new Intent(context, HomeActivity.class);
                startActivity(intent);
            }
        }
    };

    // Broadcast receiver for network connectivity changes
    private final BroadcastReceiver networkReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context receiverContext, Intent intent) {
            // getActiveNetworkInfo returns null when there is no default network, so the null
            // check also covers having no connection at all.
            NetworkInfo activeNetwork = ((ConnectivityManager) receiverContext.getSystemService(Context.CONNECTIVITY_SERVICE))
                    .getActiveNetworkInfo();
            if (activeNetwork != null && activeNetwork.isConnected()) {
                AlertHelper.hideLoader();
            } else {
                // Every change to a disconnected state raises the connectivity alert, tagged
                // INTERNET so that dialogListener leaves the screen in place.
                AlertHelper.showAlert(dialogListener, appUtils, themeColor, context, getString(R.string.netconnect), INTERNET_ACTION);
            }
        }
    };

    // State selection: loads the billers of the selected state
    private final ItemSelectListener stateSelectListener = new ItemSelectListener() {
        @Override
        public void onItemSelected(BillerItem blr) {
            AlertHelper.hideLoader();
            appUtils.hideKeyboard(context);
            // The state's id becomes the id of the biller list request built in fetchBillerList,
            // which also carries serviceName.
            selectedBillerId = blr.getId();
            fetchBillerList();
        }

        @Override
        public void onItemCleared(BillerItem val) {
        }
    };

    // Biller selection: shows the biller's parameters and decides the transaction type
    private final ItemSelectListener billerSelectListener = new ItemSelectListener() {
        @Override
        public void onItemSelected(BillerItem blr) {
            AlertHelper.hideLoader();
            appUtils.hideKeyboard(context);
            // Switches to the bill form: the payment and bill-details panels are shown, and the
            // services, confirmation, list and OTP panels are hidden.
            billPaymentLayout.setVisibility(View.VISIBLE);
            servicesLayout.setVisibility(View.GONE);
            billDetailsLayout.setVisibility(View.VISIBLE);
            confirmLayout.setVisibility(View.GONE);
            billListLayout.setVisibility(View.GONE);
            otpRegisterLayout.setVisibility(View.GONE);
            billerCode = blr.getBillerId();
            billerName = blr.getName();
            headerText.setText(billerName);
            bbpsIcon.setVisibility(View.VISIBLE);
            logoHelper.showBharatConnectLogoWithThirdView("TGMCB", bbpsHomeIcon, context, homeIcon, bbpsIcon);
            // The raw JSON stored for this item by the fetchSarvatraBiller branch; it feeds both
            // the form rows and the flags below.
            billerDetailsJson = blr.getRawJson();
            couConvFee = new BillerItem().getCouFee();
            // Form rows are rebuilt before the flags are parsed; a parse failure in either is
            // swallowed, so action then keeps its previous value.
            inflateBillerParams(inputLayout);
            try {
                JSONObject object = new JSONObject(billerDetailsJson);
                supportBillValidationValue = object.optString("supportBillValidation");
                fetchRequirementValue = object.optString("fetchRequirement");
                paymentAmountExactnessValue = object.optString("paymentAmountExactness");
                cuCodeValue = object.optString("cu");
                fetchBillAllowedValue = object.optString("fetchBillAllowed");
                quickPayAllowedValue = object.optString("quickPayAllowed");
                validateBillAllowedValue = object.optString("validateBillAllowed");
                acceptsAdhocValue = object.optString("blrAcceptsAdhoc");
                // Only Y, in any letter case, sets the quick-pay flag sent in later requests.
                if (acceptsAdhocValue.equalsIgnoreCase("Y")) {
                    quickPayFlagValue = "true";
                }
                // Transaction type is chosen from the biller flags. fetchRequirement MANDATORY
                // gives Fetch_Bill. OPTIONAL or NOT_SUPPORTED leads to Validate_Bill when bill
                // validation is MANDATORY or OPTIONAL, and to Fetch_Adhoc when it is
                // NOT_SUPPORTED. Any other combination leaves action unchanged ("" at first).
                if (fetchRequirementValue.equalsIgnoreCase("MANDATORY")) {
                    action = BBPS_TRANSACTION_TYPE_FETCH_BILL;
                } else if (fetchRequirementValue.equalsIgnoreCase("OPTIONAL")
                        || fetchRequirementValue.equalsIgnoreCase("NOT_SUPPORTED")) {
                    if (supportBillValidationValue.equalsIgnoreCase("MANDATORY")
                            || supportBillValidationValue.equalsIgnoreCase("OPTIONAL")) {
                        action = BBPS_TRANSACTION_TYPE_VALIDATE_BILL;
                    } else if (supportBillValidationValue.equalsIgnoreCase("NOT_SUPPORTED")) {
                        action = BBPS_TRANSACTION_TYPE_FETCH_ADHOC;
                        // Only the Fetch_Adhoc path shows the separate ad-hoc amount field that
                        // sendBillRequest reads.
                        adhocAmountLayout.setVisibility(View.VISIBLE);
                    }
                }
            } catch (Exception ignored) {
            }
        }

        @Override
        public void onItemCleared(BillerItem val) {
        }
    };

    /**
     * Receives every BillRequestTask reply and hides the loader on both success and error. After
     * the tag checks, a JSON reply is routed by request type: list replies fill the recycler,
     * fetch and validate replies go to handleBillResponse, the adhoc reply stores its references
     * and opens the TPIN step, and the pay reply opens the receipt.
     */
    private final ApiResponseListener billResponseListener = new ApiResponseListener() {

        @Override
        public void onError(String error) {
            AlertHelper.hideLoader();
            AlertHelper.showAlert(dialogListener, appUtils, themeColor, context, error, RESPONSE_ERROR_TAG);
        }

        @Override
        public void onResponse(String response, String type) {
            // resSub starts as the whole reply, so an empty reply is checked as it is and, holding
            // no tag, goes to the JSON parse and its parse-error alert.
            String resSub = response;
            // Split at the first space only, so the last element is the whole text after the tag;
            // a reply without a space gives a one-element array holding the whole reply.
            String[] split = response.split(" ", 2);
            AlertHelper.hideLoader();
            if (!response.isEmpty()) {
                // Only the head of the reply is checked for a tag. A reply exactly 5 characters
                // long is taken whole, and anything else is cut to its first 7 characters (or is
                // taken whole when shorter). So "ALERT" or "ERROR" appearing later inside a JSON
                // body does not send the reply down the alert or error branch. For "ALERT: Limit reached", resSub is "ALERT: ".
                if (response.length() == 5) {
                    resSub = response.substring(0, 5);
                } else {
                    resSub = response.substring(0, Math.min(7, response.length()));
                }
            }
            // ALERT is tried before ERROR, and both checks ignore letter case.
            if (resSub.toLowerCase().contains(RESPONSE_ALERT_TAG.toLowerCase())) {
                // The alert text is everything after the first space, with every colon removed.
                // "ALERT: Limit reached" is shown as "Limit reached"; a bare "ALERT" is shown whole.
                AlertHelper.showAlert(dialogListener, appUtils, themeColor, context, split[split.length - 1].replace(":", ""), RESPONSE_ALERT_TAG);
            } else if (resSub.toLowerCase().contains(RESPONSE_ERROR_TAG.toLowerCase())) {
                AlertHelper.showAlert(dialogListener, appUtils, themeColor, context, response, RESPONSE_ERROR_TAG);
            } else {
                try {
                    // Defaults of false, No Data Found and 422 apply when these keys are missing.
                    JSONObject object = new JSONObject(response);
                    String success = object.optString("success", "false").trim();
                    String message = object.optString("message", "No Data Found");
                    String rc = object.optString("rc", "422");
                    if (success.equalsIgnoreCase("true")) {
                        if (type.equalsIgnoreCase("SarvatraStateData")) {
                            billerList = new ArrayList<>();
                            lastResponse = response;
                            JSONArray array = object.optJSONArray("State");
                            // A missing or empty State array returns with the loader hidden and
                            // the old rows still in the recycler, while billerList is already
                            // empty, so a later search shows no rows.
                            if (array == null || array.length() <= 0) {
                                return;
                            }
                            // Each state keeps only its name and id, the id being what
                            // stateSelectListener sends on.
                            for (int i = 0; i < array.length(); i++) {
                                JSONObject jsonObject = array.getJSONObject(i);
                                BillerItem item = new BillerItem();
                                item.setName(jsonObject.optString("name", ""));
                                item.setId(jsonObject.optString("id", ""));
                                billerList.add(item);
                            }
                            listTitleText.setText(getString(R.string.list_of_state));
                            LinearLayoutManager manager = new LinearLayoutManager(context);
                            statesList.setLayoutManager(manager);
                            // State rows use stateSelectListener, so tapping one loads that
                            // state's billers. The biller list below uses billerSelectListener.
                            billerAdapter = new BillerAdapter(context, billerList, stateSelectListener, "city");
                            statesList.setAdapter(billerAdapter);
                        } else if (type.equalsIgnoreCase("fetchSarvatraBiller")) {
                            // Clearing the search box fires the TextWatcher, which filters the
                            // previous list before billerList is replaced below.
                            searchEdit.setText("");
                            billerList = new ArrayList<>();
                            lastResponse = response;
                            JSONArray array = object.optJSONArray("data");
                            if (array == null || array.length() <= 0) {
                                return;
                            }
                            for (int i = 0; i < array.length(); i++) {
                                JSONObject jsonObject = array.getJSONObject(i);
                                BillerItem item = new BillerItem();
                                item.setName(jsonObject.optString("blrName", ""));
                                item.setBillerId(jsonObject.optString("blrId", ""));
                                // The whole biller object is kept as text so billerSelectListener
                                // can later read its flags and parameter list.
                                item.setRawJson(jsonObject.toString());
                                billerList.add(item);
                            }
                            listTitleText.setText(getString(R.string.list_of_services));
                            LinearLayoutManager manager = new LinearLayoutManager(context);
                            statesList.setLayoutManager(manager);
                            // Both lists use the statesList recycler; the title text set above
                            // tells them apart.
                            billerAdapter = new BillerAdapter(context, billerList, billerSelectListener, "");
                            statesList.setAdapter(billerAdapter);
                        } else if (type.equalsIgnoreCase("fetchSarvatraBBPSBill")) {
                            handleBillResponse(response);
                        } else if (type.equalsIgnoreCase("validateSarvatraBBPSBill")) {
                            // Marking the bill validated before handling the reply makes
                            // submitAdhocRequest later send the request that carries
                            // billValidatedRefKey.
                            billValidated = true;
                            handleBillResponse(response);
                        } else if (type.equalsIgnoreCase("fetchAdhocPaySarvatra")) {
                            // optString returns its default only when the key is missing, so the
                            // empty check also maps an empty value to N/A; paymentMode and amount
                            // are treated the same way.
                            txnRefKeyValue = object.optString("txnRefKey", "N/A");
                            if (txnRefKeyValue.isEmpty()) {
                                txnRefKeyValue = "N/A";
                            }
                            paymentModeValue = object.optString("paymentMode", "N/A");
                            if (paymentModeValue.isEmpty()) {
                                paymentModeValue = "N/A";
                            }
                            // Each level of bill.data.BillerResponse is checked, so a missing
                            // level keeps the billAmount already taken from the amount field.
                            if (object.has("bill")) {
                                JSONObject bill = object.optJSONObject("bill");
                                if (bill != null && bill.has("data")) {
                                    JSONObject billData = bill.optJSONObject("data");
                                    if (billData != null && billData.has("BillerResponse")) {
                                        JSONObject billerResponse = billData.optJSONObject("BillerResponse");
                                        if (billerResponse != null) {
                                            billAmount = billerResponse.optString("amount", "N/A");
                                            if (billAmount.isEmpty()) {
                                                billAmount = "N/A";
                                            }
                                        }
                                    }
                                }
                            }
                            // The adhoc reply leads straight to the TPIN panel; the pay request is
                            // sent only after the TPIN and OTP checks.
                            confirmLayout.setVisibility(View.GONE);
                            otpRegisterLayout.setVisibility(View.GONE);
                            tpinLayout.setVisibility(View.VISIBLE);
                        } else if (type.equalsIgnoreCase("SarvatraBBPSPayBill")) {
                            showPaymentSuccess(response);
                        }
                    } else if (!message.isEmpty()) {
                        String alertText = rc + " : " + message;
                        AlertHelper.showAlert(dialogListener, appUtils, themeColor, context, alertText, RESPONSE_ALERT_TAG);
                    } else {
                        // If data is not an object or lacks Response, the JSONException reaches
                        // the catch below and the parse-error alert is shown instead.
                        String alertText = object.has("data") ? rc + " : " + object.getJSONObject("data").getString("Response")
                                : EMPTY_STRING;
                        AlertHelper.showAlert(dialogListener, appUtils, themeColor, context, alertText, RESPONSE_ALERT_TAG);
                    }
                } catch (JSONException e) {
                    // Plain text with no ALERT or ERROR tag in its head also ends here, because it
                    // is not JSON.
                    AlertHelper.showAlert(dialogListener, appUtils, themeColor, context, "Error parsing server response.", "FAIL");
                }
            }
        }
    };

    /**
     * Receives the TPIN and OTP replies from PostRequestTask, and the steps chain through it: a
     * matching check_TPIN_NEW_MOB reply calls sendOtpServer, a sendOTPServer_MOB reply opens the
     * OTP panel and countdown, and a successful verifyOTP_MOB reply calls confirmPayment, whose
     * pay request then returns through billResponseListener.
     */
    private final PaymentResponseListener paymentResponseListener = new PaymentResponseListener() {

        @Override
        public void onError(String error) {
            AlertHelper.hideLoader();
            AlertHelper.showAlert(dialogListener, appUtils, themeColor, context, error, RESPONSE_ERROR_TAG);
        }

        @Override
        public void onResponse(String response, String type) {
            // A JSON reply carries no tag, even when its first key begins like one ({"OtpSuccess").
            String resSub = response.startsWith("{") ? "" : response;
            AlertHelper.hideLoader();
            String[] split = response.split(" ", 2);
            if (resSub.length() > 0) {
                if (response.length() == 5) {
                    resSub = response.substring(0, 5);
                } else {
                    // Same prefix rule as in billResponseListener: a 5-character reply is checked
                    // whole, any other only in its first 7 characters (a shorter one whole). The branches
                    // are tried in order ALERT, ERROR, OTP, and then by request type, so a reply
                    // starting with an ALERT tag never reaches the type checks.
                    resSub = response.substring(0, Math.min(7, response.length()));
                }
            }
            // The buttons disabled by submitTpin and confirmPayment are re-enabled on every reply
            // here, but not in onError.
            otpRegisterButton.setEnabled(true);
            tpinSubmitButton.setEnabled(true);
            if (resSub.toLowerCase().contains(RESPONSE_ALERT_TAG.toLowerCase())) {
                // Alert for wrong OTP and TPIN counts
                boolean isTpinCheck = type.equalsIgnoreCase("check_TPIN_NEW_MOB") || type.equalsIgnoreCase("check_TPIN_MOB");
                // A locked TPIN is shown with the ALERT tag, for which dialogListener pops the
                // back stack; other TPIN alerts use FAIL, for which dialogListener does nothing.
                if (isTpinCheck && response.contains("TPIN has been Locked")) {
                    AlertHelper.showAlert(dialogListener, appUtils, themeColor, context, split[split.length - 1].replace(":", ""), RESPONSE_ALERT_TAG);
                } else if (isTpinCheck) {
                    AlertHelper.showAlert(dialogListener, appUtils, themeColor, context, split[split.length - 1].replace(":", ""), "FAIL");
                } else {
                    AlertHelper.showAlert(dialogListener, appUtils, themeColor, context, split[split.length - 1].replace(":", ""), RESPONSE_ALERT_TAG);
                }
            } else if (resSub.toLowerCase().contains(RESPONSE_ERROR_TAG.toLowerCase())) {
                AlertHelper.showAlert(dialogListener, appUtils, themeColor, context, response, RESPONSE_ERROR_TAG);
            } else if (resSub.toLowerCase().contains(RESPONSE_OTP_TAG.toLowerCase())) {
                // The OTP is whatever follows the first colon, trimmed; an OTP-tagged reply
                // without a colon throws ArrayIndexOutOfBoundsException here.
                serverOtp = response.split(VALUE_SEPARATOR)[1].trim();
                confirmLayout.setVisibility(View.GONE);
                otpRegisterLayout.setVisibility(View.VISIBLE);
                // resetOtpCountdown restarts the timer only when the timer preference enables it.
                resetOtpCountdown();
                otpEdit.setText("");
            } else if (type.equalsIgnoreCase("sendOTP_New_MOB")) {
                try {
                    JSONObject otpData = new JSONObject(response).getJSONObject("mobUserOTP");
                    // The OTP is accepted only when its bankCustomerNumber matches this user's
                    // cifNumber; a mismatch raises the LOGOUT alert, and parse failures are
                    // swallowed with the loader already hidden.
                    if (cifNumber.equalsIgnoreCase(otpData.optString("bankCustomerNumber"))) {
                        serverOtp = otpData.optString("userOtp");
                        confirmLayout.setVisibility(View.GONE);
                        otpRegisterLayout.setVisibility(View.VISIBLE);
                        tpinLayout.setVisibility(View.GONE);
                        resetOtpCountdown();
                        otpEdit.setText("");
                    } else {
                        AlertHelper.showAlert(dialogListener, appUtils, themeColor, context, getString(R.string.somethingwrongdata), "LOGOUT");
                    }
                } catch (Exception ignored) {
                }
            } else if (type.equalsIgnoreCase("sendOTPServer_MOB")) {
                try {
                    JSONObject otpData = new JSONObject(response).getJSONObject("mobUserOTP");
                    if (cifNumber.equalsIgnoreCase(otpData.optString("bankCustomerNumber"))) {
                        serverOtp = otpData.optString("userOtp");
                        // The time kept here is sent back by verifyOtp, so verification should
                        // follow this reply.
                        otpRequestTime = otpData.optString("requestOTPTime");
                        confirmLayout.setVisibility(View.GONE);
                        otpRegisterLayout.setVisibility(View.VISIBLE);
                        tpinLayout.setVisibility(View.GONE);
                        resetOtpCountdown();
                        otpEdit.setText("");
                    } else {
                        AlertHelper.showAlert(dialogListener, appUtils, themeColor, context, getString(R.string.somethingwrongdata), "LOGOUT");
                    }
                } catch (Exception ignored) {
                }
            } else if (type.equalsIgnoreCase("verifyOTP_MOB")) {
                try {
                    // getBoolean throws when OtpSuccess is missing or not a boolean, and that
                    // failure is swallowed without counting an attempt.
                    if (new JSONObject(response).getBoolean("OtpSuccess")) {
                        otpEdit.setText("");
                        confirmPayment();
                        return;
                    }
                    // Each false result counts toward the limit of 3 checked in verifyOtp.
                    otpAttempts = otpAttempts + 1;
                    AlertHelper.showAlert(dialogListener, appUtils, themeColor, context, getString(R.string.err_msg_sameotp), RESPONSE_ERROR_TAG);
                } catch (Exception ignored) {
                }
            } else if (type.equalsIgnoreCase("check_TPIN_NEW_MOB")) {
                try {
                    JSONObject userConfiguration = new JSONObject(response).getJSONObject("userConfigurationDTO");
                    // Only a TPIN reply for this cifNumber moves on; sendOtpServer then
                    // re-validates the amount field before asking for the OTP.
                    if (cifNumber.equalsIgnoreCase(userConfiguration.optString("bankCustomerNumber"))) {
                        sendOtpServer();
                        return;
                    }
                    AlertHelper.showAlert(dialogListener, appUtils, themeColor, context, getString(R.string.somethingwrongdata), "LOGOUT");
                } catch (JSONException ignored) {
                }
            }
        }
    };

    /**
     * Builds the bill request body by string concatenation: customer details, then a criteria
     * object holding the biller code, the params fragment, device extras and the quick-pay flag.
     * It needs criteriaParams, so it runs only after collectBillerParams returned true in
     * validateAndSendBill.
     */
    private void sendBillRequest() {
        // A NetworkChecker status of 0 is the only one that lets the request go out; any other
        // shows the connectivity alert.
        if (networkChecker.getStatus(context) == 0) {
            requestJson = "{\"imeiNumber\":\"" + imeiNumber + "\",\"cifNumber\":\"" + cifNumber + "\",\"customer\":{\"mobile\":\"" + mobileNumber
                    + "\",\"email\":\"" + SARVATRA_DEFAULT_PARAM_EMAIL + "\",\"aadhaar\":\"166666666666\",\"pan\":\"AAAAA0000A\"},\"criteria\":{\"biller\":\""
                    + billerCode + "\"," + criteriaParams + ",\"extra-params\":{\"device-mac\":\"00-00-35-46-57-68\",\"device-imei\":\"" + imeiNumber
                    + "\",\"device-app\":\"mobile-app\",\"device-os\":\"android-os\"},\"quick-pay\":" + quickPayFlagValue
                    + ",\"payment-channel\":\"MOBB\",\"payment-mode\":\"Internet Banking\"}}";
            // action was set when the biller was picked. Fetch_Bill and Validate_Bill go to the
            // server. Fetch_Adhoc skips the server and goes straight to the confirmation screen
            // with the amount typed into the ad-hoc field, and any other action without it.
            if (action.equalsIgnoreCase(BBPS_TRANSACTION_TYPE_FETCH_BILL)) {
                sendFetchBillRequest(requestJson);
            } else if (action.equalsIgnoreCase(BBPS_TRANSACTION_TYPE_VALIDATE_BILL)) {
                sendValidateBillRequest(requestJson);
            } else {
                if (action.equalsIgnoreCase(BBPS_TRANSACTION_TYPE_FETCH_ADHOC)) {
                    // An invalid ad-hoc amount stops here with the field flagged by
                    // ValidationUtils and no change of screen.
                    if (!ValidationUtils.validateAmount(adhocAmountEdit, context, coordinatorLayout)) {
                        return;
                    }
                    billAmount = adhocAmountEdit.getText().toString().trim();
                    // The ad-hoc amount is stored in hundredths and rounded to an int, the unit
                    // that showBillDetails divides back. "150.75" becomes "15075".
                    amount = String.valueOf((int) Math.round(Double.parseDouble(billAmount) * 100.0));
                    // Moving to second lets back return from the confirmation screen to the bill
                    // form.
                    flowState = "second";
                }
                showBillDetails();
            }
        } else {
            AlertHelper.showAlert(dialogListener, appUtils, themeColor, context, getString(R.string.netconnect), INTERNET_ACTION);
        }
    }

    // Inflates one input row per biller customer parameter
    private void inflateBillerParams(LinearLayout layout) {
        // Reads billerCustomerParams from billerDetailsJson; a missing array throws a
        // JSONException that is swallowed before the layout is touched, and an empty array returns
        // early, so in both cases any rows already shown remain.
        try {
            JSONObject object = new JSONObject(billerDetailsJson);
            JSONArray jsonArray = object.getJSONArray("billerCustomerParams");
            if (jsonArray.length() == 0) {
                return;
            }
            // Old rows are removed only once there is at least one new parameter, so the form then
            // holds exactly one row per parameter of this biller.
            layout.removeAllViews();
            if (jsonArray.length() > 0) {
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    String paramName = jsonObject.optString("paramName", "");
                    String dataType = jsonObject.optString("datatype", "");
                    String regex = jsonObject.optString("regex", "");
                    // values is a comma-separated list of choices; when it is present the row
                    // becomes a spinner instead of a text field.
                    String values = jsonObject.optString("values", "");
                    View view = View.inflate(context, R.layout.frag_bdeskbiller_edit_params1_lay, null);
                    TextView paramNameText = view.findViewById(R.id.text_biller_parmas);
                    EditText paramEdit = view.findViewById(R.id.edit_biller_params);
                    RelativeLayout authenticatorsLayout = view.findViewById(R.id.rlay_authenticators);
                    TextView errorText = view.findViewById(R.id.err_msg);
                    TextView regexText = view.findViewById(R.id.regex);
                    Spinner spinner = view.findViewById(R.id.spin_type);
                    spinner.setOnItemSelectedListener(this);
                    regexText.setVisibility(View.GONE);
                    List<String> list = new ArrayList<>();
                    if (!values.isEmpty()) {
                        // Each choice is trimmed, so "Monthly, Annual" gives Monthly and Annual.
                        list = new ArrayList<>(Arrays.asList(values.split(",")));
                        for (int j = 0; j < list.size(); j++) {
                            list.set(j, list.get(j).trim());
                        }
                    }
                    if (!list.isEmpty()) {
                        // The type label takes the Array1 string with the regex filled in;
                        // collectBillerParams reads the text before its first colon to tell
                        // spinner rows from text rows.
                        regexText.setText(getString(R.string.text_Array1, regex));
                        paramEdit.setVisibility(View.GONE);
                        authenticatorsLayout.setVisibility(View.VISIBLE);
                        // Choices are sorted in natural String order, which puts capitals first,
                        // so Monthly, annual and Annual come out as Annual, Monthly, annual.
                        Collections.sort(list);
                        ArrayList<String> sortedList = new ArrayList<>(list);
                        spinner.setAdapter(new ArrayAdapter<>(context, R.layout.layout_spinner, R.id.txt, sortedList));
                    } else {
                        regexText.setText(getString(R.string.text_Array00, regex));
                        paramEdit.setVisibility(View.VISIBLE);
                        authenticatorsLayout.setVisibility(View.GONE);
                        // Numeric parameters get the phone input type, so the keyboard offers
                        // digits.
                        if (dataType.equalsIgnoreCase("Numeric")) {
                            paramEdit.setInputType(InputType.TYPE_CLASS_PHONE);
                        }
                    }
                    paramNameText.setText(paramName);
                    // Rows are added in the order of billerCustomerParams, which is the order
                    // collectBillerParams walks them.
                    layout.addView(view);
                }
            }
        } catch (JSONException ignored) {
        }
    }

    private void handleBack() {
        // The countdown is cancelled on both paths so it stops updating the timer view once the
        // OTP step is left.
        if (otpTimer != null) {
            otpTimer.cancel();
        }
        appUtils.hideKeyboard(context);
        // sendOtpServer resets flowState to first, so once an OTP has been requested, back pops
        // the fragment instead of returning to the form.
        if (flowState.equalsIgnoreCase("second")) {
            flowState = "first";
            confirmLayout.setVisibility(View.GONE);
            billDetailsLayout.setVisibility(View.VISIBLE);
            billListLayout.setVisibility(View.GONE);
            otpRegisterLayout.setVisibility(View.GONE);
            tpinLayout.setVisibility(View.GONE);
            // Re-enables the submit button so the form can be sent again.
            addSubmitButton.setEnabled(true);
            validateConfirmLayout.setVisibility(View.GONE);
        } else {
            getActivity().getSupportFragmentManager().popBackStack();
        }
    }

    /**
     * Checks the typed amount against the biller's exactness rule, comparing both sides in
     * hundredths. With amount 15075, typing 150.75 gives 15075 and passes Exact; typing 160 gives
     * 16000, which passes Exact and above but fails Exact and below.
     */
    private void confirmAmount() {
        if (!ValidationUtils.validateAmount(amountEdit, context, coordinatorLayout)) {
            return;
        }
        billAmount = amountEdit.getText().toString();
        // Math.round of the value in hundredths: 12.5 gives 1250, and 0.004 gives 0, which is the
        // No Bill Due case.
        int finalAmount = (int) Math.round(Double.parseDouble(billAmount) * 100.0);
        double billValAmount;
        // Without a stored amount the bill is taken as 0, so any positive entry passes Exact and
        // above and fails Exact.
        if (!TextUtils.isEmpty(amount)) {
            billValAmount = Double.parseDouble(amount);
        } else {
            billValAmount = 0.0;
        }
        if (finalAmount > 0) {
            // && binds tighter than ||, so each rule is paired with its own comparison;
            // NOT_SUPPORTED accepts any positive amount.
            if (paymentAmountExactnessValue.equalsIgnoreCase("Exact and above") && finalAmount >= billValAmount
                    || paymentAmountExactnessValue.equalsIgnoreCase("Exact and below") && finalAmount <= billValAmount
                    || paymentAmountExactnessValue.equalsIgnoreCase("Exact") && finalAmount == billValAmount
                    || paymentAmountExactnessValue.equalsIgnoreCase("NOT_SUPPORTED")) {
                submitAdhocRequest();
            } else if (paymentAmountExactnessValue.equalsIgnoreCase("Exact and above")) {
                AlertHelper.showAlert(dialogListener, appUtils, themeColor, context, MESSAGE_BILL_AMOUNT_MUST_BE_EXACT_AND_ABOVE, RESPONSE_ALERT_TAG);
            } else if (paymentAmountExactnessValue.equalsIgnoreCase("Exact and below")) {
                AlertHelper.showAlert(dialogListener, appUtils, themeColor, context, MESSAGE_BILL_AMOUNT_MUST_BE_EXACT_AND_BELOW, RESPONSE_ALERT_TAG);
            } else if (paymentAmountExactnessValue.equalsIgnoreCase("Exact")) {
                AlertHelper.showAlert(dialogListener, appUtils, themeColor, context, MESSAGE_BILL_AMOUNT_MUST_BE_EXACT, RESPONSE_ALERT_TAG);
            }
        } else {
            AlertHelper.showAlert(dialogListener, appUtils, themeColor, context, MESSAGE_NO_BILL_DUE, RESPONSE_ALERT_TAG);
        }
    }

    /**
     * Sends the final pay request with the debit account, txnRefKeyValue and billAmount as a
     * decimal string. The purpose text is the current time formatted as yyyyMMddHH~mm:ss with a
     * fixed suffix appended. It is reached only through confirmPayment after the server has
     * accepted the OTP.
     */
    private void submitPayment() {
        if (networkChecker.getStatus(context) == 0) {
            String.valueOf((int) (Double.parseDouble(billAmount) * 100.0));
            String purpose = new SimpleDateFormat("yyyyMMddHH~mm:ss").format(new Date()) + "~Sarvatra";
            // payment-remark joins a fixed agent prefix and the account number with a pipe.
            requestJson = "{\"imeiNumber\":\"" + imeiNumber + "\",\"cifNumber\":\"" + cifNumber + "\",\"debitAmount\":\"" + billAmount
                    + "\",\"accountNumber\":\"" + accountNumber + "\",\"txnRefKey\":\"" + txnRefKeyValue
                    + "\",\"payer-info\":{\"cbs-debit-approved\":true},\"criteria\":{\"quick-pay\":" + quickPayFlagValue
                    + ",\"bill-amount\":\"" + billAmount
                    + "\",\"other-amount\":true,\"payment-channel\":\"MOBB\",\"payment-mode\":\"Internet Banking\",\"payment-remark\":\"AGENT000005|"
                    + accountNumber + "\"},\"purpose\":\"" + purpose + "\"}";
            sendPayBillRequest(requestJson);
        } else {
            AlertHelper.showAlert(dialogListener, appUtils, themeColor, context, getString(R.string.netconnect), INTERNET_ACTION);
        }
    }

    /**
     * Chooses the step after the amount is confirmed. After validation it sends the adhoc request
     * with billValidatedRefKey; for Fetch_Adhoc it sends the request without it; for any other
     * action, such as Fetch_Bill, whose reply already supplied txnRefKey, it opens the TPIN panel
     * directly.
     */
    private void submitAdhocRequest() {
        String request;
        if (billValidated) {
            billAmount = amountEdit.getText().toString();
            // quick-pay-amount is in rounded hundredths, so 150.75 becomes 15075, while billAmount
            // keeps the decimal text.
            String quickPayAmount = String.valueOf((int) Math.round(Double.parseDouble(billAmount) * 100.0));
            request = "{\"imeiNumber\":\"" + imeiNumber + "\",\"cifNumber\":\"" + cifNumber + "\",\"billValidatedRefKey\":\"" + billValidatedRefKey
                    + "\",\"customer\":{\"mobile\":\"" + mobileNumber
                    + "\",\"email\":\"" + SARVATRA_DEFAULT_PARAM_EMAIL + "\",\"aadhaar\":\"166666666666\",\"pan\":\"AAAAA0000A\"},\"criteria\":{\"biller\":\""
                    + billerCode + "\"," + criteriaParams + ",\"extra-params\":{\"device-mac\":\"00-00-35-46-57-68\",\"device-imei\":\"" + imeiNumber
                    + "\",\"device-app\":\"mobile-app\",\"device-os\":\"android-os\"},\"quick-pay\":" + quickPayFlagValue
                    + ",\"quick-pay-amount\":\"" + quickPayAmount
                    + "\",\"payment-channel\":\"MOBB\",\"payment-mode\":\"Internet Banking\"}}";
            requestJson = request;
        } else {
            if (!action.equalsIgnoreCase(BBPS_TRANSACTION_TYPE_FETCH_ADHOC)) {
                confirmLayout.setVisibility(View.GONE);
                otpRegisterLayout.setVisibility(View.GONE);
                tpinLayout.setVisibility(View.VISIBLE);
                return;
            }
            billAmount = amountEdit.getText().toString();
            String quickPayAmount = String.valueOf((int) Math.round(Double.parseDouble(billAmount) * 100.0));
            request = "{\"imeiNumber\":\"" + imeiNumber + "\",\"cifNumber\":\"" + cifNumber + "\",\"customer\":{\"mobile\":\"" + mobileNumber
                    + "\",\"email\":\"" + SARVATRA_DEFAULT_PARAM_EMAIL + "\",\"aadhaar\":\"166666666666\",\"pan\":\"AAAAA0000A\"},\"criteria\":{\"biller\":\""
                    + billerCode + "\"," + criteriaParams + ",\"extra-params\":{\"device-mac\":\"00-00-35-46-57-68\",\"device-imei\":\"" + imeiNumber
                    + "\",\"device-app\":\"mobile-app\",\"device-os\":\"android-os\"},\"quick-pay\":" + quickPayFlagValue
                    + ",\"quick-pay-amount\":\"" + quickPayAmount
                    + "\",\"payment-channel\":\"MOBB\",\"payment-mode\":\"Internet Banking\"}}";
        }
        // Both request shapes go to fetchAdhocPaySarvatra; that reply's branch in
        // billResponseListener opens the TPIN panel.
        sendAdhocRequest(request);
    }

    /**
     * The OTP button is disabled so it can't be pressed again while the pay request runs.
     */
    private void confirmPayment() {
        otpRegisterButton.setEnabled(false);
        appUtils.hideKeyboard(context);
        AlertHelper.showLoader(context);
        submitPayment();
    }

    /**
     * Shows the confirmation panel. The amount field gets amount divided by 100 (15075 gives
     * 150.75, 15000 gives 150.0) and is locked for Exact billers. Each detail row is shown only
     * when its value is non-empty; rows shown earlier are not hidden again here.
     */
    private void showBillDetails() {
        servicesLayout.setVisibility(View.GONE);
        billPaymentLayout.setVisibility(View.VISIBLE);
        validateConfirmLayout.setVisibility(View.GONE);
        billListLayout.setVisibility(View.GONE);
        confirmLayout.setVisibility(View.VISIBLE);
        billDetailsLayout.setVisibility(View.GONE);
        String amt;
        if (!TextUtils.isEmpty(amount)) {
            // Double.parseDouble throws on non-numeric text, so amount must hold digits such as
            // the hundredths stored by sendBillRequest or handleBillResponse.
            amt = String.valueOf(Double.parseDouble(amount) / 100.0);
        } else {
            amt = "";
        }
        if (paymentAmountExactnessValue.equalsIgnoreCase("Exact")) {
            amountEdit.setText(amt);
            amountEdit.setEnabled(false);
        } else {
            amountEdit.setText(amt);
        }
        bbpsLogo.setVisibility(View.VISIBLE);
        logoHelper.showBharatConnectLogoWithThirdView("TGMCB", bbpsHomeIcon, context, homeIcon, bbpsLogo);
        billerNameText.setText(billerName);
        // The BOU fee, bill number and total amount rows are hidden each time this runs.
        bouConvFeeRow.setVisibility(View.GONE);
        billNumberRow.setVisibility(View.GONE);
        billTotalAmountRow.setVisibility(View.GONE);
        // couConvFee comes from the fees object of a fetch or validate reply.
        if (couConvFee != null && !couConvFee.equalsIgnoreCase(EMPTY_STRING)) {
            couConvFeeRow.setVisibility(View.VISIBLE);
            couConvFeeText.setText(couConvFee);
        }
        if (billerCode != null && !billerCode.equalsIgnoreCase(EMPTY_STRING)) {
            billerIdRow.setVisibility(View.VISIBLE);
            billerIdText.setText(billerCode);
        }
        if (validationId != null && !validationId.equalsIgnoreCase(EMPTY_STRING)) {
            validationIdRow.setVisibility(View.GONE);
            validationIdText.setText(validationId);
        }
        if (customerName != null && !customerName.equalsIgnoreCase(EMPTY_STRING)) {
            customerNameRow.setVisibility(View.VISIBLE);
            customerNameText.setText(customerName);
        }
        if (billPeriod != null && !billPeriod.equalsIgnoreCase(EMPTY_STRING)) {
            billPeriodRow.setVisibility(View.VISIBLE);
            billPeriodText.setText(billPeriod);
        }
        if (billDate != null && !billDate.equalsIgnoreCase(EMPTY_STRING)) {
            billDateRow.setVisibility(View.VISIBLE);
            billDateText.setText(billDate);
        }
        if (dueDateValue != null && !dueDateValue.equalsIgnoreCase(EMPTY_STRING)) {
            billDueDateRow.setVisibility(View.VISIBLE);
            dueDateText.setText(dueDateValue);
        }
        if (billStatus != null && !billStatus.equalsIgnoreCase(EMPTY_STRING)) {
            billStatusRow.setVisibility(View.VISIBLE);
            billStatusText.setText(billStatus);
        }
        if (billId != null && !billId.equalsIgnoreCase(EMPTY_STRING)) {
            billIdRow.setVisibility(View.VISIBLE);
            billIdText.setText(billId);
        }
        if (earlyBillDiscount != null && !earlyBillDiscount.equalsIgnoreCase(EMPTY_STRING)) {
            earlyDiscountRow.setVisibility(View.VISIBLE);
            earlyDiscountText.setText(earlyBillDiscount);
        }
        if (latePaymentCharges != null && !latePaymentCharges.equalsIgnoreCase(EMPTY_STRING)) {
            latePaymentChargesRow.setVisibility(View.VISIBLE);
            latePaymentChargesText.setText(latePaymentCharges);
        }
        if (earlyBillAmount != null && !earlyBillAmount.equalsIgnoreCase(EMPTY_STRING)) {
            earlyAmountRow.setVisibility(View.VISIBLE);
            earlyAmountText.setText(earlyBillAmount);
        }
        if (latePaymentAmount != null && !latePaymentAmount.equalsIgnoreCase(EMPTY_STRING)) {
            latePaymentAmountRow.setVisibility(View.VISIBLE);
            latePaymentAmountText.setText(latePaymentAmount);
        }
        if (earlyDueDate != null && !earlyDueDate.equalsIgnoreCase(EMPTY_STRING)) {
            earlyDueDateRow.setVisibility(View.VISIBLE);
            earlyDueDateText.setText(earlyDueDate);
        }
    }

    /**
     * Matches names by substring, ignoring case: the query "ele" keeps Electricity and Telecom.
     * Items with an empty name never match, even for an empty query, which otherwise keeps every
     * item. Any exception, such as billerList still being null before the first list reply, is
     * swallowed.
     */
    private void filterList(String query) {
        try {
            ArrayList<BillerItem> list = new ArrayList<>();
            for (BillerItem item : billerList) {
                String name = item.getName().toLowerCase();
                String lowerQuery = query.toLowerCase();
                if (!name.isEmpty() && name.contains(lowerQuery)) {
                    list.add(item);
                }
            }
            // The filtered list goes to the current adapter, so filtering acts on whichever list,
            // states or billers, was loaded last.
            if (billerAdapter != null) {
                billerAdapter.updateList(list);
            } else {
                Toast.makeText(context, "Something Went Wrong", Toast.LENGTH_SHORT).show();
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Requests the billers for serviceName and, for state-based services, for the state chosen in
     * stateSelectListener.
     */
    private void fetchBillerList() {
        AlertHelper.showLoader(context);
        BillerItem mBillerItem = new BillerItem();
        mBillerItem.setCifNumber(cifNumber);
        mBillerItem.setImeiNumber(imeiNumber);
        mBillerItem.setName(serviceName);
        mBillerItem.setId(selectedBillerId);
        // The type string passed with each request must match a branch in
        // billResponseListener.onResponse. Here it is also the endpoint name appended to BASE_URL.
        new BillRequestTask(context, billResponseListener, BASE_URL + "fetchSarvatraBiller", "fetchSarvatraBiller", mBillerItem)
                .execute();
    }

    /**
     * Sent only for Education Fees; the reply fills the state list, and tapping a state then calls
     * fetchBillerList.
     */
    private void fetchStateList() {
        AlertHelper.showLoader(context);
        BillerItem mBillerItem = new BillerItem();
        mBillerItem.setCifNumber(cifNumber);
        mBillerItem.setImeiNumber(imeiNumber);
        new BillRequestTask(context, billResponseListener, BASE_URL + "SarvatraStateData", "SarvatraStateData", mBillerItem).execute();
    }

    /**
     * Runs only when the OTP timer preference is YES. The duration preference is passed to
     * CountDownTimer, which takes milliseconds, so 120000 gives a two-minute countdown ticking
     * once a second.
     */
    private void resetOtpCountdown() {
        if (PrefsManager.getOtpTimerEnabled(context).equalsIgnoreCase("YES")) {
            int duration = Integer.parseInt(PrefsManager.getOtpTimerDuration(context));
            // Clears any error left on the OTP field by an earlier attempt.
            otpEdit.setError(null);
            // Cancelling the previous countdown stops its onFinish from later overwriting the
            // newly received OTP.
            if (otpTimer != null) {
                otpTimer.cancel();
            }
            timerText.setVisibility(View.VISIBLE);
            otpTimer = new CountDownTimer(duration, 1000L) {
                @Override
                public void onFinish() {
                    // Expired OTP is replaced so it can no longer match
                    serverOtp = "1";
                    timerText.setVisibility(View.GONE);
                }

                @Override
                public void onTick(long millisUntilFinished) {
                    Object[] args = new Object[2];
                    TimeUnit unit = TimeUnit.MILLISECONDS;
                    // Minutes within the hour and seconds within the minute: 125000 ms gives 2 and
                    // 5, shown as 02:05.
                    args[0] = unit.toMinutes(millisUntilFinished) - TimeUnit.HOURS.toMinutes(unit.toHours(millisUntilFinished));
                    args[1] = unit.toSeconds(millisUntilFinished) - TimeUnit.MINUTES.toSeconds(unit.toMinutes(millisUntilFinished));
                    timerText.setText(String.format(TIMER_TEXT_FORMAT, args));
                }
            }.start();
        }
    }

    private void maskMobileNumber() {
        // substring(2, 8) needs at least 8 characters; a shorter number throws
        // StringIndexOutOfBoundsException, which onCreateView does not catch.
        String middle = mobileNumber.substring(2, 8);
        mobileNumber.replaceAll(middle, "xxxxxx");
    }

    /**
     * Opens the receipt after the pay reply succeeds. For bank code GSCB it replaces frame1 with
     * PaymentReceiptFragment on the back stack, passing the raw reply and a small JSON of account,
     * logo, biller flag and mobile. Any other bank gets its receipt from AlertHelper with
     * dialogListener and the SUCCESS_POSTPAID_RECHARGE result, which dialogListener treats as
     * success.
     */
    private void showPaymentSuccess(String response) {
        AccountRequest request = new AccountRequest();
        request.setAccountNumber(accountNumber);
        request.setBillerLogo(billerLogo);
        request.setIsBbps(isBbps);
        String userJson = "{\"accountNumber\": \"" + accountNumber + "\",\"str_billerlogo\": \"" + billerLogo + "\",\"isbillerbbps\":  \"" + isBbps
                + "\",\"mobileNumber\":  \"" + mobileNumber + "\"}";
        if (bankCode.equalsIgnoreCase(BANK_CODE_GSCB)) {
            Fragment fragment = new PaymentReceiptFragment();
            FragmentManager fragmentManager = getFragmentManager();
            fragmentHelper.prepareFragment(context, fragment);
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.replace(R.id.frame1, fragment);
            transaction.addToBackStack(null);
            Bundle bundle = new Bundle();
            bundle.putString(SERVICE_NAME_EXTRA_KEY, serviceName);
            bundle.putString("response", response);
            bundle.putString("result", "SUCCESS_POSTPAID_RECHARGE");
            bundle.putString("mobileUserDTO_jsonObject", userJson);
            fragment.setArguments(bundle);
            transaction.commit();
        } else {
            AlertHelper.showTransactionReceipt(response, dialogListener, context, appUtils, themeColor, request, "SUCCESS_POSTPAID_RECHARGE");
        }
    }

    /**
     * The reply is typed SarvatraBBPSPayBill, which billResponseListener passes to
     * showPaymentSuccess.
     */
    private void sendPayBillRequest(String data) {
        AlertHelper.showLoader(context);
        BillerItem mBillerItem = new BillerItem();
        mBillerItem.setCifNumber(cifNumber);
        mBillerItem.setImeiNumber(imeiNumber);
        mBillerItem.setRequestJson(data);
        new BillRequestTask(context, billResponseListener, BASE_URL + "SarvatraBBPSPayBill", "SarvatraBBPSPayBill", mBillerItem)
                .execute();
    }

    /**
     * First step after the amount is confirmed: it validates the TPIN field, disables the submit
     * button and asks the server to check the TPIN as a Transaction TPIN. A matching reply in
     * paymentResponseListener goes on to sendOtpServer.
     */
    private void submitTpin() {
        if (networkChecker.getStatus(context) == 0) {
            if (!ValidationUtils.validateTpin(tpinEdit, context, coordinatorLayout)) {
                return;
            }
            String tpin = tpinEdit.getText().toString().trim();
            tpinSubmitButton.setEnabled(false);
            AlertHelper.showLoader(context);
            appUtils.hideKeyboard(context);
            AccountRequest request = new AccountRequest();
            request.setCifNumber(cifNumber);
            request.setTpin(tpin);
            request.setTpinType("Transaction");
            // The reply comes back as type check_TPIN_NEW_MOB, whose alerts are tagged by the
            // locked-or-not rule in paymentResponseListener.
            currentTask = new PostRequestTask(context, paymentResponseListener, BASE_URL + "check_TPIN_NEW_MOB", "check_TPIN_NEW_MOB", request);
            currentTask.execute();
        } else {
            AlertHelper.showAlert(dialogListener, appUtils, themeColor, context, getString(R.string.netconnect), INTERNET_ACTION);
        }
    }

    /**
     * Builds criteriaParams from the form first; any empty text row stops here with that row
     * flagged.
     */
    private void validateAndSendBill() {
        if (!collectBillerParams(inputLayout)) {
            return;
        }
        if (networkChecker.getStatus(context) == 0) {
            sendBillRequest();
        } else {
            AlertHelper.showAlert(dialogListener, appUtils, themeColor, context, getString(R.string.netconnect), INTERNET_ACTION);
        }
    }

    private void sendAdhocRequest(String data) {
        AlertHelper.showLoader(context);
        BillerItem mBillerItem = new BillerItem();
        mBillerItem.setCifNumber(cifNumber);
        mBillerItem.setImeiNumber(imeiNumber);
        mBillerItem.setRequestJson(data);
        new BillRequestTask(context, billResponseListener, BASE_URL + "fetchAdhocPaySarvatra", "fetchAdhocPaySarvatra", mBillerItem)
                .execute();
    }

    /**
     * The reply is typed fetchSarvatraBBPSBill and is handled by handleBillResponse.
     */
    private void sendFetchBillRequest(String data) {
        AlertHelper.showLoader(context);
        BillerItem mBillerItem = new BillerItem();
        mBillerItem.setCifNumber(cifNumber);
        mBillerItem.setImeiNumber(imeiNumber);
        mBillerItem.setRequestJson(data);
        new BillRequestTask(context, billResponseListener, BASE_URL + "fetchSarvatraBBPSBill", "fetchSarvatraBBPSBill", mBillerItem)
                .execute();
    }

    /**
     * Asks the server to send a TRANSACTION OTP to the user's mobile. It re-checks the amount
     * field, copies its text into amount and sets flowState to first. It is called after a
     * matching TPIN reply and by the resend link.
     */
    private void sendOtpServer() {
        if (!ValidationUtils.validateAmount(amountEdit, context, coordinatorLayout)) {
            return;
        }
        flowState = "first";
        amount = amountEdit.getText().toString().trim();
        if (networkChecker.getStatus(context) == 0) {
            AccountRequest request = new AccountRequest();
            request.setMobileNumber(mobileNumber);
            otpEdit.setText("");
            request.setCifNumber(cifNumber);
            AlertHelper.showLoader(context);
            request.setImeiNumber(imeiNumber);
            // The request time comes from AppUtils here, while verifyOtp sends the requestOTPTime
            // the server returned.
            request.setRequestTime(AppUtils.getCurrentDateTime());
            request.setOtpType("TRANSACTION");
            currentTask = new PostRequestTask(context, paymentResponseListener, BASE_URL + "sendOTPServer_MOB", "sendOTPServer_MOB", request);
            currentTask.execute();
        } else {
            AlertHelper.showAlert(dialogListener, appUtils, themeColor, context, getString(R.string.netconnect), INTERNET_ACTION);
        }
    }

    /**
     * A reply typed validateSarvatraBBPSBill marks the bill validated before handleBillResponse
     * runs.
     */
    private void sendValidateBillRequest(String data) {
        AlertHelper.showLoader(context);
        BillerItem mBillerItem = new BillerItem();
        mBillerItem.setCifNumber(cifNumber);
        mBillerItem.setImeiNumber(imeiNumber);
        mBillerItem.setRequestJson(data);
        new BillRequestTask(context, billResponseListener, BASE_URL + "validateSarvatraBBPSBill", "validateSarvatraBBPSBill", mBillerItem)
                .execute();
    }

    /**
     * Sends the typed OTP to the server. After 3 failed verifications it refuses with an alert
     * tagged OTP, for which dialogListener pops the back stack. An empty entry or one shorter than
     * 6 characters is flagged on the field without a request; entries of 6 or more characters are
     * sent as they are.
     */
    private void verifyOtp() {
        if (networkChecker.getStatus(context) == 0) {
            if (otpAttempts < 3) {
                enteredOtp = otpEdit.getText().toString().trim();
                if (enteredOtp.isEmpty()) {
                    ValidationUtils.markFieldError(otpEdit, context);
                    otpEdit.setError(getString(R.string.err_msg_otp));
                    return;
                }
                if (enteredOtp.length() >= 6) {
                    AccountRequest request = new AccountRequest();
                    request.setMobileNumber(mobileNumber);
                    request.setCifNumber(cifNumber);
                    AlertHelper.showLoader(context);
                    request.setOtp(enteredOtp);
                    request.setOtpType("TRANSACTION");
                    request.setImeiNumber(imeiNumber);
                    request.setRequestTime(otpRequestTime);
                    // requestTime is the requestOTPTime from the last sendOTPServer_MOB reply, or
                    // null if none has arrived.
                    currentTask = new PostRequestTask(context, paymentResponseListener, BASE_URL + "verifyOTP_MOB", "verifyOTP_MOB", request);
                    currentTask.execute();
                    return;
                }
                ValidationUtils.markFieldError(otpEdit, context);
                otpEdit.setError(getString(R.string.err_msg_otpdigit));
                return;
            }
            AlertHelper.showAlert(dialogListener, appUtils, themeColor, context, getString(R.string.err_otp_attemt), RESPONSE_OTP_TAG);
        } else {
            AlertHelper.showAlert(dialogListener, appUtils, themeColor, context, getString(R.string.netconnect), INTERNET_ACTION);
        }
    }

    // Builds the "params" part of the criteria JSON from the biller parameter rows
    private boolean collectBillerParams(LinearLayout layout) {
        // Walks the rows added by inflateBillerParams, reading the name label, the text field and
        // the type label at positions 0, 2 and 5 of each RelativeLayout row. The casts need the
        // row layout to keep that child order, or ClassCastException is thrown; children that are
        // not RelativeLayout are skipped.
        appUtils.hideKeyboard(context);
        int childCount = layout.getChildCount();
        JSONArray array = new JSONArray();
        boolean hasError = false;
        for (int i = 0; i < childCount; i++) {
            View childAt = layout.getChildAt(i);
            if (childAt instanceof RelativeLayout) {
                ViewGroup group = (RelativeLayout) childAt;
                TextView nameText = (TextView) group.getChildAt(0);
                EditText valueEdit = (EditText) group.getChildAt(2);
                TextView typeText = (TextView) group.getChildAt(5);
                String name = nameText.getText().toString();
                String value = valueEdit.getText().toString();
                typeText.getText().toString().split(VALUE_SEPARATOR)[1].trim();
                String inputType = typeText.getText().toString().split(VALUE_SEPARATOR)[0].trim();
                JSONObject object = new JSONObject();
                // An empty text row is flagged, and every later row is then left out of the array;
                // the loop still finishes so that all empty text rows get marked, and the method
                // then returns false.
                if (inputType.equalsIgnoreCase(INPUT_TYPE_ARRAY_0) && value.isEmpty()) {
                    ValidationUtils.markFieldError(valueEdit, context);
                    valueEdit.setError(getString(R.string.errmsg_billerparmas));
                    hasError = true;
                } else if (!hasError) {
                    if (inputType.equalsIgnoreCase(INPUT_TYPE_ARRAY_0)) {
                        try {
                            object.put("params", name);
                            object.put("value", value.trim());
                        } catch (JSONException ignored) {
                        }
                        hasError = false;
                    }
                    if (inputType.equalsIgnoreCase(INPUT_TYPE_ARRAY_1)) {
                        try {
                            object.put("params", name);
                            // Each spinner row takes the value picked in its own spinner.
                            object.put("value", ((Spinner) group.findViewById(R.id.spin_type)).getSelectedItem().toString());
                        } catch (JSONException ignored) {
                        }
                    }
                    array.put(object);
                }
            }
        }
        // Two rows give "params":{"Consumer No":"123", "Cycle":"A"}; JSONObject.quote escapes
        // quotes and backslashes in names and values. With no rows the result is "params":{}.
        StringBuilder builder = new StringBuilder("\"params\":{");
        try {
            for (int i = 0; i < array.length(); i++) {
                JSONObject jsonObject = array.getJSONObject(i);
                String paramName = jsonObject.getString("params");
                String paramValue = jsonObject.getString("value");
                builder.append(JSONObject.quote(paramName));
                builder.append(":");
                builder.append(JSONObject.quote(paramValue));
                if (i < array.length() - 1) {
                    builder.append(", ");
                }
            }
            builder.append("}");
        } catch (JSONException ignored) {
        }
        // criteriaParams keeps its earlier value when any row failed.
        if (!hasError) {
            criteriaParams = builder.toString();
            return true;
        }
        return false;
    }

    /**
     * Handles a successful fetch or validate reply. It stores the references needed later, adds a
     * name and value row for each AdditionalInfo and BillerResponse Tag, copies amount, due date,
     * bill date and customer name from BillerResponse, and moves to the confirmation screen.
     */
    private void handleBillResponse(String response) {
        try {
            JSONObject object = new JSONObject(response);
            // A body holding both error_code and error_type is shown by its message with the FAIL
            // tag; a missing message throws and ends in the parse-error alert.
            if (object.has("error_code") && object.has("error_type")) {
                AlertHelper.showAlert(dialogListener, appUtils, themeColor, context, object.getString("message"), "FAIL");
            } else {
                // Set before anything is shown so that back returns to the bill form.
                flowState = "second";
                ArrayList<BillerItem> list = new ArrayList<>();
                String success = object.optString("success").trim();
                String rc = object.optString("rc").trim();
                if (success.equalsIgnoreCase("true")) {
                    // txnRefKey defaults to empty here, unlike the adhoc reply, which uses N/A.
                    txnRefKeyValue = object.optString("txnRefKey", "");
                    JSONObject data = object.optJSONObject("data");
                    if (data != null) {
                        billValidatedRefKey = data.optString("BbpsTranlogId", "");
                        JSONObject innerData = data.optJSONObject("Data");
                        if (innerData != null) {
                            billerDetailsText.setVisibility(View.GONE);
                            additionalInfoLayout.setVisibility(View.VISIBLE);
                            // Earlier info rows are cleared only when a Data object is present.
                            additionalInfoLayout.removeAllViews();
                            Object additionalInfo = innerData.opt("AdditionalInfo");
                            JSONArray tags;
                            BillerItem item = null;
                            // AdditionalInfo must be an object holding a Tag array; any other
                            // shape adds no info rows.
                            if (additionalInfo instanceof JSONObject && !additionalInfo.toString().isEmpty()
                                    && (tags = ((JSONObject) additionalInfo).optJSONArray("Tag")) != null) {
                                for (int i = 0; i < tags.length(); i++) {
                                    JSONObject tag = tags.optJSONObject(i);
                                    item = new BillerItem();
                                    tagNameTemp = tag.optString("name", "");
                                    tagValueTemp = tag.optString("value", "");
                                    View view = View.inflate(context, R.layout.frag_bdeskviewbiller_param, null);
                                    TextView paramNameText = view.findViewById(R.id.textparamname);
                                    TextView paramValueText = view.findViewById(R.id.textparamvalue);
                                    paramNameText.setText(tagNameTemp.trim());
                                    paramValueText.setText(tagValueTemp.trim());
                                    additionalInfoLayout.addView(view);
                                }
                            }
                            // Missing fields become empty strings, whose rows showBillDetails
                            // skips.
                            JSONObject billerResponse = innerData.optJSONObject("BillerResponse");
                            if (billerResponse != null) {
                                billAmount = billerResponse.optString("amount", "");
                                dueDateValue = billerResponse.optString("dueDate", "");
                                billDate = billerResponse.optString("billDate", "");
                                customerName = billerResponse.optString("customerName", "");
                                JSONArray responseTags = billerResponse.optJSONArray("Tag");
                                if (responseTags != null) {
                                    for (int i = 0; i < responseTags.length(); i++) {
                                        JSONObject tag = responseTags.optJSONObject(i);
                                        if (tag != null) {
                                            item = new BillerItem();
                                            tagName = tag.optString("name", "");
                                            tagValue = tag.optString("value", "");
                                            View view = View.inflate(context, R.layout.frag_bdeskviewbiller_param, null);
                                            TextView paramNameText = view.findViewById(R.id.textparamname);
                                            TextView paramValueText = view.findViewById(R.id.textparamvalue);
                                            paramNameText.setText(tagName.trim());
                                            paramValueText.setText(tagValue.trim());
                                            additionalInfoLayout.addView(view);
                                        }
                                    }
                                }
                                list.add(item);
                            }
                        }
                    }
                    JSONObject fees = object.optJSONObject("fees");
                    if (fees != null) {
                        couConvFee = fees.optString("ccf", "N/A");
                    }
                    if (list.size() > 1) {
                        servicesLayout.setVisibility(View.GONE);
                        billPaymentLayout.setVisibility(View.VISIBLE);
                        billListLayout.setVisibility(View.GONE);
                        confirmLayout.setVisibility(View.GONE);
                        billDetailsLayout.setVisibility(View.GONE);
                        validateConfirmLayout.setVisibility(View.VISIBLE);
                    } else {
                        // The server's amount is copied as it is, and showBillDetails divides it
                        // by 100, so a BillerResponse amount of 15075 shows as 150.75.
                        amount = billAmount;
                        showBillDetails();
                    }
                } else {
                    String alertText = object.has("data") ? rc + " : " + object.getJSONObject("data").getString("Response")
                            : EMPTY_STRING;
                    AlertHelper.showAlert(dialogListener, appUtils, themeColor, context, alertText, RESPONSE_ALERT_TAG);
                }
            }
        } catch (JSONException e) {
            AlertHelper.showAlert(dialogListener, appUtils, themeColor, context, "Error parsing server response.", "FAIL");
        } catch (Exception e) {
            Log.e(LOG_TAG_EXCEPTION, "Error in handleBillResponse: " + e.getMessage());
            AlertHelper.showAlert(dialogListener, appUtils, themeColor, context, "An unexpected error occurred.", "FAIL");
        }
    }

    /**
     * Reads the session JSON from preferences, stores its mobile number and token encrypted in
     * preferences, and decrypts the mobile number back into mobileNumber. It then builds
     * accountList from openSavingAccounts and starts the first list request, so it must run after
     * onCreateView has bound the views and set cifNumber and imeiNumber.
     */
    public void loadOpenAccounts() {
        String userData = PrefsManager.getSessionData(context);
        accountList = new ArrayList<>();
        try {
            JSONObject object = new JSONObject(userData);
            CryptoHelper cryptoHelper = new CryptoHelper();
            // Each encrypt and decrypt builds its cipher key from the app key and the encoded
            // secret key.
            String encryptedMobile = cryptoHelper.encrypt(object.getString("mobileNumber"),
                    CryptoHelper.buildCipherKey(PrefsManager.getAppKey(context), AppUtils.encodeKey(AppUtils.getSecretKey(context))));
            PrefsManager.setMobileNumber(context, encryptedMobile);
            String encryptedToken = cryptoHelper.encrypt(object.getString("token"),
                    CryptoHelper.buildCipherKey(PrefsManager.getAppKey(context), AppUtils.encodeKey(AppUtils.getSecretKey(context))));
            PrefsManager.setToken(context, encryptedToken);
            mobileNumber = cryptoHelper.decrypt(PrefsManager.getEncryptedMobile(context),
                    CryptoHelper.buildCipherKey(PrefsManager.getAppKey(context), AppUtils.encodeKey(AppUtils.getSecretKey(context))));
            // openSavingAccounts must be present, because getJSONArray throws otherwise and the
            // LOGOUT alert is shown.
            JSONArray jsonArray = object.getJSONArray("openSavingAccounts");
            if (jsonArray.length() > 0) {
                // With exactly one account it is chosen at once, so the form and submit button
                // appear without using the picker.
                if (jsonArray.length() == 1) {
                    selectedAccountIndex = 0;
                    String numberStr = jsonArray.getJSONObject(0).getString("accountNumber").trim();
                    String balanceStr = jsonArray.getJSONObject(0).getString("availableBalance").trim();
                    accountDescription = jsonArray.getJSONObject(0).getString("accountDescription").trim();
                    availableBalance = Double.parseDouble(balanceStr);
                    displayText.setText(numberStr);
                    accountNumber = numberStr;
                    inputLayout.setVisibility(View.VISIBLE);
                    addSubmitButton.setVisibility(View.VISIBLE);
                }
                for (int i = 0; i < jsonArray.length(); i++) {
                    AccountItem accountItem = new AccountItem();
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    // getString makes accountNumber, approvedAmount, currentBalance,
                    // availableBalance, accountStatus and branchCode required. A missing one
                    // throws, ending in the LOGOUT alert below, and no list is fetched.
                    accountItem.setAccountNumber(jsonObject.getString("accountNumber").trim());
                    accountItem.setDescription(jsonObject.optString("accountDescription").trim());
                    accountItem.setAccountName(jsonObject.optString("accountDescription").trim());
                    accountItem.setApprovedAmount(jsonObject.getString("approvedAmount").trim());
                    accountItem.setCurrentBalance(jsonObject.getString("currentBalance").trim());
                    accountItem.setAvailableBalance(jsonObject.getString("availableBalance").trim());
                    accountItem.setAccountStatus(jsonObject.getString("accountStatus").trim());
                    accountItem.setBranchCode(jsonObject.getString("branchCode").trim());
                    accountItem.setProductCode(jsonObject.optString("productCode"));
                    accountItem.setAccountTypeCode(jsonObject.optString("accountTypeCode"));
                    accountItem.setTotalAmount(jsonObject.optString("totalAmount"));
                    accountList.add(accountItem);
                }
            } else {
                // No open accounts gives a single entry with the noaccountnumber text and balance
                // 0, and nothing is preselected.
                AccountItem accountItem = new AccountItem();
                accountItem.setAccountNumber(getString(R.string.noaccountnumber));
                accountItem.setAvailableBalance("0");
                accountList.add(accountItem);
            }
            // Education Fees starts with a state list; every other service, including an empty
            // name, goes straight to its biller list.
            if (serviceName.equalsIgnoreCase(SERVICE_TYPE_EDUCATION_FEES)) {
                fetchStateList();
            } else {
                fetchBillerList();
            }
        } catch (Exception e) {
            AlertHelper.showAlert(dialogListener, appUtils, themeColor, context, getString(R.string.somethingwrongdata), "LOGOUT");
        }
    }

    @Override
    public void onDestroyView() {
        // Paired with the register in onCreateView.
        context.unregisterReceiver(networkReceiver);
        super.onDestroyView();
    }

    /**
     * The context kept here is used throughout the class; onCreateView, which first uses it, runs
     * after onAttach in the fragment lifecycle.
     */
    @Override
    public void onAttach(Context context) {
        this.context = context;
        super.onAttach(context);
    }

    /**
     * One handler for all clickable views, dispatched on the view id.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_add_submit:
                validateAndSendBill();
                break;
            case R.id.btn_cancel:
            // Cancel and the header back arrow share handleBack, so both follow flowState.
            case R.id.img_back:
                handleBack();
                break;
            case R.id.btn_confirm:
                appUtils.hideKeyboard(context);
                confirmAmount();
                break;
            case R.id.btn_otp_register:
                verifyOtp();
                break;
            case R.id.btn_otpcancel:
                // OTP cancel always pops the fragment, whatever flowState holds.
                if (otpTimer != null) {
                    otpTimer.cancel();
                }
                getActivity().getSupportFragmentManager().popBackStack();
                break;
            case R.id.img_clear_edt:
                appUtils.hideKeyboard(context);
                searchEdit.setText("");
                break;
            case R.id.img_home:
                // Home finishes the whole activity, not only this fragment.
                getActivity().finish();
                break;
            case R.id.otp_eyehide:
                otpHideIcon.setVisibility(View.GONE);
                otpShowIcon.setVisibility(View.VISIBLE);
                // The visible-password variation shows the digits, and otp_eyeshow masks them
                // again with the number password variation; the TPIN field uses the same pair.
                otpEdit.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                break;
            case R.id.otp_eyeshow:
                otpHideIcon.setVisibility(View.VISIBLE);
                otpShowIcon.setVisibility(View.GONE);
                otpEdit.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
                break;
            case R.id.rlay_debitacc_new:
                // Passes the current selection, which is -1 when no account has been picked.
                AlertHelper.showAccountPicker(accountList, context, R.layout.alert_debit_account_details, accountSelectListener, selectedAccountIndex);
                break;
            case R.id.text_resendotp:
                // Resend hides its own link and goes through sendOtpServer again, whose reply
                // restarts the countdown.
                resendOtpLayout.setVisibility(View.GONE);
                sendOtpServer();
                break;
            case R.id.tpin_btn_submit:
                submitTpin();
                break;
            case R.id.tpin_eyehide:
                tpinHideIcon.setVisibility(View.GONE);
                tpinShowIcon.setVisibility(View.VISIBLE);
                tpinEdit.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                break;
            case R.id.tpin_eyeshow:
                tpinHideIcon.setVisibility(View.VISIBLE);
                tpinShowIcon.setVisibility(View.GONE);
                tpinEdit.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
                break;
            default:
                break;
        }
    }

    /**
     * Inflates the screen, reads the service name, registers the connectivity receiver, binds
     * views and click handlers, and decrypts the stored bank code, customer, user and device ids.
     * It ends with loadOpenAccounts, which sends the first request, and that call relies on the
     * views and decrypted ids set above it.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_sarvatra_bill_payment, container, false);
        appUtils = new AppUtils();
        logoHelper = new BankLogoHelper();
        networkChecker = new NetworkChecker();
        fragmentHelper = new FragmentHelper();
        themeColor = PrefsManager.getThemeColor(context);
        Bundle arguments = getArguments();
        // Underscores become spaces, so Education_Fees matches SERVICE_TYPE_EDUCATION_FEES; with
        // no arguments the name is empty.
        serviceName = arguments != null ? arguments.getString(SERVICE_NAME_EXTRA_KEY).replace("_", " ") : "";
        flowState = "first";
        IntentFilter filter = new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE");
        // Registered here and unregistered in onDestroyView, so the receiver lives as long as the
        // view.
        context.registerReceiver(networkReceiver, filter);
        inputLayout = view.findViewById(R.id.lay1);
        servicesLayout = view.findViewById(R.id.rlay_services);
        billPaymentLayout = view.findViewById(R.id.rlay_billpayment);
        addSubmitButton = view.findViewById(R.id.btn_add_submit);
        billDetailsLayout = view.findViewById(R.id.rlay_billdetails);
        otpRegisterLayout = view.findViewById(R.id.llay_otpregister);
        otpDescriptionText = view.findViewById(R.id.text_otp_descrption);
        otpRegisterButton = view.findViewById(R.id.btn_otp_register);
        Button otpCancelButton = view.findViewById(R.id.btn_otpcancel);
        otpEdit = view.findViewById(R.id.edit_otp);
        TextView resendOtpText = view.findViewById(R.id.text_resendotp);
        resendOtpLayout = view.findViewById(R.id.llay_resend_otp);
        RelativeLayout headerLayout = view.findViewById(R.id.rlay_header);
        headerText = view.findViewById(R.id.text_header);
        RelativeLayout backButton = view.findViewById(R.id.img_back);
        RelativeLayout homeButton = view.findViewById(R.id.img_home);
        statesList = view.findViewById(R.id.recycler_list_states);
        searchEdit = view.findViewById(R.id.edt_search_contact);
        ImageView clearSearchIcon = view.findViewById(R.id.img_clear_edt);
        amountEdit = view.findViewById(R.id.edit_amount);
        coordinatorLayout = view.findViewById(R.id.coordinatorLayout);
        confirmLayout = view.findViewById(R.id.rlay_confirm_billrecharge);
        validateConfirmLayout = view.findViewById(R.id.rlay_validateconfirm_billrecharge);
        Button confirmButton = view.findViewById(R.id.btn_confirm);
        bbpsIcon = view.findViewById(R.id.img_isbbps);
        adhocAmountLayout = view.findViewById(R.id.rlay_amt_adhc);
        adhocAmountEdit = view.findViewById(R.id.edit_amount_adhoc);
        validateBillersList = view.findViewById(R.id.recycler_list_validatebillers);
        bouConvFeeRow = view.findViewById(R.id.table_bou_conv_fee);
        couConvFeeRow = view.findViewById(R.id.table_cou_conv_fee);
        billNumberRow = view.findViewById(R.id.table_bill_number);
        billTotalAmountRow = view.findViewById(R.id.table_bill_total_amount);
        bbpsLogo = view.findViewById(R.id.img_isbbps1);
        homeIcon = view.findViewById(R.id.img_home_icon);
        bbpsHomeIcon = view.findViewById(R.id.bbpsimg_home_icon);
        logoHelper.showBharatConnectLogoWithThirdView("TGMCB", bbpsHomeIcon, context, homeIcon, bbpsLogo);
        billerRemarksText = view.findViewById(R.id.billerRemarks);
        billerDetailsText = view.findViewById(R.id.billerdetails);
        additionalInfoLayout = view.findViewById(R.id.layadditional);
        billersList = view.findViewById(R.id.recycler_list_billers);
        billListLayout = view.findViewById(R.id.rlay_listbills);
        billStatusRow = view.findViewById(R.id.table_billstatus);
        billStatusText = view.findViewById(R.id.text_billstatus);
        billIdRow = view.findViewById(R.id.table_billID);
        billIdText = view.findViewById(R.id.text_billID);
        billerNameText = view.findViewById(R.id.text_billername);
        billerIdRow = view.findViewById(R.id.table_billerid);
        billerIdText = view.findViewById(R.id.text_billerid);
        fluctuatingStatusText = view.findViewById(R.id.text_biller_fluctuating_status_bill_payment);
        validationIdRow = view.findViewById(R.id.table_validationid);
        validationIdText = view.findViewById(R.id.text_validationid);
        billDateRow = view.findViewById(R.id.table_billdate);
        billDateText = view.findViewById(R.id.text_billdate);
        billDueDateRow = view.findViewById(R.id.table_billduedate);
        dueDateText = view.findViewById(R.id.text_billduedate);
        billPeriodRow = view.findViewById(R.id.table_billperiod);
        billPeriodText = view.findViewById(R.id.text_billperiod);
        customerNameRow = view.findViewById(R.id.table_customer_name);
        customerNameText = view.findViewById(R.id.text_customer_name);
        bouConvFeeText = view.findViewById(R.id.text_bou_conv_fee);
        couConvFeeText = view.findViewById(R.id.text_cou_conv_fee);
        earlyDueDateRow = view.findViewById(R.id.table_early_billduedate);
        earlyDueDateText = view.findViewById(R.id.text_early_billduedate);
        earlyDiscountRow = view.findViewById(R.id.table_early_billdiscount);
        earlyDiscountText = view.findViewById(R.id.text_early_billdiscount);
        earlyAmountRow = view.findViewById(R.id.table_early_billamount);
        earlyAmountText = view.findViewById(R.id.text_early_billamount);
        cancelButton = view.findViewById(R.id.btn_cancel);
        latePaymentAmountRow = view.findViewById(R.id.table_late_payment_amount);
        latePaymentAmountText = view.findViewById(R.id.text_late_payment_amount);
        latePaymentChargesRow = view.findViewById(R.id.table_late_payment_charges);
        latePaymentChargesText = view.findViewById(R.id.text_late_payment_charges);
        displayText = view.findViewById(R.id.text_display);
        otpShowIcon = view.findViewById(R.id.otp_eyeshow);
        otpHideIcon = view.findViewById(R.id.otp_eyehide);
        timerText = view.findViewById(R.id.timer);
        tpinShowIcon = view.findViewById(R.id.tpin_eyeshow);
        tpinHideIcon = view.findViewById(R.id.tpin_eyehide);
        tpinLayout = view.findViewById(R.id.llay_tpin);
        tpinEdit = view.findViewById(R.id.edit_profile_password);
        tpinSubmitButton = view.findViewById(R.id.tpin_btn_submit);
        RelativeLayout debitAccountLayout = view.findViewById(R.id.rlay_debitacc_new);
        listTitleText = view.findViewById(R.id.textlistservice);
        noDataText = view.findViewById(R.id.txt_no_data_found);
        CryptoHelper cryptoHelper = new CryptoHelper();
        try {
            // A failed decryption is swallowed and leaves the field null.
            bankCode = cryptoHelper.decrypt(PrefsManager.getBankCode(context),
                    CryptoHelper.buildCipherKey(PrefsManager.getAppKey(context), AppUtils.encodeKey(AppUtils.getSecretKey(context))));
            cifNumber = cryptoHelper.decrypt(PrefsManager.getCustomerId(context),
                    CryptoHelper.buildCipherKey(PrefsManager.getAppKey(context), AppUtils.encodeKey(AppUtils.getSecretKey(context))));
            userId = cryptoHelper.decrypt(PrefsManager.getUserId(context),
                    CryptoHelper.buildCipherKey(PrefsManager.getAppKey(context), AppUtils.encodeKey(AppUtils.getSecretKey(context))));
            imeiNumber = cryptoHelper.decrypt(PrefsManager.getDeviceImei(context),
                    CryptoHelper.buildCipherKey(PrefsManager.getAppKey(context), AppUtils.encodeKey(AppUtils.getSecretKey(context))));
        } catch (Exception ignored) {
        }
        headerText.setText(getString(R.string.billpayments));
        appUtils.setButtonColor(addSubmitButton, themeColor);
        appUtils.setButtonColor(otpRegisterButton, themeColor);
        appUtils.setButtonColor(confirmButton, themeColor);
        appUtils.setButtonColor(tpinSubmitButton, themeColor);
        // Both amount fields get the same input filter from ValidationUtils.
        ValidationUtils.applyAmountFilter(amountEdit);
        ValidationUtils.applyAmountFilter(adhocAmountEdit);
        appUtils.setStatusBarColor(context, themeColor);
        // Color.parseColor throws IllegalArgumentException if themeColor is not a colour string it
        // understands.
        headerLayout.setBackgroundColor(Color.parseColor(themeColor));
        resendOtpText.setTextColor(Color.parseColor(themeColor));
        cancelButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
        addSubmitButton.setOnClickListener(this);
        otpRegisterButton.setOnClickListener(this);
        otpCancelButton.setOnClickListener(this);
        homeButton.setOnClickListener(this);
        resendOtpText.setOnClickListener(this);
        clearSearchIcon.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
        debitAccountLayout.setOnClickListener(this);
        otpShowIcon.setOnClickListener(this);
        otpHideIcon.setOnClickListener(this);
        tpinShowIcon.setOnClickListener(this);
        tpinHideIcon.setOnClickListener(this);
        tpinSubmitButton.setOnClickListener(this);
        // Each change in the search box filters the current list, and the clear icon shows only
        // while the trimmed text is non-empty.
        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
                filterList(editable.toString());
            }

            @Override
            public void beforeTextChanged(CharSequence sequence, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence sequence, int start, int before, int count) {
                if (sequence.toString().trim().length() > 0) {
                    clearSearchIcon.setVisibility(View.VISIBLE);
                } else {
                    clearSearchIcon.setVisibility(View.GONE);
                }
            }
        });
        // The mobile number is decrypted here only when an encrypted one is stored;
        // loadOpenAccounts later sets mobileNumber again from the session data.
        if (PrefsManager.getEncryptedMobile(context) != null && !PrefsManager.getEncryptedMobile(context).isEmpty()) {
            try {
                mobileNumber = cryptoHelper.decrypt(PrefsManager.getEncryptedMobile(context),
                        CryptoHelper.buildCipherKey(PrefsManager.getAppKey(context), AppUtils.encodeKey(AppUtils.getSecretKey(context))));
            } catch (Exception ignored) {
            }
            maskMobileNumber();
        }
        loadOpenAccounts();
        return view;
    }

    /**
     * Fired by every parameter spinner and keeps only the last choice; collectBillerParams reads
     * each spinner itself instead.
     */
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        selectedSpinnerValue = parent.getItemAtPosition(position).toString();
    }

    /**
     * Returning false leaves popup menu clicks unhandled by this fragment.
     */
    @Override
    public boolean onMenuItemClick(MenuItem item) {
        return false;
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }
}
