// Stand-in for the MiMo ad SDK's com.miui.zeus.mimo.sdk.view.MimoTemplateAppIconView (no registry
// serves the SDK): the app icon in a template. a(parent) makes one for a ViewFlipper; a(path,
// radius) shows the icon file at path (nothing when it can't be read).
package com.miui.zeus.mimo.sdk.view;

import android.graphics.BitmapFactory;
import android.widget.ImageView;
import android.widget.ViewFlipper;

public class MimoTemplateAppIconView extends ImageView {
    public int radius;

    public MimoTemplateAppIconView(android.content.Context context) {
        super(context);
    }

    public static MimoTemplateAppIconView a(ViewFlipper parent) {
        return new MimoTemplateAppIconView(parent.getContext());
    }

    public void a(String iconLocalPath, int radiusPx) {
        radius = radiusPx;
        if (iconLocalPath != null) {
            setImageBitmap(BitmapFactory.decodeFile(iconLocalPath));
        }
    }
}
