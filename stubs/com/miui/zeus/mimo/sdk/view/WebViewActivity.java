// Stand-in for the MiMo ad SDK's com.miui.zeus.mimo.sdk.view.WebViewActivity (no registry serves
// the SDK): the screen that shows an ad page (extras id, load_url, config); the tree only names it
// in an Intent.
package com.miui.zeus.mimo.sdk.view;

import android.app.Activity;

public class WebViewActivity extends Activity {
}
