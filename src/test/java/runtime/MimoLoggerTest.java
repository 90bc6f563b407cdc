/*
 * Checks MimoLogger's level filtering, its tag format of prefix, name and thread, and its
 * chunking, all against the Robolectric log shadow. It also checks that numeric addresses in
 * exception text are masked. The level is a static field shared by all tests, so it is reset to 1
 * after each one.
 */
package runtime;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.util.Log;

import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class MimoLoggerTest {
    @After public void reset() { MimoLogger.logLevel = 1; }

    @Test public void defaultLevelPrintsErrorsAndWarningsInChunks() {
        ShadowLog.clear();
        MimoLogger.info("Net", "hidden");
        MimoLogger.debug("Net", "hidden");
        // At level 1, info and debug are dropped and the warning is split. 6500 characters in
        // three entries, the last of 500, fits 3000-character chunks: 3000 + 3000 + 500.
        MimoLogger.warn("Net", "x".repeat(6500));
        List<ShadowLog.LogItem> logs = ShadowLog.getLogs();
        assertEquals(3, logs.size());
        assertEquals("zeus-mimo-Net-[Main]", logs.get(0).tag);
        assertEquals(Log.WARN, logs.get(0).type);
        assertEquals(500, logs.get(2).msg.length());

        // A negative level silences even errors.
        MimoLogger.logLevel = -1;
        ShadowLog.clear();
        MimoLogger.error("Net", "silenced");
        assertTrue(ShadowLog.getLogs().isEmpty());
    }

    @Test public void stackTracesHaveAddressesMasked() {
        MimoLogger.logLevel = 3;
        ShadowLog.clear();
        // The message comes first, then a newline and the trace text, with each octet of the
        // address replaced by an asterisk.
        MimoLogger.debugWithException("Net", "failed", new Exception("connect to 10.1.2.3 refused"));
        String msg = ShadowLog.getLogs().get(0).msg;
        assertTrue(msg.startsWith("failed\n"));
        assertTrue(msg.contains("connect to *.*.*.* refused"));
        assertFalse(msg.contains("10.1.2.3"));
    }
}
