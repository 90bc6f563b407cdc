/*
 * Clicks an ad whose package is installed and whose deeplink is an intent URI, then polls the
 * Robolectric application for the activity that was started. The started intent must carry the
 * deeplink's data and be pinned to the ad's package. It must have no component and no read-URI
 * grant, and it must be browsable and start a new task. A second click right after the first must
 * start nothing.
 */
package app.click;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;

import com.miui.zeus.mimo.sdk.click.ClickAreaType;
import com.miui.zeus.mimo.sdk.click.ClickEventType;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import runtime.GlobalContext;
import tracking.EventTracker;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class CommonActionHandlerTest {
    @Test public void clickOpensTheDeeplinkPinnedToTheInstalledAppOncePerSecond() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Set before the handler is built so the shared context is the test application.
        GlobalContext.appContext = app;
        PackageInfo shop = new PackageInfo();
        shop.packageName = "com.shop";
        shop.applicationInfo = new android.content.pm.ApplicationInfo();
        // Registering com.shop makes the ad's package appear installed.
        shadowOf(app.getPackageManager()).installPackage(shop);
        CommonActionHandler handler = new CommonActionHandler(app, new EventTracker(app));
        BaseAdInfo ad = new BaseAdInfo();
        ad.packageName = "com.shop";
        ad.deeplink = "intent://item/1#Intent;scheme=shop;component=com.other/.Steal;launchFlags=0x1;end";

        // A missing ad is refused whatever the area; a missing area with an ad is allowed.
        assertFalse(CommonActionHandler.isClickAllowed(ClickAreaType.TYPE_BUTTON, null));
        assertTrue(CommonActionHandler.isClickAllowed(null, ad));
        handler.handleClick(ClickAreaType.TYPE_PICTURE, ad);
        // The second click follows at once, well inside one second, so only one start is expected.
        handler.handleClick(ClickAreaType.TYPE_PICTURE, ad);
        Intent started = null;
        // Idles the main looper and sleeps 10ms between checks, waiting up to about 3 seconds for
        // the start.
        for (int i = 0; i < 300 && started == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            started = shadowOf(app).getNextStartedActivity();
            Thread.sleep(10);
        }
        assertSame(ClickEventType.DEFAULT, ad.clickEventType);
        // The intent URI is reduced to its scheme and path; the component named inside it does not
        // survive.
        assertEquals("shop://item/1", started.getDataString());
        assertEquals("com.shop", started.getPackage());
        assertNull(started.getComponent());
        // No read-URI grant reaches the started intent, whatever flags the URI carried.
        assertEquals(0, started.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION);
        assertTrue(started.hasCategory(Intent.CATEGORY_BROWSABLE));
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        // After another wait, the queue must still be empty, which shows the second click started
        // nothing.
        Thread.sleep(100);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
