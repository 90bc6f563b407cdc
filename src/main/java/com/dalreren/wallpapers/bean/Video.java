/*
 * Describes a video, either by id, quality, file type and link, or as a local file with width,
 * height, rotation and path. Local videos can be stored as a small JSON string with toJSON and
 * read back with parseString, and both use the keys width, height, rotation and path. The class is
 * Parcelable so it can pass between Android components, and the Parcel constructor and
 * writeToParcel move all eight fields in the same order.
 */
package com.dalreren.wallpapers.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class Video implements Parcelable {

    private String id;
    private String quality;
    private String file_type;
    private int width;
    private int height;
    private String link;
    private String localPath;
    private int rotation = 0;

    public Video() {

    }

    /**
     * Used for local files, so id, quality, file_type and link stay null.
     */
    public Video(int width, int height, int rotation, String localPath){
        this.width = width;
        this.height = height;
        this.rotation = rotation;
        this.localPath = localPath;
    }

    /**
     * Returns null for null or empty input and for malformed JSON. Missing keys do not fail,
     * because optInt gives 0 and optString gives an empty string, so {"width":1080,"height":1920}
     * yields a 1080x1920 Video with rotation 0 and path "".
     */
    public static Video parseString(String input){
        if (TextUtils.isEmpty(input)){
            return null;
        }
        try {
            JSONObject jsonObject = new JSONObject(input);
            return new Video(jsonObject.optInt("width"),jsonObject.optInt("height"),jsonObject.optInt("rotation"),jsonObject.optString("path"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Writes only the four local-file fields under the keys parseString reads, so toJSON(1080,
     * 1920, 90, p) parses back to the same size, rotation and path.
     */
    public static String toJSON(int width,int height,int rotation,String localPath) throws JSONException {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("width",width);
        jsonObject.put("height",height);
        jsonObject.put("rotation",rotation);
        jsonObject.put("path",localPath);
        return jsonObject.toString();
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them, and changing one order without
     * the other mixes up the values.
     */
    public Video(Parcel in) {
        id = in.readString();
        quality = in.readString();
        file_type = in.readString();
        width = in.readInt();
        height = in.readInt();
        link = in.readString();
        localPath = in.readString();
        rotation = in.readInt();
    }

    public static final Creator<Video> CREATOR = new Creator<Video>() {
        @Override
        public Video createFromParcel(Parcel in) {
            return new Video(in);
        }

        @Override
        public Video[] newArray(int size) {
            return new Video[size];
        }
    };

    public String getFile_type() {
        return file_type;
    }

    public int getHeight() {
        return height;
    }

    public String getId() {
        return id;
    }

    public String getLink() {
        return link;
    }

    public String getLocalPath() {
        return localPath;
    }

    public String getQuality() {
        return quality;
    }

    public int getRotation() {
        return rotation;
    }

    public int getWidth() {
        return width;
    }

    public void setFile_type(String file_type) {
        this.file_type = file_type;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }

    public void setQuality(String quality) {
        this.quality = quality;
    }

    public void setRotation(int rotation) {
        this.rotation = rotation;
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
        dest.writeString(id);
        dest.writeString(quality);
        dest.writeString(file_type);
        dest.writeInt(width);
        dest.writeInt(height);
        dest.writeString(link);
        dest.writeString(localPath);
        dest.writeInt(rotation);
    }
}
