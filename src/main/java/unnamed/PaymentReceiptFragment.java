/*
 * Shows a paid bill's receipt: the reply's message as the title, each data field as a row, and
 * then the debit account taken from the user JSON in the arguments.
 */
package unnamed;

import android.os.Bundle;
import android.view.View;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The receipt of a paid bill from the payment reply; OK returns to the main page.
 */
public class PaymentReceiptFragment extends DetailsFragment {

    @Override
    protected String getHeader() {
        // getHeader runs before showContent, so it reads the arguments itself; a missing service
        // name gives an empty header.
        String service = getArguments() != null ? getArguments().getString("str_servicename") : null;
        return service != null ? service : "";
    }

    @Override
    protected void showContent(Bundle args) {
        try {
            JSONObject reply = new JSONObject(args.getString("response"));
            titleText.setText(reply.optString("message"));
            JSONObject data = reply.optJSONObject("data");
            if (data != null) {
                addRows(data);
            }
            addRow("Debit Account", new JSONObject(args.getString("mobileUserDTO_jsonObject")).optString("accountNumber"));
        } catch (JSONException | NullPointerException e) {
            titleText.setText(args.getString("response"));
        }
        okButton.setVisibility(View.VISIBLE);
        // The screens run in their own HomeActivity over the main page, so closing it shows the
        // main page again.
        okButton.setOnClickListener(v -> getActivity().finish());
    }
}
