/*
 * Checks that ClickDispatcher routes a click by its integer kind to the object it was built with.
 * Kinds 1 and 3 go to an end-icon helper wrapping a text field, and kind 5 goes to a dialog. Each
 * test builds a set-up AppCompat activity to host the widgets and then inspects the widget state
 * or the started intent directly.
 */
package loadmore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.text.method.PasswordTransformationMethod;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ClickDispatcherTest {
    private static Activity activity() {
        return Robolectric.buildActivity(AppCompatActivity.class).setup().get();
    }

    /**
     * The edit text is added to the layout and filled before the delegate is built; the delegate
     * exposes it as editText.
     */
    private static EndIconDelegate field(Activity activity, String text) {
        TextInputLayout layout = new TextInputLayout(activity);
        layout.addView(new TextInputEditText(layout.getContext()));
        layout.getEditText().setText(text);
        return new EndIconDelegate(layout);
    }

    /** Kinds 1 and 3: the clear icon empties the field; the toggle unmasks and masks, keeping the cursor. */
    @Test
    public void endIconsClearAndTogglePassword() {
        Activity activity = activity();
        EndIconDelegate clear = field(activity, "abc");
        new ClickDispatcher(1, clear).onClick(null);
        assertEquals("", clear.editText.getText().toString());

        EndIconDelegate password = field(activity, "secret");
        password.editText.setTransformationMethod(PasswordTransformationMethod.getInstance());
        // The cursor is placed at 3 so the next check can show that unmasking keeps the selection
        // end where it was.
        password.editText.setSelection(3);
        new ClickDispatcher(3, password).onClick(null);
        assertNull(password.editText.getTransformationMethod());
        assertEquals(3, password.editText.getSelectionEnd());
        // A second click on the same kind masks the text again, so kind 3 toggles on the current
        // transformation method.
        new ClickDispatcher(3, password).onClick(null);
        assertTrue(password.editText.getTransformationMethod() instanceof PasswordTransformationMethod);
    }

    /** Kind 5: the done dialog's button dismisses it and goes to the home screen. */
    @Test
    public void doneDialogGoesHome() {
        Activity activity = activity();
        AlertDialog dialog = new AlertDialog.Builder(activity).setMessage("done").create();
        // The dialog is shown first, so isShowing turning false proves that the click dismissed
        // it.
        dialog.show();
        new ClickDispatcher(5, dialog).onClick(null);
        assertFalse(dialog.isShowing());
        // The shadow records started intents; the next one must be the home-screen intent carrying
        // CATEGORY_HOME.
        Intent home = shadowOf(activity).getNextStartedActivity();
        assertTrue(home.hasCategory(Intent.CATEGORY_HOME));
    }
}
