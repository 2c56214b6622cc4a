/*
 * Owns one ResultStore, created along with each holder instance.
 */
package app.verify;

public final class ChipStateHolder {
	public final ResultStore store = new ResultStore();
}
