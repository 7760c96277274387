/*
 * Checks ImageHasher on generated mosaic PNGs and PhotoScanner's fingerprint comparison. hashOf
 * decodes a file, scales it to at most 32 px on its longer side and reduces it to a 64-entry hash
 * of 0s and 1s, which isSimilar then compares. The second test builds fingerprints by hand to pin
 * PhotoScanner's size and bit thresholds.
 */
package com.app.booster.ui.similar_image;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.os.Environment;

import java.io.File;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.core.ImageFingerprint;
import app.core.ImageHasher;
import app.core.PhotoScanner;

/** The fingerprint rule: a 64-cell average hash, alike within 10 differing cells; the size-ratio bound. */
@RunWith(RobolectricTestRunner.class)
public class ImageHasherTest {
    private final ImageHasher hasher = new ImageHasher();

    /**
     * Fails if scale leaves either side above 32 px.
     */
    private int[] hashOf(File file) {
        Bitmap small = hasher.scale(hasher.decode(file.getPath()));
        assertTrue(Math.max(small.getWidth(), small.getHeight()) <= 32);
        return hasher.computeHash(small);
    }

    @Test
    public void picturesHashAndCompareByDifferingCells() throws Exception {
        File dir = Environment.getExternalStorageDirectory();
        int[] a = hashOf(TestImages.writeMosaic(new File(dir, "a.png"), 64, 1, 0));
        // near uses the same pattern 1 at 96 px and is expected to pass as similar to a; far uses
        // pattern 2 and must not.
        int[] near = hashOf(TestImages.writeMosaic(new File(dir, "near.png"), 96, 1, 12));
        int[] far = hashOf(TestImages.writeMosaic(new File(dir, "far.png"), 64, 2, 0));
        assertEquals(64, a.length);
        assertTrue(Arrays.stream(a).allMatch(v -> v == 0 || v == 1));
        assertTrue(hasher.isSimilar(a, a.clone(), 0));
        assertTrue(hasher.isSimilar(a, near, -30000));
        assertFalse(hasher.isSimilar(a, far, -30000));
        assertEquals(1.0, hasher.computeRatio(hasher.decode(new File(dir, "a.png").getPath())), 1e-9);

        // Flipping the first 10 and then 11 entries pins the cut-off exactly: 10 differing cells
        // still match, 11 do not.
        int[] tenOff = a.clone();
        int[] elevenOff = a.clone();
        for (int i = 0; i < 11; i++) {
            elevenOff[i] ^= 1;
            if (i < 10) {
                tenOff[i] ^= 1;
            }
        }
        assertTrue(hasher.isSimilar(a, tenOff, 0));
        assertFalse(hasher.isSimilar(a, elevenOff, 0));
        // Entries of 3 lie outside 0 and 1, and such hashes must not match, not even an equal
        // copy.
        int[] undecodable = new int[64];
        Arrays.fill(undecodable, 3);
        assertFalse(hasher.isSimilar(undecodable, undecodable.clone(), 0));
    }

    @Test
    public void fingerprintsNeedSizesWithinAQuarterAndTenBits() {
        // Sizes 1200 against 1000 pass, but 1250 and 800 fail. Hash 0 against 0x3FF differs in 10
        // bits and passes; against 0x7FF it differs in 11 and fails.
        assertTrue(PhotoScanner.isSimilar(print(1000, 0xFFL), print(1200, 0x3FFL)));
        assertFalse(PhotoScanner.isSimilar(print(1000, 0xFFL), print(1250, 0xFFL)));
        assertFalse(PhotoScanner.isSimilar(print(1000, 0xFFL), print(800, 0xFFL)));
        assertTrue(PhotoScanner.isSimilar(print(1000, 0L), print(900, 0x3FFL)));
        assertFalse(PhotoScanner.isSimilar(print(1000, 0L), print(900, 0x7FFL)));
    }

    private static ImageFingerprint print(long size, long hash) {
        ImageFingerprint print = new ImageFingerprint();
        print.size = size;
        print.hash = hash;
        return print;
    }
}
