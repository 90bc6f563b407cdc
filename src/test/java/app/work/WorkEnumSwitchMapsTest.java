/*
 * Checks WorkEnumSwitchMaps' lookup tables, which are indexed by an enum constant's ordinal and
 * hold the case number to switch on.
 */
package app.work;

import static org.junit.Assert.assertEquals;

import androidx.work.BackoffPolicy;
import androidx.work.NetworkType;
import androidx.work.WorkInfo;
import org.junit.Test;

public class WorkEnumSwitchMapsTest {
  @Test public void casesFollowTheConstantNotItsOrdinal() {
    assertEquals(6, WorkEnumSwitchMaps.$SwitchMap$androidx$work$WorkInfo$State[WorkInfo.State.CANCELLED.ordinal()]);
    assertEquals(2, WorkEnumSwitchMaps.$SwitchMap$androidx$work$BackoffPolicy[BackoffPolicy.LINEAR.ordinal()]);
    assertEquals(5, WorkEnumSwitchMaps.$SwitchMap$androidx$work$NetworkType[NetworkType.METERED.ordinal()]);
    // A constant the table leaves unset reads 0, the default value in a Java int array.
    assertEquals(0, WorkEnumSwitchMaps.$SwitchMap$androidx$work$NetworkType[NetworkType.TEMPORARILY_UNMETERED.ordinal()]);
  }
}
