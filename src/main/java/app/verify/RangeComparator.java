/*
 * Orders integer ranges by upper bound descending, then by lower bound ascending.
 */
package app.verify;

import android.util.Range;

import java.util.Comparator;

public final class RangeComparator implements Comparator<Range<Integer>> {
    @Override
    public final int compare(Range<Integer> o1, Range<Integer> o2) {
        // For example, [10,30] precedes [5,20], and [5,30] precedes [10,30].
        int result = o2.getUpper() - o1.getUpper();
        return result == 0 ? o1.getLower() - o2.getLower() : result;
    }
}
