/*
 * Hands the listener, URL, action name and the BillerItem request straight to ServerRequestTask,
 * so bill replies arrive through the same ApiResponseListener callbacks.
 */
package unnamed;

import android.content.Context;

/**
 * Sends a bill-payment request to the bank server; see ServerRequestTask.
 */
public class BillRequestTask extends ServerRequestTask {
    public BillRequestTask(Context context, ApiResponseListener listener, String url, String apiAction, BillerItem request) {
        super(listener, url, apiAction, request);
    }
}
