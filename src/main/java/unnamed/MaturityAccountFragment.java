/*
 * Lets the user search their bill payments by date range. search validates both dates, decrypts
 * the customer id and posts the request, and the listener then rebuilds the result list on the
 * main thread. Each result row is tappable and copies its BBPS transaction id into edit_bbpsid.
 * That view is looked up in the host activity rather than in this fragment, so the complaint form
 * must be on screen in the same activity.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.mbanking.tgmcb.tgmcb.R;

import java.security.GeneralSecurityException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The complaint screen's search by date: the user's bill payments between two dates
 * (dd-MM-yyyy); picking one puts its BBPS transaction id into the complaint's edit_bbpsid.
 */
public class MaturityAccountFragment extends Fragment {
    private Context context;
    private String themeColor;
    private final AppUtils appUtils = new AppUtils();
    private EditText fromDateEdit;
    private EditText toDateEdit;
    private LinearLayout paymentsLayout;

    /**
     * Called on the main thread from ServerRequestTask.onPostExecute, so it may touch the views
     * directly.
     */
    private final PaymentResponseListener responseListener = new PaymentResponseListener() {
        @Override
        public void onResponse(String response, String apiAction) {
            AlertHelper.hideLoader();
            // Old results are cleared before the status check, so a failed search never leaves an
            // earlier list on screen.
            paymentsLayout.removeAllViews();
            // A true result ends the handler with the list left empty.
            if (AlertHelper.showStatusReply(response, appUtils, themeColor, context)) {
                return;
            }
            try {
                JSONArray payments = new JSONObject(response).getJSONArray("payments");
                for (int i = 0; i < payments.length(); i++) {
                    JSONObject payment = payments.getJSONObject(i);
                    // Captured per row so that each click listener sets its own payment's id.
                    String bbpsId = payment.optString("bbpsTxnId");
                    // The row text is date, biller and amount separated by two spaces, with the
                    // BBPS id on a second line.
                    addRow(payment.optString("date") + "  " + payment.optString("billerName") + "  " + payment.optString("amount")
                            + "\n" + bbpsId).setOnClickListener(v -> ((TextView) getActivity().findViewById(R.id.edit_bbpsid)).setText(bbpsId));
                }
                // An empty array gives the single no-data row, as does a reply without a payments
                // array (through the catch).
                if (payments.length() == 0) {
                    addRow(getString(R.string.no_data_found));
                }
            } catch (JSONException e) {
                addRow(getString(R.string.no_data_found));
            }
        }

        @Override
        public void onError(String message) {
            AlertHelper.hideLoader();
            AlertHelper.showAlert(result -> { }, appUtils, themeColor, context, message, "ERROR");
        }
    };

    @Override
    public void onAttach(Context context) {
        this.context = context;
        super.onAttach(context);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frag_maturity_account, container, false);
        themeColor = PrefsManager.getThemeColor(context);
        fromDateEdit = view.findViewById(R.id.edit_startdate);
        toDateEdit = view.findViewById(R.id.edit_todate);
        paymentsLayout = view.findViewById(R.id.llay_payments);
        Button searchButton = view.findViewById(R.id.btn_search);
        appUtils.setButtonColor(searchButton, themeColor);
        searchButton.setOnClickListener(v -> search());
        return view;
    }

    private void search() {
        // Both date fields must be filled; the dd-MM-yyyy format is not checked here.
        if (!ValidationUtils.validateRequired(fromDateEdit, context, null) || !ValidationUtils.validateRequired(toDateEdit, context, null)) {
            return;
        }
        appUtils.hideKeyboard(context);
        AccountRequest request = new AccountRequest();
        try {
            // The stored customer id is decrypted with the key built from the app key and the
            // device secret. On failure the id stays unset and the request is still sent.
            request.setCustomerId(new CryptoHelper().decrypt(PrefsManager.getCustomerId(context),
                    CryptoHelper.buildCipherKey(PrefsManager.getAppKey(context), AppUtils.encodeKey(AppUtils.getSecretKey(context)))));
        } catch (GeneralSecurityException ignored) {
            // The server answers a request without a customer with SESSION TIMEOUT.
        }
        request.setFromDate(fromDateEdit.getText().toString().trim());
        request.setToDate(toDateEdit.getText().toString().trim());
        // The loader shown here is hidden by onResponse or onError, whichever the task calls.
        AlertHelper.showLoader(context);
        new PostRequestTask(context, responseListener, "https://bank.example/app/getBillPaymentsByDate_MOB", "getBillPaymentsByDate_MOB",
                request).execute();
    }

    private View addRow(String text) {
        // Rows reuse the spinner item layout and are returned so the caller can add a click
        // listener.
        View row = View.inflate(context, R.layout.layout_spinner, null);
        ((TextView) row.findViewById(R.id.txt)).setText(text);
        paymentsLayout.addView(row);
        return row;
    }
}
