/*
 * Orders android Size values ascending by height, then by width. For 1920x1080 against 1280x1080
 * the heights tie, so the result is 1920 - 1280 = 640 and the first sorts after.
 */
package app.verify;

import android.util.Size;

import java.util.Comparator;

public final class SizeComparator implements Comparator {
    @Override
    public final int compare(final Object first, final Object second) {
        final Size firstSize = (Size) first;
        final Size secondSize = (Size) second;

        // Order by height
        int firstValue = firstSize.getHeight();
        int secondValue = secondSize.getHeight();
        if (firstValue != secondValue) {
            return firstValue - secondValue;
        }
        // If the same height, order by width
        else {
            firstValue = firstSize.getWidth();
            secondValue = secondSize.getWidth();
            return firstValue - secondValue;
        }
    }
}
