/*
 * Checks GlobalContext before and after init. checkInitialized throws while no context is set.
 * init keeps the application, produces a device id, and starts seven switcher steps, three on the
 * main thread and the rest on background threads, each logging one start message.
 */
package runtime;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.fail;

import android.app.Application;

import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class GlobalContextTest {
    @Test public void initKeepsTheAppAndStartsEachStepOnItsThread() throws Exception {
        GlobalContext.appContext = null;
        try {
            GlobalContext.checkInitialized();
            fail("usable before init");
        } catch (IllegalStateException expected) {
        }
        Application app = RuntimeEnvironment.getApplication();
        // Level 3 lets the start messages reach the log; the finally block restores level 1, the
        // default that the logger test relies on.
        MimoLogger.logLevel = 3;
        ShadowLog.clear();
        try {
            GlobalContext.init(app);
            List<String> started = new ArrayList<>();
            // Polls for up to 100 × 20 ms, about 2 s. The list is rebuilt each pass with
            // main-thread messages first, so its first three entries are the main-thread starts in
            // their fixed order.
            for (int wait = 0; wait < 100 && started.size() < 7; wait++) {
                Thread.sleep(20);
                started.clear();
                for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("zeus-mimo-MAppSwitcher-[Main]")) started.add(item.msg);
                for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
                    if (item.tag.startsWith("zeus-mimo-MAppSwitcher-[BackgroundThread-")) started.add(item.msg);
                }
            }
            assertEquals(List.of("FirstSwitcher start", "SecondSwitcher start", "ThirdSwitcher start"), started.subList(0, 3));
            assertEquals(7, started.size());
        } finally {
            MimoLogger.logLevel = 1;
        }
        assertSame(app, GlobalContext.getApplication());
        assertNotNull(GlobalContext.deviceId);
    }
}
