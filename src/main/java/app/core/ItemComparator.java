/*
 * A stateless shared comparator that hands every comparison to ItemOrder.compare, so sorting with
 * INSTANCE follows that ordering exactly.
 */
package app.core;

import app.core.ItemOrder.SortItem;

import java.util.Comparator;

public final class ItemComparator implements Comparator<SortItem> {
    public static final ItemComparator INSTANCE = new ItemComparator();
    @Override
    public final int compare(SortItem sortItem, SortItem sortItem2) {
        return ItemOrder.compare(sortItem, sortItem2);
    }
}
