/*
 * Holds one similar-photo group: an id unique within the process, its date and its photos.
 */
package app.core;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/** Photos alike enough to keep one: a row of the similar-photo list. */
public class SimilarGroup {
    private static final AtomicInteger NEXT_ID = new AtomicInteger();
    /**
     * Ids come from one counter shared by all groups, so the first group made is "1". The
     * numbering restarts when the process does.
     */
    private final String id = String.valueOf(NEXT_ID.incrementAndGet());
    private final List<ImageItem> images = new ArrayList<>();
    private String date;

    public String getId() {
        return id;
    }

    public List<ImageItem> getImages() {
        return images;
    }

    /**
     * Copies the given items into this group's own list, replacing the old ones. Subtypes such as
     * SimilarPhotoItem are accepted.
     */
    public void setItems(List<? extends ImageItem> items) {
        images.clear();
        images.addAll(items);
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }
}
