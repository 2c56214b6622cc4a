/*
 * 3x3 kernel: -4 at centre, 1 at edge neighbours; weights sum to zero.
 */
package app.verify;

public abstract class LaplacianKernels {
    public static final short[][] KERNEL = {new short[]{0, 1, 0}, new short[]{1, -4, 1}, new short[]{0, 1, 0}};
}
