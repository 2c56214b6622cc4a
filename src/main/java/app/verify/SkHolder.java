/*
 * Holds the PaintController passed at construction.
 */
package app.verify;

public final class SkHolder {

    public final PaintController paintController;
	public SkHolder(PaintController services) {
		super();
		paintController = services;
	}

}
