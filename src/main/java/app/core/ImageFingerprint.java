package app.core;

/** A photo's size and 64-bit hash, as {@link PhotoScanner#isSimilar(ImageFingerprint, ImageFingerprint)} compares them. */
public class ImageFingerprint {
    public long size;
    public long hash;
}
