package app.work;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.database.Cursor;
import android.graphics.ImageDecoder;
import android.graphics.drawable.AnimatedImageDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.text.TextUtils;
import android.text.method.KeyListener;
import android.text.method.NumberKeyListener;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.widget.EditText;

import androidx.core.view.m2_2;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;

import ad.AdActionHandler;

import adcache.AdInfoCache;
import adcache.AdInfoCacheHolder;

import app.utils.AndroidUtils;

import cache.LoaderCache;

import callbacks.RequestResult;
import callbacks.ResultRunnable;

import collection.KeyedCache;

import com.bumptech.glide.load.engine.g0_2;
import com.google.gson.JsonIOException;
import com.google.gson.stream.JsonToken;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;
import com.miui.zeus.mimo.sdk.utils.analytics.AdEvent;

import db.QueryRunner;

import decoding.HeaderDecodedListener;

import download.DownloadListener;
import download.DownloadTask;

import emoji.EditTextEmojiHelper;

import imaging.CacheKey;
import imaging.DecodeOptions;
import imaging.HeaderReader;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.Reader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import jsonio.JsonStreamReader;

import keys.ClassTripleKey;

import lifecycle.ActivityLifecycleTracker;

import loading.LoadRequest;
import loading.LoaderRegistry;

import locks.KeyLock;
import locks.KeyLockPool;

import okhttp3.q0_2;

import okio.ByteString;

import prefs.PrefStore;

import res.Styleables;

import runtime.MimoLogger;

import tasks.CancellableTask;

import textinput.EmojiSupport;

/**
 * Each instance holds two untyped fields. Every method casts own and target to what its matching
 * constructor stored, so calling a method on an instance built for another use throws
 * ClassCastException.
 */
public final class CommonActionHandler implements androidx.core.os.c_2, DownloadListener, com.bumptech.glide.load.data.d_2,
        androidx.core.view.x_2, com.google.gson.internal.j_2, retrofit2.k_2 {
    public final Object own;
    public final Object target;

    @Override
    public final void d() {
        ((CancellableTask) this.own).cancel();
    }

    /**
     * Lists work ids whose dependency rows name prerequisiteId, and a NULL column becomes a null
     * element.
     */
    public final ArrayList getDependents(String prerequisiteId) {
        RoomSQLiteQuery offset = RoomSQLiteQuery.w(1, "SELECT work_spec_id FROM dependency WHERE prerequisite_id=?");
        if (prerequisiteId == null) {
            offset.y(1);
        } else {
            offset.q(1, prerequisiteId);
        }
        RoomDatabase database = (RoomDatabase) this.own;
        database.b();
        Cursor query = QueryRunner.query(database, offset, false, null);
        try {
            ArrayList ids = new ArrayList(query.getCount());
            while (query.moveToNext()) {
                ids.add(query.isNull(0) ? null : query.getString(0));
            }
            return ids;
        } finally {
            query.close();
            offset.M();
        }
    }

    public final synchronized ArrayList getRegistered(Class modelClass) {
        return ((LoaderRegistry) this.own).getRegisteredClasses(modelClass);
    }

    @Override
    public final m2_2 l(View view, m2_2 insets) {
        return ((com.google.android.material.internal.k_2) this.own).p(view, insets, new androidx.navigation.y_2((androidx.navigation.y_2) this.target));
    }

    @Override
    public final void onCancelDownload() {
        MimoLogger.debug("CommonActionHandler", "onCancelDownload");
        AdActionHandler handler = (AdActionHandler) this.target;
        handler.listener.trackEvent(AdEvent.APP_DOWNLOAD_CANCEL, handler.adInfo, null);
    }

    /**
     * Acts only when the generator's stored request is this same instance, compared by identity,
     * so a replaced or cleared request is ignored.
     */
    @Override
    public final void a(Exception exc) {
        g0_2 generator = (g0_2) this.target;
        LoadRequest request = (LoadRequest) this.own;
        LoadRequest current = generator.f;
        if (current != null && current == request) {
            generator.b.c(generator.g, exc, request.fetcher, request.fetcher.d());
        }
    }

    /**
     * Tracks the failure event before forwarding. own may be null, in which case nothing is
     * forwarded.
     */
    @Override
    public final void onDownloadFailed(DownloadTask task, int code) {
        MimoLogger.debugObjects("CommonActionHandler", "onDownloadFailed code=", code);
        AdActionHandler handler = (AdActionHandler) this.target;
        handler.listener.trackEvent(AdEvent.APP_DOWNLOAD_FAIL, handler.adInfo, null);
        DownloadListener listener = (DownloadListener) this.own;
        if (listener != null) {
            listener.onDownloadFailed(task, code);
        }
    }

    /**
     * The wrapped listener is told before the install check, and the install event and installApk
     * happen only when the check on filePath passes.
     */
    @Override
    public final void onDownloadFinished(DownloadTask task, String filePath) {
        MimoLogger.debugObjects("CommonActionHandler", "onDownloadFinished filePath=", filePath);
        AdActionHandler handler = (AdActionHandler) this.target;
        handler.listener.trackEvent(AdEvent.APP_DOWNLOAD_SUCCESS, handler.adInfo, null);
        DownloadListener listener = (DownloadListener) this.own;
        if (listener != null) {
            listener.onDownloadFinished(task, filePath);
        }
        if (com.bumptech.glide.e_2.e(filePath)) {
            handler.listener.trackEvent(AdEvent.APP_INSTALL_START, handler.adInfo, null);
            AndroidUtils.installApk(handler.context, filePath);
        }
    }

    @Override
    public final void onDownloadPaused(DownloadTask task) {
        MimoLogger.debug("CommonActionHandler", "onDownloadPaused");
        DownloadListener listener = (DownloadListener) this.own;
        if (listener != null) {
            listener.onDownloadPaused(task);
        }
    }

    @Override
    public final void onDownloadProgressUpdated(DownloadTask task, int progress) {
        MimoLogger.debugObjects("CommonActionHandler", "onDownloadProgressUpdated progress=", progress);
        DownloadListener listener = (DownloadListener) this.own;
        if (listener != null) {
            listener.onDownloadProgressUpdated(task, progress);
        }
    }

    /**
     * The start time is set on the object from cloneByJson, not on handler.adInfo, and only that
     * object is cached, keyed by package name. A null ad info or an empty package name caches
     * nothing, and the tracked event uses handler.adInfo.
     */
    @Override
    public final void onDownloadStarted(DownloadTask task) {
        MimoLogger.debug("CommonActionHandler", "onDownloadStarted");
        AdActionHandler handler = (AdActionHandler) this.target;
        BaseAdInfo adInfo = handler.adInfo;
        BaseAdInfo startedInfo = adInfo == null ? null : adInfo.cloneByJson();
        if (startedInfo != null) {
            startedInfo.setDownloadStartTime(System.currentTimeMillis());
        }
        AdInfoCache cache = AdInfoCacheHolder.CACHE;
        if (startedInfo != null) {
            String packageName = startedInfo.getPackageName();
            if (!TextUtils.isEmpty(packageName)) {
                cache.byPackage.put(packageName, startedInfo);
            }
        }
        handler.listener.trackEvent(AdEvent.APP_START_DOWNLOAD, handler.adInfo, null);
        DownloadListener listener = (DownloadListener) this.own;
        if (listener != null) {
            listener.onDownloadStarted(task);
        }
    }

    /**
     * The same identity guard as a(Exception) applies, so callbacks for a superseded request are
     * dropped.
     */
    @Override
    public final void e(Object data) {
        g0_2 generator = (g0_2) this.target;
        LoadRequest request = (LoadRequest) this.own;
        LoadRequest current = generator.f;
        if (current != null && current == request) {
            if (data != null && generator.a.p.a(request.fetcher.d())) {
                generator.e = data;
                generator.b.a();
            } else {
                com.bumptech.glide.load.engine.e_2 callback = generator.b;
                CacheKey key = request.sourceKey;
                com.bumptech.glide.load.data.e_2 fetcher = request.fetcher;
                callback.d(key, data, fetcher, fetcher.d(), generator.g);
            }
        }
    }

    @Override
    public final void onInstallFailed(int code) {
        MimoLogger.error("CommonActionHandler", "onInstallFailed code=" + code);
        AdActionHandler handler = (AdActionHandler) this.target;
        handler.listener.trackEvent(AdEvent.APP_INSTALL_FAIL, handler.adInfo, null);
    }

    @Override
    public final void onInstallStart() {
        MimoLogger.debug("CommonActionHandler", "onInstallStart");
        AdActionHandler handler = (AdActionHandler) this.target;
        handler.listener.trackEvent(AdEvent.APP_INSTALL_START, handler.adInfo, null);
    }

    @Override
    public final void onInstallSuccess() {
        MimoLogger.debug("CommonActionHandler", "onInstallSuccess");
    }

    @Override
    public final Object y() {
        throw new JsonIOException((String) this.own);
    }

    /**
     * Builds a quoted, escaped form of each value. ASCII characters with a non-null entry in the
     * replacement table, plus U+2028 and U+2029, are replaced; runs of other characters are copied
     * unchanged.
     */
    public static CommonActionHandler quoteJsonStrings(String... values) {
        try {
            // Keeps the IOException handler valid for the buffer calls below.
            if (false) {
                throw (IOException) null;
            }
            okio.g_2 buffer = new okio.g_2();
            ByteString[] quoted = new ByteString[values.length];
            for (int i = 0; i < values.length; i++) {
                String value = values[i];
                String[] replacements = com.airbnb.lottie.parser.moshi.a_2.e;
                buffer.E0(34);
                int length = value.length();
                int start = 0;
                for (int index = 0; index < length; index++) {
                    char ch = value.charAt(index);
                    String replacement = null;
                    // Only characters below 128 index the table, so the table must have at least
                    // 128 entries.
                    if (ch < 128) {
                        String candidate = replacements[ch];
                        if (candidate != null) {
                            replacement = candidate;
                        }
                    } else if (ch == 8232) {
                        replacement = "\\u2028";
                    } else if (ch == 8233) {
                        replacement = "\\u2029";
                    }
                    if (replacement != null) {
                        // Writes the pending unescaped run before the replacement, then moves
                        // start past the replaced character. For a, U+2028, b the pieces are a,
                        // the six-character escape, then b.
                        if (start < index) {
                            buffer.K0(start, index, value);
                        }
                        buffer.K0(0, replacement.length(), replacement);
                        start = index + 1;
                    }
                }
                // Copies the tail after the last replacement. A value with no replacements is
                // copied here whole, and an empty value skips this.
                if (start < length) {
                    buffer.K0(start, length, value);
                }
                buffer.E0(34);
                buffer.readByte();
                quoted[i] = new ByteString(buffer.C());
            }
            // The array is cloned, so later changes to the caller's array don't reach the stored
            // values.
            return new CommonActionHandler((String[]) values.clone(), okio.o_2.b(quoted));
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Converts the response body with the object in target. Content left after the first JSON
     * value throws JsonIOException, and the body is closed on every path.
     */
    @Override
    public final Object i(Object body) {
        q0_2 responseBody = (q0_2) body;
        com.google.gson.b_2 gson = (com.google.gson.b_2) this.own;
        Reader reader = responseBody.charStream();
        JsonStreamReader jsonReader = new JsonStreamReader(reader);
        jsonReader.lenient = gson.j;
        try {
            Object result = ((com.google.gson.n_2) this.target).b(jsonReader);
            if (jsonReader.peek() != JsonToken.END_DOCUMENT) {
                throw new JsonIOException("JSON document was not fully consumed.");
            }
            return result;
        } finally {
            responseBody.close();
        }
    }

    public CommonActionHandler(Object own, Object target) {
        this.own = own;
        this.target = target;
    }

    /**
     * Any drawable other than an AnimatedImageDrawable is rejected with IOException rather than
     * returned.
     */
    public static com.bumptech.glide.load.resource.bitmap.z_2 decodeAnimatedWebp(ImageDecoder.Source source, int width, int height, DecodeOptions options)
            throws IOException {
        Drawable decodeDrawable = ImageDecoder.decodeDrawable(source, new HeaderDecodedListener(width, height, options));
        if (decodeDrawable instanceof AnimatedImageDrawable) {
            return new com.bumptech.glide.load.resource.bitmap.z_2(2, (AnimatedImageDrawable) decodeDrawable);
        }
        throw new IOException("Received unexpected drawable type for animated webp, failing: " + decodeDrawable);
    }

    /**
     * NumberKeyListener instances are returned as they are, while all other listeners go through
     * the emoji helper.
     */
    public final KeyListener wrapKeyListener(KeyListener keyListener) {
        if (keyListener instanceof NumberKeyListener) {
            return keyListener;
        }
        return ((EmojiSupport) ((EditTextEmojiHelper) this.target).impl).getKeyListener(keyListener);
    }

    /**
     * Reads through a new stream over the rewinder's file descriptor. Close errors are ignored,
     * p() is called on the rewinder again on both success and failure, and the reader's exception
     * is rethrown.
     */
    public final int decodeFileDescriptor(HeaderReader reader) throws IOException {
        com.bumptech.glide.load.engine.bitmap_recycle.b_2 arrayPool = (com.bumptech.glide.load.engine.bitmap_recycle.b_2) this.target;
        com.bumptech.glide.load.data.m parcelFileDescriptorRewinder = (com.bumptech.glide.load.data.m) this.own;
        com.bumptech.glide.load.resource.bitmap.v_2 stream = null;
        int value;
        try {
            stream = new com.bumptech.glide.load.resource.bitmap.v_2(
                    new FileInputStream(parcelFileDescriptorRewinder.p().getFileDescriptor()), arrayPool);
            value = reader.read(stream, arrayPool);
        } catch (Throwable th) {
            if (stream != null) {
                try {
                    stream.close();
                } catch (IOException ignored) {
                }
            }
            parcelFileDescriptorRewinder.p();
            throw th;
        }
        try {
            stream.close();
        } catch (IOException ignored) {
        }
        parcelFileDescriptorRewinder.p();
        return value;
    }

    /**
     * COUNT(*)=0 yields 1 only when no prerequisite of this work has a state other than 2, so work
     * with no dependency rows counts as met.
     */
    public final boolean areDependenciesMet(String workSpecId) {
        boolean met;
        RoomSQLiteQuery offset = RoomSQLiteQuery.w(1, "SELECT COUNT(*)=0 FROM dependency WHERE work_spec_id=? AND prerequisite_id IN (SELECT id FROM workspec WHERE state!=2)");
        if (workSpecId == null) {
            offset.y(1);
        } else {
            offset.q(1, workSpecId);
        }
        RoomDatabase database = (RoomDatabase) this.own;
        database.b();
        Cursor query = QueryRunner.query(database, offset, false, null);
        try {
            // COUNT always returns exactly one row, so the no-row branch is only a fallback that
            // reports not met.
            if (query.moveToFirst()) {
                if (query.getInt(0) == 0) {
                    met = false;
                    return met;
                }
                met = true;
                return met;
            }
            met = false;
            return met;
        } finally {
            query.close();
            offset.M();
        }
    }

    /**
     * Synchronizes on the cache itself, so other code locking the same cache is serialized with
     * this put.
     */
    public final void cacheListFor(Class firstClass, Class secondClass, Class thirdClass, List list) {
        synchronized ((KeyedCache) this.target) {
            ((KeyedCache) this.target).put(new ClassTripleKey(firstClass, secondClass, thirdClass), list);
        }
    }

    /**
     * Code 0 posts the value. Any other code posts the code instead, and the value is not passed
     * on.
     */
    public final void postResult(RequestResult result) {
        int code = result.code;
        if (code == 0) {
            ((Handler) this.target).post(new ResultRunnable(0, this, (PrefStore) this.own, result.value));
        } else {
            ((Handler) this.target).post(new android.support.v4.os.b_2(this, (PrefStore) this.own, code, 4, 0));
        }
    }

    /**
     * Attribute index 14 defaults to true when absent, and the TypedArray is recycled even if
     * reading throws.
     */
    public final void initFromAttributes(AttributeSet attributeSet, int defStyleAttr) {
        Context context = ((EditText) this.own).getContext();
        int[] attrIds = Styleables.EDIT_TEXT;
        TypedArray obtainStyledAttributes = context.obtainStyledAttributes(attributeSet, attrIds, defStyleAttr, 0);
        boolean enabled = true;
        try {
            if (obtainStyledAttributes.hasValue(14)) {
                enabled = obtainStyledAttributes.getBoolean(14, true);
            }
        } finally {
            obtainStyledAttributes.recycle();
        }
        ((EmojiSupport) ((EditTextEmojiHelper) this.target).impl).setEnabled(enabled);
    }

    /**
     * Drops one holder of the key's lock under this object's monitor. When the count reaches 0,
     * the entry is removed and handed back to the pool. A count already at 0, or the removal of a
     * different lock object, throws IllegalStateException.
     */
    public final void releaseLock(String safeKey) {
        KeyLock held;
        synchronized (this) {
            KeyLock found = (KeyLock) ((Map) this.own).get(safeKey);
            com.bumptech.glide.f_2.p(found);
            held = found;
            int count = found.interestedThreads;
            if (count > 0) {
                int remaining = count - 1;
                found.interestedThreads = remaining;
                if (remaining == 0) {
                    KeyLock removed = (KeyLock) ((Map) this.own).remove(safeKey);
                    if (removed.equals(found)) {
                        ((KeyLockPool) this.target).release(removed);
                    } else {
                        throw new IllegalStateException("Removed the wrong lock, expected to remove: " + found + ", but actually removed: " + removed + ", safeKey: " + safeKey);
                    }
                }
            } else {
                throw new IllegalStateException("Cannot release a lock that is not held, safeKey: " + safeKey + ", interestedThreads: " + found.interestedThreads);
            }
        }
        // This runs after leaving the monitor. The lock was captured beforehand because its map
        // entry may already be removed.
        held.lock.unlock();
    }

    public CommonActionHandler(EditText editText) {
        this.own = editText;
        this.target = new EditTextEmojiHelper(editText);
    }

    public final InputConnection onCreateInputConnection(InputConnection inputConnection, EditorInfo editorInfo) {
        if (inputConnection != null) {
            return ((EmojiSupport) ((EditTextEmojiHelper) this.target).impl).onCreateInputConnection(inputConnection, editorInfo);
        }
        return null;
    }

    public CommonActionHandler(ActivityLifecycleTracker activityLifecycleTracker, Activity activity) {
        this.target = activityLifecycleTracker;
        this.own = activity;
    }

    // Takes its arguments in the opposite order to the two-argument constructor; the int is not used.
    public CommonActionHandler(Object target, Object own, int variant) {
        this.target = target;
        this.own = own;
    }

    /**
     * 12 stores an AtomicReference and a KeyedCache, 15 a HashMap and a SparseArray, and any other
     * value a HashMap and a KeyLockPool. Methods used on the instance must match these types.
     */
    public CommonActionHandler(int kind) {
        if (kind != 12) {
            if (kind != 15) {
                this.own = new HashMap<>();
                this.target = new KeyLockPool(0);
                return;
            }
            this.own = new HashMap<>();
            this.target = new SparseArray<>();
            return;
        }
        this.own = new AtomicReference<>();
        this.target = new KeyedCache();
    }

    public CommonActionHandler(RoomDatabase database) {
        this.own = database;
        this.target = new InsertionAdapter(this, database, 0);
    }

    public CommonActionHandler(androidx.core.util.d_2 pool) {
        LoaderRegistry registry = new LoaderRegistry(pool);
        this.target = new LoaderCache(1);
        this.own = registry;
    }
}
