/*
 * Runnable that makes the host's frame view and overlay view visible (0 is View.VISIBLE) each time
 * it runs.
 */
package app.verify;

public final class ViewShowAction implements Runnable {
    public final CaptureFragment host;

    public ViewShowAction(CaptureFragment host) {
        this.host = host;
    }

    @Override
    public final void run() {
        this.host.frameView.setVisibility(0);
        this.host.overlayView.setVisibility(0);
    }
}
