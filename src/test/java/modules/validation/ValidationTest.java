/*
 * Tests Validation's field checks on real EditText and Spinner views made in a Robolectric
 * activity. Each check returns whether the value passes; when it fails, the check puts a message
 * on the field through setError. The required flag decides whether an empty field fails with
 * "Required" or passes untouched, while typed text is format-checked either way. hasText also
 * clears an older error once the field passes.
 */
package modules.validation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class ValidationTest {

    private Activity activity;

    @Before
    public void setUp() {
        // setup() takes the activity through create, start and resume, so the views get a themed,
        // live context.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * The EditText is never attached to a layout; the checks read only its text and set its error.
     */
    private EditText field(String text) {
        EditText editText = new EditText(activity);
        editText.setText(text);
        return editText;
    }

    @Test
    public void hasTextNeedsMoreThanWhitespace() {
        // Three spaces count as empty, so hasText fails and sets "Required".
        EditText blank = field("   ");
        assertFalse(Validation.hasText(blank));
        assertEquals("Required", blank.getError().toString());

        EditText filled = field("Asha");
        // A stale error is set first so the test can see hasText clear it to null.
        filled.setError("old");
        assertTrue(Validation.hasText(filled));
        assertNull(filled.getError());
    }

    @Test
    public void formatChecksAcceptGoodValuesAndFlagBadOnes() {
        // Valid samples are a 10-digit mobile, a 6-digit zip, an email and a 15-character GSTIN.
        assertTrue(Validation.isPhoneNumber(field("9876543210"), true));
        assertTrue(Validation.isZipCode(field("110001"), true));
        assertTrue(Validation.isEmailAddress(field("asha@shop.example"), true));
        assertTrue(Validation.isGstin(field("24AAACC1206D1ZM"), true));

        // Each bad value is only slightly off: 5 digits, 7 digits, no domain, and a GSTIN one
        // character short at 14.
        EditText phone = field("98765");
        assertFalse(Validation.isPhoneNumber(phone, true));
        assertEquals("Enter a valid 10 digit mobile number", phone.getError().toString());
        EditText zip = field("1100011");
        assertFalse(Validation.isZipCode(zip, true));
        assertEquals("Enter a valid 6 digit zip code", zip.getError().toString());
        EditText email = field("asha@");
        assertFalse(Validation.isEmailAddress(email, true));
        assertEquals("Enter a valid email address", email.getError().toString());
        EditText gstin = field("24AAACC1206D1Z");
        assertFalse(Validation.isGstin(gstin, true));
        assertEquals("Enter a valid GSTIN", gstin.getError().toString());
    }

    @Test
    public void emptyFieldFailsOnlyWhenRequired() {
        EditText required = field("");
        assertFalse(Validation.isPhoneNumber(required, true));
        assertEquals("Required", required.getError().toString());

        EditText optional = field("");
        // An empty optional field passes and gets no error.
        assertTrue(Validation.isPhoneNumber(optional, false));
        assertNull(optional.getError());
        // A value typed into an optional field is still checked.
        assertFalse(Validation.isZipCode(field("12"), false));
    }

    @Test
    public void confirmPasswordMustMatch() {
        assertTrue(Validation.isConfirmPassword(field("secret1"), field("secret1")));
        EditText confirm = field("secret2");
        assertFalse(Validation.isConfirmPassword(field("secret1"), confirm));
        assertEquals("Password does not match", confirm.getError().toString());
    }

    @Test
    public void spinnerPlaceholderCountsAsNothingSelected() {
        // The "Select State" prompt at position 0 is expected to count as no choice, while
        // "Gujarat" at position 1 counts as chosen.
        Spinner spinner = new Spinner(activity);
        spinner.setAdapter(new ArrayAdapter<>(activity, android.R.layout.simple_spinner_item,
                Arrays.asList("Select State", "Gujarat")));
        spinner.setSelection(0);
        assertFalse(Validation.hasSpinnerSelected(spinner));
        spinner.setSelection(1);
        assertTrue(Validation.hasSpinnerSelected(spinner));
    }
}
