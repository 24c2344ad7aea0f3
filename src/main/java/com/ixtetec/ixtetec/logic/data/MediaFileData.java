/*
 * Describes one media file for the photo viewer and can pass through an Android Parcel. Size and
 * date are kept as numeric strings and parsed on demand, for display and for ordering. Two
 * instances are equal when their paths match.
 */
package com.ixtetec.ixtetec.logic.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.ixtetec.ixtetec.other.viewer.core.ViewerPhoto;

import java.text.NumberFormat;

public class MediaFileData implements ViewerPhoto, Parcelable, Comparable<MediaFileData> {

    private long id;
    private int itemType;

    private String path;
    private String name;
    private String size;
    private long duration;
    private String date;

    public MediaFileData(long id, int itemType, String path,
                         String name, String size, long duration, String date) {
        super();
        this.id = id;
        this.itemType = itemType;
        this.path = path;
        this.name = name;
        this.size = size;
        this.duration = duration;
        this.date = date;
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them; changing either order without
     * the other corrupts every field after the change.
     */
    protected MediaFileData(Parcel in) {
        id = in.readLong();
        itemType = in.readInt();
        path = in.readString();
        name = in.readString();
        size = in.readString();
        duration = in.readLong();
        date = in.readString();
    }

    /**
     * Lets Android rebuild instances, and arrays of them, from a Parcel by delegating to the
     * Parcel constructor.
     */
    public static final Creator<MediaFileData> CREATOR = new Creator<MediaFileData>() {
        @Override
        public MediaFileData createFromParcel(Parcel in) {
            return new MediaFileData(in);
        }

        @Override
        public MediaFileData[] newArray(int size) {
            return new MediaFileData[size];
        }
    };

    /**
     * Leaves name, size and date null, so getFileSize, getLongFileSize and compareTo cannot be
     * used on an object built this way until those values are set.
     */
    public static MediaFileData toMediaFileData(long id, int itemType, String path, long duration) {
        return new MediaFileData(id, itemType, path, null, null, duration, null);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeInt(itemType);
        dest.writeString(path);
        dest.writeString(name);
        dest.writeString(size);
        dest.writeLong(duration);
        dest.writeString(date);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    @Override
    public long getId() {
        return id;
    }

    @Override
    public int getItemType() {
        return itemType;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Expects size to hold a byte count in decimal and formats it with at most two decimals using
     * the default locale.
     */
    public String getFileSize() {
        NumberFormat format = NumberFormat.getNumberInstance();
        format.setMaximumFractionDigits(2);//设置精确到2位
        long asize = Long.parseLong(size);
        // The thresholds are strict: 1536 gives 1.5K, while exactly 1048576 is not above 1024*1024
        // and shows as 1,024K in a locale that groups digits.
        if (asize > 1024 * 1024) {
            return format.format(asize / (1024d * 1024d)) + "M";
        } else if (asize > 1024) {
            return format.format(asize / 1024d) + "K";
        } else {
            return format.format(asize) + "B";
        }
    }

    /**
     * Parses size as a byte count in decimal; a missing or non-numeric size throws
     * NumberFormatException.
     */
    public long getLongFileSize() {
        return Long.valueOf(size);
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public String getDate() {
        return this.date;
    }

    @Override
    public int compareTo(MediaFileData another) {
        // Orders newer dates first: for a date of 100 against another of 200, the result is 200 -
        // 100 = 100, which is positive, so this object sorts after the other.
        return (int) (Long.parseLong(another.getDate()) - Long.parseLong(date));
    }

    @Override
    public String toString() {
        // Item types 1 and 2 are reported as images, and every other type as video.
        if (this.itemType == 1
                || this.itemType == 2) {
            return "{mediaType: image, mediaPath: " + path + "}";
        } else {
            return "{mediaType: video, mediaPath: " + path + "}";
        }
    }

    @Override
    public boolean equals(Object o) {
        if(!(o instanceof MediaFileData)) {
            return false;
        }

        MediaFileData other = (MediaFileData)o;
        return other.path.equals(this.path);
    }

    @Override
    public int hashCode() {
        // A null path hashes to 0, keeping hashCode usable even when path is null.
        return path == null ? 0 : path.hashCode();
    }
}
