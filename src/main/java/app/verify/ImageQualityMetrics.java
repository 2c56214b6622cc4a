package app.verify;

import java.util.Arrays;

/**
 * A collection of methods for image quality evaluation.
 */
public abstract class ImageQualityMetrics {

    /**
     * Sorting and both binary searches below must use this one comparator, so each search sees the
     * order the sort produced.
     */
    public static final UnsignedByteComparator byteComparator = new UnsignedByteComparator();

    /**
     * Measures focus as the variance of the Laplacian response.
     * @param grayscale Image to validate.
     * @return Variance of the filtered image.
     */
    public static double laplacianVariance(UnsignedByteArray grayscale) {

        // The loops read only kernel[0..2][0..2], so the kernel must be at least 3x3.
        short[][] kernel = LaplacianKernels.KERNEL;
        int imgWidth = grayscale.width, imgHeight = grayscale.height;

        int pixelIndex;

        // Filter response per pixel; neighbours outside the image are mirrored at the edges
        Short[] data = new Short[imgWidth * imgHeight];

        for (int y = 0; y < imgHeight; y++) {
            for (int x = 0; x < imgWidth; x++) {
                short result = 0;

                for (int kY = 0; kY < 3; kY++) {
                    for (int kX = 0; kX < 3; kX++) {
                        int imgX = x + kX - 1;
                        int imgY = y + kY - 1;

                        // Reflects without repeating the edge pixel: x = -1 reads column 1, and
                        // with width 5, x = 5 reads column 3. This needs a width and height of at
                        // least 2.
                        if(imgX < 0){
                            imgX *= -1;
                        }else if(imgX >= imgWidth) {
                            imgX = 2 * imgWidth - imgX - 2;
                        }
                        if(imgY < 0){
                            imgY *= -1;
                        }else if(imgY >= imgHeight) {
                            imgY = 2 * imgHeight - imgY - 2;
                        }

                        pixelIndex = imgX + imgWidth * imgY;

                        int p = grayscale.readUnsignedByte(pixelIndex);
                        int f = kernel[kY][kX];
                        int ft = f * p;

                        result = (short)(result + ft);
                    }
                }
                data[x + y * imgWidth] = result;
            }
        }

        // Variance is E[v²] - E[v]². absSum adds signed values, so it gives the plain mean.
        // Example: responses 2 and -2 give squaredSum 8 and absSum 0, so the variance is 4.
        Long squaredSum = 0L, absSum = 0L;
        double variance;
        for (int y = 0; y < imgHeight; y++) {
            for (int x = 0; x < imgWidth; x++) {
                short value = data[x + y * imgWidth];
                // A short squared is at most 32768², which fits in an int.
                squaredSum += (value) * value;
                absSum += value;
            }
        }

        // An empty image gives 0.0 / 0, which is NaN.
        variance = squaredSum.doubleValue() / (imgWidth * imgHeight);
        double absMean = absSum.doubleValue() / (imgWidth * imgHeight);

        return variance - (absMean * absMean);
    }

    /**
     * Checks the percentage of bright pixels on the image.
     * @param grayscale Image to evaluate.
     * @return Ratio in a scale from 1.0 to 0.0,
     * with 1 being all bright pixels and 0 having no bright pixels at all.
     */
    public static double brightPixelRatio(UnsignedByteArray grayscale) {
        Byte[] data = ((Byte[]) grayscale.data).clone();
        Arrays.sort(data, byteComparator);
        // This is the value at the 90th percentile: with 100 pixels it is data[90]. An empty image
        // throws here.
        int channelMin = data[(int)(data.length * 0.90)] & 0xFF;
        // The threshold sits 86% of the way from that value to the maximum. Example: 100 and 200
        // give 186, clamped to 0..255.
        int brightPixelThreshold = (int)Math.min(Math.max((float) ((data[data.length - 1] & 0xFF) - channelMin) * 0.86 + channelMin, 0), 255);

        // The index of the first pixel above the threshold, or data.length when there is none.
        int bigValueIndex = upperBound(data, (byte) brightPixelThreshold);

        double ratio = (float)(data.length - bigValueIndex) / data.length;

        // Damp the ratio when more than 40% of the pixels are at or above unsigned 225
        bigValueIndex = upperBound(data, (byte) -32);
        float darkRatio = (float)(data.length - bigValueIndex) / data.length;
        if(darkRatio > 0.4)
            ratio *= 0.01;

        return ratio;
    }

    private static int upperBound(Byte[] data, byte key) {
        int lo = 0, hi = data.length;
        while (lo < hi) {
            int mid = (lo + hi) >>> 1;
            if (byteComparator.compare(data[mid], key) <= 0) lo = mid + 1; else hi = mid;
        }
        return lo;
    }

    /**
     * Counts over-bright and near over-bright pixels.
     * @param grayscale Image to evaluate.
     * @return Coordinates with two values of double. The first is bright pixel percentage
     * in a scale from 1.0 to 0.0 with 1.0 being an image with only bright pixels and
     * 0.0 being an image without any bright pixels.
     * The second value is a factor of near over-bright pixel number to over-bright pixel number.
     */
    public static Coordinates saturationMetrics(UnsignedByteArray grayscale) {

        int imgWidth = grayscale.width, imgHeight = grayscale.height;

        int overLight = 0, overOverLight = 0;

        int pixelIndex;

        for (int y = 0; y < imgHeight; y++) {
            for (int x = 0; x < imgWidth; x++) {
                pixelIndex = x + imgWidth * y;
                int p = grayscale.readUnsignedByte(pixelIndex);

                // 252..255 counts as over-bright and 248..251 as near over-bright. Each pixel
                // lands in at most one count.
                if (p >= 252) {
                    overOverLight++;
                } else if (p >= 248) {
                    overLight++;
                }

            }
        }

        // An empty image gives 1 / 0.0 * 0, which is NaN.
        double totalPixelNumber = (double) (imgWidth * imgHeight);
        Double brightRatio = 1 / totalPixelNumber * overOverLight;
        // This is over-bright divided by near over-bright. When there are no near pixels it
        // divides by 1, so the result is the raw over-bright count.
        Double nearOverBrightRatio = (double) overOverLight / (overLight > 0 ? overLight : 1);

        return new Coordinates(brightRatio, nearOverBrightRatio);
    }

    /**
     * Calculates the mean luminance of the image to determine if
     * it is a proper object image and not a totally white/dark picture.
     * @param grayscale Image to evaluate.
     * @return Normalized mean value in a scale from 1.0 to 0.0
     * with 1.0 being an all white pixel image and 0.0 being an all black pixel image
     */
    public static double meanLuminance(UnsignedByteArray grayscale){
        int imgWidth = grayscale.width, imgHeight = grayscale.height;
        long sum = 0;

        int pixelIndex = 0;
        for (int y = 0; y < imgHeight; y++) {
            for(int x = 0; x < imgWidth; x++) {
                pixelIndex = x + imgWidth * y;

                sum += (long) (grayscale.readUnsignedByte(pixelIndex));
            }
        }

        // Summing into a long keeps 255 per pixel from overflowing. All 255 gives 1.0. An empty
        // image gives NaN.
        return (double)sum / (imgWidth * imgHeight) / 255;
    }
}
