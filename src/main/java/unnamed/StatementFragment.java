/*
 * Shows a statement from its arguments: accountno becomes the title, and the array named by
 * ListKey inside json_response becomes one row per entry.
 */
package unnamed;

import android.os.Bundle;

import com.mbanking.tgmcb.tgmcb.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The transactions of a statement reply: one row per entry of the array named by ListKey.
 */
public class StatementFragment extends DetailsFragment {

    @Override
    protected String getHeader() {
        return getString(R.string.mini_statement);
    }

    @Override
    protected void showContent(Bundle args) {
        titleText.setText(args.getString("accountno"));
        try {
            JSONArray entries = new JSONObject(args.getString("json_response")).getJSONArray(args.getString("ListKey"));
            for (int i = 0; i < entries.length(); i++) {
                JSONObject entry = entries.getJSONObject(i);
                // The left column is the date over the narration; the right column is the amount
                // and type over the running balance.
                addRow(entry.optString("date") + "\n" + entry.optString("narration"),
                        entry.optString("amount") + " " + entry.optString("type") + "\n" + entry.optString("balance"));
            }
            if (entries.length() == 0) {
                addRow(getString(R.string.no_transactions), "");
            }
        } catch (JSONException | NullPointerException e) {
            addRow(getString(R.string.no_transactions), "");
        }
    }
}
