/*
 * Checks that WorkTagDao stores each tag once per work id, however often it is inserted, and
 * returns an empty list for an id with no tags.
 */
package app.work;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.work.impl.WorkDatabase;
import androidx.work.impl.model.WorkSpec;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.LinkedHashSet;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class WorkTagDaoTest {
  @Test public void tagsAreStoredOncePerWork() {
    WorkDatabase database = WorkDatabase.create(RuntimeEnvironment.getApplication(), Runnable::run, true);
    database.workSpecDao().insertWorkSpec(new WorkSpec("work-1", "Worker"));
    WorkTagDao dao = new WorkTagDao(database);
    dao.insertTags("work-1", new LinkedHashSet<>(Arrays.asList("OnceAutoChangeWallpaper", "wallpaper")));
    // Inserting an existing tag again must not add a second row.
    dao.insertTags("work-1", new LinkedHashSet<>(Arrays.asList("wallpaper")));
    ArrayList tags = dao.getTags("work-1");
    // Compared as sets because order is not part of the check; the size check below catches
    // duplicates that the set would hide.
    assertEquals(new HashSet<>(Arrays.asList("OnceAutoChangeWallpaper", "wallpaper")), new HashSet<>(tags));
    assertEquals(2, tags.size());
    assertTrue(dao.getTags("other").isEmpty());
    database.close();
  }
}
