/*
 * Holds the app's update prompt and ad settings as a serializable bean. The constructor gives
 * every field a default: no update and no forced update, an update link equal to the package name,
 * a fixed Chinese title and message, the installed version code looked up through PackageManager,
 * interstitial ads on, reward ads off, an unlock proportion of 0.3 and an ad time of 180000. The
 * setters can then overwrite any field one at a time. The constructor reaches the application
 * through Utils.getApp(), which MyApp.onCreate prepares with Utils.init.
 */
package com.dalreren.wallpapers;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.Utils;

import java.io.Serializable;

/**
 * Every field is a primitive or a String, so default Java serialization writes the whole object.
 */
public class AppConfig implements Serializable {
    private boolean update;
    private boolean forceUpdate;
    private String updateLink;
    private String updateTitle;
    private String updateMessage;
    /**
     * Installed version code found by the constructor, or -1 when it could not be read.
     */
    private int currentVersion;
    //广告相关
    private boolean showInterAd;
    private boolean showRewardAd;
    private double unlockProportion;
    private long showAdTime;

    public AppConfig() {
        update = false;
        forceUpdate = false;
        // Holds the package name, not a URL, until setUpdateLink replaces it.
        updateLink = Utils.getApp().getPackageName();
        updateTitle = "有新版本更新";
        updateMessage = "修复了一些bug";
        // Stays -1 when StringUtils.isSpace(pkg) is true, when getPackageInfo returns null, or when it throws
        // NameNotFoundException.
        int currentVersionCode = -1;
        String pkg = Utils.getApp().getPackageName();
        if (!StringUtils.isSpace(pkg)) {
            try {
                // Flags 0 asks for no extra package data, and only versionCode is read from the
                // result.
                PackageInfo pInfo = Utils.getApp().getPackageManager().getPackageInfo(pkg, 0);
                if (pInfo != null) {
                    currentVersionCode = pInfo.versionCode;
                }
            } catch (PackageManager.NameNotFoundException e) {
                // The failure is only logged, so construction goes on with -1.
                e.printStackTrace();
            }
        }
        this.currentVersion = currentVersionCode;
        this.showInterAd = true;
        this.showRewardAd = false;
        this.unlockProportion = 0.3d;
        // 3*60*1000L evaluates to 180000 and is computed as a long because of the L suffix.
        this.showAdTime = 3*60*1000L;
    }

    public int getCurrentVersion() {
        return currentVersion;
    }

    public long getShowAdTime() {
        return showAdTime;
    }

    public double getUnlockProportion() {
        return unlockProportion;
    }

    public String getUpdateLink() {
        return updateLink;
    }

    public String getUpdateMessage() {
        return updateMessage;
    }

    public String getUpdateTitle() {
        return updateTitle;
    }

    public boolean isForceUpdate() {
        return forceUpdate;
    }

    public boolean isShowInterAd() {
        return showInterAd;
    }

    public boolean isShowRewardAd() {
        return showRewardAd;
    }

    public boolean isUpdate() {
        return update;
    }

    public void setCurrentVersion(int currentVersion) {
        this.currentVersion = currentVersion;
    }

    public void setForceUpdate(boolean forceUpdate) {
        this.forceUpdate = forceUpdate;
    }

    public void setShowAdTime(long showAdTime) {
        this.showAdTime = showAdTime;
    }

    public void setShowInterAd(boolean showInterAd) {
        this.showInterAd = showInterAd;
    }

    public void setShowRewardAd(boolean showRewardAd) {
        this.showRewardAd = showRewardAd;
    }

    public void setUnlockProportion(double unlockProportion) {
        this.unlockProportion = unlockProportion;
    }

    public void setUpdate(boolean update) {
        this.update = update;
    }

    public void setUpdateLink(String updateLink) {
        this.updateLink = updateLink;
    }

    public void setUpdateMessage(String updateMessage) {
        this.updateMessage = updateMessage;
    }

    public void setUpdateTitle(String updateTitle) {
        this.updateTitle = updateTitle;
    }
}
