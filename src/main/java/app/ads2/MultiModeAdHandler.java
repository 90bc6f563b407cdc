/*
 * Implements many unrelated callback interfaces in one class (inset handling, Glide loader
 * factories and converters, font info reading, native ad data, banner show events, menu selection
 * and ad request start), and picks the behaviour at run time. The int field kind chooses the
 * branch in only a few methods: window insets, create and the model loader build. Every other
 * method ignores kind and casts the shared delegate field to the type it needs. So each instance
 * works only for the methods whose delegate type matches the constructor that built it; any other
 * call fails with a ClassCastException.
 */
package app.ads2;

import android.app.Activity;
import android.content.ClipData;
import android.content.ContentResolver;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.content.pm.Signature;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Build;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.view.menu.MenuBuilder;
import androidx.core.provider.FontRequest;
import androidx.core.provider.FontsContractCompat;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.util.ObjectsCompat;
import androidx.core.view.ContentInfoCompat;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.emoji2.text.DefaultEmojiCompatConfig;

import com.bumptech.glide.load.data.DataFetcher;
import com.bumptech.glide.load.data.DataRewinder;
import com.bumptech.glide.load.data.StreamLocalUriFetcher;
import com.bumptech.glide.load.model.ByteArrayLoader;
import com.google.android.material.behavior.SwipeDismissBehavior;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.miui.zeus.mimo.sdk.BannerAd;
import com.miui.zeus.mimo.sdk.NativeAdData;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;
import com.miui.zeus.mimo.sdk.utils.analytics.AdEvent;
import com.miui.zeus.mimo.sdk.utils.network.AdNetType;
import com.dalreren.biuwallpapers.R;
import com.dalreren.wallpapers.ui.activity.MainActivity;

import java.io.InputStream;
import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.lang.reflect.InvocationTargetException;
import java.nio.ByteBuffer;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Deque;
import java.util.List;

import ads.AdRequest;

import presenter.BannerAdPresenter;

import com.bumptech.glide.load.model.FileLoader;

import callbacks.ShowCallback;

import com.bumptech.glide.load.model.ModelLoader;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.navigation.NavigationBarView;

import digest.DigestHolder;

import dispatch.RequestDispatcher;
import dispatch.RequestTask;

import com.bumptech.glide.module.GlideModule;

import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;

import listeners.NavItemListener;

import com.bumptech.glide.load.model.ResourceLoader;
import com.bumptech.glide.load.model.UriLoader;
import com.bumptech.glide.util.pool.FactoryPools;

import com.bumptech.glide.load.model.DataUrlLoader;

import runtime.GlobalContext;
import runtime.MimoLogger;
import runtime.NetworkState;
import runtime.ThreadUtils;

import store.PrefStore;

import typeface.StyleReader;

public class MultiModeAdHandler
	implements
	WidgetIntCallback,
	WidgetStateCallback,
	OnApplyWindowInsetsListener,
	StyleReader,
	ShowCallback,
	NativeAdData,
	DataRewinder,
	FactoryPools.Factory,
	ByteArrayLoader.Converter,
	ModelLoaderFactory,
	UriLoader.LocalUriFetcherFactory,
	MenuBuilder.Callback {
	/**
	 * Lazily created singleton; volatile so that a thread reading it outside the lock in
	 * getInstance sees a fully built object.
	 */
	public static volatile MultiModeAdHandler instance = null;
	/**
	 * Read only by onApplyWindowInsets (5 or not), create (18 or not) and
	 * build(MultiModelLoaderFactory) (21, 22, 23 or other).
	 */
	public int                       kind;
	/**
	 * Its type depends on the role: BaseAdInfo for the ad getters, RequestDispatcher for
	 * startRequest, WeakReference for getActivity, ContentResolver for the fetcher factory, and so
	 * on.
	 */
	public Object                    delegate;

	/**
	 * Double-checked locking: the outer check skips the lock once the instance exists, and the
	 * inner check stops two threads that both saw null from building two instances. Kind 0 makes
	 * the delegate a RequestDispatcher, which startRequest needs.
	 */
	public static MultiModeAdHandler getInstance() {
		if (MultiModeAdHandler.instance == null) {
			synchronized (MultiModeAdHandler.class) {
				if (MultiModeAdHandler.instance == null) {
					MultiModeAdHandler.instance = new MultiModeAdHandler(0);
				}
			}
		}
		return MultiModeAdHandler.instance;
	}

	/**
	 * Loads the class by name and calls its no-argument constructor. A missing class gives
	 * IllegalArgumentException, any reflective failure gives RuntimeException through
	 * throwModuleError, and an object that is not a GlideModule gives RuntimeException as well, so
	 * a non-null module is the only normal result.
	 */
	public static GlideModule instantiateModule(String className) {
		Class<?> clazz;
		try {
			clazz = Class.forName(className);
		} catch (ClassNotFoundException e) {
			throw new IllegalArgumentException("Unable to find GlideModule implementation", e);
		}

		Object module;
		try {
			module = clazz.getDeclaredConstructor().newInstance();
		} catch (InstantiationException e) {
			throwModuleError(clazz, e);
			// Never reached, because throwModuleError always throws; the return only satisfies the
			// compiler, which cannot see that.
			return null;
		} catch (IllegalAccessException e) {
			throwModuleError(clazz, e);
			return null;
		} catch (NoSuchMethodException e) {
			throwModuleError(clazz, e);
			return null;
		} catch (InvocationTargetException e) {
			throwModuleError(clazz, e);
			return null;
		}

		if (module instanceof GlideModule) {
			return (GlideModule) module;
		}
		throw new RuntimeException("Expected instanceof GlideModule, but found: " + module);
	}

	/**
	 * Declared void even though it always throws, which is why each caller still needs its own
	 * return.
	 */
	public static void throwModuleError(Class clazz, ReflectiveOperationException e) {
		throw new RuntimeException("Unable to instantiate GlideModule implementation for " + clazz, e);
	}

	/**
	 * Kind 21 gets a PrefStore that holds this instance, kind 24 gets PrefStore(0), and every
	 * other kind gets a RequestDispatcher; for example, getInstance passes 0 and so gets the
	 * dispatcher.
	 */
	public MultiModeAdHandler(int i) {
		kind = i;
		if (i == 21) {
			delegate = new PrefStore(21, this);
		} else if (i == 24) {
			delegate = new PrefStore(0);
		} else {
			delegate = new RequestDispatcher();
		}
	}

	/**
	 * Leaves delegate null, so the null-checking ad getters return 0 or null on such an instance.
	 */
	public MultiModeAdHandler(int i, int i1) {
		kind = i;
	}

	public MultiModeAdHandler(int i, Object o) {
		kind = i;
		delegate = o;
	}

	/**
	 * The argument is ignored; the result has kind 14 and a null delegate.
	 */
	public MultiModeAdHandler(Object o) {
		this(14, 0);
	}

	/**
	 * Kind 9; this delegate is the signature source that getFontCertificates casts to.
	 */
	public MultiModeAdHandler() {
		kind = 9;
		// API 28 and above choose the API28 helper, older releases the API19 one.
		delegate = Build.VERSION.SDK_INT >= Build.VERSION_CODES.P ? new DefaultEmojiCompatConfig.DefaultEmojiCompatConfigHelper_API28() : new DefaultEmojiCompatConfig.DefaultEmojiCompatConfigHelper_API19();
	}

	/**
	 * Kind 7, with the clip and the int passed unchanged to the builder that becomes the delegate.
	 */
	public MultiModeAdHandler(ClipData data, int i) {
		kind = 7;
		// API 31 and above and older releases alike wrap the clip in a ContentInfoCompat.Builder.
		if (Build.VERSION.SDK_INT >= 31) {
			delegate = new ContentInfoCompat.Builder(data, i);
		} else {
			delegate = new ContentInfoCompat.Builder(data, i);
		}
	}

	/**
	 * Only configures the given behaviour and keeps no reference to it, so delegate stays null.
	 */
	public MultiModeAdHandler(SwipeDismissBehavior swipeDismissBehavior) {
		kind = 28;
		// clamp both fractions to [0, 1]
		swipeDismissBehavior.setStartAlphaSwipeDistance(Math.min(Math.max(0.0F, 0.1F), 1.0F));
		// Worked value: max(0, 0.6) = 0.6 and min(0.6, 1) = 0.6, so both values already lie in
		// range and pass through as 0.1 and 0.6.
		swipeDismissBehavior.setEndAlphaSwipeDistance(Math.min(Math.max(0.0F, 0.6F), 1.0F));
		swipeDismissBehavior.setSwipeDirection(0);
	}

	@Override
	public final boolean isItalic(Object obj) {
		// Assumes the object is a FontsContractCompat.FontInfo; any other type throws
		// ClassCastException.
		return ((FontsContractCompat.FontInfo) obj).isItalic();
	}

	@Override
	public final void onAdShow() {
		// The VIEW event is tracked whether or not an interaction listener is set; only the
		// forwarding to the listener is optional.
		BannerAdPresenter presenter = (BannerAdPresenter) delegate;
		MimoLogger.debug("BannerUIController", "notifyViewShown");
		presenter.adTracker.trackEvent(AdEvent.VIEW, presenter.adInfo, null);
		BannerAd.BannerInteractionListener bannerInteractionListener = presenter.interactionListener;
		if (bannerInteractionListener != null) {
			bannerInteractionListener.onAdShow();
		}
	}

	/**
	 * Empty: this callback and the next are accepted and ignored.
	 */
	@Override
	public void e(int i) {
	}

	@Override
	public void a(int i) {
	}

	@Override
	public final void cleanup() {
	}

	@Override
	public final int getWeight(Object obj) {
		return ((FontsContractCompat.FontInfo) obj).getWeight();
	}

	@Override
	public final WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat insets) {
		// Any kind other than 5 treats delegate as a BottomSheetDialog; kind 5 treats it as a
		// CoordinatorLayout.
		if (kind != 5) {
			BottomSheetDialog feedbackDialog = (BottomSheetDialog) delegate;
			BottomSheetBehavior.BottomSheetCallback callback = LibraryMembers.edgeToEdgeCallback(feedbackDialog);
			if (callback != null) {
				// The old edge-to-edge callback is detached first so the behaviour does not keep
				// one built from stale insets.
				feedbackDialog.getBehavior().removeBottomSheetCallback(callback);
			}
			LibraryMembers.setEdgeToEdgeCallback(feedbackDialog, LibraryMembers.newEdgeToEdgeCallback(LibraryMembers.bottomSheet(feedbackDialog), insets));
			LibraryMembers.applyToWindow(LibraryMembers.edgeToEdgeCallback(feedbackDialog), feedbackDialog.getWindow());
			BottomSheetBehavior bottomSheetBehavior = feedbackDialog.getBehavior();
			BottomSheetBehavior.BottomSheetCallback callback2 = LibraryMembers.edgeToEdgeCallback(feedbackDialog);
			// Adds the new callback to the behaviour's list directly, and only if it is absent, so
			// repeated inset passes do not register it twice.
			ArrayList arrayList = LibraryMembers.callbacks(bottomSheetBehavior);
			if (!arrayList.contains(callback2)) {
				arrayList.add(callback2);
			}
			// The bottom sheet path returns the insets unchanged and does not consume them.
			return insets;
		} else {
			CoordinatorLayout coordinatorLayout = (CoordinatorLayout) delegate;
			// Identical insets are skipped, so repeated dispatches of the same value cause no new
			// layout pass.
			if (!ObjectsCompat.equals(coordinatorLayout.getLastWindowInsets(), insets)) {
				LibraryMembers.setLastInsets(coordinatorLayout, insets);
				boolean hasTopInset = insets.getSystemWindowInsetTop() > 0;
				LibraryMembers.setDrawStatusBarBackground(coordinatorLayout, hasTopInset);
				// The layout skips drawing only when there is no top inset and no background.
				coordinatorLayout.setWillNotDraw(!hasTopInset && coordinatorLayout.getBackground() == null);
				// Consumed insets are not passed to children. Otherwise each fitting child with a
				// behaviour receives the insets left by the previous behaviour, and the loop stops
				// at the first behaviour that consumes them.
				if (!insets.isConsumed()) {
					int childCount = coordinatorLayout.getChildCount();
					for (int i = 0; i < childCount; i++) {
						View child = coordinatorLayout.getChildAt(i);
						if (ViewCompat.getFitsSystemWindows(child)) {
							CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) child.getLayoutParams();
							if (params.getBehavior() != null && (insets = params.getBehavior().onApplyWindowInsets(coordinatorLayout, child, insets)).isConsumed()) {
								break;
							}
						}
					}
				}
				// Relayout happens only when the insets changed.
				coordinatorLayout.requestLayout();
			}
			return insets;
		}
	}

	@Override
	public final Object create() {
		// Every kind except 18 returns a new SHA-256 holder on each call. Kind 18 expects Glide's
		// Engine.EngineJobFactory, whose executors, listeners and pool build the EngineJob.
		if (kind != 18) {
			try {
				return new DigestHolder(MessageDigest.getInstance("SHA-256"));
			} catch (NoSuchAlgorithmException e) {
				// The Java platform requires every implementation to support SHA-256, so this wrap
				// is not expected to fire.
				throw new RuntimeException(e);
			}
		} else {
			return LibraryMembers.newEngineJob(delegate);
		}
	}

	@Override
	public final ModelLoader build(MultiModelLoaderFactory registry) {
		// Kind 22 needs delegate to be Resources and asks the registry for a Uri-to-InputStream
		// loader; kind 23 passes this instance as the byte converter (see convert and
		// getDataClass).
		if (kind == 21) {
			return new DataUrlLoader((PrefStore) delegate);
		} else if (kind == 22) {
			return new ResourceLoader((Resources) delegate, registry.build(Uri.class, InputStream.class));
		} else if (kind == 23) {
			return new ByteArrayLoader(this);
		} else {
			// Every kind not listed above lands here and needs a PrefStore delegate; kind 24 has
			// one, but kind 0 has a RequestDispatcher and would throw ClassCastException.
			return new FileLoader((PrefStore) delegate);
		}
	}

	@Override
	public final Class getDataClass() {
		// Matches convert, which turns byte arrays into ByteBuffers.
		return ByteBuffer.class;
	}

	@Override
	public final void teardown() {
	}

	/**
	 * Requires the delegate set by the no-argument constructor. The signatures of the provider's
	 * package are turned into byte arrays and wrapped as one certificate set. An unknown package
	 * propagates NameNotFoundException, and no signatures gives a request with a single empty set.
	 */
	public final FontRequest getFontCertificates(ProviderInfo providerInfo, PackageManager packageManager)
		throws PackageManager.NameNotFoundException {
		String authority = providerInfo.authority;
		String packageName = providerInfo.packageName;
		DefaultEmojiCompatConfig.DefaultEmojiCompatConfigHelper signatureSource = (DefaultEmojiCompatConfig.DefaultEmojiCompatConfigHelper) delegate;
		Signature[] signatures = signatureSource.getSigningSignatures(packageManager, packageName);
		ArrayList arrayList = new ArrayList();
		for (Signature signature : signatures) {
			arrayList.add(signature.toByteArray());
		}
		return new FontRequest(authority, packageName, "emojicompat-emoji-font", Collections.singletonList(arrayList));
	}

	@Override
	public final int getAdType() {
		// A null delegate gives 0 here and in getAdStyle instead of throwing.
		BaseAdInfo baseAdInfo = (BaseAdInfo) delegate;
		if (baseAdInfo != null) return baseAdInfo.getTargetType();
		return 0;
	}

	@Override
	public final int getAdStyle() {
		BaseAdInfo baseAdInfo = (BaseAdInfo) delegate;
		if (baseAdInfo != null) return baseAdInfo.getAdStyle();
		return 0;
	}

	/**
	 * Null unless ad info is set and says it uses app elements; the next four getters follow the same
	 * rule.
	 */
	@Override
	public final String getAppDeveloper() {
		if (this.delegate != null && ((BaseAdInfo) this.delegate).isUseAppElements()) {
			BaseAdInfo baseAdInfo = (BaseAdInfo) this.delegate;
			if (baseAdInfo != null) {
				return baseAdInfo.getAppDeveloper();
			}
			return null;
		}
		return null;
	}

	@Override
	public final String getAppName() {
		if (this.delegate != null && ((BaseAdInfo) this.delegate).isUseAppElements()) {
			BaseAdInfo baseAdInfo = (BaseAdInfo) this.delegate;
			if (baseAdInfo != null) {
				return baseAdInfo.getAppName();
			}
			return null;
		}
		return null;
	}

	@Override
	public final String getAppPermission() {
		if (this.delegate != null && ((BaseAdInfo) this.delegate).isUseAppElements()) {
			BaseAdInfo baseAdInfo = (BaseAdInfo) this.delegate;
			if (baseAdInfo != null) {
				return baseAdInfo.getAppPermission();
			}
			return null;
		}
		return null;
	}

	@Override
	public final String getAppPrivacy() {
		if (this.delegate != null && ((BaseAdInfo) this.delegate).isUseAppElements()) {
			BaseAdInfo baseAdInfo = (BaseAdInfo) this.delegate;
			if (baseAdInfo != null) {
				return baseAdInfo.getAppPrivacy();
			}
			return null;
		}
		return null;
	}

	@Override
	public final String getAppVersion() {
		if (this.delegate != null && ((BaseAdInfo) this.delegate).isUseAppElements()) {
			BaseAdInfo baseAdInfo = (BaseAdInfo) this.delegate;
			if (baseAdInfo != null) {
				return baseAdInfo.getAppVersion();
			}
			return null;
		}
		return null;
	}

	/**
	 * Unlike the app getters above, this one and those below check only for a null delegate, not
	 * for app elements.
	 */
	@Override
	public final String getButtonText() {
		BaseAdInfo baseAdInfo = (BaseAdInfo) this.delegate;
		if (baseAdInfo != null) {
			return baseAdInfo.getButtonName();
		}
		return null;
	}

	@Override
	public final String getAdMark() {
		BaseAdInfo baseAdInfo = (BaseAdInfo) this.delegate;
		if (baseAdInfo != null) {
			return baseAdInfo.getAdMark();
		}
		return null;
	}

	@Override
	public final String getDesc() {
		BaseAdInfo baseAdInfo = (BaseAdInfo) this.delegate;
		if (baseAdInfo != null) {
			// The description is taken from the ad's summary field.
			return baseAdInfo.getSummary();
		}
		return null;
	}

	@Override
	public final String getIconUrl() {
		BaseAdInfo baseAdInfo = (BaseAdInfo) this.delegate;
		if (baseAdInfo != null) {
			return baseAdInfo.getIconUrl();
		}
		return null;
	}

	@Override
	public final List getImageList() {
		BaseAdInfo baseAdInfo = (BaseAdInfo) this.delegate;
		if (baseAdInfo != null) {
			return baseAdInfo.getImageList();
		}
		return null;
	}

	@Override
	public final String getTitle() {
		BaseAdInfo baseAdInfo = (BaseAdInfo) this.delegate;
		if (baseAdInfo != null) {
			return baseAdInfo.getTitle();
		}
		return null;
	}

	@Override
	public final String getVideoUrl() {
		BaseAdInfo baseAdInfo = (BaseAdInfo) this.delegate;
		if (baseAdInfo != null) {
			return baseAdInfo.getVideoUrl();
		}
		return null;
	}

	@Override
	public final DataFetcher build(Uri model) {
		// Each URI gets a new fetcher that reads through the ContentResolver held in delegate.
		return new StreamLocalUriFetcher((ContentResolver) delegate, model);
	}

	@Override
	public final void onMenuModeChange(MenuBuilder menu) {
	}

	@Override
	public final Object convert(byte[] data) {
		// ByteBuffer.wrap shares the array without copying, so later writes to data show up in the
		// buffer.
		return ByteBuffer.wrap(data);
	}

	@Override
	public final Object rewindAndGet() {
		// Nothing is rewound; the same delegate object is returned on every call, and cleanup does
		// nothing.
		return delegate;
	}

	public final Activity getActivity() {
		// Returns null when no reference is set or the activity has already been collected, so
		// callers must handle null.
		Reference reference = (WeakReference) delegate;
		return reference != null ? (Activity) reference.get() : null;
	}

	/**
	 * A slow network only logs a warning and the request still proceeds. Any exception, including
	 * one from the initialization check, is logged and swallowed, so a failing request ends up
	 * neither running nor pending.
	 */
	public final void startRequest(AdRequest adRequest) {
		MimoLogger.info("MimoAdInvoker", "startRequest");
		try {
			GlobalContext.checkInitialized();
			Context context = GlobalContext.appContext;
			NetworkState.refresh(context);
			boolean hasNetwork =
				NetworkState.isType(context, AdNetType.NETWORK_WIFI.value())
					|| NetworkState.isType(context, AdNetType.NETWORK_4G.value());
			if (!hasNetwork) {
				MimoLogger.warn("MimoAdInvoker", "slow network");
			}

			MimoLogger.info("MimoAdInvoker", "start real time request");
			RequestDispatcher dispatcher = (RequestDispatcher) this.delegate;
			// Locking on the dispatcher makes the size check and the add one step, so concurrent
			// callers cannot push the running deque past 10.
			synchronized (dispatcher) {
				// Worked case: with 9 running, the request becomes the tenth and starts on the
				// cached executor; with 10 running, the eleventh goes to the pending deque and
				// does not start here.
				if (((Deque) dispatcher.running).size() < 10) {
					((Deque) dispatcher.running).add(adRequest);
					ThreadUtils.cachedExecutor.execute(new RequestTask(dispatcher, 27, adRequest));
				} else {
					((Deque) dispatcher.pending).add(adRequest);
				}
			}
		} catch (Exception e) {
			MimoLogger.errorWithThrowable("MimoAdInvoker", "getAdResponse exception:", e);
		}
	}

	@Override
	public final boolean onMenuItemSelected(MenuBuilder menu, MenuItem menuItem) {
		boolean result = false;
		NavigationBarView navigationView =
			(NavigationBarView) delegate;
		// The listener must be a NavItemListener whose activity field holds a MainActivity; other
		// listener types throw ClassCastException.
		NavigationBarView.OnItemSelectedListener listener = LibraryMembers.selectedListener(navigationView);
		if (listener != null) {
			MainActivity activity = (MainActivity) ((NavItemListener) listener).activity;
			boolean handled;
			int itemId = menuItem.getItemId();
			// Each of the four known items shows its matching fragment of the activity; only the
			// home item also logs.
			if (itemId == R.id.navigation_home) {
				Log.e("navViewHome", "navViewHome");
				activity.showFragment(activity.homeFragment);
				handled = true;
			} else if (itemId == R.id.navigation_live) {
				activity.showFragment(activity.liveFragment);
				handled = true;
			} else if (itemId == R.id.navigation_favorite) {
				activity.showFragment(activity.favoriteFragment);
				handled = true;
			} else if (itemId == R.id.navigation_setting) {
				activity.showFragment(activity.settingFragment);
				handled = true;
			} else {
				handled = false;
			}
			// true only when a listener is set and no destination matched
			if (!handled) {
				result = true;
			}
		}

		// False when no listener is set or when one of the four items matched.
		return result;
	}
}
