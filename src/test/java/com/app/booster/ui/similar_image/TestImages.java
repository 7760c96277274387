package com.app.booster.ui.similar_image;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.AbstractCursor;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;

/** Pictures the tests write, a MediaStore the scanner reads them from, and waiting for background work. */
final class TestImages {
    private TestImages() {
    }

    /**
     * A PNG of an 8x8 mosaic of greys; the seed picks the mosaic, noise adds up to that much to each pixel.
     * Sides stay under 128 px: Robolectric's legacy decoder crops instead of subsampling.
     */
    static File writeMosaic(File file, int side, int seed, int noise) throws Exception {
        BufferedImage image = new BufferedImage(side, side, BufferedImage.TYPE_INT_RGB);
        Random random = new Random(side);
        for (int y = 0; y < side; y++) {
            for (int x = 0; x < side; x++) {
                int cell = (x * 8 / side) * (seed + 2) + (y * 8 / side) * (seed + 4);
                int grey = Math.max(0, Math.min(255, cell % 7 * 36 + (noise == 0 ? 0 : random.nextInt(noise))));
                image.setRGB(x, y, grey * 0x10101);
            }
        }
        file.getParentFile().mkdirs();
        ImageIO.write(image, "png", file);
        return file;
    }

    static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    /**
     * MediaStore's images ("media" authority): the rows inserted, and the where clauses of deletes. The scanner
     * looks its columns up by hidden (empty) names, which all land on one column; a read of it gives the row's
     * file path, media type or date added (seconds) as the read's type asks.
     */
    public static class MediaProvider extends ContentProvider {
        static final List<ContentValues> rows = new ArrayList<>();
        static final List<String> deletes = new ArrayList<>();

        static void add(File file, long dateAddedSeconds) {
            ContentValues values = new ContentValues();
            values.put(MediaStore.MediaColumns.DATA, file.getAbsolutePath());
            values.put(MediaStore.Files.FileColumns.MEDIA_TYPE, MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE);
            values.put(MediaStore.MediaColumns.DATE_ADDED, dateAddedSeconds);
            org.robolectric.RuntimeEnvironment.getApplication().getContentResolver()
                    .insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            List<ContentValues> snapshot = new ArrayList<>(rows);
            return new AbstractCursor() {
                ContentValues row() {
                    return snapshot.get(getPosition());
                }

                public int getCount() {
                    return snapshot.size();
                }

                public String[] getColumnNames() {
                    return new String[]{""};
                }

                public String getString(int column) {
                    return row().getAsString(MediaStore.MediaColumns.DATA);
                }

                public int getInt(int column) {
                    return row().getAsInteger(MediaStore.Files.FileColumns.MEDIA_TYPE);
                }

                public long getLong(int column) {
                    return row().getAsLong(MediaStore.MediaColumns.DATE_ADDED);
                }

                public short getShort(int column) {
                    return 0;
                }

                public float getFloat(int column) {
                    return 0;
                }

                public double getDouble(int column) {
                    return 0;
                }

                public boolean isNull(int column) {
                    return false;
                }
            };
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            rows.add(values);
            return ContentUris.withAppendedId(uri, rows.size());
        }

        @Override
        public int delete(Uri uri, String where, String[] args) {
            deletes.add(where);
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String where, String[] args) {
            return 0;
        }
    }
}
