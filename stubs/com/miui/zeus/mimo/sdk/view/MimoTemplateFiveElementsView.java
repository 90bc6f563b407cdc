// Stand-in for the MiMo ad SDK's com.miui.zeus.mimo.sdk.view.MimoTemplateFiveElementsView (no
// registry serves the SDK): the app's five elements (developer, version, permissions, privacy...);
// ElementListener is its listener, a(view, name) an element clicked, b(view, name) an element shown.
package com.miui.zeus.mimo.sdk.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

public class MimoTemplateFiveElementsView extends LinearLayout {
    public interface ElementListener {
        void a(View view, String name);

        void b(View view, String name);
    }

    public MimoTemplateFiveElementsView(Context context) {
        super(context);
    }

    public MimoTemplateFiveElementsView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
