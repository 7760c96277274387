package app.core;

import android.graphics.Bitmap;

/** A photo read from MediaStore by {@link PhotoScanner}, with its fingerprint. */
public class SimilarPhotoItem extends ImageItem {
    private int mediaType;
    private long dateAdded;
    private int orientation;
    private Bitmap thumbnail;
    private int[] hash;
    private double sizeRatio;

    public void setMediaType(int mediaType) {
        this.mediaType = mediaType;
    }

    /** @param dateAdded MediaStore's date added, in seconds */
    public void setDateAdded(long dateAdded) {
        this.dateAdded = dateAdded;
    }

    /** The time the photo was added, in milliseconds (the scanner's burst window is in ms). */
    public long getTime() {
        return dateAdded * 1000L;
    }

    /** The larger file of two alike photos keeps more detail. */
    public long getScore() {
        return getSize();
    }

    public void setOrientation(int orientation) {
        this.orientation = orientation;
    }

    public void setThumbnail(Bitmap thumbnail) {
        this.thumbnail = thumbnail;
    }

    public int[] getHash() {
        return hash;
    }

    public void setHash(int[] hash) {
        this.hash = hash;
    }

    public void setSizeRatio(double sizeRatio) {
        this.sizeRatio = sizeRatio;
    }
}
