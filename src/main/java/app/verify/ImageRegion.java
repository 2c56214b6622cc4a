package app.verify;

/** The range of top margins the auto capture's document frame may take, and its default. */
public final class ImageRegion {
    public final int minMargin;
    public final int maxMargin;
    public final int defaultMargin;

    public ImageRegion(int minMargin, int maxMargin, int defaultMargin) {
        this.minMargin = minMargin;
        this.maxMargin = maxMargin;
        this.defaultMargin = defaultMargin;
    }

    /** Not laid out yet: no range at all. */
    public final boolean isUnset() {
        return minMargin == 0 && maxMargin == 0;
    }
}
