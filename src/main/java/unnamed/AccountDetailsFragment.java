/*
 * Fills the DetailsFragment layout for one account. The header comes from a string resource and
 * the title from the accountno argument. Rows come from the json_response argument through
 * addRows, and maturity date and amount rows are added only when those arguments are non-empty.
 */
package unnamed;

import android.os.Bundle;

import com.mbanking.tgmcb.tgmcb.R;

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
            addRows(new JSONObject(args.getString("json_response")));
        } catch (JSONException | NullPointerException e) {
            addRow(getString(R.string.no_data_found), "");
        }
        addRowIfPresent("Maturity Date", args.getString("matDate"));
        addRowIfPresent("Maturity Amount", args.getString("matAmount"));
    }

    /**
     * Null or empty values are skipped, so accounts without maturity data show no blank rows.
     */
    private void addRowIfPresent(String name, String value) {
        if (value != null && !value.isEmpty()) {
            addRow(name, value);
        }
    }
}
