/*
 * Gives end-icon click handling access to a TextInputLayout and to the EditText it held when this
 * object was made. showHideDropdown toggles the popup, then refreshes the end icon so its drawable
 * state matches.
 */
package loadmore;

import android.widget.AutoCompleteTextView;
import android.widget.EditText;

import com.google.android.material.textfield.TextInputLayout;

/**
 * A text field's end icon (clear text, dropdown menu, password toggle): the field's layout and its
 * edit text, as the end-icon clicks of ClickDispatcher kinds 1-3 use them.
 */
public final class EndIconDelegate {
    public final TextInputLayout layout;
    public final EditText editText;

    public EndIconDelegate(TextInputLayout layout) {
        this.layout = layout;
        // Captured once, so an edit text set on the layout later is not seen, and a layout with no
        // edit text leaves this null.
        this.editText = layout.getEditText();
    }

    public void refreshIconState() {
        layout.refreshEndIconDrawableState();
    }

    public void showHideDropdown() {
        // Precondition: the field must be an AutoCompleteTextView, or this cast throws
        // ClassCastException.
        AutoCompleteTextView dropdown = (AutoCompleteTextView) editText;
        if (dropdown.isPopupShowing()) {
            dropdown.dismissDropDown();
        } else {
            dropdown.showDropDown();
        }
        refreshIconState();
    }
}
