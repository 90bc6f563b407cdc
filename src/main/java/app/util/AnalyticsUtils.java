/*
 * Gathers unrelated static helpers: log calls gated by debugEnabled, a content-resolver size
 * lookup, display and navigation-bar measurement, null checks whose exceptions have this class's
 * frames cut from the stack trace, and small helpers for coroutines, reactive streams, tab
 * positions and closing resources. The null checks share trimStackTrace, and the parameter checks
 * also use buildNullParameterMessage; both find frames by this class's name. The class is abstract
 * with six abstract hooks, so its instance methods run only through a subclass.
 */
package app.util;

import android.annotation.SuppressLint;
import android.app.Service;
import android.content.ContentResolver;
import android.content.Context;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Point;
import android.net.Uri;
import android.os.Build;
import android.provider.OpenableColumns;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.WindowInsets;
import android.view.WindowManager;

import androidx.viewpager.widget.ViewPager;
import androidx.work.impl.utils.futures.AbstractFuture;

import io.reactivex.rxjava3.exceptions.Exceptions;

import java.util.function.BiConsumer;

import base.AppContextHolder;

import io.reactivex.rxjava3.functions.BooleanSupplier;

import indicator.IndicatorPageListener;

import java.io.Closeable;
import java.io.IOException;
import java.lang.reflect.Method;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicLong;

import kotlin.ExceptionsKt;
import kotlin.ResultKt;
import kotlin.UninitializedPropertyAccessException;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function1;

import kotlinx.coroutines.CancellableContinuationImpl;
import kotlinx.coroutines.CompletedExceptionally;
import kotlinx.coroutines.DisposableHandle;
import kotlinx.coroutines.Job;
import kotlinx.coroutines.JobSupport;
import kotlinx.coroutines.internal.DispatchedContinuation;
import kotlinx.coroutines.internal.LockFreeLinkedListNode;

import net.lucode.hackware.magicindicator.MagicIndicator;

import positions.TabPosition;

import org.reactivestreams.Subscriber;

import tokens.Token;

public abstract class AnalyticsUtils {

    /**
     * Shared switch read by every log helper; it is false by default, so nothing is logged until
     * it is set.
     */
    public static boolean debugEnabled;

    public AnalyticsUtils() {}

    public AnalyticsUtils(int i) {}

    public AnalyticsUtils(Object o) {}

    /**
     * For type "Net" the tag is "Analytics-Api-Net".
     */
    public static String buildTag(String type) {
        return "Analytics-Api-".concat(type);
    }

    public static void logDebug(String type, String msg) {
        if (debugEnabled) Log.d(buildTag(type), msg);
    }

    public static void logError(String type, String msg, Exception e) {
        if (debugEnabled) Log.e(buildTag(type), msg, e);
    }

    public static void logInfo(String msg) {
        if (debugEnabled) Log.i(buildTag("SysAnalytics"), msg);
    }

    public static long queryFileSize(Uri uri) {
        // Uses the application context from AppContextHolder, so the caller passes no context; a
        // null cursor yields 0.
        ContentResolver contentResolver = AppContextHolder.getInstance().getContentResolver();
        Cursor cursor = contentResolver.query(uri, null, null, null, null);
        if (cursor != null) {
            try {
                cursor.moveToFirst();
                @SuppressLint("Range") long size = cursor.getLong(cursor.getColumnIndex(OpenableColumns.SIZE));
                return size;
            } finally {
                // The cursor is closed even when reading the size throws.
                cursor.close();
            }
        }
        return 0;
    }

    public static boolean isNullOrEmpty(CharSequence text) {
        return text == null || text.length() == 0;
    }

    public static int dpToPx(Context context, float dp) {
        float d = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncation rounds positive results: 10 dp at density 2.75 is 27.5,
        // giving 28.
        return (int) (dp * d + 0.5f);
    }

    public static int compareInts(int a, int b) {
        // Returns exactly -1, 0 or 1, in the same order as Integer.compare.
        return a < b ? -1 : a == b ? 0 : 1;
    }

    public static boolean objectsEqual(Object a, Object b) {
        // Null equals only null; otherwise a.equals(b) decides, so an asymmetric equals makes
        // argument order matter.
        return (a == null) ? (b == null) : a.equals(b);
    }

    public static boolean hasNavigationBar(Context context) {
        Resources resources = context.getResources();
        // Starts from the framework's config_showNavigationBar flag, which stays false when the
        // resource is absent.
        int id = resources.getIdentifier("config_showNavigationBar", "bool", "android");
        boolean hasNav = false;
        if (id > 0) hasNav = resources.getBoolean(id);
        try {
            Class systemPropertiesClass = Class.forName("android.os.SystemProperties");
            Method method = systemPropertiesClass.getMethod("get", String.class);
            String qemuProp = (String) method.invoke(systemPropertiesClass, "qemu.hw.mainkeys");
            ContentResolver resolver = context.getContentResolver();
            // Some brand names select a different global setting key; every other brand, and an
            // empty one, reads this default key.
            String CRN = "navigationbar_is_min";
            String brand = Build.BRAND;
            if (!TextUtils.isEmpty(brand) && !brand.equalsIgnoreCase("HUAWEI")) {
                if (brand.equalsIgnoreCase("XIAOMI")) CRN = "force_fsg_nav_bar";
                else if (brand.equalsIgnoreCase("VIVO") || brand.equalsIgnoreCase("OPPO")) CRN = "navigation_gesture_on";
            }
            int navigationBar = Settings.Global.getInt(resolver, CRN, 0);
            // A value of 1 in either the system property or the setting hides the bar; otherwise a
            // property of 0 or the resource flag shows it. With the flag true, the property unset
            // and the setting at 1, the result is false.
            if ("1".equals(qemuProp) || 1 == navigationBar) hasNav = false;
            else if ("0".equals(qemuProp) || hasNav) hasNav = true;
        } catch (Exception e) {
            // Any failure in the reflective property read or the settings lookup leaves the
            // resource flag's value.
            e.printStackTrace();
        }
        return hasNav;
    }

    public static Point getRealDisplaySize(Context context) {
        // getRealSize includes the areas taken by system bars, unlike the usable size that
        // getNavigationBarHeight reads.
        Display d = ((WindowManager) context.getSystemService(Service.WINDOW_SERVICE)).getDefaultDisplay();
        Point realSize = new Point();
        d.getRealSize(realSize);

        return realSize;
    }

    /**
     * On API 30 and later this is the bottom navigation inset. Earlier it is the gap between real
     * and usable size: 2400 real and 2274 usable height give 126. A side bar, like no gap,
     * returns 0, as the bottom inset does from API 30.
     */
    public static int getNavigationBarHeight(Context context) {
        if (Build.VERSION.SDK_INT >= 30 /* Build.VERSION_CODES.R */)
            return ((WindowManager) context.getSystemService(Service.WINDOW_SERVICE)).getCurrentWindowMetrics()
                    .getWindowInsets().getInsets(WindowInsets.Type.navigationBars()).bottom;
        Display d = ((WindowManager) context.getSystemService(Service.WINDOW_SERVICE)).getDefaultDisplay();
        Point usableScreenSize = new Point();
        d.getSize(usableScreenSize);
        Point screenSize = AnalyticsUtils.getRealDisplaySize(context);
        final Point navigationBarSize;
        if (usableScreenSize.x < screenSize.x) {
            navigationBarSize = new Point(screenSize.x - usableScreenSize.x, 0);
        } else if (usableScreenSize.y < screenSize.y) {
            navigationBarSize = new Point(usableScreenSize.x, screenSize.y - usableScreenSize.y);
        } else navigationBarSize = new Point();
        int navHeight = navigationBarSize.y;

        return navHeight;
    }

    /**
     * Each check below differs only in exception type and message, and each trims this class's
     * frames so the trace starts at the caller; passing "user" here gives the message "user must
     * not be null".
     */
    public static void checkNotNull(Object value, String message) {
        if (value == null) {
            IllegalStateException e = new IllegalStateException(message.concat(" must not be null"));
            trimStackTrace(AnalyticsUtils.class.getName(), e);
            throw e;
        }
    }

    public static void checkNotNullNoMessage(Object value) {
        if (value == null) {
            NullPointerException e = new NullPointerException();
            trimStackTrace(AnalyticsUtils.class.getName(), e);
            throw e;
        }
    }

    public static void checkNotNullWithMessage(Object value, String message) {
        if (value == null) {
            NullPointerException e = new NullPointerException(message);
            trimStackTrace(AnalyticsUtils.class.getName(), e);
            throw e;
        }
    }

    public static void checkNotNullConcatMessage(Object value, String message) {
        if (value == null) {
            NullPointerException e = new NullPointerException(message.concat(" must not be null"));
            trimStackTrace(AnalyticsUtils.class.getName(), e);
            throw e;
        }
    }

    public static void checkParameterNotNull(Object value, String name) {
        // The message names the method that called this check, found by walking the live stack.
        if (value == null) {
            NullPointerException e = new NullPointerException(buildNullParameterMessage(name));
            trimStackTrace(AnalyticsUtils.class.getName(), e);
            throw e;
        }
    }

    public static void checkParameterNotNullArgument(Object value, String name) {
        // Same message as checkParameterNotNull, but thrown as IllegalArgumentException.
        if (value == null) {
            IllegalArgumentException e = new IllegalArgumentException(buildNullParameterMessage(name));
            trimStackTrace(AnalyticsUtils.class.getName(), e);
            throw e;
        }
    }

    public static String buildNullParameterMessage(String varName) {
        StackTraceElement[] stackTrace = Thread.currentThread().getStackTrace();
        String name = AnalyticsUtils.class.getName();
        int outerMethodIdx = 0;
        // Skip frames up to this class, then past its own frames, to reach the caller
        while (!stackTrace[outerMethodIdx].getClassName().equals(name)) {
            outerMethodIdx++;
        }
        while (stackTrace[outerMethodIdx].getClassName().equals(name)) {
            outerMethodIdx++;
        }
        StackTraceElement element = stackTrace[outerMethodIdx];
        // For parameter "id" checked in method bar of class Foo, the message ends "method Foo.bar,
        // parameter id", with the class name fully qualified.
        return "Parameter specified as non-null is null: method " + element.getClassName() + '.' + element.getMethodName() + ", parameter " + varName;
    }

    /**
     * Six abstract hooks with no body here; every concrete subclass must supply all of them.
     */
    public abstract boolean casListeners(AbstractFuture future, Object expect, Object update);

    public abstract boolean casValue(AbstractFuture future, Object expect, Object update);

    public abstract boolean casWaiters(AbstractFuture future, Object expect, Object update);

    public abstract void resumeWithValue(Object target, Object value);

    public abstract void setWaiterNext(Object waiter, Object next);

    public abstract void setWaiterThread(Object waiter, Thread thread);

    /**
     * The two factories differ only in the int, 0 or 1, passed along with this instance to
     * HelperListener.
     */
    public HelperListener createListenerA() { return new HelperListener(this, 0); }

    public HelperListener createListenerB() { return new HelperListener(this, 1); }
    public static DisposableHandle invokeOnCompletion(Job job, boolean z, Function1 handler, int i) {
        // i is a default-argument mask: bit 1 forces z to false and bit 2 turns on
        // invokeImmediately, so i = 3 gives false and true, and i = 0 keeps z with
        // invokeImmediately false. The job must be a JobSupport, because it is cast.
        if ((i & 1) != 0) z = false;
        boolean invokeImmediately = (i & 2) != 0;

        return ((JobSupport) job).invokeOnCompletion(z, invokeImmediately, handler);
    }

    /**
     * A continuation that is not a DispatchedContinuation is always wrapped in a new mode-1
     * instance. A dispatched one reuses the claimed instance only if one exists and resetStateReusable()
     * returns true; otherwise a new mode-2 instance is made.
     */
    public static CancellableContinuationImpl getCancellableContinuation(Continuation continuation) {
        CancellableContinuationImpl orCreateCancellableContinuation;

        if (!(continuation instanceof DispatchedContinuation)) {
            orCreateCancellableContinuation = new CancellableContinuationImpl(continuation, 1);
        } else {
            orCreateCancellableContinuation = ((DispatchedContinuation) continuation).claimReusableCancellableContinuation();
            if (orCreateCancellableContinuation != null) {
                if (!orCreateCancellableContinuation.resetStateReusable()) {
                    orCreateCancellableContinuation = null;
                }
                if (orCreateCancellableContinuation == null) {
                    orCreateCancellableContinuation = new CancellableContinuationImpl(continuation, 2);
                }
            } else {
                orCreateCancellableContinuation = new CancellableContinuationImpl(continuation, 2);
            }
        }
        return orCreateCancellableContinuation;
    }


    public static void appendValue(StringBuilder sb, Object obj, Function1 waiter) throws IOException {
        // A transform, when given, wins and its result must be a CharSequence; otherwise null
        // appends the text null, text is appended as it is, a Character as one char and anything
        // else through String.valueOf, so Integer 5 adds "5".
        if (waiter != null) {
            sb.append((CharSequence) waiter.invoke(obj));
        } else if (obj == null || (obj instanceof CharSequence)) {
            sb.append((CharSequence) obj);
        } else if (obj instanceof Character) {
            sb.append(((Character) obj).charValue());
        } else {
            sb.append((CharSequence) String.valueOf(obj));
        }
    }

    /**
     * j packs the requested count in its low 63 bits with a flag in the top bit, and emitted keeps
     * that flag plus a count of items sent. Returns true after completing or on cancellation, and
     * false when demand runs out with items still queued: with j = 2 and three queued items, two
     * are sent, requested drops by 2 to 0 and it returns false.
     */
    public static boolean drainLoop(long j, Subscriber subscriber, ArrayDeque queue, AtomicLong requested, BooleanSupplier cancelled) {
        long emitted = j & Long.MIN_VALUE;
        Object value;
        while (true) {
            if (emitted == j) {
                boolean isCancelled;
                try {
                    // A throwing cancellation check is handed to Exceptions.throwIfFatal and
                    // otherwise counts as cancelled.
                    isCancelled = cancelled.getAsBoolean();
                } catch (Throwable th) {
                    Exceptions.throwIfFatal(th);
                    isCancelled = true;
                }
                if (isCancelled) {
                    return true;
                }
                if (queue.isEmpty()) {
                    subscriber.onComplete();
                    return true;
                }
                // If demand was added since the last read, more items can be sent; otherwise the
                // sent count is subtracted and the loop stops only when nothing remains.
                j = requested.get();
                if (j == emitted) {
                    j = requested.addAndGet(-(Long.MAX_VALUE & emitted));
                    if ((j & Long.MAX_VALUE) != 0) {
                        emitted = j & Long.MIN_VALUE;
                    } else {
                        return false;
                    }
                }
            } else {
                boolean isCancelled;
                try {
                    isCancelled = cancelled.getAsBoolean();
                } catch (Throwable th) {
                    Exceptions.throwIfFatal(th);
                    isCancelled = true;
                }
                if (isCancelled) {
                    return true;
                }
                value = queue.poll();
                if (value == null) {
                    subscriber.onComplete();
                    return true;
                }
                subscriber.onNext(value);
                emitted++;
            }
        }
    }

    public static Object appendElement(Object obj, LockFreeLinkedListNode element) {
        // Keeps one element as the bare object and switches to a list from the second: null plus a
        // gives a, a plus b gives [a, b], and a third is added to that same list, which is
        // returned.
        if (obj == null) {
            obj = element;
        } else if (obj instanceof ArrayList) {
            ((ArrayList) obj).add(element);
        } else {
            ArrayList arrayList = new ArrayList(4);
            arrayList.add(obj);
            arrayList.add(element);
            obj = arrayList;
        }
        return obj;
    }

    public static TabPosition extrapolateKeyframe(List keyframes, int index) {
        // The list must not be empty. Outside its range a position is projected by whole widths
        // from the nearest end: last left 200, right 300, size 3 and index 4 give offset 2, left
        // 400 and right 500, while index -1 with first 0 to 100 gives -100 to 0. Only left, top
        // and right are set.
        if (index < 0 || index > keyframes.size() - 1) {
            TabPosition keyframe = new TabPosition();
            final TabPosition reference;
            int globalOffset;
            if (index < 0) {
                reference = (TabPosition) keyframes.get(0);
                globalOffset = index;
            } else {
                reference = (TabPosition) keyframes.get(keyframes.size() - 1);
                globalOffset = (index - keyframes.size()) + 1;
            }
            keyframe.left = (reference.right - reference.left) * globalOffset + reference.left;
            keyframe.top = reference.top;
            keyframe.right = (reference.right - reference.left) * globalOffset + reference.right;
            return keyframe;
        } else return (TabPosition) (keyframes.get(index));
    }

    public static void throwUninitialized(String param) {
        // For "adapter" the message reads "lateinit property adapter has not been initialized".
        UninitializedPropertyAccessException e = new UninitializedPropertyAccessException("lateinit property " + param + " has not been initialized");
        trimStackTrace(AnalyticsUtils.class.getName(), e);
        throw e;
    }

    public static void trimStackTrace(String className, RuntimeException e) {
        // Cuts the trace after the last frame of className, so [AnalyticsUtils.checkNotNull,
        // Foo.bar, Main.run] becomes [Foo.bar, Main.run]. With no matching frame startIndex stays
        // -1 and the whole trace is kept.
        StackTraceElement[] originalStackTrace = e.getStackTrace();
        int origSize = originalStackTrace.length;
        int startIndex = -1;

        for (int i = 0; i < origSize; ++i) {
            if (className.equals(originalStackTrace[i].getClassName())) {
                startIndex = i;
            }
        }

        StackTraceElement[] copyOfRange = Arrays.copyOfRange(originalStackTrace, startIndex + 1, origSize);
        e.setStackTrace(copyOfRange);
    }

    public static void attachIndicator(MagicIndicator indicator, ViewPager viewPager) {
        // Each call adds a new listener, so attaching twice adds two listeners.
        IndicatorPageListener listener = new IndicatorPageListener(indicator);
        viewPager.addOnPageChangeListener(listener);
    }

    public static void forEachEntry(Map map, BiConsumer<String, String> block) {
        // Each value must be a List of String; every key is paired with each of its values, and a
        // key with an empty list produces no call.
        for (Map.Entry entry : (Set<Map.Entry>) map.entrySet()) {
            final String key = (String) entry.getKey();
            for (String value : (List<String>) entry.getValue()) {
                block.accept(key, value);
            }
        }
    }

    public static final Object toResult(Object obj) {
        // Turns a completed-exceptionally state into a failure result carrying its cause; any
        // other value passes through as the success value.
        if (obj instanceof CompletedExceptionally) {
            return ResultKt.createFailure(((CompletedExceptionally) obj).cause);
        }
        return obj;
    }

    /**
     * When th is set, a close failure is added to th as suppressed instead of escaping.
     * Anything else thrown is rethrown unchecked.
     */
    public static final void closeFinally(Closeable resource, Throwable th) {
        // With th null a close failure itself escapes, and a null resource does nothing.
        try {
            if (resource != null) {
                if (th == null) {
                    resource.close();
                    return;
                }
                try {
                    resource.close();
                } catch (Throwable th2) {
                    ExceptionsKt.addSuppressed(th, th2);
                }
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    public static void throwReifiedOnly() {
        throw new UnsupportedOperationException("This function has a reified type parameter and thus can only be inlined at compilation time, not called directly.");
    }

    /**
     * Created once when the class loads and shared by every caller.
     */
    public static final Token typeOneToken = new Token(1);
    public static final Token typeTwoToken = new Token(2);

    // Rethrows a checked exception without declaring it
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // Type erasure means the cast to T makes no check at run time, so the original throwable
        // is thrown unchanged.
        throw (T) thrown;
    }
}
