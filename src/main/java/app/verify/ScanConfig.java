/*
 * Immutable scan settings: a size array, width, height and ratio, two primitive flags, two Boolean
 * flags and a label array. The boxed fields can hold null, unlike the primitive flags. Both arrays
 * are kept by reference, so a caller's later changes to them show through.
 */
package app.verify;

public final class ScanConfig {
    public final int[] sizes;
    public final Integer width;
    public final boolean flagC;
    public final Integer height;
    public final boolean flagE;
    public final Boolean flagF;
    public final Boolean flagG;
    public final Double ratio;
    public final String[] labels;

    public ScanConfig(int[] sizes, Integer width, boolean flagC, Integer height, boolean flagE, Boolean flagF, Boolean flagG, Double ratio, String[] labels) {
        this.sizes = sizes;
        this.width = width;
        this.flagC = flagC;
        this.height = height;
        this.flagE = flagE;
        this.flagF = flagF;
        this.flagG = flagG;
        this.ratio = ratio;
        this.labels = labels;
    }

    /**
     * Returns the stored array itself, not a copy.
     */
    public final int[] getSizes() {
        return this.sizes;
    }

    public final Integer getWidth() {
        return this.width;
    }

    public final boolean isFlagC() {
        return this.flagC;
    }

    public final Integer getHeight() {
        return this.height;
    }

    public final boolean isFlagE() {
        return this.flagE;
    }

    public final Boolean getFlagF() {
        return this.flagF;
    }

}
