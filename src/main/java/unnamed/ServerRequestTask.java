/*
 * execute runs doInBackground on a worker thread, which opens the connection, writes the body and
 * reads the reply into a string. onPostExecute then picks the listener method from errorMessage,
 * the only state the two steps share. An AsyncTask instance runs only once, so every call builds a
 * new task.
 */
package unnamed;

import android.os.AsyncTask;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * POSTs a request object as JSON off the main thread, then reports on the main thread: the reply
 * body with the action name to onResponse, or a message to onError when the call fails. When the
 * system property bank.server is set (e.g. http://127.0.0.1:8089), each call goes to that base
 * plus the path of its URL.
 */
public class ServerRequestTask extends AsyncTask<Void, Void, String> {
    static final String SERVER_PROPERTY = "bank.server";
    private static final int TIMEOUT_MS = 30000;

    private final ApiResponseListener listener;
    private final String url;
    private final String apiAction;
    private final Object request;
    /**
     * Set by doInBackground on failure and read by onPostExecute; null means success.
     */
    private String errorMessage;

    public ServerRequestTask(ApiResponseListener listener, String url, String apiAction, Object request) {
        this.listener = listener;
        this.url = url;
        this.apiAction = apiAction;
        this.request = request;
    }

    /**
     * Keeps the path and query and drops the scheme, host and port. With the property set to a
     * base B, a URL with path /api/retrieveComplaints_MOB and query a=1 goes to
     * B/api/retrieveComplaints_MOB?a=1. A malformed URL makes URI.create throw
     * IllegalArgumentException, which doInBackground catches.
     */
    static String resolve(String url) {
        String server = System.getProperty(SERVER_PROPERTY);
        if (server == null || server.isEmpty()) {
            return url;
        }
        URI uri = URI.create(url);
        return server + uri.getRawPath() + (uri.getRawQuery() == null ? "" : "?" + uri.getRawQuery());
    }

    @Override
    protected String doInBackground(Void... params) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(resolve(url)).openConnection();
            connection.setRequestMethod("POST");
            connection.setConnectTimeout(TIMEOUT_MS);
            connection.setReadTimeout(TIMEOUT_MS);
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            // Gson serializes the request's fields and leaves null fields out of the body.
            byte[] body = new JsonSerializer().toJson(request).getBytes(StandardCharsets.UTF_8);
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body);
            }
            int status = connection.getResponseCode();
            // Any status other than 200 counts as failure, including the other 2xx codes, and then
            // the body is not read.
            if (status != HttpURLConnection.HTTP_OK) {
                errorMessage = "The server could not handle the request (" + status + "). Please try again later.";
                return null;
            }
            try (InputStream in = connection.getInputStream()) {
                ByteArrayOutputStream reply = new ByteArrayOutputStream();
                byte[] buffer = new byte[8192];
                // Reads to the end of the stream in 8 KB chunks and holds the whole reply in
                // memory.
                for (int n; (n = in.read(buffer)) != -1; ) {
                    reply.write(buffer, 0, n);
                }
                return reply.toString("UTF-8");
            }
        } catch (IOException | IllegalArgumentException e) {
            errorMessage = "Unable to reach the server. Please try again later.";
            return null;
        } finally {
            if (connection != null) {
                // Runs on every path, including the early returns.
                connection.disconnect();
            }
        }
    }

    @Override
    protected void onPostExecute(String reply) {
        if (errorMessage != null) {
            listener.onError(errorMessage);
        } else {
            listener.onResponse(reply, apiAction);
        }
    }
}
