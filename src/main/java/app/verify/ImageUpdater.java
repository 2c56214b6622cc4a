/*
 * Runnable that shows the image's bitmap in the view, or clears the view and hides it (GONE) when
 * image is null.
 */
package app.verify;

import android.view.View;
import android.widget.ImageView;

public final class ImageUpdater implements Runnable {

	public RotatableBitmap image;
	public ImageView imageView;

	@Override
	public final void run() {
		if (image != null) {
			imageView.setImageBitmap(image.bitmap);
			imageView.setVisibility(View.VISIBLE);
		} else {
			imageView.setImageBitmap(null);
			imageView.setVisibility(View.GONE);
		}
	}
}
