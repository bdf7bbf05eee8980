/*
 * Posts a ComplaintRequest through ServerRequestTask, which serializes it and reports to the
 * listener; the context argument is not passed on.
 */
package unnamed;

import android.content.Context;

/**
 * Sends a complaint request to the bank server; see ServerRequestTask.
 */
public class ComplaintRequestTask extends ServerRequestTask {
    public ComplaintRequestTask(Context context, ApiResponseListener listener, String url, String apiAction, ComplaintRequest request) {
        super(listener, url, apiAction, request);
    }
}
