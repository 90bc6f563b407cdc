/*
 * Builds an ad banner view from a BaseAdInfo: setAdInfo picks a layout from the template type,
 * inflates it into this frame, finds its clickable parts and wires them to
 * BannerViewClickListener, loads the border drawable through Glide, and then either reports
 * failure or starts a background image task. Touch interception records each gesture into
 * touchInfo, and the click listeners read that object when they report a click. The listeners and
 * the failure path both go through viewListener. setViewListener must run before setAdInfo, or an
 * empty image path is only logged and never reported.
 */
package app.banner;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.request.RequestOptions;
import com.miui.zeus.mimo.sdk.click.ClickAreaType;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;

import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import runtime.SdkResources;
import runtime.SdkViews;

import presenter.BannerAdPresenter;
import runtime.ExecutorHolder;
import runtime.MimoLogger;
import app.signature.IntKeySignature;
import app.signature.ObjectKey;
import signature.SignatureCache;
import touch.TouchInfo;

public final class BannerAdView extends FrameLayout {
    public static final int defaultMode = 0;
    /**
     * Set by setAdInfo. refreshDownloadText reads it later for the button text, so that method
     * depends on setAdInfo having run first.
     */
    public BaseAdInfo adInfo;

    /**
     * Replaced with a new object on every ACTION_DOWN. Click listeners read this field when the
     * click fires, so they see the latest gesture.
     */
    public TouchInfo touchInfo;

    /**
     * Stays 0 until setAdInfo resolves a layout name. It is then compared with the bata layout id
     * to decide which child views get bound.
     */
    public int layoutRes;

    public final Context context;

    public ViewGroup bannerRoot;
    public ViewGroup contentView;
    public ImageView imageView;

    public TextView adMarkView;

    public TextView downloadView;
    public TextView summaryView;
    public ImageView closeView;
    public ImageView borderView;
    public ImageView nextView;
    /**
     * Wall-clock time of the last ACTION_DOWN, used to decide whether the gesture was a tap.
     */
    public long lastTouchTime;

    public BannerViewListener viewListener;

    /**
     * -1 means not yet resolved; onInterceptTouchEvent fills it from ViewConfiguration on first
     * use.
     */
    public int touchSlop;

    public ViewFlipper flipper;

    public BannerAdView(Context context) {
        super(context, null, 0);
        touchSlop = -1;
        touchInfo = new TouchInfo();
        layoutRes = 0;
        this.context = context;
    }

    public void setAdInfo(final BaseAdInfo baseAdInfo) {
        this.adInfo = baseAdInfo;
        String templateType = baseAdInfo.getTemplateType();

        String layoutName = "mimo_banner_view_layout";
        if (!TextUtils.isEmpty(templateType)) {
            int c;
            // Maps the template name to a code that picks the layout. For example, "bannerE" gives
            // 2 and so uses mimo_banner_c. "bannerA" gives 4, which no branch below handles, so it
            // keeps the default layout like any unknown name (-1). The isEmpty guard keeps a null
            // template out of the string switch, which would otherwise throw.
            switch (templateType) {
                case "bannerA":
                    c = 4;
                    break;
                case "bannerB":
                    c = 0;
                    break;
                case "bannerC":
                    c = 1;
                    break;
                case "bannerD":
                    c = 3;
                    break;
                case "bannerE":
                    c = 2;
                    break;
                default:
                    c = -1;
                    break;
            }
            if (c == 0) {
                // bannerB
                layoutName = "mimo_banner_view_layout_bata";
            } else if (c == 1 || c == 2) {
                // bannerC / bannerE
                layoutName = "mimo_banner_c";
            } else if (c == 3) {
                // bannerD
                layoutName = "mimo_banner_d";
            }
        }

        // Converts the chosen layout name into a resource id and inflates it with this view as the
        // parent.
        layoutRes = SdkResources.layout(layoutName);
        contentView = (ViewGroup) SdkViews.inflate(context, layoutRes, this, null);
        // Only the bannerB layout takes the image-only branch. Every other template binds the
        // summary, flipper, download button and border instead.
        boolean isBata = layoutRes == SdkResources.layout("mimo_banner_view_layout_bata");
        if(!isBata) {
            summaryView = (TextView) SdkViews.findClickArea(contentView, SdkResources.id("mimo_banner_view_summary"), ClickAreaType.TYPE_SUMMARY);
            flipper = contentView.findViewById(SdkResources.id("mimo_banner_view_flipper"));
            downloadView = (TextView) SdkViews.findClickArea(contentView, SdkResources.id("mimo_banner_download_tv"),ClickAreaType.TYPE_BUTTON);
            borderView = contentView.findViewById(SdkResources.id("mimo_banner_border"));
            // Loads the border drawable by resource id through Glide, with a signature attached so
            // cached results are keyed on more than the id.
            RequestManager requestManager = Glide.with(context);
            Integer borderRes = SdkResources.drawable("mimo_banner_border");
            RequestBuilder<Drawable> requestBuilder = requestManager.asDrawable();
            RequestBuilder<Drawable> borderRequest = requestBuilder.load(borderRes);
            // Signature built from the app version (cached per package) and the night-mode bits
            Context builderContext = context;
            // The version part of the signature is shared per package through
            // SignatureCache.keysByPackage. It is built once from versionCode, or from a random
            // UUID if the package info cannot be read. That UUID is then cached, so it stays fixed
            // for as long as the map keeps it.
            String packageName = builderContext.getPackageName();
            ConcurrentHashMap keys = SignatureCache.keysByPackage;
            Key versionKey = (Key) keys.get(packageName);
            if (versionKey == null) {
                PackageInfo info = null;
                try {
                    info = builderContext.getPackageManager().getPackageInfo(builderContext.getPackageName(), 0);
                } catch (PackageManager.NameNotFoundException e) {
                    Log.e("AppVersionSignature", "Cannot resolve info for" + builderContext.getPackageName(), e);
                }
                String version = info != null ? String.valueOf(info.versionCode) : UUID.randomUUID().toString();
                versionKey = new ObjectKey(version);
                // putIfAbsent settles a race between two threads. If another thread stored a key
                // first, that key is used, so every caller shares one key per package.
                Key existing = (Key) keys.putIfAbsent(packageName, versionKey);
                if (existing != null) {
                    versionKey = existing;
                }
            }
            // Keeps only the night-mode bits of uiMode. Switching between day and night therefore
            // yields a different IntKeySignature, and Glide treats the border as a different cache
            // entry.
            int nightMode = builderContext.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
            IntKeySignature resourceSignature = new IntKeySignature(nightMode, versionKey);
            borderRequest.apply(RequestOptions.signatureOf(resourceSignature))
                    .into(borderView);
            TextView sumMaryView = summaryView;
            View.OnClickListener l = getBannerViewClickListener();
            // Each view is null-checked because the chosen layout may not contain it.
            if (sumMaryView != null) {
                sumMaryView.setOnClickListener(l);
            }
            TextView downloadView = this.downloadView;
            View.OnClickListener l2 = getBannerViewClickListener();
            if (downloadView != null) {
                downloadView.setOnClickListener(l2);
            }
        } else {
            ImageView imageView = (ImageView) SdkViews.findClickArea(contentView, SdkResources.id("mimo_banner_view_image"), ClickAreaType.TYPE_PICTURE);
            this.imageView = imageView;
            View.OnClickListener l = getBannerViewClickListener();
            if (imageView != null) {
                imageView.setOnClickListener(l);
            }
        }


        // These views are looked up for every layout. Each is registered with its click-area type,
        // which the click listener later reads back.
        bannerRoot = (ViewGroup) SdkViews.findClickArea(contentView, SdkResources.id("mimo_banner_root"), ClickAreaType.TYPE_OTHER);
        adMarkView = (TextView) SdkViews.findClickArea(contentView, SdkResources.id("mimo_banner_view_ad_mark"), ClickAreaType.TYPE_ADMARK);
        closeView = contentView.findViewById(SdkResources.id("mimo_banner_view_close"));

        nextView = (ImageView) SdkViews.findClickArea(contentView, SdkResources.id("mimo_banner_ad_next"), ClickAreaType.TYPE_FORWARD);
        View.OnClickListener l19 = getBannerViewClickListener();
        if (bannerRoot != null) {
            bannerRoot.setOnClickListener(l19);
        }
        View.OnClickListener l2 = getBannerViewClickListener();
        if (adMarkView != null) {
            adMarkView.setOnClickListener(l2);
        }
        View.OnClickListener l3 = getBannerViewClickListener();
        if (nextView != null) {
            nextView.setOnClickListener(l3);
        }
        // The close button gets clickType 0, which takes the close path. Every other view gets
        // type 1 from getBannerViewClickListener, which is handled as an ad click.
        View.OnClickListener l4 = new BannerViewClickListener(this, 0);
        if (closeView != null) {
            closeView.setOnClickListener(l4);
        }
        // Without a local image path, the presenter is told that view creation failed, if a
        // listener is set, and no image task starts. Either way the method returns early.
        String imgLocalPath = baseAdInfo.getImgLocalPath();
        if (TextUtils.isEmpty(imgLocalPath)) {
            MimoLogger.error("BannerAdView","notifyCreateViewFailed");
            BannerViewListener l5 = this.viewListener;
            if (l5 != null) {
                ((BannerAdPresenter) l5).notifyCreateViewFailed();
                return;
            }
            return;
        }
        setImage(imgLocalPath);
    }

    public static void clickListenerFor(View view, View.OnClickListener l) {
        if (view != null) {
            view.setOnClickListener(l);
        }
    }

    public static View.OnClickListener getClickListener(BannerAdView bannerView) {
        return bannerView.getBannerViewClickListener();
    }

    /**
     * Returns a new listener on each call, all with the ad-click type.
     */
    private View.OnClickListener getBannerViewClickListener() {
        return new BannerViewClickListener(this, 1);
    }

    private void setImage(final String str) {
        // Image work runs on the shared background executor, so setAdInfo returns before the image
        // is applied.
        ExecutorHolder.backgroundExecutor.submit(new BannerImageTask(this, 19, str));
    }

    public final void refreshDownloadText() {
        // Looks up the download button again by id rather than using the downloadView field.
        // Layouts without that view are skipped by the null check.
        TextView s = (TextView) SdkViews.findClickArea(contentView, SdkResources.id("mimo_banner_download_tv"), ClickAreaType.TYPE_BUTTON);
        if (s != null) {
            s.setText(adInfo.getBannerText());
            s.setOnClickListener(getBannerViewClickListener());
            SdkViews.startAttention(s);
        }
    }


    public ViewGroup getBannerRoot() {
        return bannerRoot;
    }

    @Override // android.view.ViewGroup, android.view.View
    public final boolean onInterceptTouchEvent(MotionEvent ev) {
        if (touchSlop < 0) {
            touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
        }
        // A fresh TouchInfo on each down event keeps up coordinates from mixing with an earlier
        // gesture.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            lastTouchTime = System.currentTimeMillis();
            touchInfo = new TouchInfo();
            touchInfo.downX = (int) ev.getX();
            touchInfo.downY = (int) ev.getY();
        } else if (ev.getAction() == MotionEvent.ACTION_UP) {
            touchInfo.upX = (int) ev.getX();
            touchInfo.upY = (int) ev.getY();
            touchInfo.width = getWidth();
            touchInfo.height = getHeight();
            // Screen coordinates are recorded only for a tap, meaning both axes moved less than
            // the slop and less time passed than the tap timeout. Example: slop 24, down at
            // (100,50), up at (110,55) after 80 ms with a timeout of 100: 10<24, 5<24 and 80<100,
            // so the location is stored. Math.abs keeps a backwards clock from counting as a long
            // press.
            if (Math.abs(touchInfo.upX - touchInfo.downX) < touchSlop && Math.abs(touchInfo.upY - touchInfo.downY) < touchSlop && Math.abs(System.currentTimeMillis() - lastTouchTime) < ViewConfiguration.getTapTimeout()) {
                int[] iArr = new int[2];
                getLocationOnScreen(iArr);
                touchInfo.screenX = iArr[0];
                touchInfo.screenY = iArr[1];
            }
        }
        // Returns the default result, so this method only observes the gesture and the child views
        // still receive it.
        return super.onInterceptTouchEvent(ev);
    }

    public void setViewListener(BannerViewListener viewListener) {
        this.viewListener = viewListener;
    }

}
