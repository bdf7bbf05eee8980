/*
 * Posts an AccountRequest through ServerRequestTask to a PaymentResponseListener; the context
 * argument is not passed on.
 */
package unnamed;

import android.content.Context;

/**
 * Sends an account request (accounts, TPIN, OTP) to the bank server; see ServerRequestTask.
 */
public class PostRequestTask extends ServerRequestTask {
    public PostRequestTask(Context context, PaymentResponseListener listener, String url, String apiAction, AccountRequest request) {
        super(listener, url, apiAction, request);
    }
}
