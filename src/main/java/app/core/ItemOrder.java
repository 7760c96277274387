package app.core;

/** Beside ItemComparator / ItemComparator2: the order of sortable items, by rank. */
public final class ItemOrder {
    private ItemOrder() {
    }

    public interface SortItem {
        int getRank();
    }

    public static int compare(SortItem a, SortItem b) {
        return Integer.compare(a.getRank(), b.getRank());
    }

    public static int compareItems(SortItem a, SortItem b) {
        return compare(a, b);
    }
}
