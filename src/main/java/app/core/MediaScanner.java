/*
 * Groups the device's images from the media store into folders and deletes media rows through a
 * content resolver. scan clears the folder and thumbnail maps and loads thumbnail paths keyed by
 * image id. It then walks the image cursor, adds each file that exists on disk to an AlbumBucket
 * keyed by bucket id, and reports progress to the listener. Finally it sorts the folders, hands
 * them to the listener and reports the total byte size. One shared instance holds this state, and
 * every getInstance call replaces the static resolver that scan and the delete methods use.
 */
package app.core;

import android.annotation.TargetApi;
import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MediaScanner {
    private static final String keyPrefix = StringDecoder.decode("");
    /**
     * Volume name handed to MediaStore.Files.getContentUri when deleting by path.
     */
    private static final String volumeName = StringDecoder.decode("");
    /**
     * Created lazily by getInstance under the class lock; all callers then share its maps.
     */
    private static MediaScanner instance;
    // Folders holding more items come first.
    public static final Comparator<AlbumBucket> folderOrder = new Comparator<AlbumBucket>() {
        @Override
        public int compare(AlbumBucket first, AlbumBucket second) {
            // If either bucket is null, the pair is treated as equal.
            if (first != null && second != null) {
                List<MediaItem> items = first.items;
                if (items == null) {
                    return 1;
                }
                if (second.items == null) {
                    return 0;
                }
                if (items.size() == second.items.size()) {
                    return 0;
                }
                if (first.items.size() < second.items.size()) {
                    return 1;
                }
                return -1;
            }
            return 0;
        }
    };
    /**
     * Static and overwritten by each getInstance call, so the last resolver passed in is the one
     * used.
     */
    public static ContentResolver resolver;
    /**
     * Becomes true once scan finishes the cursor loop; scan never sets it back to false.
     */
    public boolean loaded;
    /**
     * Filled by readRows with one string map per cursor row; appended to, never cleared here.
     */
    public List<HashMap<String, String>> rows;
    /**
     * Keyed by the media store bucket id string; cleared at the start of each scan.
     */
    public HashMap<String, AlbumBucket> folders;
    /**
     * Maps an image id, as a decimal string, to its thumbnail path; scan reads it to set each
     * item's title.
     */
    public HashMap<String, String> thumbnails;

    /**
     * Copies the folder map into a list and sorts each folder's items by their natural order. It
     * then sorts the folders with folderOrder and puts the matching pinned folder first. An empty
     * map still calls onFolders, with an empty list.
     */
    private void dispatchFolders(ScanListener2 listener) {
        List<AlbumBucket> buckets = new ArrayList<>();
        for (Map.Entry<String, AlbumBucket> entry : this.folders.entrySet()) {
            buckets.add(entry.getValue());
        }

        if (buckets.size() > 0) {
            // This folder is moved to the front after sorting.
            AlbumBucket pinned = null;
            for (AlbumBucket bucket : buckets) {
                if (bucket == null) {
                    continue;
                }

                // If several folders match, the last one seen in map order is pinned.
                if (StringDecoder.decode("").equals(bucket.name)) {
                    pinned = bucket;
                }

                Collections.sort(bucket.items);
            }

            Collections.sort(buckets, folderOrder);
            if (pinned != null) {
                // Removing before inserting at index 0 keeps the pinned folder from appearing
                // twice.
                buckets.remove(pinned);
                buckets.add(0, pinned);
            }
        }

        listener.onFolders(buckets);
    }

    /**
     * An empty cursor returns at once and adds nothing. The two int columns are stored as decimal
     * strings, so every value in a row map is a String.
     */
    private void readRows(Cursor cursor) {
        if (!cursor.moveToFirst()) {
            return;
        }

        int firstColumn = cursor.getColumnIndex(StringDecoder.decode(""));
        int secondColumn = cursor.getColumnIndex(StringDecoder.decode(""));
        int thirdColumn = cursor.getColumnIndex(StringDecoder.decode(""));
        int fourthColumn = cursor.getColumnIndex(StringDecoder.decode(""));
        int fifthColumn = cursor.getColumnIndex(StringDecoder.decode(""));
        int sixthColumn = cursor.getColumnIndex(StringDecoder.decode(""));
        do {
            int firstValue = cursor.getInt(firstColumn);
            String secondValue = cursor.getString(secondColumn);
            String thirdValue = cursor.getString(thirdColumn);
            String fourthValue = cursor.getString(fourthColumn);
            String fifthValue = cursor.getString(fifthColumn);
            int sixthValue = cursor.getInt(sixthColumn);
            HashMap<String, String> row = new HashMap<>();
            row.put(StringDecoder.decode(""), ("" + firstValue));
            row.put(StringDecoder.decode(""), secondValue);
            row.put(StringDecoder.decode(""), thirdValue);
            row.put(StringDecoder.decode(""), fourthValue);
            row.put(StringDecoder.decode(""), fifthValue);
            row.put(StringDecoder.decode(""), ("" + sixthValue));
            this.rows.add(row);
        }
        while (cursor.moveToNext());
    }

    private MediaScanner() {
        super();
        this.folders = new HashMap<>();
        this.thumbnails = new HashMap<>();
        this.rows = new ArrayList<>();
        this.loaded = false;
    }

    public static synchronized MediaScanner getInstance(ContentResolver contentResolver) {
        if (MediaScanner.instance == null) {
            MediaScanner.instance = new MediaScanner();
        }

        MediaScanner.resolver = contentResolver;
        return MediaScanner.instance;
    }

    private void loadThumbnails() {
        Cursor cursor = null;
        try {
            String[] projection = new String[]{StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode("")};
            cursor = MediaScanner.resolver.query(MediaStore.Images.Thumbnails.EXTERNAL_CONTENT_URI, projection, null, null, null);
            this.readThumbnailRows(cursor);
        } catch (Exception e) {
            // A failed query leaves the thumbnail map as it is.
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * A later row with the same image id overwrites the earlier path. The first column is read and
     * discarded.
     */
    private void readThumbnailRows(Cursor cursor) {
        if (!cursor.moveToFirst()) {
            return;
        }

        int rowIdColumn = cursor.getColumnIndex(StringDecoder.decode(""));
        int imageIdColumn = cursor.getColumnIndex(StringDecoder.decode(""));
        int pathColumn = cursor.getColumnIndex(StringDecoder.decode(""));
        do {
            cursor.getInt(rowIdColumn);
            int imageId = cursor.getInt(imageIdColumn);
            String path = cursor.getString(pathColumn);
            this.thumbnails.put(("" + imageId), path);
        }
        while (cursor.moveToNext());
    }

    /**
     * cancelled is a fixed argument, so a true value stops the loop on its first row. Callbacks
     * run on the caller's thread.
     */
    public void scan(boolean cancelled, ScanListener2 listener) {
        // Clearing both maps first means a repeated scan rebuilds folders and thumbnails from
        // scratch instead of adding to old entries.
        if (this.folders != null) {
            this.folders.clear();
        }

        if (this.thumbnails != null) {
            this.thumbnails.clear();
        }

        // Thumbnails must load before the image loop so that item.title can find them.
        this.loadThumbnails();
        Cursor cursor = null;
        try {
            String[] projection = new String[]{StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode("")};
            cursor = MediaScanner.resolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, null, null, StringDecoder.decode(""));
            // A null cursor ends the scan with no listener callback at all.
            if (cursor == null) {
                return;
            }

            // count includes rows whose files are missing. With 10 rows and 2 missing files,
            // onProgress reports positions 0 to 7 against a total of 10.
            int count = cursor.getCount();
            if (count == 0) {
                listener.onEmpty();
                return;
            }

            long totalSize = 0;
            if (cursor.moveToFirst()) {
                // getColumnIndexOrThrow throws IllegalArgumentException for a missing column; the
                // catch below turns that into onEmpty.
                int idColumn = cursor.getColumnIndexOrThrow(StringDecoder.decode(""));
                int pathColumn = cursor.getColumnIndexOrThrow(StringDecoder.decode(""));
                int thirdColumn = cursor.getColumnIndexOrThrow(StringDecoder.decode(""));
                int fourthColumn = cursor.getColumnIndexOrThrow(StringDecoder.decode(""));
                int sizeColumn = cursor.getColumnIndexOrThrow(StringDecoder.decode(""));
                int bucketNameColumn = cursor.getColumnIndexOrThrow(StringDecoder.decode(""));
                int bucketIdColumn = cursor.getColumnIndexOrThrow(StringDecoder.decode(""));
                int eighthColumn = cursor.getColumnIndexOrThrow(StringDecoder.decode(""));
                int dateColumn = cursor.getColumnIndexOrThrow(StringDecoder.decode(""));
                int position = 0;
                do {
                    // A cancelled scan stops without marking the data as loaded.
                    if (cancelled) {
                        return;
                    }

                    String id = cursor.getString(idColumn);
                    cursor.getString(thirdColumn);
                    String path = cursor.getString(pathColumn);
                    cursor.getString(fourthColumn);
                    long size = cursor.getLong(sizeColumn);
                    String bucketName = cursor.getString(bucketNameColumn);
                    String bucketId = cursor.getString(bucketIdColumn);
                    cursor.getString(eighthColumn);
                    long dateAdded = cursor.getLong(dateColumn);
                    // Only files present on disk add to the total size, the folders and the
                    // progress position.
                    if (new File(path).exists()) {
                        totalSize += size;
                        // A null or empty folder name is stored as an empty string.
                        if (TextUtils.isEmpty(bucketName)) {
                            bucketName = "";
                        }

                        AlbumBucket bucket = this.folders.get(bucketId);
                        // The first image seen for a bucket id creates the folder with an empty
                        // list; its name comes from that first image.
                        if (bucket == null) {
                            bucket = new AlbumBucket();
                            bucket.id = bucketId;
                            this.folders.put(bucketId, bucket);
                            bucket.type = TrashCategory.IMAGE_FILE;
                            bucket.items = new ArrayList<>();
                            bucket.name = bucketName;
                        }

                        ++bucket.count;
                        bucket.size += size;
                        bucket.selected = false;
                        bucket.checked = false;
                        MediaItem item = new MediaItem();
                        item.size = size;
                        item.id = id;
                        item.path = path;
                        item.selected = false;
                        item.checked = false;
                        // Null when no thumbnail row matched this image id.
                        item.title = this.thumbnails.get(id);
                        item.dateAdded = dateAdded;
                        bucket.items.add(item);
                        listener.onProgress(position, count, path);
                        ++position;
                    }
                }
                while (cursor.moveToNext());
            }

            this.loaded = true;
            // Reachable with cancelled true only when moveToFirst failed, since otherwise the loop
            // returns on its first row.
            if (cancelled) {
                return;
            }

            this.dispatchFolders(listener);
            listener.onComplete(totalSize);
        }
        catch (Exception e) {
            listener.onEmpty();
        }
        finally {
            // Runs on every path, including the early returns, so the cursor is always closed.
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Builds a parameterized selection: prefix, then "?" for each FileItem with commas between
     * entries, then the suffix. The paths go in as bound arguments. With three FileItems the
     * middle reads "?,?,?" and three paths are bound.
     */
    @TargetApi(11)
    public void deleteFiles(List<TrashFile> files) {
        if (MediaScanner.resolver != null) {
            if (files == null) {
                return;
            }

            if (files.isEmpty()) {
                return;
            }

            String prefix = StringDecoder.decode("");
            int size = files.size();
            // The argument is only the builder's starting capacity, not a length limit.
            StringBuilder selection = new StringBuilder(size);
            List<String> paths = new ArrayList<>(size);
            selection.append(prefix);
            for (int i = 0; i < size; ++i) {
                TrashFile file = files.get(i);
                // Only FileItem entries add a placeholder and bind a path.
                if (file instanceof FileItem) {
                    selection.append('?');
                    paths.add(((FileItem) file).path);
                }

                if (i < size - 1) {
                    selection.append(',');
                }
            }

            selection.append(StringDecoder.decode(""));
            try {
                Uri contentUri = MediaStore.Files.getContentUri(MediaScanner.volumeName);
                MediaScanner.resolver.delete(contentUri, selection.toString(), paths.toArray(new String[0]));
            }
            catch (Exception e) {
                // A failed delete is only logged; the caller gets no signal.
                e.printStackTrace();
            }
        }
    }

    /**
     * Puts the ids directly into the selection text with no bound arguments. For ids 5 and 9 the
     * middle reads "5,9".
     */
    public void deleteImages(List<TrashFile> images) {
        if (MediaScanner.resolver != null) {
            if (images == null) {
                return;
            }

            if (images.isEmpty()) {
                return;
            }

            String prefix = StringDecoder.decode("");
            int size = images.size();
            StringBuilder selection = new StringBuilder(size);
            selection.append(prefix);
            for (int i = 0; i < size; ++i) {
                // Each entry must be a MediaItem. This cast runs outside the try, so another type
                // throws ClassCastException to the caller.
                selection.append(((MediaItem) images.get(i)).id);
                if (i < size - 1) {
                    selection.append(',');
                }
            }

            selection.append(StringDecoder.decode(""));
            try {
                // Any failure here is swallowed without logging.
                MediaScanner.resolver.delete(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, selection.toString(), null);
            }
            catch (Exception e) {
            }
        }
    }

    /**
     * Same form as deleteImages, but only VideoItem entries add their id, and the query targets
     * the video table.
     */
    public void deleteVideos(List<TrashFile> videos) {
        if (MediaScanner.resolver != null) {
            if (videos == null) {
                return;
            }

            if (videos.isEmpty()) {
                return;
            }

            String prefix = StringDecoder.decode("");
            int size = videos.size();
            StringBuilder selection = new StringBuilder(size);
            selection.append(prefix);
            for (int i = 0; i < size; ++i) {
                TrashFile file = videos.get(i);
                if (file instanceof VideoItem) {
                    selection.append(((VideoItem) file).id);
                }

                if (i < size - 1) {
                    selection.append(',');
                }
            }

            selection.append(StringDecoder.decode(""));
            try {
                MediaScanner.resolver.delete(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, selection.toString(), null);
            }
            catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Performs the same full scan, clearing previous results first.
     */
    public void rescan(boolean cancelled, ScanListener2 listener) {
        this.scan(cancelled, listener);
    }
}
