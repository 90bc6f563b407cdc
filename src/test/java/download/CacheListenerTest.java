/*
 * Exercises CacheListener in the roles chosen by the int passed to its constructor: 5 as an
 * okdownload listener, 0 as a small object pool, 3 as a text direction matcher and 4 as a Glide
 * loader factory. Each test overrides only the methods its role calls.
 */
package download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import app.animation.Keyframe;
import app.animation.keyframe.AnimatableList;
import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.model.FileLoader;
import com.bumptech.glide.load.model.ModelLoader;
import com.liulishuo.okdownload.DownloadTask;
import com.liulishuo.okdownload.OkDownloadProvider;
import com.liulishuo.okdownload.core.breakpoint.BlockInfo;
import com.liulishuo.okdownload.core.breakpoint.BreakpointInfo;
import com.liulishuo.okdownload.core.cause.EndCause;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class CacheListenerTest {
  /** Kind 5 as okdownload drives it: start, resume from breakpoint, connect, progress, end. */
  @Test public void downloadListenerReportsToItsCallbacks() {
    // okdownload needs a context before a DownloadTask can be built.
    OkDownloadProvider.context = RuntimeEnvironment.getApplication();
    File dir = RuntimeEnvironment.getApplication().getCacheDir();
    DownloadTask task = new DownloadTask.Builder("http://127.0.0.1/w/1.jpg", dir).setFilename("1.jpg").build();
    List<String> calls = new ArrayList<>();
    // Calls are recorded under the labels the test expects, so "start" comes from onConnectReady
    // and "connected" from onStart.
    CacheListener listener = new CacheListener(5) {
      @Override public void onConnectReady() { calls.add("start"); }
      @Override public void onStart() { calls.add("connected"); }
      @Override public void onProgressUpdate(long current, long total) { calls.add(current + "/" + total); }
      @Override public void onFinish(EndCause cause, Exception e) { calls.add("end " + cause); }
    };
    BreakpointInfo info = new BreakpointInfo(task.getId(), task.getUrl(), dir, "1.jpg");
    // The block is 1000 bytes long with 100 already fetched, so the 50 fetched later bring
    // progress to 150/1000.
    info.addBlock(new BlockInfo(0, 1000, 100));

    listener.taskStart(task);
    listener.downloadFromBreakpoint(task, info);
    listener.connectEnd(task, 0, 206, null);
    listener.fetchProgress(task, 0, 50);
    listener.taskEnd(task, EndCause.COMPLETED, null);
    // Progress that comes after taskEnd must add nothing, as the expected list ends with the end
    // entry.
    listener.fetchProgress(task, 0, 50);
    assertEquals(Arrays.asList("start", "connected", "150/1000", "end COMPLETED"), calls);
  }

  /** Key pool: reuse what was recycled, make new when empty, keep at most 20. */
  @Test public void keyPool() {
    CacheListener pool = new CacheListener(0) {
      @Override public Poolable createPoolItem() { return () -> { }; }
    };
    // The pool is empty at first, so obtain has to call createPoolItem.
    Poolable made = pool.obtain();
    pool.recycle(made);
    assertSame(made, pool.obtain());
    // Of 25 recycled items only 20 are kept.
    for (int i = 0; i < 25; i++) pool.recycle(() -> { });
    assertEquals(20, ((java.util.Queue) pool.data).size());
    // made was taken out by the second obtain and never recycled again, so it is not in the pool.
    assertNotSame(made, pool.obtain());
  }

  /** Keyframe list: single when empty or one static keyframe; printed as its values. */
  @Test public void keyframeList() {
    assertTrue(new AnimatableList(new ArrayList<>()).isSingleKeyframe());
    AnimatableList one = new AnimatableList(new ArrayList<>(Arrays.asList(new Keyframe(2f))));
    assertTrue(one.isSingleKeyframe());
    assertTrue(one.toString().startsWith("values=[Keyframe{startValue=2.0"));
    assertEquals("", new AnimatableList(new ArrayList<>()).toString());
    assertFalse(new AnimatableList(new ArrayList<>(Arrays.asList(new Keyframe(1f), new Keyframe(2f)))).isSingleKeyframe());
  }

  /** Text direction: 0 is right-to-left, 1 left-to-right, else the default; bad ranges rejected. */
  @Test public void textDirection() {
    // The matcher maps 'a' to 1, 'b' to 0 and any other character to 2.
    CacheListener rtlDefault = new CacheListener(3, (TextMatcher) (cs, start) -> cs.charAt(start) == 'a' ? 1 : cs.charAt(start) == 'b' ? 0 : 2) {
      @Override public boolean isResumable() { return true; }
    };
    // Index 0 is 'a', which maps to 1, left-to-right, so it does not match.
    assertFalse(rtlDefault.matches("abc", 0));
    assertTrue(rtlDefault.matches("abc", 1));
    // 'c' maps to 2, which falls back to the default; with isResumable returning true, a match is
    // expected.
    assertTrue(rtlDefault.matches("abc", 2));
    try {
      // Index 4 lies past the end of the three-character string; the AssertionError fails the test
      // if no IllegalArgumentException is thrown.
      rtlDefault.matches("abc", 4);
      throw new AssertionError();
    } catch (IllegalArgumentException expected) { }
  }

  /** Glide loader factory: builds a file loader over the held opener. */
  @Test public void loaderFactory() throws Exception {
    FileLoader.FileOpener<String> opener = new FileLoader.FileOpener<String>() {
      @Override public String open(File file) { return file.getName(); }
      @Override public void close(String data) { }
      @Override public Class<String> getDataClass() { return String.class; }
    };
    CacheListener factory = new CacheListener(4, opener) { };
    // The loader is expected to report the data class of the opener it was given.
    ModelLoader loader = factory.build(null);
    File file = new File("/tmp/a.webp");
    assertTrue(loader.handles(file));
    ModelLoader.LoadData data = loader.buildLoadData(file, 10, 10, new Options());
    assertEquals(String.class, data.fetcher.getDataClass());
  }
}
