package modules.validation;

import android.util.Patterns;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

/**
 * Field checks for the forms. A failed check sets the error on the field and returns false, so a
 * form can run every check and show all errors at once. With required false an empty field passes.
 */
public class Validation {

    private static final String REQUIRED_MSG = "Required";
    // 10-digit mobile number, 6-digit PIN code, and the 15-character GSTIN.
    private static final String PHONE_REGEX = "\\d{10}";
    private static final String ZIP_REGEX = "\\d{6}";
    private static final String GSTIN_REGEX = "\\d{2}[A-Z]{5}\\d{4}[A-Z][0-9A-Z]Z[0-9A-Z]";

    public static boolean isPhoneNumber(EditText editText, boolean required) {
        return isValid(editText, PHONE_REGEX, "Enter a valid 10 digit mobile number", required);
    }

    public static boolean isZipCode(EditText editText, boolean required) {
        return isValid(editText, ZIP_REGEX, "Enter a valid 6 digit zip code", required);
    }

    public static boolean isEmailAddress(EditText editText, boolean required) {
        return isValid(editText, Patterns.EMAIL_ADDRESS.pattern(), "Enter a valid email address", required);
    }

    public static boolean isGstin(EditText editText, boolean required) {
        return isValid(editText, GSTIN_REGEX, "Enter a valid GSTIN", required);
    }

    private static boolean isValid(EditText editText, String regex, String errMsg, boolean required) {
        String text = editText.getText().toString().trim();
        editText.setError(null);
        if (text.length() == 0) {
            if (required) {
                editText.setError(REQUIRED_MSG);
            }
            return !required;
        }
        if (!text.matches(regex)) {
            editText.setError(errMsg);
            return false;
        }
        return true;
    }

    /**
     * Whitespace alone does not count as text.
     */
    public static boolean hasText(EditText editText) {
        editText.setError(null);
        if (editText.getText().toString().trim().length() == 0) {
            editText.setError(REQUIRED_MSG);
            return false;
        }
        return true;
    }

    /**
     * Position 0 is the "Select ..." placeholder the screens put first, so it counts as nothing
     * selected. The error goes on the shown item when it is a TextView.
     */
    public static boolean hasSpinnerSelected(Spinner spinner) {
        if (spinner.getSelectedItemPosition() > 0) {
            return true;
        }
        View selected = spinner.getSelectedView();
        if (selected instanceof TextView) {
            ((TextView) selected).setError(REQUIRED_MSG);
        }
        return false;
    }

    public static boolean isConfirmPassword(EditText password, EditText confirmPassword) {
        confirmPassword.setError(null);
        if (!confirmPassword.getText().toString().equals(password.getText().toString())) {
            confirmPassword.setError("Password does not match");
            return false;
        }
        return true;
    }
}
