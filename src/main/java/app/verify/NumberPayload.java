/*
 * Abstract NumberBase subclass that passes its two ints and its Number array unchanged to the
 * parent constructor.
 */
package app.verify;

public abstract class NumberPayload extends NumberBase {
	public NumberPayload(final int a, final int b, final Number[] c) {
		super(a, b, c);
	}
}
