/*
 * Checks the text of an EditText field against a fixed pattern or a number parse. Every failed
 * check goes through one private helper, which tints the field red, moves focus to it, sets the
 * reason as the field's error and returns false. This lets callers chain checks with && and stop
 * at the first field that fails. applyAmountFilter works earlier, when text is typed: it refuses
 * any edit whose result could not become an amount.
 */
package unnamed;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.text.InputFilter;
import android.widget.EditText;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import java.util.regex.Pattern;

/**
 * Field checks. A failed check marks the field, puts the reason on it and returns false.
 */
public final class ValidationUtils {
    /**
     * matches() must cover the whole trimmed text, so inner spaces fail. For example "98765 43210"
     * fails, while " 9876543210 " passes after trim.
     */
    private static final Pattern MOBILE = Pattern.compile("\\d{10}");
    private static final Pattern TPIN = Pattern.compile("\\d{4,6}");
    /**
     * Every part is optional, so "", "." and "12." all match. The filter tests text that is still
     * being typed, so these in-between states must be allowed.
     */
    private static final Pattern AMOUNT_INPUT = Pattern.compile("\\d*(\\.\\d{0,2})?");

    private ValidationUtils() {
    }

    public static boolean validateMobile(EditText edit, Context context, CoordinatorLayout coordinatorLayout, String label) {
        if (!MOBILE.matcher(edit.getText().toString().trim()).matches()) {
            // The caller's label ends the message, so the label "mobile" gives "Please enter a
            // 10-digit mobile".
            return fail(edit, context, "Please enter a 10-digit " + label);
        }
        return true;
    }

    public static boolean validateRequired(EditText edit, Context context, CoordinatorLayout coordinatorLayout) {
        // Trimming first means a field of only spaces counts as empty.
        if (edit.getText().toString().trim().isEmpty()) {
            return fail(edit, context, "This field is required");
        }
        return true;
    }

    public static boolean validateAmount(EditText edit, Context context, CoordinatorLayout coordinatorLayout) {
        double amount;
        try {
            amount = Double.parseDouble(edit.getText().toString().trim());
        } catch (NumberFormatException e) {
            // -1 stands for text that can't be parsed, such as "" or "abc", so the single range
            // check below rejects it too.
            amount = -1;
        }
        // Zero passes: the bill-payment screen refuses it itself, as nothing due.
        if (!(amount >= 0)) {
            return fail(edit, context, "Please enter an amount");
        }
        return true;
    }

    public static boolean validateTpin(EditText edit, Context context, CoordinatorLayout coordinatorLayout) {
        if (!TPIN.matcher(edit.getText().toString().trim()).matches()) {
            return fail(edit, context, "Please enter your 4 to 6 digit TPIN");
        }
        return true;
    }

    /**
     * Tints the field red and moves the focus to it.
     */
    public static void markFieldError(EditText edit, Context context) {
        // A single-colour list gives the red tint in every state of the field.
        edit.setBackgroundTintList(ColorStateList.valueOf(Color.RED));
        edit.requestFocus();
    }

    /**
     * Lets the field take only digits with at most two decimals.
     */
    public static void applyAmountFilter(EditText edit) {
        // setFilters replaces the field's whole filter array. The lambda builds the text the field
        // would hold after the edit: the kept text before the edit, then the inserted text, then
        // the kept text after it. Returning null accepts the edit and returning "" drops the
        // inserted text. Example: in "12.3", typing "4" at the end gives "12.34", which is kept.
        // Typing "5" after that would give "12.345", which is refused.
        edit.setFilters(new InputFilter[]{(source, start, end, dest, dstart, dend) -> {
            String result = dest.subSequence(0, dstart) + source.subSequence(start, end).toString()
                    + dest.subSequence(dend, dest.length());
            return AMOUNT_INPUT.matcher(result).matches() ? null : "";
        }});
    }

    private static boolean fail(EditText edit, Context context, String reason) {
        // The field is marked before setError, so the error shows on a field that already has
        // focus.
        markFieldError(edit, context);
        edit.setError(reason);
        return false;
    }
}
