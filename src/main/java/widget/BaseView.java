/*
 * Only the one-argument constructor exists, so this view cannot be inflated from XML, which needs
 * a (Context, AttributeSet) constructor.
 */
package widget;

import android.content.Context;
import android.view.View;

/**
 * Base of the app's custom views (ImageScaleView); it adds nothing to View.
 */
public class BaseView extends View {
    public BaseView(Context context) {
        super(context);
    }
}
