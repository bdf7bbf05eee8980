/*
 * Keeps at most one alert and one loader in static fields. Each show method first dismisses the
 * previous dialog, so a new one replaces rather than stacks. Message and receipt alerts are
 * non-cancelable and close only through OK, which clears the alert field before calling the
 * listener, so the listener can open the next dialog. dismiss always returns null, so each hide
 * clears its field in a single assignment.
 */
package unnamed;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.mbanking.tgmcb.tgmcb.R;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The app's dialogs: one alert (message, receipt or account picker) and one loader at a time.
 * Call these on the main thread.
 */
public final class AlertHelper {
    /**
     * Each field holds the dialog currently shown of its kind, or null.
     */
    private static Dialog alert;
    private static Dialog loader;

    private AlertHelper() {
    }

    public static void showLoader(Context context) {
        // Any loader still showing is replaced, so repeated showLoader calls leave one dialog that
        // a single hideLoader closes.
        hideLoader();
        ProgressDialog progress = new ProgressDialog(context);
        progress.setMessage("Please wait...");
        // Back cannot close the loader; only hideLoader does.
        progress.setCancelable(false);
        progress.show();
        loader = progress;
    }

    public static void hideLoader() {
        loader = dismiss(loader);
    }

    public static void hideAlert() {
        alert = dismiss(alert);
    }

    private static Dialog dismiss(Dialog dialog) {
        // A dialog already closed is skipped. IllegalArgumentException, thrown when the dialog's
        // window is no longer attached, is swallowed.
        if (dialog != null && dialog.isShowing()) {
            try {
                dialog.dismiss();
            } catch (IllegalArgumentException ignored) {
                // The window it belonged to is already gone.
            }
        }
        return null;
    }

    /**
     * Shows the message with an OK button in the theme colour; OK closes it and hands the tag to
     * the listener.
     */
    public static void showAlert(DialogListener listener, AppUtils appUtils, String themeColor, Context context, String message, String tag) {
        show(listener, appUtils, themeColor, context, null, message, tag);
    }

    /**
     * Shows the text of an "ALERT: ..." or "ERROR: ..." reply (after its first space, without
     * colons) and tells whether the reply was one.
     */
    public static boolean showStatusReply(String reply, AppUtils appUtils, String themeColor, Context context) {
        if (!reply.startsWith("ALERT") && !reply.startsWith("ERROR")) {
            return false;
        }
        // The reply is split at the first space only. For example, "ERROR: Invalid user" shows
        // "Invalid user", and "ALERT Time: 10:30" shows "Time 1030". A bare "ALERT" has one part
        // and is shown whole.
        String[] parts = reply.split(" ", 2);
        showAlert(result -> { }, appUtils, themeColor, context, parts.length > 1 ? parts[1].replace(":", "").trim() : reply, "ALERT");
        return true;
    }

    /**
     * Shows the receipt of a paid bill from the payment reply: its message and each entry of its
     * data object, and the debit account. OK hands result to the listener.
     */
    public static void showTransactionReceipt(String reply, DialogListener listener, Context context, AppUtils appUtils, String themeColor,
                                              AccountRequest account, String result) {
        StringBuilder receipt = new StringBuilder();
        try {
            // Example: {"message":"Paid","data":{"ref":"12"}} becomes "Paid", then "ref : 12",
            // then "Debit Account : " plus the account number, on separate lines. A non-JSON reply
            // is shown as-is above the debit line.
            JSONObject object = new JSONObject(reply);
            receipt.append(object.optString("message"));
            JSONObject data = object.optJSONObject("data");
            if (data != null) {
                for (Iterator<String> keys = data.keys(); keys.hasNext(); ) {
                    String key = keys.next();
                    receipt.append('\n').append(key).append(" : ").append(data.optString(key));
                }
            }
        } catch (JSONException e) {
            receipt.append(reply);
        }
        receipt.append("\nDebit Account : ").append(account.getAccountNumber());
        // trim drops the leading newline that appears when the message is empty.
        show(listener, appUtils, themeColor, context, "Payment Receipt", receipt.toString().trim(), result);
    }

    private static void show(DialogListener listener, AppUtils appUtils, String themeColor, Context context, String title, String message,
                             String tag) {
        hideAlert();
        // The keyboard is hidden first so it does not cover the dialog; a null title shows none.
        appUtils.hideKeyboard(context);
        AlertDialog dialog = new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton(R.string.ok, (d, which) -> {
                    // The alert is cleared before the listener runs, so an alert the listener
                    // opens is not dismissed afterwards.
                    hideAlert();
                    listener.onDialogResult(tag);
                })
                .create();
        dialog.show();
        // The button colour is set after show, because AlertDialog creates its buttons only when
        // shown and getButton returns null before that.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(Color.parseColor(themeColor));
        alert = dialog;
    }

    /**
     * Lists the accounts (number, description, available balance); a tap closes the list and hands
     * the chosen account, with its index, to the listener.
     */
    public static void showAccountPicker(ArrayList<AccountItem> accounts, Context context, int layoutId, AccountSelectListener listener,
                                         int selectedIndex) {
        hideAlert();
        // The layout must contain R.id.list_accounts. Each row has three lines: number,
        // description (empty line when null) and available balance.
        View view = View.inflate(context, layoutId, null);
        ListView list = view.findViewById(R.id.list_accounts);
        ArrayList<String> rows = new ArrayList<>();
        for (AccountItem item : accounts) {
            rows.add(item.getAccountNumber() + "\n" + (item.getDescription() == null ? "" : item.getDescription())
                    + "\nAvailable Balance : " + item.getAvailableBalance());
        }
        list.setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_list_item_single_choice, rows));
        list.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        // A negative index leaves no row checked.
        if (selectedIndex >= 0) {
            list.setItemChecked(selectedIndex, true);
        }
        list.setOnItemClickListener((parent, row, position, id) -> {
            AccountItem item = accounts.get(position);
            AccountRequest request = new AccountRequest();
            // Each tap builds a new request. The index is stored as text so the caller can pass it
            // back on the next call to pre-check the same row.
            request.setSelectedIndex(String.valueOf(position));
            request.setBalance(item.getAvailableBalance());
            request.setDescription(item.getDescription());
            request.setAccountNumber(item.getAccountNumber());
            hideAlert();
            listener.onAccountSelected(request);
        });
        // The builder's default cancelable setting is kept, so Back can close the picker without
        // any listener call.
        AlertDialog dialog = new AlertDialog.Builder(context).setView(view).create();
        dialog.show();
        alert = dialog;
    }
}
