/*
 * Orders FaceDetection objects by descending score, because it compares the second argument's
 * score against the first's. Both arguments must be FaceDetection objects with non-null scores.
 */
package app.verify;

import java.util.Comparator;

public final class TaskPriorityComparator implements Comparator {
    @Override
    public final int compare(Object obj, Object obj2) {
        return ((FaceDetection) obj2).score.compareTo(((FaceDetection) obj).score);
    }
}
