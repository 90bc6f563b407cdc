/*
 * Handles taps on ad views and opens ad deeplinks. handleClick turns the tapped area and the ad
 * into a ClickEventType, logs it, stores it on the ad and passes the ad to scheduleClick.
 * scheduleClick drops taps that come too soon after the last accepted one and runs a ClickTask on
 * a shared cached executor. handleDeepLink first asks the system ad landing-page service, reached
 * through RemoteInstallProxy, to open the link. Failing that, it builds an intent from the
 * deeplink or from the package's launch intent and starts it, preferring the target
 * findAppToOpenUrl picks.
 */
package app.click;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.text.TextUtils;


import com.miui.systemAdSolution.landingPageV2.service.ILandingPageServiceV2;
import com.miui.zeus.mimo.sdk.click.ClickAreaType;
import com.miui.zeus.mimo.sdk.click.ClickEventType;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;

import receiver.ActionReceiver;
import receiver.DownloadReceiver;

import app.utils.AndroidUtils;
import work.ProxyHelper;

import tracking.EventTracker;

import java.net.URISyntaxException;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import runtime.GlobalContext;
import runtime.MimoLogger;
import runtime.ThreadUtils;

public final class CommonActionHandler {


    /**
     * Binds to the system ad landing-page service on demand; handleDeepLink unbinds it in a
     * finally block whenever it is bound, so no binding is kept between calls.
     */
    public final RemoteInstallProxy remoteInstallProxy;


    public final ProxyHelper proxyHelper;

    /**
     * Application context rather than the caller's, so the handler keeps no activity reachable;
     * receivers are unregistered and activities are started through it.
     */
    public final Context context;

    public final EventTracker listener;


    /**
     * Time in milliseconds of the last accepted click; its starting value of 0 lets the first
     * click always pass the throttle in scheduleClick.
     */
    public long lastClickTime;
    public BaseAdInfo adInfo;
    public LandingPageReceiver pageReceiver;
    public ActionReceiver actionReceiver;
    public DownloadReceiver downloadReceiver;

    public CommonActionHandler(Context context, EventTracker eventListener) {
        proxyHelper = new ProxyHelper(this, null, 0);
        this.context = context.getApplicationContext();
        this.listener = eventListener;

        // Must run before GlobalContext.appContext is read on the next line to build the proxy.
        GlobalContext.checkInitialized();
        this.remoteInstallProxy = new RemoteInstallProxy(GlobalContext.appContext, 7);
    }

    /**
     * The download receiver's callback is cleared before unregistering, and each receiver is
     * nulled afterwards so a repeat call skips it. An exception from the first unregister is
     * logged and skips the second.
     */
    public final void destroy() {
        try {
            if (downloadReceiver != null) {
                downloadReceiver.callback = null;
                context.unregisterReceiver(downloadReceiver);
                downloadReceiver = null;
            }
            if (pageReceiver != null) {
                context.unregisterReceiver(pageReceiver);
                pageReceiver = null;
            }
        } catch (Exception e) {
            MimoLogger.error("CommonActionHandler", "destroy");
        }
    }

    /**
     * A click is accepted only if more than 1000 ms have passed since the last accepted one. With
     * lastClickTime 10000, clicks at 10800 (gap 800) or 11000 (gap exactly 1000) are dropped, and
     * one at 11001 is accepted and becomes the new reference. Dropped clicks never move
     * lastClickTime.
     */
    public final void scheduleClick(final BaseAdInfo adInfo) {
        long now = System.currentTimeMillis();
        if (now - lastClickTime > 1000) {
            lastClickTime = now;
        } else {
            return;
        }

        // The click work runs on the shared cached pool, so the caller returns at once.
        ThreadUtils.cachedExecutor.execute(new ClickTask(this, 12, adInfo));
    }


    /**
     * Returns true when the service reports it handled the link, or when the fallback intent was
     * started by findAppToOpenUrl or by a direct startActivity. Any Throwable along the way yields
     * false.
     */
    public final boolean handleDeepLink(BaseAdInfo adInfo) {
        boolean ret;
        try {
            ret = false;
            String deeplink = adInfo.getDeeplink();
            RemoteInstallProxy remoteInstallProxy = this.remoteInstallProxy;
            String validationInfo = adInfo.getValidationInfo();
            String pkg = adInfo.getPackageName();

            boolean handled = false;

            // Let the system ad service open the deeplink first; always unbind afterwards.
            try {
                // proxy.lock is the monitor RemoteServiceConnection uses to publish or clear
                // service, so holding it keeps service from changing between the connection check
                // and the call.
                synchronized (remoteInstallProxy.lock) {
                    if (remoteInstallProxy.ensureConnected()) {

                        MimoLogger.debugObjects("RemoteInstallProxy", "ready to launch", pkg, "via msa");
                        handled = ((ILandingPageServiceV2) remoteInstallProxy.service).handleDeeplinkViaMsa
                                (validationInfo, pkg, deeplink);
                    }
                }
            } catch (Exception e) {
                MimoLogger.errorWithThrowable("RemoteInstallProxy", "remote handle e : ", e);
                handled = false;
            } finally {
                // Runs after success and failure alike, and clearing service here means no binder
                // is reused by a later call.
                if (remoteInstallProxy.isBound()) {
                    ((Context) remoteInstallProxy.context).unbindService((ServiceConnection) remoteInstallProxy.connection);
                    remoteInstallProxy.service = null;
                }
            }
            // Local fallback, reached when the service was unavailable, threw or returned false.
            if (!handled) {
                String url = adInfo.getDeeplink();
                String pkg1 = adInfo.getPackageName();
                MimoLogger.debugObjects("CommonActionHandler", "handleOpenClick url: ", url);

                Context context = this.context;
                Intent intent = null;

                if (!TextUtils.isEmpty(url)) {
                    try {
                        // A malformed link is logged and leaves intent null, so an installed
                        // package can still be opened by its launch intent below.
                        intent = Intent.parseUri(url, 0);
                        intent.addCategory(Intent.CATEGORY_BROWSABLE);
                        // With any explicit component, selector and URI-grant flags stripped, the
                        // parsed link can only reach activities that resolve it as a browsable
                        // intent, and it carries no URI permission grants.
                        intent.setComponent(null);
                        intent.setSelector(null);
                        intent.setFlags(intent.getFlags() & ~(Intent.FLAG_GRANT_READ_URI_PERMISSION
                                | Intent.FLAG_GRANT_WRITE_URI_PERMISSION
                                | Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION
                                | Intent.FLAG_GRANT_PREFIX_URI_PERMISSION));

                    } catch (URISyntaxException e) {
                        MimoLogger.errorWithThrowable("LandingPageUrlLandingPageOpener", "open catch URISyntaxException", e);


                    }
                }

                // For an installed package with no usable link, its launch intent is used, which
                // is null if it has no launcher activity. Otherwise the link is pinned to that
                // package so it opens there.
                if (!TextUtils.isEmpty(pkg1) && AndroidUtils.isPackageInstalled(context, pkg1)) {
                    if (intent == null) {
                        intent = context.getPackageManager().getLaunchIntentForPackage(pkg1);

                    } else {
                        intent.setPackage(pkg1);
                    }
                }

                // If neither a link nor an installed package produced an intent, ret stays false.
                if (intent != null) {

                    // Needed because the start comes from the application context, which has no
                    // task of its own.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    if (context != null && intent != null) {
                            // findAppToOpenUrl returns false for a package-pinned intent without
                            // starting it, and also when its own start fails. Both cases fall
                            // through to starting the intent as it is.
                            boolean isOpenApp = this.findAppToOpenUrl(intent, context);
                            boolean isOpenBrowser = false;

                            if (!isOpenApp) {

                                try {
                                    context.startActivity(intent);
                                    isOpenBrowser = true;

                                } catch (Exception e) {

                                }

                            }
                        ret = isOpenApp ? isOpenApp : (isOpenBrowser ? isOpenBrowser : false);
                    } else {
                        MimoLogger.error("LandingPageUrlLandingPageOpener", "context or intent can not be null");
                    }
                }
            } else ret = true;
        } catch (Throwable e) {
            MimoLogger.errorWithThrowable("CommonActionHandler", "handleDeepLink e:", e);
            ret = false;
        }
        return ret;
    }

    // Starts a copy of a package-less intent, pinned to the Xiaomi market, an activity whose
    // filter matches the link host, the stock browser or the first match, in that order.
    private Boolean findAppToOpenUrl(Intent intent, Context context) {
        // Only intents without a package are handled here; a pinned one returns false so the
        // caller starts it directly.
        if (TextUtils.isEmpty(intent.getPackage())) {
            Intent bi = new Intent(intent);

            // Without a scheme no lookup is done and the copy is started without a package.
            if (bi.getScheme() != null) {
                PackageManager packageManager = context.getPackageManager();
                List<ResolveInfo> plist = packageManager.queryIntentActivities(bi, 64);
                ResolveInfo ri = null;

                if (plist != null) {
                    if (plist.size() == 1) {
                        ri = (ResolveInfo) plist.get(0);

                    } else if (plist.size() > 1) {
                        // Sorting by display label makes the first-entry fallback below the
                        // alphabetically first app, not whatever order the query returned.
                        Collections.sort(plist, new ResolveInfo.DisplayNameComparator(packageManager));
                        ResolveInfo target = null;
                        ResolveInfo fallback = null;
                        Iterator<ResolveInfo> infoIterator = plist.iterator();

                        // Finds the market and stock-browser entries in one pass; if a package
                        // appears more than once, its last entry wins.
                        while (infoIterator.hasNext()) {
                            ResolveInfo info = infoIterator.next();
                            if (TextUtils.equals(info.activityInfo.packageName, "com.android.browser")) {
                                fallback = info;

                            } else if (TextUtils.equals(info.activityInfo.packageName, "com.xiaomi.market")) {
                                target = info;
                            }
                        }

                        // The market entry outranks every other candidate, host matches included.
                        if (target != null) {
                            ri = target;
                        } else {
                            Iterator<ResolveInfo> candidateIterator = plist.iterator();

                            while (candidateIterator.hasNext()) {
                                ResolveInfo info2 = candidateIterator.next();
                                Uri uri = bi.getData();
                                boolean bMatched = false;

                                // Picks the first sorted activity whose filter names the link's
                                // host as an authority. For a link with host H, a filter listing H
                                // matches, and one listing only other hosts does not.
                                if (uri != null && info2.filter.hasDataAuthority(uri)) {
                                    Iterator<IntentFilter.AuthorityEntry> iterator = info2.filter.authoritiesIterator();

                                    while (iterator != null && iterator.hasNext()) {
                                        IntentFilter.AuthorityEntry entry = iterator.next();
                                        if (TextUtils.equals(entry.getHost(), uri.getHost())) {
                                            bMatched = true;
                                            break;
                                        }
                                    }
                                }

                                if (bMatched) {
                                    ri = info2;
                                    break;
                                }
                            }

                            // With no host match, the stock browser is preferred, then the
                            // alphabetically first entry.
                            if (ri == null) {
                                if (fallback == null) {
                                    ri = (ResolveInfo) plist.get(0);
                                } else {
                                    ri = fallback;
                                }
                            }
                        }
                    }
                }

                // ri is null when the query gave no list or an empty one; the copy is then started
                // without a package.
                if (ri != null) {
                    bi.setPackage(ri.activityInfo.packageName);
                }
            }

            // A failed start, such as no activity resolving the copy, returns false so the caller
            // tries the original intent.
            try {
                context.startActivity(bi);
                return true;

            } catch (Exception e) {
                return false;
            }
        } else {
            return false;
        }
    }

    /**
     * Applies handleClick's gate without scheduling anything. It gives false for a null ad or a
     * CLICK_DISABLE type, and true for a null area or any other type.
     */
    public static boolean isClickAllowed(ClickAreaType clickAreaType, BaseAdInfo adInfo) {
        if (adInfo == null) {
            MimoLogger.error("CommonActionHandler", "adInfo is null，不可点击");
            return false;
        } else if (clickAreaType == null) {
            return true;
        } else {
            ClickEventType eventType = ClickEventType.typeOf(clickAreaType, adInfo);
            if (eventType == ClickEventType.CLICK_DISABLE) {
                MimoLogger.debug("CommonActionHandler", (adInfo.isAppDownloadAd() ? "可下载类广告，" : "非下载类广告，") + clickAreaType.getDescribe() + "区域不可点击");
                return false;
            } else {
                return true;
            }
        }
    }

    /**
     * A null area skips classification and schedules the ad with whatever click type it already
     * carries. Otherwise CLICK_DISABLE stops here, and every other type is stored on the ad before
     * scheduling.
     */
    public final void handleClick(ClickAreaType clickAreaType, BaseAdInfo adInfo) {
        if (adInfo == null) {
            MimoLogger.error("CommonActionHandler", "adInfo is null，不可点击");
        } else if (clickAreaType == null) {
            MimoLogger.debug("CommonActionHandler", "点击了未知区域，默认下载方式");
            scheduleClick(adInfo);
        } else {
            ClickEventType eventType = ClickEventType.typeOf(clickAreaType, adInfo);
            if (eventType == ClickEventType.CLICK_DISABLE) {
                MimoLogger.debug("CommonActionHandler", (adInfo.isAppDownloadAd() ? "可下载类广告，" : "非下载类广告，") + clickAreaType.getDescribe() + "区域不可点击");
            } else {
                String describe;
                // The switch only logs; types not listed reach default and are still stored and
                // scheduled below.
                switch (eventType) {
                    case DEFAULT:
                        if (adInfo.isAppDownloadAd()) {
                            describe = clickAreaType.getDescribe();

                            MimoLogger.debug("CommonActionHandler", "可下载类广告，点击了" + describe + "区域，默认下载方式");
                        } else {
                            describe = clickAreaType.getDescribe();

                            MimoLogger.debug("CommonActionHandler", "非下载类广告，" + describe + "区域可点击");

                        }
                        break;
                    case CLICK_AUTO_DOWNLOAD:

                        describe = clickAreaType.getDescribe();
                        MimoLogger.debug("CommonActionHandler", "可下载类广告，点击了" + describe + "区域，自动下载方式");
                        break;
                    case CLICK_NO_AUTO_DOWNLOAD:

                        describe = clickAreaType.getDescribe();
                        MimoLogger.debug("CommonActionHandler", "可下载类广告，点击了" + describe + "区域，非自动下载方式");
                        break;
                    default:
                        break;
                }

                // The type is written even when scheduleClick then drops the tap as too soon after
                // the last one.
                adInfo.setClickEventType(eventType);
                scheduleClick(adInfo);
            }
        }
    }
}
