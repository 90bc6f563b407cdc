/*
 * Checks that reading AppConstants.defaultValue under Robolectric runs the class's static set-up
 * without failing and yields 0.
 */
package app.init;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class AppConstantsTest {
  @Test public void readingTheConstantRunsTheStaticSetUp() {
    assertEquals(0, AppConstants.defaultValue);
  }
}
