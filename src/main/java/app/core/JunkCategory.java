package app.core;

import java.util.List;
import java.util.Map;

/** A top row of the junk list: takes its entries from a finished scan. */
public interface JunkCategory {
    void setSession(Map<TrashCategory, List<TrashFile>> files);

    /** @return whether the scan found anything for this row */
    boolean isAvailable();

    List<? extends TrashItem> getChildren();
}
