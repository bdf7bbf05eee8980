/*
 * Callback passed to AlertHelper.showAlert; the screens here pass an empty lambda.
 */
package unnamed;

/**
 * Told the tag of an alert when its OK is pressed.
 */
public interface DialogListener {
    void onDialogResult(String result);
}
