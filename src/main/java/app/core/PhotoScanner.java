/*
 * Finds groups of near-duplicate photos in the device image library on a worker thread and reports
 * them to registered listeners. start launches loadImages, which snapshots and clears a
 * preferences store of cached hashes, reads image rows from MediaStore, drops rows without a path
 * or with an empty file, sorts by time and hands the list to groupSimilar. groupSimilar splits the
 * list into bursts of closely timed photos, fingerprints each photo through computeHash, and posts
 * count, progress, group and finish messages. MessageHandler turns those messages into calls to
 * the notify methods, which copy the listener list under the object lock; notifyFinished also
 * resets scanning so a new scan can start.
 */
package app.core;

import android.app.Application;
import android.content.ContentResolver;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.app.booster.app.BoostApplication;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Scans the device photo library and groups visually similar photos
 * together using image fingerprinting.
 *
 * Runs on a background thread and notifies listeners via a handler.
 */
public class PhotoScanner {

    /**
     * Guarded by the object lock in addListener, removeListener and the notify methods;
     * addListener rejects duplicates.
     */
    private final List<ScanListener> listeners = new ArrayList();
    /**
     * Set by start and cleared only in notifyFinished; the loops in groupSimilar poll it and stop
     * once it is false.
     */
    private boolean scanning = false;

    /**
     * 30 × 60 × 1000 = 1,800,000 ms.
     */
    public static final long RESCAN_INTERVAL_MS = 30L * 60L * 1000L; // 30 min
    public static final int DEFAULT_GROUP_SIZE = 10;
    public static final float MIN_SIZE_RATIO = 0.8f;
    /**
     * Set from SystemClock.elapsedRealtime when the start message is handled, so it counts from
     * boot and is not affected by wall-clock changes.
     */
    private long lastScanTime;

    private final Application application = BoostApplication.getInstance();
    private ContentResolver resolver = application.getContentResolver();
    /**
     * Snapshot of every preference entry, taken at the start of loadImages; computeHash looks up
     * cached hash strings and size ratios in it by image path.
     */
    private Map<String, ?> hashCache;
    /**
     * Decodes, scales and fingerprints images for computeHash and decides pairwise similarity in
     * groupSimilar.
     */
    private final ImageHasher hasher = new ImageHasher();

    /** Delivers scan events to listeners on the thread that created the scanner. */
    private final Handler handler = new MessageHandler();

    /**
     * Codes sent by the scan thread and handled by MessageHandler, so listener callbacks run on
     * the handler's thread rather than the scan thread.
     */
    private static final int MSG_START = 0x30f;
    private static final int MSG_COUNT = 0x310;
    private static final int MSG_FINISH = 0x311;
    private static final int MSG_PROGRESS = 0x312;
    private static final int MSG_GROUP = 0x313;

    public interface ScanListener {
        void onStarted();
        void onCount(int total);
        void onProgress(int scanned, int total, String imagePath);
        void onGroupFound(SimilarGroup group);
        void onFinish();
    }

    /** Maximum time delta (ms) between consecutive photos to consider them a burst. */
    private static final long BURST_WINDOW_MS = 90000L; // 90 seconds

    /**
     * Inner class so it can call the scanner's notify methods; it unpacks arg1, arg2 and obj
     * according to each message code.
     */
    public class MessageHandler extends Handler {
        private MessageHandler() {}

        @Override
        public void handleMessage(Message message) {
            switch (message.what) {
                case MSG_START:
                    notifyStarted();
                    break;
                case MSG_COUNT:
                    // The count arrives boxed in obj, as groupSimilar sends it.
                    notifyCount((Integer) message.obj);
                    break;
                case MSG_FINISH:
                    notifyFinished();
                    break;
                case MSG_PROGRESS:
                    // arg1 is the running count of processed photos, arg2 the total candidate
                    // count and obj the photo path.
                    notifyProgress(message.arg1, message.arg2, (String) message.obj);
                    break;
                case MSG_GROUP:
                    notifyGroupFound((SimilarGroup) message.obj);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Groups consecutive photos taken within BURST_WINDOW_MS of each other,
     * then compares image hashes inside each burst and posts every group
     * of similar photos.
     */
    private void groupSimilar(List<SimilarPhotoItem> candidates) {
        // Keyed by the first photo of each burst; LinkedHashMap keeps bursts in time order. A
        // photo with no neighbour inside the window never gets an entry.
        Map<SimilarPhotoItem, List<SimilarPhotoItem>> timeGroups = new LinkedHashMap();
        int totalItems = candidates.size();
        // The total covers every candidate, while progress below counts only photos that landed in
        // a burst, so the last progress value can be lower than this total.
        handler.obtainMessage(MSG_COUNT, totalItems).sendToTarget();

        // Needs at least one candidate; loadImages calls this only with a non-empty list.
        SimilarPhotoItem prev = candidates.get(0);
        long prevTimestamp = prev.getTime();

        for (int i = 1; i < candidates.size(); i++) {
            if (!scanning) {
                return;
            }
            SimilarPhotoItem current = candidates.get(i);
            long currentTimestamp = current.getTime();

            // Each photo is compared with the one just before it, not with the burst's first
            // photo, so a burst can span more than the window. Example: times 0, 60 000 and 120
            // 000 ms each differ by 60 000 ms, so all three join the group keyed by the first,
            // although first and last are 120 000 ms apart. A gap over 90 000 ms makes the current
            // photo the key for the next burst.
            if (Math.abs(prevTimestamp - currentTimestamp) > BURST_WINDOW_MS) {
                prev = current;
            } else if (timeGroups.containsKey(prev)) {
                timeGroups.get(prev).add(current);
            } else {
                List<SimilarPhotoItem> group = new ArrayList();
                group.add(prev);
                group.add(current);
                timeGroups.put(prev, group);
            }
            // Updated for every photo so the next gap is measured from this one.
            prevTimestamp = currentTimestamp;
        }

        SimpleDateFormat dateFormatter = new SimpleDateFormat(StringDecoder.decode(""));
        int processedCount = 0;

        for (Map.Entry<SimilarPhotoItem, List<SimilarPhotoItem>> entry : timeGroups.entrySet()) {
            if (!scanning) {
                return;
            }
            List<SimilarPhotoItem> groupCandidates = timeGroups.get(entry.getKey());
            // Marks photos already pulled into a group so they are neither used as a base nor
            // matched again within this burst.
            boolean[] visited = new boolean[groupCandidates.size()];

            for (int i = 0; i < groupCandidates.size(); i++) {
                processedCount++;
                int progress = processedCount;
                // Sent for every photo in the burst, including ones already grouped, so the count
                // advances by one per photo.
                handler.obtainMessage(MSG_PROGRESS, progress, totalItems, groupCandidates.get(i).getPath()).sendToTarget();

                if (!visited[i]) {
                    SimilarPhotoItem base = groupCandidates.get(i);
                    int[] baseHash = computeHash(base);
                    SimilarGroup group = new SimilarGroup();
                    List<SimilarPhotoItem> result = new ArrayList();
                    result.add(base);

                    // Only later photos are checked. On a match the matched photo becomes the new
                    // base, so a group forms as a chain in which each member is compared with the
                    // last accepted one, not with the first.
                    for (int j = i + 1; j < groupCandidates.size(); j++) {
                        if (!visited[j]) {
                            SimilarPhotoItem other = groupCandidates.get(j);
                            int[] otherHash = computeHash(other);
                            // Because the list is sorted ascending and the base always sits at a
                            // lower index, this delta is zero or negative.
                            long timeDelta = base.getTime() - other.getTime();
                            if (hasher.isSimilar(baseHash, otherHash, timeDelta)) {
                                visited[j] = true;
                                result.add(other);
                                base = other;
                                baseHash = otherHash;
                            }
                        }
                    }

                    // A photo with no match is dropped rather than posted as a group of one.
                    if (result.size() >= 2) {
                        SimilarPhotoItem quality = null;
                        // Record EXIF rotation and rebuild the thumbnail of rotated photos
                        for (int k = 0; k < result.size(); k++) {
                            SimilarPhotoItem mi = result.get(k);
                            // Keep the highest-scoring item of the group; of equal scores, the later one
                            if (quality == null || mi.getScore() >= quality.getScore()) {
                                quality = mi;
                            }
                            try {
                                ExifInterface ei = new ExifInterface(mi.getPath());
                                int orient = ei.getAttributeInt(
                                        StringDecoder.decode(""),
                                        ExifInterface.ORIENTATION_UNDEFINED);
                                if (orient == ExifInterface.ORIENTATION_ROTATE_90
                                        || orient == ExifInterface.ORIENTATION_ROTATE_180
                                        || orient == ExifInterface.ORIENTATION_ROTATE_270) {
                                    mi.setOrientation(orient);
                                    mi.setThumbnail(
                                            MediaFileUtils.createThumbnail(mi.getPath(), 140, 0));
                                }
                            } catch (IOException e) { /* skip */ }
                        }
                        group.setItems(result);
                        group.setDate(dateFormatter.format(new Date(result.get(0).getTime())));
                        // The best photo is unchecked while the others keep the checked flag set
                        // in loadImages.
                        quality.setChecked(false);
                        quality.setBest(true);
                        handler.obtainMessage(MSG_GROUP, group).sendToTarget();

                        // Pauses only when a non-empty hash cache was loaded: 400 ms for groups of
                        // up to five, otherwise 60 ms per photo, so eight photos wait 480 ms.
                        if (hashCache != null && hashCache.size() > 0) {
                            try {
                                if (result.size() <= 5) {
                                    Thread.sleep(400);
                                } else {
                                    Thread.sleep(result.size() * 60);
                                }
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            }
        }
        // Reached only when every burst has been processed without scanning being cleared.
        handler.sendEmptyMessage(MSG_FINISH);
    }

    /**
     * Returns the item's stored hash when present; otherwise builds a 64-element hash from the
     * cache or by decoding the image, then writes it to preferences and to the item.
     */
    private int[] computeHash(SimilarPhotoItem item) {
        int[] hashBits = item.getHash();
        if (hashBits != null && hashBits.length > 0) {
            return hashBits;
        }

        hashBits = new int[64];
        double sizeRatio = 0.0;
        String imagePath = item.getPath();

        // An empty path yields all zeros, which is neither written to preferences nor stored on
        // the item.
        if (TextUtils.isEmpty(imagePath) || imagePath.equals("")) {
            return hashBits;
        }

        // A cache hit needs both the hash string and the ratio entry for this path; each character
        // is parsed as one digit, so the stored string holds one digit per element.
        if (hashCache.containsKey(imagePath) && hashCache.containsKey(imagePath + StringDecoder.decode(""))) {
            char[] chars = ((String) hashCache.get(imagePath)).toCharArray();
            for (int i = 0; i < chars.length; i++) {
                hashBits[i] = Integer.parseInt("" + chars[i]);
            }
            try {
                sizeRatio = Double.parseDouble(
                        (String) hashCache.get(imagePath + StringDecoder.decode("")));
            } catch (Exception e) {
                sizeRatio = 0.0;
            }
        } else {
            Bitmap decoded = hasher.decode(imagePath);
            if (decoded == null) {
                // When decoding fails every element is 3, and the result is returned without being
                // cached or set on the item, so the next call tries to decode again.
                for (int i = 0; i < 64; i++) {
                    hashBits[i] = 3;
                }
                return hashBits;
            }
            Bitmap small = hasher.scale(decoded);
            hashBits = hasher.computeHash(small);
            sizeRatio = hasher.computeRatio(small);
        }

        StringBuilder cacheKey = new StringBuilder();
        SharedPreferences prefs = application.getSharedPreferences(
                StringDecoder.decode(""), Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();

        // Serialises by concatenating the elements, so 1, 0, 1 becomes "101".
        for (int i = 0; i < hashBits.length; i++) {
            cacheKey.append(hashBits[i]);
        }
        editor.putString(imagePath, cacheKey.toString());
        editor.putString(imagePath + StringDecoder.decode(""), "" + sizeRatio);
        // apply writes asynchronously, so the scan thread does not wait on disk I/O.
        editor.apply();

        // Kept on the item so later comparisons in the same burst reuse it without touching the
        // cache.
        item.setHash(hashBits);
        item.setSizeRatio(sizeRatio);
        return hashBits;
    }

    /**
     * Queries the device's images.
     * @return Cursor with photo columns
     */
    public static Cursor queryMediaCursor() {
        Uri uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        String[] projection = new String[]{
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode("")};
        String selection = StringDecoder.decode("");
        String[] selectionArgs = new String[]{
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode("")};
        String sortOrder = StringDecoder.decode("");
        // Runs the query on the application's resolver; the caller owns the returned cursor and
        // must close it.
        return MediaStore.Images.Media.query(BoostApplication.getInstance().getContentResolver(), uri, projection, selection, selectionArgs, sortOrder);
    }

    /**
     * Main scan pipeline: query MediaStore → filter → group → notify.
     */
    private void loadImages() {
        // Takes a snapshot of all entries into hashCache and then clears the store, so the store
        // keeps only what is written to it after this point.
        SharedPreferences prefs = application.getSharedPreferences(StringDecoder.decode(""), Context.MODE_PRIVATE);
        hashCache = prefs.getAll();
        prefs.edit().clear().apply();
        // Posted before the query so listeners hear of the start even when no images are found.
        handler.sendEmptyMessage(MSG_START);

        Cursor cursor = resolver.query(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                null, StringDecoder.decode(""),
                new String[]{StringDecoder.decode(""),
                        StringDecoder.decode("")}, StringDecoder.decode(""));
        if (cursor != null) {
            List<SimilarPhotoItem> mediaList = new ArrayList();
            // A row becomes a candidate only with a non-null path and a non-zero file size; every
            // candidate starts checked.
            while (cursor.moveToNext()) {
                String filePath = cursor.getString(
                        cursor.getColumnIndex(StringDecoder.decode("")));
                int mediaType = cursor.getInt(
                        cursor.getColumnIndex(StringDecoder.decode("")));
                long dateAdded = cursor.getLong(
                        cursor.getColumnIndex(StringDecoder.decode("")));
                if (filePath == null) {
                    continue;
                }
                long fileSize = MediaFileUtils.getFileSize(filePath);
                if (fileSize == 0) {
                    continue;
                }
                SimilarPhotoItem item = new SimilarPhotoItem();
                item.setSize(fileSize);
                item.setMediaType(mediaType);
                item.setPath(filePath);
                item.setDateAdded(dateAdded);
                item.setChecked(true);
                mediaList.add(item);
            }
            cursor.close();
            // Sort by timestamp ascending for burst grouping
            if (mediaList.size() > 0) {
                Collections.sort(mediaList, new Comparator<SimilarPhotoItem>() {
                    @Override
                    public int compare(SimilarPhotoItem lhs, SimilarPhotoItem rhs) {
                        // Returns the sign of the difference instead of casting it to int, which
                        // could overflow for times far apart.
                        long diff = lhs.getTime() - rhs.getTime();
                        if (diff > 0) {
                            return 1;
                        }
                        if (diff < 0) {
                            return -1;
                        }
                        return 0;
                    }
                });
                groupSimilar(mediaList);
                return;
            }
        }
        // Reached when the query returns null or no row qualifies, so listeners still get a finish
        // and scanning is reset.
        handler.sendEmptyMessage(MSG_FINISH);
    }

    /**
     * Check if two image fingerprints indicate a similar photo.
     * Uses a size ratio check + 64-bit hamming distance.
     */
    public static boolean isSimilar(ImageFingerprint a, ImageFingerprint b) {
        boolean ratioOk = true;
        // Sizes are divided as doubles; a zero b.size gives infinity or NaN, which fails the range
        // test below.
        double ratio = (double) a.size / (double) b.size;
        // Accepts ratios strictly between 0.8 and 1.25; sizes 100 and 90 give about 1.11 and pass.
        if (!(ratio < 1.25 && ratio > 0.8f)) {
            ratioOk = false;
        }
        if (ratioOk) {
            long hashA = a.hash;
            long hashB = b.hash;
            long xor = hashA ^ hashB;
            // Hashes that differ in more than 10 of their 64 bits are not similar; exactly 10
            // still pass.
            if (Long.bitCount(xor) > 10) {
                return false;
            }
            return ratioOk;
        }
        return false;
    }

    /**
     * Rejects null with NullPointerException before taking the lock, and ignores a listener that
     * is already registered.
     */
    public void addListener(ScanListener listener) {
        if (listener == null) {
            throw new NullPointerException(StringDecoder.decode(""));
        }
        synchronized (this) {
            if (!listeners.contains(listener)) {
                listeners.add(listener);
            }
        }
    }

    public void notifyFinished() {
        // Cleared before the callbacks run, so a listener's onFinish can call start again.
        scanning = false;
        // Listeners are copied under the lock and called outside it, so a callback can add or
        // remove listeners without disturbing the loop.
        ScanListener[] snapshot;
        synchronized (this) {
            snapshot = new ScanListener[listeners.size()];
            listeners.toArray(snapshot);
        }
        for (ScanListener listener : snapshot) {
            listener.onFinish();
        }
    }

    public void notifyStarted() {
        lastScanTime = SystemClock.elapsedRealtime();
        ScanListener[] snapshot;
        synchronized (this) {
            snapshot = new ScanListener[listeners.size()];
            listeners.toArray(snapshot);
        }
        for (ScanListener s : snapshot) {
            s.onStarted();
        }
    }

    public void notifyProgress(int current, int total, String path) {
        ScanListener[] snapshot;
        synchronized (this) {
            snapshot = new ScanListener[listeners.size()];
            listeners.toArray(snapshot);
        }
        for (ScanListener s : snapshot) {
            s.onProgress(current, total, path);
        }
    }

    public void notifyGroupFound(SimilarGroup group) {
        ScanListener[] snapshot;
        synchronized (this) {
            snapshot = new ScanListener[listeners.size()];
            listeners.toArray(snapshot);
        }
        for (ScanListener s : snapshot) {
            s.onGroupFound(group);
        }
    }

    public void notifyCount(int count) {
        ScanListener[] snapshot;
        synchronized (this) {
            snapshot = new ScanListener[listeners.size()];
            listeners.toArray(snapshot);
        }
        for (ScanListener s : snapshot) {
            s.onCount(count);
        }
    }

    /**
     * Uses the same object lock as addListener and the snapshots taken in the notify methods.
     */
    public synchronized void removeListener(ScanListener listener) {
        listeners.remove(listener);
    }

    /**
     * Start scanning in a background thread.
     * @return false if scan is already in progress
     */
    public synchronized boolean start() {
        // Synchronized, so two concurrent calls cannot both see scanning as false and spawn two
        // workers.
        if (scanning) {
            return false;
        }
        scanning = true;
        // The whole pipeline runs on a new thread, so start returns at once.
        new Thread(new Runnable() {
            @Override
            public void run() {
                PhotoScanner.runLoadImages(PhotoScanner.this);
            }
        }).start();
        return true;
    }

    // Runs the scan pipeline on the calling thread
    public static void runLoadImages(PhotoScanner scanner) {
        scanner.loadImages();
    }

}
