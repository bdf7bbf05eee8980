/*
 * LA implements this as loginListener: both callbacks hide the loader, and onResponse checks the
 * body with AlertHelper.showStatusReply.
 */
package unnamed;

/**
 * Receives a request's reply on the main thread: the body with the request's action name, or the
 * reason the call failed.
 */
public interface ApiResponseListener {
    void onResponse(String response, String apiAction);

    void onError(String message);
}
