/*
 * Acts as a verification step that sets the preview overlay bounds from an origin and a size,
 * turning width and height into right and bottom edges.
 */
package app.verify;

public final class ViewportUpdater implements VerificationStep {
	public final CaptureController controller;
	public final int x;
	public final int y;
	public final int width;
	public final int height;


	public ViewportUpdater(CaptureController controller, int x, int y, int width, int height){
		this.controller = controller;
		this.x = x;
		this.y = y;
		this.width = width;
		this.height = height;
	}
	@Override
	public final void execute() {
			PreviewLayout layout = this.controller.previewLayout;
            int i2 = this.x;
            int i3 = this.y;
            int i4 = this.width;
            int i5 = this.height;
            // Right and bottom are x plus width and y plus height. For example, x=10, y=20,
            // width=100, height=50 gives 10, 20, 110, 70.
            layout.overlay.bounds.set(i2, i3, i4 + i2, i5 + i3);
	}
}
