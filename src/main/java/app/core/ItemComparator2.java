/*
 * Shared stateless Comparator that hands ordering of ItemOrder.SortItem values to
 * ItemOrder.compareItems.
 */
package app.core;

import java.util.Comparator;

public final class ItemComparator2 implements Comparator<ItemOrder.SortItem> {
    public final static ItemComparator2 INSTANCE = new ItemComparator2();

    @Override
    public int compare(ItemOrder.SortItem o1, ItemOrder.SortItem o2) {
        return ItemOrder.compareItems(o1, o2);
    }
}
