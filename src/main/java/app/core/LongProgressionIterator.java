/*
 * Iterates an arithmetic progression of longs whose bounds are compared as unsigned values. It
 * yields first, first+step, and so on, up to and including the final element. The constructor
 * decides whether anything remains and seeds next. nextLong hands out the current value and
 * advances until it lands exactly on finalElement, after which hasNext turns false.
 */
package app.core;

import kotlin.ExperimentalUnsignedTypes;
import kotlin.Metadata;
import kotlin.SinceKotlin;
import kotlin.collections.LongIterator;
import java.util.NoSuchElementException;

@Metadata(bv = {1, 0, 3}, d1 = "", d2 = {"Llaingzwf/cw4;",
        "Llaingzwf/il4;", "", "hasNext", "()Z", "Llaingzwf/oh4;", "b", "()J", "e", "J", "step", "f", "next", "d", "Z",
        "c", "finalElement", "first", "last", "", "<init>", "(JJJLlaingzwf/fs4;)V", "kotlin-stdlib"}, k = 1, mv = {1,
        4, 1})
@ExperimentalUnsignedTypes
@SinceKotlin(version = "1.3")
public final class LongProgressionIterator extends LongIterator {
    private final long step;
    private long next;
    // True while a value is still to be returned. It is cleared in the same call that returns
    // finalElement.
    private boolean hasMore;
    // Iteration stops only when next equals this value exactly, so it must be reachable from first
    // in whole steps.
    private final long finalElement;

    // Returns next, then advances it unless it already equals finalElement. Example: first 1, last
    // 7, step 3 gives 1, then 4, then 7. At 7, next is not advanced and hasMore flips to false.
    // One more call throws NoSuchElementException.
    @Override
    public long nextLong() {
        long value = this.next;
        if (value == this.finalElement) {
            if (this.hasMore) {
                this.hasMore = false;
            } else {
                throw new NoSuchElementException();
            }
        } else {
            this.next = value + this.step;
        }

        return value;
    }

    @Override
    public boolean hasNext() {
        return this.hasMore;
    }

    private LongProgressionIterator(long first, long last, long step) {
        this.finalElement = last;
        // Unsigned comparison means first 5 and last -1, the largest unsigned value, with step 1
        // counts as having elements.
        int comparison = Long.compareUnsigned(first, this.finalElement);
        boolean hasElements;
        // Any step that is not positive is treated as counting down, so first must not be below
        // last.
        if (step > 0L) {
            hasElements = comparison <= 0;
        } else {
            hasElements = comparison >= 0;
        }

        this.hasMore = hasElements;
        this.step = step;
        // When there are no elements, next is parked on finalElement, so a nextLong call takes the
        // equal branch with hasMore false and throws.
        this.next = this.hasMore ? first : this.finalElement;
    }

    // Public entry point that forwards the three bounds and ignores marker.
    public LongProgressionIterator(long first, long last, long step, ConstructorMarker marker) {
        this(first, last, step);
    }
}
