/*
 * Tests ApiClient.loadAppConfig. When a local TestHost answers, the fetched AppConfig replaces the
 * one held by ChannelProvider, keeping defaults for the fields it leaves out. When nothing listens
 * at the base URL, the very same default object stays in place. Each test first installs a fresh
 * AppConfig, so no earlier result leaks in. tearDown stops the host after every test, including
 * the one that never starts it.
 */
package wallpapers.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.dalreren.wallpapers.AppConfig;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import base.ChannelProvider;
import contenthost.TestHost;

@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.Config(application = android.app.Application.class)
public class ApiClientTest {
    private final TestHost host = new TestHost();

    @After
    public void tearDown() {
        host.stop();
    }

    /** The host's config replaces the defaults; fields it leaves out keep theirs. */
    @Test
    public void appConfigFromHostReplacesDefaults() throws Exception {
        ChannelProvider.setConfig(new AppConfig());
        host.start();
        ApiClient.loadAppConfig();
        // A fresh AppConfig has isShowRewardAd false, as the second test asserts. So the flag
        // turning true marks the moment the fetched config has been installed.
        TestHost.await(() -> ChannelProvider.getConfig().isShowRewardAd());
        assertEquals(0.5, ChannelProvider.getConfig().getUnlockProportion(), 0);
        assertEquals(60000, ChannelProvider.getConfig().getShowAdTime());
        assertEquals("有新版本更新", ChannelProvider.getConfig().getUpdateTitle());
    }

    /** When the host can't be reached the default config stays. */
    @Test
    public void failureKeepsDefaults() throws Exception {
        AppConfig defaults = new AppConfig();
        ChannelProvider.setConfig(defaults);
        // Nothing normally listens on port 1 of the loopback address, so the connection is
        // refused.
        ApiClient.setBaseUrl("http://127.0.0.1:1/");
        ApiClient.loadAppConfig();
        boolean[] failed = {false};
        // A second request to the same unreachable address is made only to learn when a failure
        // has come back. Its onFailure is the point at which the test goes on to check the config.
        ApiClient.getApi().getAppConfig().enqueue(new retrofit2.Callback<AppConfig>() {
            public void onResponse(retrofit2.Call<AppConfig> c, retrofit2.Response<AppConfig> r) {
            }

            public void onFailure(retrofit2.Call<AppConfig> c, Throwable t) {
                failed[0] = true;
            }
        });
        TestHost.await(() -> failed[0]);
        // The check is identity, not equality: the exact object installed before the call must
        // still be held.
        assertTrue(ChannelProvider.getConfig() == defaults);
        assertFalse(ChannelProvider.getConfig().isShowRewardAd());
    }
}
