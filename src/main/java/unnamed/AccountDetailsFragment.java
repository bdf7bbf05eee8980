package unnamed;

import android.os.Bundle;

import com.mbanking.tgmcb.tgmcb.R;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The details of one account from the getAccountDetails_MOB reply, one row per reply entry.
 */
public class AccountDetailsFragment extends DetailsFragment {

    @Override
    protected String getHeader() {
        return getString(R.string.account_details);
    }

    @Override
    protected void showContent(Bundle args) {
        titleText.setText(args.getString("accountno"));
        try {
            JSONObject details = new JSONObject(args.getString("json_response"));
            for (Iterator<String> keys = details.keys(); keys.hasNext(); ) {
                String key = keys.next();
                addRow(key, details.optString(key));
            }
        } catch (JSONException | NullPointerException e) {
            addRow(getString(R.string.no_data_found), "");
        }
        addRowIfPresent("Maturity Date", args.getString("matDate"));
        addRowIfPresent("Maturity Amount", args.getString("matAmount"));
    }

    private void addRowIfPresent(String name, String value) {
        if (value != null && !value.isEmpty()) {
            addRow(name, value);
        }
    }
}
