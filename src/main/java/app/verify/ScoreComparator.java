package app.verify;

import java.util.Comparator;

/**
 * Comparator that orders {@link ScoredItem} in descending score order.
 */
public final class ScoreComparator implements Comparator {
    @Override
    public int compare(Object o1, Object o2) {
        final ScoredItem before = ((ScoredItem) o1);
        final ScoredItem after = ((ScoredItem) o2);
        // Operands are swapped to sort descending, so NaN scores sort first.
        return Double.compare(after.score, before.score);
    }
}
