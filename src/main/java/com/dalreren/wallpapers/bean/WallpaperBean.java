/*
 * Carries one wallpaper's data: id, size, average color, author details, type, source, a numeric
 * uid, a bookmark kind and an unlock flag. The two bookmark constants, favorite and history, let
 * one class stand for entries in either list. It is Parcelable, and the Parcel constructor and
 * writeToParcel move the twelve fields in the same order, from uid to unlock.
 */
package com.dalreren.wallpapers.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class WallpaperBean implements Parcelable {
    /**
     * These are the values meant for bookmarkType, but the field itself accepts any string.
     */
    public final static String BOOKMARK_TYPE_FAVORITE = "favorite";
    public final static String BOOKMARK_TYPE_HISTORY = "history";

    private String avgColor;
    private String id;
    private int width;
    private int height;
    private int uid;
    private String authorId;
    private String authorName;
    private String authorUrl;
    private String type;
    private String source;
    private String bookmarkType;
    /**
     * 1 means unlocked, and isUnlock treats every other value as locked.
     */
    private int unlock;

    /**
     * New beans start unlocked, and only the Parcel constructor or setUnlock can change that.
     */
    public WallpaperBean() {
        this.unlock = 1;
    }

    /**
     * Reads in the same order writeToParcel writes: uid first, then id, size, color, the author
     * fields, type, source and bookmarkType, with unlock last. The two methods must change
     * together, or the fields get mixed up.
     */
    public WallpaperBean(Parcel in) {
        uid = in.readInt();
        id = in.readString();
        width = in.readInt();
        height = in.readInt();
        avgColor = in.readString();
        authorId = in.readString();
        authorName = in.readString();
        authorUrl = in.readString();
        type = in.readString();
        source = in.readString();
        bookmarkType = in.readString();
        unlock = in.readInt();
    }

    /**
     * Lets Android rebuild beans and arrays from a Parcel, and createFromParcel delegates to the
     * Parcel constructor.
     */
    public static final Creator<WallpaperBean> CREATOR = new Creator<WallpaperBean>() {
        @Override
        public WallpaperBean createFromParcel(Parcel in) {
            return new WallpaperBean(in);
        }

        @Override
        public WallpaperBean[] newArray(int size) {
            return new WallpaperBean[size];
        }
    };

    public String getAuthorId() {
        return authorId;
    }

    public String getAuthorName() {
        return authorName;
    }

    public String getAuthorUrl() {
        return authorUrl;
    }

    public String getAvgColor() {
        return avgColor;
    }

    public String getBookmarkType() {
        return bookmarkType;
    }

    public int getHeight() {
        return height;
    }

    public String getId() {
        return id;
    }

    public String getSource() {
        return source;
    }

    public String getType() {
        return type;
    }

    public int getUid() {
        return uid;
    }

    public int getUnlock() {
        return unlock;
    }

    /**
     * Compares with 1 only, so 0, 2 or -1 all count as locked.
     */
    public boolean isUnlock() {
        return unlock == 1;
    }

    public int getWidth() {
        return width;
    }

    public void setAuthorId(String authorId) {
        this.authorId = authorId;
    }

    public void setAuthorName(String authorName) {
        this.authorName = authorName;
    }

    public void setAuthorUrl(String authorUrl) {
        this.authorUrl = authorUrl;
    }

    public void setAvgColor(String avgColor) {
        this.avgColor = avgColor;
    }

    public void setBookmarkType(String bookmarkType) {
        this.bookmarkType = bookmarkType;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public void setUnlock(int unlock) {
        this.unlock = unlock;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Parcel data carries no field names, so this order is the format the Parcel constructor
        // reads back.
        dest.writeInt(uid);
        dest.writeString(id);
        dest.writeInt(width);
        dest.writeInt(height);
        dest.writeString(avgColor);
        dest.writeString(authorId);
        dest.writeString(authorName);
        dest.writeString(authorUrl);
        dest.writeString(type);
        dest.writeString(source);
        dest.writeString(bookmarkType);
        dest.writeInt(unlock);
    }
}
