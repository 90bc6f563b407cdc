/*
 * Checks that CommonActionHandler answers dependency questions from a WorkDatabase: which work
 * waits on a given id, and whether all of a work's prerequisites have succeeded.
 */
package app.work;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import androidx.work.WorkInfo;
import androidx.work.impl.WorkDatabase;
import androidx.work.impl.model.Dependency;
import androidx.work.impl.model.WorkSpec;
import java.util.Collections;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class CommonActionHandlerTest {
  @Test public void dependenciesAreReadFromTheWorkDatabase() {
    // An in-memory test database with a direct executor, so every query runs on this thread.
    WorkDatabase database = WorkDatabase.create(RuntimeEnvironment.getApplication(), Runnable::run, true);
    database.workSpecDao().insertWorkSpec(new WorkSpec("download", "Worker"));
    database.workSpecDao().insertWorkSpec(new WorkSpec("apply", "Worker"));
    // apply waits on download.
    database.dependencyDao().insertDependency(new Dependency("apply", "download"));
    CommonActionHandler dependencies = new CommonActionHandler(database);
    assertEquals(Collections.singletonList("apply"), dependencies.getDependents("download"));
    // apply stays unmet while download has not succeeded; download has no prerequisites, so it
    // counts as met.
    assertFalse(dependencies.areDependenciesMet("apply"));
    assertTrue(dependencies.areDependenciesMet("download"));
    database.workSpecDao().setState(WorkInfo.State.SUCCEEDED, "download");
    assertTrue(dependencies.areDependenciesMet("apply"));
    database.close();
  }
}
