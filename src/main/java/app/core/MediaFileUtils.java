package app.core;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;

import java.io.File;

/** File size and thumbnails of media files. */
public class MediaFileUtils {

    /** @return the file's length in bytes, 0 when it is missing */
    public static long getFileSize(String path) {
        return new File(path).length();
    }

    /**
     * A square thumbnail of the picture, centre-cropped.
     *
     * @param options ThumbnailUtils' extract options (0, or OPTIONS_RECYCLE_INPUT)
     * @return null when the file does not decode
     */
    public static Bitmap createThumbnail(String path, int size, int options) {
        BitmapFactory.Options decode = new BitmapFactory.Options();
        decode.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, decode);
        decode.inSampleSize = Math.max(1, Math.min(decode.outWidth, decode.outHeight) / size);
        decode.inJustDecodeBounds = false;
        Bitmap bitmap = BitmapFactory.decodeFile(path, decode);
        return bitmap == null ? null : ThumbnailUtils.extractThumbnail(bitmap, size, size, options);
    }
}
