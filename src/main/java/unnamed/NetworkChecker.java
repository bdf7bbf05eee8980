/*
 * Reports connectivity as an int constant taken from the active network. The result is CONNECTED
 * only when ConnectivityManager has an active network that is connected, so having no network at
 * all also gives NOT_CONNECTED.
 */
package unnamed;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Tells whether a network is connected before a screen sends a request.
 */
public class NetworkChecker {
    public static final int CONNECTED = 0;
    public static final int NOT_CONNECTED = 1;

    /**
     * 0 when a network is connected, 1 otherwise.
     */
    public int getStatus(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        return activeNetwork != null && activeNetwork.isConnected() ? CONNECTED : NOT_CONNECTED;
    }
}
