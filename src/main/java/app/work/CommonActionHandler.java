/*
 * Wraps two untyped slots, own and target. Each constructor fills them with different objects, and
 * each method casts them to the types it needs, so only the methods that match the constructor
 * used can be called without a ClassCastException. Download and install callbacks record tracking
 * events for an ad and then pass the call on to an optional listener. Glide fetcher callbacks are
 * filtered so that only the generator's current request gets through. Other methods read work
 * dependencies from Room, convert HTTP bodies with Gson, escape strings into okio Options, attach
 * an emoji helper to an EditText and count down shared key locks.
 */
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

import androidx.collection.ArrayMap;
import androidx.core.os.CancellationSignal;
import androidx.core.provider.FontsContractCompat;
import androidx.core.util.Pools;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;
import androidx.emoji2.viewsintegration.EmojiEditTextHelper;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;


import adcache.AdInfoCache;
import adcache.AdInfoCacheHolder;

import app.utils.AndroidUtils;

import callbacks.RequestResult;
import callbacks.ResultRunnable;

import com.blankj.utilcode.util.FileUtils;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.data.DataFetcher;
import com.bumptech.glide.load.data.ParcelFileDescriptorRewinder;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.engine.bitmap_recycle.ArrayPool;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderRegistry;
import com.bumptech.glide.load.resource.DefaultOnHeaderDecodedListener;
import com.bumptech.glide.load.resource.bitmap.RecyclableBufferedInputStream;
import com.bumptech.glide.util.MultiClassKey;
import com.bumptech.glide.util.Preconditions;
import com.google.android.material.internal.ViewUtils;
import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.internal.ObjectConstructor;
import com.google.gson.stream.JsonReader;
import com.google.gson.JsonIOException;
import com.google.gson.stream.JsonToken;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;
import com.miui.zeus.mimo.sdk.utils.analytics.AdEvent;

import androidx.room.util.DBUtil;

import download.DownloadListener;
import download.DownloadTask;

import imaging.HeaderReader;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.Reader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import base.ActivityLifecycleTracker;

import loading.FetcherReadyCallback;
import loading.LoadGenerator;

import locks.KeyLock;
import locks.KeyLockPool;

import okhttp3.ResponseBody;

import okio.Buffer;
import okio.ByteString;

import retrofit2.Converter;

import runtime.MimoLogger;

import tasks.CancellableTask;

public final class CommonActionHandler implements CancellationSignal.OnCancelListener, DownloadListener, DataFetcher.DataCallback,
        OnApplyWindowInsetsListener, ObjectConstructor, Converter {
    /**
     * Every method reads own and target through a cast, and the cast types differ per constructor.
     */
    public final Object own;
    public final Object target;

    @Override
    public final void onCancel() {
        ((CancellableTask) this.own).cancel();
    }

    /**
     * Returns the work_spec_id of each dependency row whose prerequisite_id equals the argument,
     * in cursor order. A null argument is bound as SQL NULL, and '=' against NULL matches no rows,
     * so the result is then empty.
     */
    public final ArrayList getDependents(String prerequisiteId) {
        RoomSQLiteQuery statement = RoomSQLiteQuery.acquire("SELECT work_spec_id FROM dependency WHERE prerequisite_id=?", 1);
        if (prerequisiteId == null) {
            statement.bindNull(1);
        } else {
            statement.bindString(1, prerequisiteId);
        }
        RoomDatabase database = (RoomDatabase) this.own;
        // Fails fast when called inside a coroutine-based transaction, where this blocking query
        // must not run.
        database.assertNotSuspendingTransaction();
        Cursor query = DBUtil.query(database, statement, false, null);
        try {
            // The list is presized from the cursor count, and a NULL column comes back as a null
            // element rather than being skipped.
            ArrayList ids = new ArrayList(query.getCount());
            while (query.moveToNext()) {
                ids.add(query.isNull(0) ? null : query.getString(0));
            }
            return ids;
        } finally {
            // These run even if reading throws. release hands the statement back to Room's shared
            // pool, so it must not be touched afterwards.
            query.close();
            statement.release();
        }
    }

    /**
     * Holds this instance's monitor while the ModelLoaderRegistry in own looks up the data classes
     * registered for modelClass.
     */
    public final synchronized List getRegistered(Class modelClass) {
        return ((ModelLoaderRegistry) this.own).getDataClasses(modelClass);
    }

    @Override
    public final WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat insets) {
        // Each call passes a fresh RelativePadding built from target, so the listener can change
        // the padding it gets without altering the one stored in target.
        return ((ViewUtils.OnApplyWindowInsetsListener) this.own).onApplyWindowInsets(view, insets, new ViewUtils.RelativePadding((ViewUtils.RelativePadding) this.target));
    }

    @Override
    public final void onCancelDownload() {
        // Logs and tracks APP_DOWNLOAD_CANCEL only. Unlike the other download callbacks, it does
        // not pass the call on to the listener in own.
        MimoLogger.debug("CommonActionHandler", "onCancelDownload");
        app.click.CommonActionHandler handler = (app.click.CommonActionHandler) this.target;
        handler.listener.trackEvent(AdEvent.APP_DOWNLOAD_CANCEL, handler.adInfo, null);
    }

    @Override
    public final void onLoadFailed(Exception exc) {
        LoadGenerator generator = (LoadGenerator) this.target;
        ModelLoader.LoadData request = (ModelLoader.LoadData) this.own;
        ModelLoader.LoadData current = generator.loadData;
        // The comparison uses reference identity. Once the generator has moved to another LoadData
        // or cleared loadData, late failures from the old fetcher are dropped instead of being
        // reported against the new request.
        if (current != null && current == request) {
            generator.callback.onDataFetcherFailed(generator.originalKey, exc, request.fetcher, request.fetcher.getDataSource());
        }
    }

    @Override
    public final void onDownloadFailed(DownloadTask task, int code) {
        MimoLogger.debugObjects("CommonActionHandler", "onDownloadFailed code=", code);
        app.click.CommonActionHandler handler = (app.click.CommonActionHandler) this.target;
        handler.listener.trackEvent(AdEvent.APP_DOWNLOAD_FAIL, handler.adInfo, null);
        // In the download callbacks own is an optional downstream listener and may be null, so
        // every forwarding step checks it first.
        DownloadListener listener = (DownloadListener) this.own;
        if (listener != null) {
            listener.onDownloadFailed(task, code);
        }
    }

    @Override
    public final void onDownloadFinished(DownloadTask task, String filePath) {
        MimoLogger.debugObjects("CommonActionHandler", "onDownloadFinished filePath=", filePath);
        app.click.CommonActionHandler handler = (app.click.CommonActionHandler) this.target;
        handler.listener.trackEvent(AdEvent.APP_DOWNLOAD_SUCCESS, handler.adInfo, null);
        DownloadListener listener = (DownloadListener) this.own;
        if (listener != null) {
            listener.onDownloadFinished(task, filePath);
        }
        // Installation starts only when filePath names an existing file. Otherwise only the
        // success event and the forwarding have happened by this point.
        if (FileUtils.isFileExists(filePath)) {
            handler.listener.trackEvent(AdEvent.APP_INSTALL_START, handler.adInfo, null);
            AndroidUtils.installApk(handler.context, filePath);
        }
    }

    @Override
    public final void onDownloadPaused(DownloadTask task) {
        // Pause and progress callbacks only log and forward; they record no tracking event.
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

    @Override
    public final void onDownloadStarted(DownloadTask task) {
        MimoLogger.debug("CommonActionHandler", "onDownloadStarted");
        app.click.CommonActionHandler handler = (app.click.CommonActionHandler) this.target;
        BaseAdInfo adInfo = handler.adInfo;
        // A JSON clone is stamped with the start time, so the shared adInfo object itself is never
        // modified; a null adInfo means nothing is cached.
        BaseAdInfo startedInfo = adInfo == null ? null : adInfo.cloneByJson();
        if (startedInfo != null) {
            startedInfo.setDownloadStartTime(System.currentTimeMillis());
        }
        AdInfoCache cache = AdInfoCacheHolder.CACHE;
        if (startedInfo != null) {
            String packageName = startedInfo.getPackageName();
            // Only clones with a non-empty package name are cached, keyed by that name.
            if (!TextUtils.isEmpty(packageName)) {
                cache.byPackage.put(packageName, startedInfo);
            }
        }
        // The event carries the original adInfo, not the stamped clone.
        handler.listener.trackEvent(AdEvent.APP_START_DOWNLOAD, handler.adInfo, null);
        DownloadListener listener = (DownloadListener) this.own;
        if (listener != null) {
            listener.onDownloadStarted(task);
        }
    }

    /**
     * The same identity guard as onLoadFailed(Exception) applies, so callbacks for a superseded request are
     * dropped.
     */
    @Override
    public final void onDataReady(Object data) {
        LoadGenerator generator = (LoadGenerator) this.target;
        ModelLoader.LoadData request = (ModelLoader.LoadData) this.own;
        ModelLoader.LoadData current = generator.loadData;
        if (current != null && current == request) {
            // Non-null data whose source the disk cache strategy allows to be cached is parked in
            // dataToCache, and the generator is rescheduled instead of being handed the data now.
            // Null or non-cacheable data goes straight to onDataFetcherReady with the request's
            // source key and the generator's original key.
            if (data != null && generator.diskCacheStrategy.isDataCacheable(request.fetcher.getDataSource())) {
                generator.dataToCache = data;
                generator.callback.reschedule();
            } else {
                FetcherReadyCallback callback = generator.callback;
                Key key = request.sourceKey;
                DataFetcher fetcher = request.fetcher;
                callback.onDataFetcherReady(key, data, fetcher, fetcher.getDataSource(), generator.originalKey);
            }
        }
    }

    @Override
    public final void onInstallFailed(int code) {
        MimoLogger.error("CommonActionHandler", "onInstallFailed code=" + code);
        app.click.CommonActionHandler handler = (app.click.CommonActionHandler) this.target;
        handler.listener.trackEvent(AdEvent.APP_INSTALL_FAIL, handler.adInfo, null);
    }

    @Override
    public final void onInstallStart() {
        MimoLogger.debug("CommonActionHandler", "onInstallStart");
        app.click.CommonActionHandler handler = (app.click.CommonActionHandler) this.target;
        handler.listener.trackEvent(AdEvent.APP_INSTALL_START, handler.adInfo, null);
    }

    @Override
    public final void onInstallSuccess() {
        // Logs only; no tracking event is recorded for a successful install.
        MimoLogger.debug("CommonActionHandler", "onInstallSuccess");
    }

    @Override
    public final Object construct() {
        // Acts as an ObjectConstructor that cannot produce objects: own holds the message, and
        // every construct call throws JsonIOException with it.
        throw new JsonIOException((String) this.own);
    }

    public static CommonActionHandler quoteJsonStrings(String... values) {
        try {
            // Keeps the IOException handler valid for the buffer calls below.
            if (false) {
                throw (IOException) null;
            }
            // One buffer is reused for all values. Each value is written as a quoted JSON string
            // and then drained completely before the next one starts.
            Buffer buffer = new Buffer();
            ByteString[] quoted = new ByteString[values.length];
            for (int i = 0; i < values.length; i++) {
                String value = values[i];
                String[] replacements = JsonEscapes.REPLACEMENT_CHARS;
                buffer.writeByte(34);
                int length = value.length();
                int start = 0;
                for (int index = 0; index < length; index++) {
                    char ch = value.charAt(index);
                    String replacement = null;
                    // ASCII characters are looked up in the replacements table, where a null entry
                    // means the character is written as it is. U+2028 and U+2029 are escaped
                    // explicitly, and every other non-ASCII character passes through unchanged.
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
                        if (start < index) {
                            buffer.writeUtf8(value, start, index);
                        }
                        buffer.writeUtf8(replacement, 0, replacement.length());
                        start = index + 1;
                    }
                }
                if (start < length) {
                    buffer.writeUtf8(value, start, length);
                }
                buffer.writeByte(34);
                // Drops the opening quote, so for the value ab the stored bytes are ab followed by
                // the closing quote. readByteArray then empties the buffer.
                buffer.readByte();
                quoted[i] = ByteString.of(buffer.readByteArray());
            }
            // The i-th Options entry belongs to the i-th name. The names are cloned, so later
            // writes to the caller's array do not show up here.
            return new CommonActionHandler(values.clone(), okio.Options.of(quoted));
        } catch (IOException e) {
            // Buffer methods declare IOException, and any that occurs is rethrown unchecked as an
            // AssertionError.
            throw new AssertionError(e);
        }
    }

    @Override
    public final Object convert(Object body) throws IOException {
        ResponseBody responseBody = (ResponseBody) body;
        Gson gson = (Gson) this.own;
        Reader reader = responseBody.charStream();
        JsonReader jsonReader = gson.newJsonReader(reader);
        try {
            Object result = ((TypeAdapter) this.target).read(jsonReader);
            // A value followed by any further content is rejected instead of the extra content
            // being silently ignored.
            if (jsonReader.peek() != JsonToken.END_DOCUMENT) {
                throw new JsonIOException("JSON document was not fully consumed.");
            }
            return result;
        } finally {
            // The body is closed on success, on a read error and on the trailing-content error
            // alike.
            responseBody.close();
        }
    }

    public CommonActionHandler(Object own, Object target) {
        this.own = own;
        this.target = target;
    }

    /**
     * Decodes through ImageDecoder with a header listener sized to width and height and the given
     * options. Only an AnimatedImageDrawable is accepted; any other drawable type, such as a still
     * image, fails with IOException.
     */
    public static Resource decodeAnimatedWebp(ImageDecoder.Source source, int width, int height, Options options)
            throws IOException {
        Drawable decodeDrawable = ImageDecoder.decodeDrawable(source, new DefaultOnHeaderDecodedListener(width, height, options));
        if (decodeDrawable instanceof AnimatedImageDrawable) {
            return new AnimatedDrawableResource(2, (AnimatedImageDrawable) decodeDrawable);
        }
        throw new IOException("Received unexpected drawable type for animated webp, failing: " + decodeDrawable);
    }

    public final KeyListener wrapKeyListener(KeyListener keyListener) {
        // NumberKeyListener instances are returned as they are; every other listener is wrapped by
        // the emoji helper in target.
        if (keyListener instanceof NumberKeyListener) {
            return keyListener;
        }
        return ((EmojiEditTextHelper) this.target).getKeyListener(keyListener);
    }

    /**
     * Reads through a new stream over the rewinder's file descriptor. Close errors are ignored,
     * rewindAndGet() is called on the rewinder again on both success and failure, and the reader's exception
     * is rethrown.
     */
    public final int decodeFileDescriptor(HeaderReader reader) throws IOException {
        ArrayPool arrayPool = (ArrayPool) this.target;
        ParcelFileDescriptorRewinder parcelFileDescriptorRewinder = (ParcelFileDescriptorRewinder) this.own;
        RecyclableBufferedInputStream stream = null;
        int value;
        try {
            stream = new RecyclableBufferedInputStream(
                    new FileInputStream(parcelFileDescriptorRewinder.rewindAndGet().getFileDescriptor()), arrayPool);
            value = reader.read(stream, arrayPool);
        } catch (Throwable th) {
            if (stream != null) {
                try {
                    stream.close();
                } catch (IOException ignored) {
                }
            }
            // Rewinding again leaves the descriptor at its start for whichever reader uses it
            // next, even after a failure.
            parcelFileDescriptorRewinder.rewindAndGet();
            throw th;
        }
        try {
            stream.close();
        } catch (IOException ignored) {
        }
        parcelFileDescriptorRewinder.rewindAndGet();
        return value;
    }

    public final boolean areDependenciesMet(String workSpecId) {
        boolean met;
        // The query counts this spec's dependencies whose prerequisite still has a state other
        // than 2 and yields 1 when that count is zero.
        RoomSQLiteQuery statement = RoomSQLiteQuery.acquire("SELECT COUNT(*)=0 FROM dependency WHERE work_spec_id=? AND prerequisite_id IN (SELECT id FROM workspec WHERE state!=2)", 1);
        if (workSpecId == null) {
            statement.bindNull(1);
        } else {
            statement.bindString(1, workSpecId);
        }
        RoomDatabase database = (RoomDatabase) this.own;
        database.assertNotSuspendingTransaction();
        Cursor query = DBUtil.query(database, statement, false, null);
        try {
            // For example, if one prerequisite is in state 2 and another is not, the count is 1,
            // the column is 0 and the method returns false. An empty cursor is also treated as not
            // met.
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
            statement.release();
        }
    }

    public final void cacheListFor(Class firstClass, Class secondClass, Class thirdClass, List list) {
        // The ArrayMap itself is the lock, so any other code that locks the same map sees the
        // entry fully stored. The three classes together form the key.
        synchronized ((ArrayMap) this.target) {
            ((ArrayMap) this.target).put(new MultiClassKey(firstClass, secondClass, thirdClass), list);
        }
    }

    public final void postResult(RequestResult result) {
        int code = result.code;
        // Code 0 posts the result value with ResultRunnable variant 0, and any other code posts
        // the code itself with variant 1. Either way the callback runs on the Handler's thread,
        // not the caller's.
        if (code == 0) {
            ((Handler) this.target).post(new ResultRunnable(0, this, (FontsContractCompat.FontRequestCallback) this.own, result.value));
        } else {
            ((Handler) this.target).post(new ResultRunnable(1, this, (FontsContractCompat.FontRequestCallback) this.own, code));
        }
    }

    public final void initFromAttributes(AttributeSet attributeSet, int defStyleAttr) {
        Context context = ((EditText) this.own).getContext();
        int[] attrIds = androidx.appcompat.R.styleable.AppCompatTextView;
        TypedArray obtainStyledAttributes = context.obtainStyledAttributes(attributeSet, attrIds, defStyleAttr, 0);
        boolean enabled = true;
        try {
            // If the attribute is absent, the helper stays enabled.
            if (obtainStyledAttributes.hasValue(14)) {
                enabled = obtainStyledAttributes.getBoolean(14, true);
            }
        } finally {
            // The TypedArray is recycled even if reading throws, and it must not be used after
            // this.
            obtainStyledAttributes.recycle();
        }
        ((EmojiEditTextHelper) this.target).setEnabled(enabled);
    }

    /**
     * Releases one thread's interest in the lock for safeKey. For example, with a count of 2 the
     * count becomes 1 and the lock stays mapped; with a count of 1 it becomes 0, the entry is
     * removed and returned to the KeyLockPool in target.
     */
    public final void releaseLock(String safeKey) {
        KeyLock held;
        synchronized (this) {
            KeyLock found = (KeyLock) ((Map) this.own).get(safeKey);
            // Releasing a key that has no entry is a caller error and fails here, before any count
            // is changed.
            Preconditions.checkNotNull(found);
            held = found;
            int count = found.interestedThreads;
            if (count > 0) {
                int remaining = count - 1;
                found.interestedThreads = remaining;
                if (remaining == 0) {
                    KeyLock removed = (KeyLock) ((Map) this.own).remove(safeKey);
                    // The entry removed must be the same lock that was decremented; a mismatch
                    // throws instead of pooling the wrong lock.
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
        // The key's lock is unlocked only after this instance's monitor is released, so a thread
        // waiting on the key never holds the map monitor.
        held.lock.unlock();
    }

    public CommonActionHandler(EditText editText) {
        this.own = editText;
        // The EditText goes in own, and target gets an emoji helper built around it.
        this.target = new EmojiEditTextHelper(editText);
    }

    public final InputConnection onCreateInputConnection(InputConnection inputConnection, EditorInfo editorInfo) {
        // A null connection is passed back as null instead of being wrapped.
        if (inputConnection != null) {
            return ((EmojiEditTextHelper) this.target).onCreateInputConnection(inputConnection, editorInfo);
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
     * 12 stores an AtomicReference and an ArrayMap, 15 a HashMap and a SparseArray, and any other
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
        this.target = new ArrayMap<>();
    }

    /**
     * target gets an InsertionAdapter bound to this handler and the database.
     */
    public CommonActionHandler(RoomDatabase database) {
        this.own = database;
        this.target = new InsertionAdapter(this, database, 0);
    }

    public CommonActionHandler(Pools.Pool pool) {
        // own is a new ModelLoaderRegistry built on the given pool, and target starts as an empty
        // HashMap.
        ModelLoaderRegistry registry = new ModelLoaderRegistry(pool);
        this.target = new HashMap<>(1);
        this.own = registry;
    }
}
