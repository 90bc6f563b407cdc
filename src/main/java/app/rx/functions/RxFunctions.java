/*
 * One class that acts, by functionType, as an RxJava consumer, function, action or predicate, as a
 * Gson ObjectConstructor for collection types, and as a no-op blur listener and a permission
 * listener. Every switch reads the functionType fixed at construction, so one instance behaves the
 * same on each call, and unmatched codes take the default. Permission requests go to
 * PermissionRequests with this object as listener, and its onGranted and onDenied pass the outcome
 * on to the given callback.
 */
package app.rx.functions;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.VpnService;


import com.google.gson.internal.LinkedTreeMap;
import com.google.gson.internal.ObjectConstructor;
import com.dalreren.wallpapers.ui.widget.blurView.BlurListener;

import io.reactivex.rxjava3.exceptions.OnErrorNotImplementedException;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentSkipListMap;

import app.permission.PermissionListener;
import app.permission.PermissionRequests;
import app.permission.PermissionResultCallback;
import app.permission.PermissionUtils;

import io.reactivex.rxjava3.plugins.RxJavaPlugins;

import io.reactivex.rxjava3.functions.Action;
import io.reactivex.rxjava3.functions.Consumer;
import io.reactivex.rxjava3.functions.Function;
import io.reactivex.rxjava3.functions.Predicate;

import org.reactivestreams.Subscription;

/**
 * Shared implementation of several small callback interfaces; the behaviour of each
 * callback is selected by {@link #functionType}.
 */
public class RxFunctions implements ObjectConstructor, PermissionListener, BlurListener, Consumer, Function, Action, Predicate {

    /**
     * Picks the behaviour of accept, apply, construct, test and toString; the no-arg constructor uses 10,
     * which takes the default branch in every switch.
     */
    public final int functionType;

    public static RxFunctions instance;

    public RxFunctions() {
        this.functionType = 10;
    }

    public RxFunctions(int function) {
        this.functionType = function;
    }

    /**
     * A no-op for every functionType, so the object can serve as an empty Action.
     */
    @Override
    public final void run() {
        //do nothing;
    }

    @Override
    public final void release() {
        //do nothing;
    }

    /**
     * The blur methods do nothing, and prepare reports false.
     */
    @Override
    public final void blur(Bitmap input, Bitmap output) {

    }

    @Override
    public final boolean prepare(Context context, Bitmap bitmap, float blurRadius) {
        return false;
    }

    /**
     * Passes only the success flag on; the activity and lists are ignored, and a null callback
     * makes the call a no-op.
     */
    @Override
    public final void onGranted(Activity activity, ArrayList permissions, ArrayList grantResults, boolean requestSuccess, PermissionResultCallback callback) {
        if (callback != null) {
            callback.onGranted(requestSuccess);
        }
    }

    /**
     * Copies the permissions into a new list before handing them on, and registers this object as
     * the listener that later gets onGranted or onDenied.
     */
    @Override
    public final void requestPermissions(Activity activity, ArrayList permissions, PermissionResultCallback callback) {
        ArrayList target = new ArrayList<>(permissions);
        PermissionRequests.request(activity, target, this, callback);
    }

    /**
     * Same pass-through as onGranted, but to callback.onDenied.
     */
    @Override
    public final void onDenied(Activity activity, ArrayList requestedPermissions, ArrayList grantResults, boolean success, PermissionResultCallback callback) {
        if (callback != null) {
            callback.onDenied(success);
        }
    }


    /**
     * The VPN permission uses the system consent intent from VpnService.prepare; when that intent
     * is not usable, and for every other permission, the app settings screen is returned.
     */
    public Intent createPermissionIntent(Activity activity, String permissionString) {
        if (PermissionUtils.equalsPermission(permissionString, "android.permission.BIND_VPN_SERVICE")) {
            Intent vpnIntent = VpnService.prepare(activity);
            if (!PermissionUtils.isIntentAvailable(activity, vpnIntent)) {
                vpnIntent = PermissionUtils.getSettingsIntent(activity);
            }

            return vpnIntent;
        } else {
            return PermissionUtils.getSettingsIntent(activity);
        }
    }

    public boolean isVpnPermissionGranted(Context context, String permissionStr) {
        // Any permission other than the VPN one counts as granted; the VPN one counts as granted
        // only when VpnService.prepare returns null, meaning consent was already given.
        return !PermissionUtils.equalsPermission(permissionStr, "android.permission.BIND_VPN_SERVICE") ? true : VpnService.prepare(context) == null;
    }


    @Override
    public final void accept(Object value) {
        // Code 18 and the default cast value to Throwable, and code 21 casts it to Subscription
        // and requests unbounded demand; e.g. code 10 wraps the error in
        // OnErrorNotImplementedException before passing it to RxJavaPlugins.
        switch (functionType) {
            case 16:
                // empty consumer
                break;
            case 18:
                RxJavaPlugins.onError((Throwable) value);
                return;
            case 21:
                ((Subscription) value).request(Long.MAX_VALUE);
                return;
            default:
                RxJavaPlugins.onError(new OnErrorNotImplementedException((Throwable) value));
                return;
        }
    }

    @Override
    public final Object apply(Object value) {
        // Code 20 is the identity; every other code treats value as a system property name, e.g.
        // "java.version" gives that property, and an unset name gives null.
        switch (functionType) {
            case 20:
                return value;
            default:
                return System.getProperty((String) value);
        }
    }

    @Override
    public final Object construct() {
        // Codes 1 to 8 build the listed collections; any other code, including the default 10,
        // leaves the switch and gets a new LinkedTreeMap.
        switch (functionType) {
            case 1:
                return new TreeSet<>();
            case 2:
                return new LinkedHashSet<>();
            case 3:
                return new ArrayDeque<>();
            case 4:
                return new ArrayList<>();
            case 5:
                return new ConcurrentSkipListMap<>();
            case 6:
                return new ConcurrentHashMap<>();
            case 7:
                return new TreeMap<>();
            case 8:
                return new LinkedHashMap<>();

        }
        return new LinkedTreeMap<>();
    }

    @Override
    public final boolean test(Object value) {
        // Only code 19 rejects values; every other code accepts all of them.
        switch (functionType) {
            case 19:
                return false;
            default:
                return true;
        }
    }

    @Override
    public final String toString() {
        // Only codes 16 and 20 get names; the rest use Object's identity string.
        switch (functionType) {
            case 16:
                return "EmptyConsumer";
            case 20:
                return "IdentityFunction";
            default:
                return super.toString();
        }
    }

}
