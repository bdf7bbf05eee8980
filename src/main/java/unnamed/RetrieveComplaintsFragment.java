/*
 * Loads the user's complaints when the screen opens. showContent decrypts the user id and login
 * token and posts them as a complaint request, and the listener adds one row per complaint.
 * Tapping a row replaces frame1 with BbpsRaiseComplaintFragment for that complaint id and adds the
 * change to the back stack, so back returns to this list.
 */
package unnamed;

import android.os.Bundle;
import android.view.View;

import com.mbanking.tgmcb.tgmcb.R;

import java.security.GeneralSecurityException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The user's complaints from the server (id, reason, status); a tap opens the complaint screen
 * for that complaint, where Submit reopens it.
 */
public class RetrieveComplaintsFragment extends DetailsFragment {

    /**
     * Called on the main thread by ServerRequestTask; rows are only appended here, never cleared.
     */
    private final ApiResponseListener responseListener = new ApiResponseListener() {
        @Override
        public void onResponse(String response, String apiAction) {
            AlertHelper.hideLoader();
            if (AlertHelper.showStatusReply(response, appUtils, themeColor, context)) {
                return;
            }
            try {
                JSONArray complaints = new JSONObject(response).getJSONArray("complaints");
                for (int i = 0; i < complaints.length(); i++) {
                    JSONObject complaint = complaints.getJSONObject(i);
                    // Read once per complaint and captured by that row's click listener.
                    String complaintId = complaint.optString("complaintid");
                    // The left column is the id with the reason below it; the right column is the
                    // status.
                    View row = addRow(complaintId + "\n" + complaint.optString("reason"), complaint.optString("status"));
                    row.setOnClickListener(v -> openComplaint(complaintId));
                }
                // An empty list gives the single no-complaints row, as does an unparsable reply
                // (through the catch).
                if (complaints.length() == 0) {
                    addRow(getString(R.string.no_complaints), "");
                }
            } catch (JSONException e) {
                addRow(getString(R.string.no_complaints), "");
            }
        }

        @Override
        public void onError(String message) {
            AlertHelper.hideLoader();
            AlertHelper.showAlert(result -> { }, appUtils, themeColor, context, message, "ERROR");
        }
    };

    @Override
    protected String getHeader() {
        return getString(R.string.retrieve_complaints);
    }

    @Override
    protected void showContent(Bundle args) {
        ComplaintRequest request = new ComplaintRequest();
        try {
            CryptoHelper crypt = new CryptoHelper();
            // One key decrypts both values. If the first decrypt fails, the second is skipped, and
            // the request is still sent.
            String key = CryptoHelper.buildCipherKey(PrefsManager.getAppKey(context), AppUtils.encodeKey(AppUtils.getSecretKey(context)));
            request.setUserId(crypt.decrypt(PrefsManager.getUserId(context), key));
            request.setSessionId(crypt.decrypt(PrefsManager.getEncryptedSessionId(context), key));
        } catch (GeneralSecurityException ignored) {
            // The server answers a request without a session with SESSION TIMEOUT.
        }
        AlertHelper.showLoader(context);
        new ComplaintRequestTask(context, responseListener, "https://mbank.example/api/retrieveComplaints_MOB", "retrieveComplaints_MOB",
                request).execute();
    }

    private void openComplaint(String complaintId) {
        BbpsRaiseComplaintFragment fragment = new BbpsRaiseComplaintFragment();
        Bundle args = new Bundle();
        args.putString("ComplaintID", complaintId);
        fragment.setArguments(args);
        // The complaint screen goes into frame1 of the host activity. Going back rebuilds this
        // view, which runs showContent and fetches the list again.
        getParentFragmentManager().beginTransaction().replace(R.id.frame1, fragment).addToBackStack(null).commit();
    }
}
