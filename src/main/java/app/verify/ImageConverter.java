/*
 * Converts a packed-RGB image to one grayscale byte per pixel, using fixed-point luma weights.
 */
package app.verify;

public abstract class ImageConverter {

	public static UnsignedByteArray toGrayscale(RawImage sourceImage) {
		int height = sourceImage.height;
		int weight = sourceImage.width;
		Byte[] dataValue = new Byte[weight * height];
		for (int y = 0; y < height; y++) {
			for (int x = 0; x < weight; x++) {
				int[] RGB = new int[3];
				RGB[0] = (((Integer[]) sourceImage.pixels)[y * weight + x] >> 16) & 0xFF; // Red
				RGB[1] = (((Integer[]) sourceImage.pixels)[y * weight + x] >> 8) & 0xFF; // Green
				RGB[2] = (((Integer[]) sourceImage.pixels)[y * weight + x]) & 0xFF; // Blue
				// The weights 306, 601 and 116 sum to 1023, so >>10 roughly divides by 1024, and
				// +512 rounds. White (255,255,255) gives (260865+512)>>10 = 255.
				dataValue[y * weight + x] = (byte) ((((RGB[0] * 306) + (RGB[1] * 601) + ((RGB[2] * 116) + 512)) >> 10) & 0xFF);
			}
		}

		return new UnsignedByteArray(sourceImage.width, sourceImage.height, dataValue);
	}
}
