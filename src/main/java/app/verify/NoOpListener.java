/*
 * Event callback whose onEvent does nothing, for callers that need a callback but no reaction.
 */
package app.verify;

public final class NoOpListener implements EventCallback {

	@Override
	public final void onEvent() {
	}
}
