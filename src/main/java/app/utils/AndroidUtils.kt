/*
 * Combines drag-callback hooks that subclasses implement with a companion object of static
 * helpers. The device helpers read screen size, region, ROM properties, IMEI and WLAN MAC, and
 * keep each result in a @Volatile field so later calls skip the system lookup; a zero or empty
 * field means the value has not been read yet. IMEI and MAC are also saved in the "_m_rec"
 * PrefStore, so they survive restarts. Other helpers launch the package installer, query installed
 * packages, read a cached JSON list, and build channels, Room builders and coroutines from
 * internal kotlinx.coroutines calls, which the file-level suppression makes reachable. The
 * coroutine helpers pair each updateThreadContext with a restoreThreadContext in finally, and
 * report start failures through dispatcherFailure.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.utils

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.net.Uri
import android.net.wifi.WifiManager
import android.os.Build
import android.os.Process
import android.telephony.TelephonyManager
import android.text.TextUtils
import android.util.DisplayMetrics
import android.view.View
import android.view.WindowManager
import androidx.room.RoomDatabase
import app.cache.PrefStore
import app.http.SignUtils
import typetoken.TypeToken
import com.miui.zeus.mimo.sdk.FileProvider
import com.miui.zeus.mimo.sdk.utils.GsonHolder
import java.io.File
import java.lang.reflect.Type
import java.net.NetworkInterface
import java.util.Collections
import java.util.LinkedHashMap
import java.util.Locale
import kotlin.coroutines.Continuation
import kotlin.coroutines.ContinuationInterceptor
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext
import kotlin.coroutines.intrinsics.createCoroutineUnintercepted
import kotlin.coroutines.intrinsics.intercepted
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.DispatchedCoroutine
import kotlinx.coroutines.DispatchedTask
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.LazyStandaloneCoroutine
import kotlinx.coroutines.StandaloneCoroutine
import kotlinx.coroutines.UndispatchedCoroutine
import kotlinx.coroutines.channels.ArrayChannel
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.channels.ConflatedChannel
import kotlinx.coroutines.channels.LinkedListChannel
import kotlinx.coroutines.channels.RendezvousChannel
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.flow.internal.StackFrameContinuation
import kotlinx.coroutines.foldCopies
import kotlinx.coroutines.hasCopyableElements
import kotlinx.coroutines.internal.DispatchedContinuation
import kotlinx.coroutines.internal.NO_THREAD_ELEMENTS
import kotlinx.coroutines.internal.ScopeCoroutine
import kotlinx.coroutines.internal.restoreThreadContext
import kotlinx.coroutines.internal.resumeCancellableWith
import kotlinx.coroutines.internal.updateThreadContext
import kotlinx.coroutines.intrinsics.startUndispatchedOrReturn
import kotlinx.coroutines.updateUndispatchedCompletion
import runtime.MimoLogger

/**
 * Subclasses supply the capture, clamp, state-change, position and release callbacks for view
 * dragging; only the two drag-range getters and onEdgeDragStarted have defaults.
 */
abstract class AndroidUtils {
    abstract fun tryCaptureView(pointerId: Int, child: View): Boolean

    abstract fun clampViewPositionHorizontal(child: View, left: Int): Int

    abstract fun clampViewPositionVertical(child: View, top: Int): Int

    /**
     * 默认返回 0。
     */
    open fun getViewHorizontalDragRange(view: View): Int {
        return 0
    }

    /**
     * Returns 0 unless overridden; unlike the horizontal variant it receives no view, so an
     * override cannot vary the range per child.
     */
    open fun getViewVerticalDragRange(): Int {
        return 0
    }

    abstract fun onViewDragStateChanged(state: Int)

    abstract fun onViewPositionChanged(changedView: View, left: Int, top: Int)

    abstract fun onViewReleased(releasedChild: View, xvel: Float, yvel: Float)

    open fun onEdgeDragStarted(edgeFlags: Int, view: View) {
    }

    companion object {
        /**
         * Zero means "not measured yet"; getScreenMinSize and getScreenMaxSize fill these fields
         * on first use and return the cached value afterwards.
         */
        @Volatile
        var screenMinSize: Int = 0
        @Volatile
        var screenMaxSize: Int = 0
        @Volatile
        private var prefStore: PrefStore? = null
        /**
         * Holds the value already passed through SignUtils.md5, unlike imei below, which holds the
         * unhashed value.
         */
        @Volatile
        var wlanMac: String? = null   //哈希后的WLAN MAC缓存
        @Volatile
        var imei: String? = null      //IMEI缓存
        var emptyText: String = ""
        /**
         * Created on first call to getActivatePopupPrefsStore and reused after that.
         */
        var activatePopupPrefs: PrefStore? = null

        /**
         * 是否为GET、HEAD以外的请求方法
         *
         * @param method String 方法的字符串形式
         * @return Boolean 如果method不是GET或HEAD，则返回true；否则返回false
         */
        fun isNonReadMethod(method: String): Boolean {
            // The comparison is case-sensitive, so "get" or "head" count as non-read methods and
            // return true; "POST" returns true and "HEAD" returns false.
            return method != "GET" && method != "HEAD"
        }

        /**
         * 获得屏幕长边的大小
         *
         * @param context Context
         */
        @JvmStatic
        fun getScreenMaxSize(context: Context): Int {
            // Uses getRealMetrics for the full physical display and keeps the larger side, so the
            // result does not depend on orientation; a 1080x2400 panel yields 2400 in either
            // portrait or landscape.
            if (0 == screenMaxSize) {
                val dm = DisplayMetrics()
                val windowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
                windowManager.defaultDisplay.getRealMetrics(dm)
                screenMaxSize = dm.heightPixels.coerceAtLeast(dm.widthPixels)
            }
            return screenMaxSize
        }

        /**
         * 获得屏幕短边的大小
         *
         * @param context Context
         */
        @JvmStatic
        fun getScreenMinSize(context: Context): Int {
            // Same measurement as getScreenMaxSize but keeps the smaller side, so the 1080x2400
            // example gives 1080.
            if (0 == screenMinSize) {
                val dm = DisplayMetrics()
                val windowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
                windowManager.defaultDisplay.getRealMetrics(dm)
                screenMinSize = dm.heightPixels.coerceAtMost(dm.widthPixels)
            }
            return screenMinSize
        }

        /**
         * 获取手机屏幕宽度
         *
         * @param context Context
         */
        fun getScreenWidth(context: Context): Int {
            // Not cached, and read from the resources' current metrics, so the value follows the
            // present orientation, unlike getScreenMinSize and getScreenMaxSize.
            return context.resources.displayMetrics.widthPixels
        }

        /**
         * 获取缓存
         *
         * @return PrefStore 使用_m_rec作为name的共享存储
         */
        fun getPrefStore(): PrefStore {
            // Double-checked locking: the unlocked check keeps the common path lock-free, and the
            // second check inside the lock stops two threads from each creating a store.
            if (null == prefStore) {
                synchronized(AndroidUtils::class.java) {
                    if (null == prefStore) {
                        prefStore = PrefStore("_m_rec")
                    }
                }
            }
            return prefStore!!
        }


        /**
         * 获得ROM名称
         *
         * @return xiaomi 或 android
         */
        fun getRomName(): String {
            // Both properties are logged before the decision, so the log shows the raw values the
            // result was based on.
            MimoLogger.debugObjects("AndroidUtils", "ro.miui.ui.version.name = ", SystemProps.get("ro.miui.ui.version.name"))
            MimoLogger.debugObjects("AndroidUtils", "ro.miui.ui.version.code = ", SystemProps.get("ro.miui.ui.version.code"))
            // Returns "android" only when both reads give null; if either property is present the
            // result is "xiaomi".
            return if (SystemProps.get("ro.miui.ui.version.name") == null
                && SystemProps.get("ro.miui.ui.version.code") == null
            ) {
                "android"
            } else {
                "xiaomi"
            }
        }

        /**
         * 获取Region
         *
         * @return String 地区码
         */
        @SuppressLint("PrivateApi")
        fun getRegion(): String {
            // Fallback order: the region system property, then the country of the first entry in
            // the default LocaleList (API 24 and up, via reflection), then the default Locale's
            // country.
            var region = SystemProps.get("ro.miui.region", "")
            try {
                if (TextUtils.isEmpty(region)) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        val getDefault = Class.forName("android.os.LocaleList").getMethod("getDefault")
                        val localList = getDefault.invoke(null)
                        // Checking size first keeps get(0) from running on an empty list; with
                        // size 0 the code falls through to Locale.getDefault.
                        val size = localList!!.javaClass.getMethod("size").invoke(localList)
                        if (size is Int && size > 0) {
                            val get = localList.javaClass.getMethod("get", Int::class.javaPrimitiveType)
                            val locale = get.invoke(localList, 0)
                            val getCountry = locale!!.javaClass.getMethod("getCountry")
                            val country = getCountry.invoke(locale)
                            if (country is String) {
                                region = country
                            }
                        }
                    }
                    // Covers devices below API 24 and the case where the first LocaleList entry
                    // has an empty country.
                    if (TextUtils.isEmpty(region)) {
                        region = Locale.getDefault().country
                    }
                }
            } catch (e: Exception) {
            }
            return region
        }

        /**
         * 获取哈希后的IMEI
         *
         * @param context Context
         * @return String
         */
        fun getImei(context: Context?): String? {
            // The in-memory value is checked first, then the stored "imei". Both hold the raw
            // value, and SignUtils.md5 is applied on every return.
            if (TextUtils.isEmpty(imei)) {
                val prefStore = getPrefStore()
                // Overwrites the in-memory field with the stored value, which may be null; the
                // next check then decides whether the telephony service must be asked.
                imei = (prefStore.preferences as SharedPreferences).getString("imei", null)
                if (TextUtils.isEmpty(imei)) {
                    if (context != null) {
                        var deny = false
                        try {
                            val sdkInt = Build.VERSION.SDK_INT
                            // Android P以上，或MIUI限制了IMEI时，需要READ_PRIVILEGED_PHONE_STATE权限
                            val permission = if (sdkInt > Build.VERSION_CODES.P || (sdkInt == Build.VERSION_CODES.P &&
                                "1" == SystemProps.get("ro.miui.restrict_imei_p")
                            )) {
                                context.checkPermission(
                                    "android.permission.READ_PRIVILEGED_PHONE_STATE",
                                    Process.myPid(), Process.myUid()
                                )
                            } else {
                                context.checkPermission(
                                    "android.permission.READ_PHONE_STATE",
                                    Process.myPid(), Process.myUid()
                                )
                            }
                            // A denied permission makes the method return null below instead of
                            // reaching the final return.
                            deny = permission != PackageManager.PERMISSION_GRANTED
                            if (!deny) {
                                val tm = context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager?
                                if (tm != null) {
                                    // Reads the device id only after the permission check passed;
                                    // an exception here leaves deny false, so the method still
                                    // returns the hashed imei if one was set.
                                    imei = tm.deviceId
                                }
                                if (!TextUtils.isEmpty(imei)) {
                                    // Only non-empty values are stored, so a failed read is
                                    // retried on the next call instead of being cached as empty.
                                    prefStore.putString("imei", imei)
                                }
                            }
                        } catch (e: Exception) {
                        }
                        if (deny) {
                            return null
                        }
                    } else {
                        // With no context and no cached or stored value there is no way to query
                        // the telephony service.
                        return null
                    }
                }
            }
            // The cached value is unhashed, so the hash is recomputed on every call; for example,
            // a stored "123" is passed to SignUtils.md5 each time.
            return if (!TextUtils.isEmpty(imei)) {
                SignUtils.md5(imei!!)
            } else null
        }

        /**
         * 获得哈希后的WlanMac地址
         *
         * @param context Context
         * @return String 哈希后的MAC地址
         */
        @Suppress("DEPRECATION")
        fun getHashedWlanMac(context: Context): String? {
            // Reads the in-memory hash first, then the stored "wlan_mac" entry, and only then the
            // hardware address.
            if (TextUtils.isEmpty(wlanMac)) {
                var mac: String? = null
                // The stored "wlan_mac" already holds the SignUtils.md5 result, so it is returned as is.
                wlanMac = (getPrefStore().preferences as SharedPreferences).getString("wlan_mac", null)
                if (TextUtils.isEmpty(wlanMac)) {
                    try {
                        // Below API 23 the MAC comes from WifiManager connection info; from API 23
                        // on it is read from the wlan0 interface by getWlanMacAddress.
                        mac = if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                            val wifiManager = context.getSystemService(Context.WIFI_SERVICE) as WifiManager
                            wifiManager.connectionInfo.macAddress
                        } else {
                            getWlanMacAddress()
                        }
                    } catch (e: Exception) {
                    }
                    // Only a non-empty MAC is hashed and saved, so if no address is found nothing
                    // is cached and the next call tries again.
                    if (!TextUtils.isEmpty(mac)) {
                        wlanMac = SignUtils.md5(mac)
                        getPrefStore().putString("wlan_mac", wlanMac)
                    }
                }
            }
            MimoLogger.info("AndroidUtils", "hashedMac: $wlanMac")
            // May return null or an empty string when neither cache nor hardware gave an address.
            return wlanMac
        }

        /**
         * 获取wlan0网卡的MAC地址
         * @return String
         */
        fun getWlanMacAddress(): String? {
            try {
                // getNetworkInterfaces may return null when the device has no interfaces, which
                // ends the search at once.
                val en = NetworkInterface.getNetworkInterfaces()
                    ?: return null
                while (en.hasMoreElements()) {
                    val nwInterface = en.nextElement()
                    // Only the interface named exactly "wlan0" is used; other interfaces are
                    // skipped even if they have hardware addresses.
                    if (nwInterface != null && TextUtils.equals("wlan0", nwInterface.name)) {
                        val mac = nwInterface.hardwareAddress
                        if (mac != null && mac.isNotEmpty()) {
                            val buf = StringBuilder()
                            for (element in mac) {
                                // Each byte becomes two uppercase hex digits followed by a colon;
                                // a negative byte prints as its unsigned value, so bytes 0x0A and
                                // -1 give "0A:FF:".
                                buf.append(String.format("%02X:", element))
                            }
                            if (buf.isNotEmpty()) {
                                // Drops the trailing colon, so "0A:FF:" becomes "0A:FF".
                                buf.deleteCharAt(buf.length - 1)
                            }
                            return buf.toString()
                        }
                    }
                }
            } catch (ignore: Exception) {
            }
            // Reached when no wlan0 interface has a non-empty address or when enumeration throws.
            return null
        }

        /**
         * 将dp值转换为px值
         *
         * @param context Context
         * @param dpValue dp值
         * @return px值
         */
        @JvmStatic
        fun dpToPx(context: Context, dpValue: Float): Int {
            val scale = context.resources.displayMetrics.density
            // Adding 0.5 before truncating rounds positive results to the nearest pixel: 10dp at
            // density 2.75 gives 27.5 + 0.5 = 28.0, so 28.
            return (dpValue * scale + 0.5f).toInt()
        }

        /**
         * 调用系统安装程序
         *
         * @param context Context
         * @param filePath String, 路径
         */
        @JvmStatic
        fun installApk(context: Context, filePath: String) {
            try {
                MimoLogger.debug("AndroidUtils", "installApkIntently.")
                val intent = Intent(Intent.ACTION_VIEW)
                val uri: Uri
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    // FLAG_ACTIVITY_NEW_TASK lets a non-Activity context such as an application
                    // context start the installer.
                    intent.flags = (Intent.FLAG_GRANT_READ_URI_PERMISSION
                        or Intent.FLAG_ACTIVITY_NEW_TASK)
                    // 通过FileProvider获取content uri
                    uri = try {
                        FileProvider.getUriForFile(
                            context,
                            context.packageName + ".fileprovider", File(filePath)
                        )
                    } catch (ex: Exception) {
                        MimoLogger.errorWithThrowable(
                            "AndroidUtils",
                            "Unable to get content uri", ex
                        )
                        // Without a content URI the installer cannot read the file, so the method
                        // logs and stops without starting any activity.
                        return
                    }
                } else {
                    uri = Uri.fromFile(File(filePath))
                    intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                }
                intent.setDataAndType(uri, "application/vnd.android.package-archive")
                context.startActivity(intent)
            } catch (ex: Exception) {
                // Failures from startActivity, such as no activity able to handle the intent, are
                // logged instead of thrown.
                MimoLogger.debugWithException("AndroidUtils", "installApkIntently.", ex)
            }
        }

        /**
         * 检测包名对应的应用程序VersionCode
         *
         * @param context     Context
         * @param packageName 包名
         * @return int，未安装返回-1，应用被禁用返回-2
         */
        fun getAppVersionCode(context: Context, packageName: String): Int {
            var info: PackageInfo? = null
            try {
                // Flags 0 request no extra package details; a missing package throws and is
                // swallowed, leaving info null.
                info = context.packageManager.getPackageInfo(packageName, 0)
            } catch (e: Exception) {
                // NameNotFoundException 不用抛出异常
            }
            if (info == null) {
                // Return codes: -1 when the package is not installed, -2 when installed but
                // disabled, otherwise the versionCode.
                return -1
            }
            if (!info.applicationInfo!!.enabled) {
                return -2
            }
            return info.versionCode
        }

        /**
         * 检测packageName对应的应用程序是否安装
         *
         * @param context     Context
         * @param packageName 包名
         * @return boolean
         */
        @JvmStatic
        fun isPackageInstalled(context: Context, packageName: String): Boolean {
            var info: PackageInfo? = null
            try {
                info = context.packageManager.getPackageInfo(packageName, 0)
            } catch (e: Exception) {
                // NameNotFoundException 不用抛出异常
            }
            // Returns true only when package info and its applicationInfo are both present; a
            // disabled package still counts as installed.
            return null != info && null != info.applicationInfo
        }

        /**
         * 获取激活弹窗广告list
         *
         * @return List 无缓存或解析失败时返回null
         */
        @JvmStatic
        fun getActivatePopupList(): List<*>? {
            var activatePopupList: List<*>? = null
            val preferences = getActivatePopupPrefsStore().preferences as SharedPreferences
            // Reads the JSON list saved under "key_prepare_activate_popup_list" in the
            // activate-popup PrefStore.
            val jsonString = preferences.getString("key_prepare_activate_popup_list", null)
            if (!TextUtils.isEmpty(jsonString)) {
                try {
                    val gson = GsonHolder.b()
                    // The element type is unbounded, so the parsed list's elements are not mapped
                    // to any specific class.
                    val type: Type = object : TypeToken<List<*>?>() {}.type
                    activatePopupList = gson.fromJson(jsonString, TypeToken.get(type)) as List<*>?
                } catch (e: Exception) {
                    // A parse failure is logged and the method returns null, the same result as
                    // when nothing is stored.
                    MimoLogger.error("ActivatePopupCache", e.message)
                }
            }
            return activatePopupList
        }

        /**
         * 获取激活弹窗存储相关信息
         * @return PrefStore
         */
        @JvmStatic
        fun getActivatePopupPrefsStore(): PrefStore {
            if (null == activatePopupPrefs) {
                activatePopupPrefs = PrefStore("activate-popup-prefs")
            }
            return activatePopupPrefs!!
        }

        /**
         * 获取LinkedHashMap的firstEntry
         *
         * @param map LinkedHashMap
         * @return Map 只有firstEntry
         */
        fun firstEntryMap(map: LinkedHashMap<*, *>): Map<*, *> {
            // iterator().next() returns the first entry in the map's iteration order, insertion
            // order by default; an empty map throws NoSuchElementException.
            val firstEntry = map.entries.iterator().next()
            // The returned map holds one entry and cannot be modified.
            return Collections.singletonMap(firstEntry.key, firstEntry.value)
        }

        /**
         * 取出任务的状态并恢复对应的Continuation
         *
         * @param task 已完成的任务
         * @param delegate 要恢复的Continuation
         * @param undispatched 为true时在当前线程直接恢复
         */
        internal fun <T> resume(task: DispatchedTask<T>, delegate: Continuation<T>, undispatched: Boolean) {
            // takeState reads the task's final state; the exceptional result, if present, decides
            // between a failed and a successful Result.
            val state = task.takeState()
            val exception = task.getExceptionalResult(state)
            val result = if (exception != null) {
                Result.failure(exception)
            } else {
                Result.success(task.getSuccessfulResult<T>(state))
            }
            if (undispatched) {
                // In undispatched mode the delegate must be a DispatchedContinuation; the cast
                // throws ClassCastException for any other continuation.
                val dispatched = delegate as DispatchedContinuation<T>
                val continuation = dispatched.continuation
                val context = continuation.context
                // Sets the thread-context elements, such as thread-local values, that the
                // continuation expects before it runs on the current thread.
                val oldValue = updateThreadContext(context, dispatched.countOrElement)
                val undispatchedCompletion = if (oldValue !== NO_THREAD_ELEMENTS) {
                    // When elements were set, a pending UndispatchedCoroutine in the chain may
                    // take over restoring them once it completes.
                    continuation.updateUndispatchedCompletion(context, oldValue)
                } else {
                    null
                }
                try {
                    dispatched.continuation.resumeWith(result)
                } finally {
                    // Restores the old thread context unless an UndispatchedCoroutine completion
                    // has taken over restoring it, which keeps thread-local values from leaking
                    // past this resume.
                    if (undispatchedCompletion === null || undispatchedCompletion.clearThreadContext()) {
                        restoreThreadContext(context, oldValue)
                    }
                }
            } else {
                // The dispatched path lets the delegate's own dispatcher decide on which thread
                // the result is delivered.
                delegate.resumeWith(result)
            }
        }

        /**
         * 以可取消的方式启动无接收者的挂起函数
         */
        fun startCancellable(block: suspend () -> Unit, completion: Continuation<Unit>) {
            try {
                // Creates the coroutine without running it, wraps it with the context's
                // interceptor, then starts it by resuming with Unit, cancelling instead if the job
                // is already cancelled.
                block.createCoroutineUnintercepted(completion).intercepted()
                    .resumeCancellableWith(Result.success(Unit), null)
            } catch (e: Throwable) {
                // A failure while creating or dispatching is reported to completion and then
                // rethrown.
                dispatcherFailure(e, completion)
            }
        }

        /**
         * 以可取消的方式启动带接收者的挂起函数
         */
        fun <R, T> startCancellableWithReceiver(
            block: suspend R.() -> T,
            receiver: R,
            completion: Continuation<T>,
            onCancellation: ((Throwable) -> Unit)?
        ) {
            try {
                // Same start sequence as startCancellable, but binds the receiver and forwards
                // onCancellation to the cancellable resume.
                block.createCoroutineUnintercepted(receiver, completion).intercepted()
                    .resumeCancellableWith(Result.success(Unit), onCancellation)
            } catch (e: Throwable) {
                dispatcherFailure(e, completion)
            }
        }

        /**
         * 在合并后的上下文中执行block并返回结果
         */
        suspend fun <T> runWithContext(context: CoroutineContext, block: suspend CoroutineScope.() -> T): T =
            suspendCoroutineUninterceptedOrReturn { uCont ->
                val oldContext = uCont.context
                // Plain plus suffices when the added context has no copyable elements; otherwise
                // foldCopies merges them with those of the caller's context.
                val newContext = if (!context.hasCopyableElements()) {
                    oldContext.plus(context)
                } else {
                    foldCopies(oldContext, context, false)
                }
                // Throws CancellationException right away if the merged context's job is already
                // cancelled, before any block code runs.
                newContext.ensureActive()
                // Identical context: the block runs in a ScopeCoroutine on the current frame,
                // returning its value directly or the suspension marker.
                if (newContext === oldContext) {
                    val coroutine = ScopeCoroutine(newContext, uCont)
                    coroutine.startUndispatchedOrReturn(coroutine, block)
                } else if (newContext[ContinuationInterceptor] == oldContext[ContinuationInterceptor]) {
                    // 调度器未变化，直接在当前线程启动
                    val coroutine = UndispatchedCoroutine(newContext, uCont)
                    val oldValue = updateThreadContext(newContext, null)
                    try {
                        coroutine.startUndispatchedOrReturn(coroutine, block)
                    } finally {
                        restoreThreadContext(newContext, oldValue)
                    }
                } else {
                    // Different interceptor: the block is dispatched to the new dispatcher, and
                    // getResult returns the suspension marker unless the result is already
                    // available.
                    val coroutine = DispatchedCoroutine(newContext, uCont)
                    startCancellableWithReceiver(block, coroutine, coroutine, null)
                    coroutine.getResult()
                }
            }

        /**
         * 在指定上下文中不经调度地执行block
         */
        suspend fun withContextUndispatched(
            newContext: CoroutineContext,
            value: Any?,
            countOrElement: Any?,
            block: suspend (Any?) -> Any?
        ): Any? =
            suspendCoroutineUninterceptedOrReturn { uCont ->
                val oldValue = updateThreadContext(newContext, countOrElement)
                try {
                    // StackFrameContinuation resumes uCont while reporting newContext as its
                    // context, so code inside the block sees the new context.
                    block.startCoroutineUninterceptedOrReturn(value, StackFrameContinuation(uCont, newContext))
                } finally {
                    restoreThreadContext(newContext, oldValue)
                }
            }

        /**
         * 按容量和溢出策略创建Channel
         */
        fun createChannel(
            capacity: Int = 0,
            onBufferOverflow: BufferOverflow = BufferOverflow.SUSPEND
        ): Channel<Any?> {
            return when (capacity) {
                // BUFFERED with SUSPEND gives an array channel of the default capacity; with a
                // dropping policy the buffer shrinks to 1 slot.
                Channel.BUFFERED -> ArrayChannel(
                    if (onBufferOverflow == BufferOverflow.SUSPEND) Channel.CHANNEL_DEFAULT_CAPACITY else 1,
                    onBufferOverflow,
                    null
                )
                Channel.CONFLATED -> {
                    // CONFLATED already drops older values, so pairing it with any policy other
                    // than SUSPEND throws IllegalArgumentException.
                    require(onBufferOverflow == BufferOverflow.SUSPEND) {
                        "CONFLATED capacity cannot be used with non-default onBufferOverflow"
                    }
                    ConflatedChannel(null)
                }
                // A rendezvous channel has no buffer to drop from, so a dropping policy turns it
                // into a one-slot array channel.
                Channel.RENDEZVOUS -> if (onBufferOverflow == BufferOverflow.SUSPEND) {
                    RendezvousChannel(null)
                } else {
                    ArrayChannel(1, onBufferOverflow, null)
                }
                // UNLIMITED never overflows, so onBufferOverflow is ignored.
                Channel.UNLIMITED -> LinkedListChannel(null)
                else -> if (capacity == 1 && onBufferOverflow == BufferOverflow.DROP_OLDEST) {
                    ConflatedChannel(null)
                } else {
                    ArrayChannel(capacity, onBufferOverflow, null)
                }
            }
        }

        /**
         * 创建数据库Builder，数据库名不能为空白
         */
        @JvmStatic
        fun <T : RoomDatabase> databaseBuilder(context: Context, klass: Class<T>, name: String): RoomDatabase.Builder<T> {
            // isNotBlank rejects both "" and whitespace-only names such as "  " with
            // IllegalArgumentException.
            require(name.isNotBlank()) {
                "Cannot build a database with null or empty name. If you are trying to create an in memory database, use Room.inMemoryDatabaseBuilder"
            }
            return RoomDatabase.Builder(context, klass, name)
        }

        /**
         * 将异常交给completion后重新抛出
         */
        fun dispatcherFailure(e: Throwable, completion: Continuation<*>): Nothing {
            // The completion first sees the failure, then the exception still propagates to the
            // caller, as the Nothing return type requires.
            completion.resumeWith(Result.failure(e))
            throw e
        }

        /**
         * 在scope中启动协程，未指定调度器时使用Dispatchers.Default
         */
        fun launchCoroutine(
            scope: CoroutineScope,
            context: CoroutineContext = EmptyCoroutineContext,
            start: CoroutineStart = CoroutineStart.DEFAULT,
            block: suspend CoroutineScope.() -> Unit
        ): Job {
            // The true flag marks this as a new coroutine when copyable context elements are
            // merged.
            var newContext = foldCopies(scope.coroutineContext, context, true)
            val defaultDispatcher = Dispatchers.Default
            // A dispatcher is added only when the merged context has no interceptor, so an
            // explicit dispatcher in scope or context is kept.
            if (newContext !== defaultDispatcher && newContext[ContinuationInterceptor] == null) {
                newContext = newContext.plus(defaultDispatcher)
            }
            // A lazy start builds a coroutine that does not run until started or joined; every
            // other start mode builds an active StandaloneCoroutine.
            val coroutine = if (start.isLazy) {
                LazyStandaloneCoroutine(newContext, block)
            } else {
                StandaloneCoroutine(newContext, true)
            }
            // Invokes the CoroutineStart operator, which starts the block according to the chosen
            // mode with the coroutine as both receiver and completion.
            start(block, coroutine, coroutine)
            return coroutine
        }

        /**
         * 将value限制在[minimumValue, maximumValue]范围内
         */
        fun coerceIn(value: Long, minimumValue: Long, maximumValue: Long): Long {
            // An empty range throws before comparing; for example coerceIn(15, 0, 10) returns 10,
            // and coerceIn(5, 10, 0) throws IllegalArgumentException.
            if (minimumValue > maximumValue) {
                throw IllegalArgumentException(
                    "Cannot coerce value to an empty range: maximum $maximumValue is less than minimum $minimumValue."
                )
            }
            if (value < minimumValue) {
                return minimumValue
            }
            if (value > maximumValue) {
                return maximumValue
            }
            return value
        }

        /**
         * 根据预期元素个数计算HashMap的初始容量
         */
        fun mapCapacity(expectedSize: Int): Int {
            var capacity = expectedSize
            if (capacity >= 0) {
                // Small sizes get one extra slot: expectedSize 2 gives 3.
                if (capacity < 3) {
                    capacity++
                } else if (capacity < 1073741824) {
                    // Sizes the map so the expected count stays under a 0.75 load factor:
                    // expectedSize 10 gives 10 / 0.75 + 1 = 14.33, truncated to 14.
                    capacity = (capacity / 0.75f + 1.0f).toInt()
                } else {
                    // At or above 1073741824 the division would risk overflow, so the largest Int
                    // is returned.
                    capacity = Int.MAX_VALUE
                }
            }
            // Negative input is returned unchanged.
            return capacity
        }
    }
}
