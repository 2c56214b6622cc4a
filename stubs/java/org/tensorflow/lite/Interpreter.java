/*
 * Stand-in for TensorFlow Lite's Interpreter (org.tensorflow:tensorflow-lite). The real one runs
 * .tflite models in a native engine that these machines lack. This one reads the app's model
 * assets as small placeholder text files that name a plain computation and its parameters:
 *
 *   tflite-standin card-detector          (first line: the kind)
 *   output PartitionedCall:0 0            (output tensor names and their indices)
 *   class 0 #FFFFFF                       (card detector: a class and the colour that marks it)
 *
 * "card-detector" takes a 300x300x3 float image ((v - 128) / 128, as TfliteCardDetector writes it)
 * and finds the card as the bounding box of the pixels that differ from the image border's mean
 * colour; it reports one detection (SSD layout: boxes [1][10][4] top,left,bottom,right in 0..1,
 * classes [1][10], scores [1][10], count [1]) whose class is the listed colour nearest to the
 * card's mean colour, with a score that falls as the mean drifts from it. Other kinds can be added
 * as the app's other models need them.
 *
 * The face models (FaceDetector):
 * "face-boxes" takes a 320x240 frame, one ARGB int per pixel, and finds the face as the bounding box
 * of the pixels that differ from the border's mean colour (as the card detector does); it reports
 * the box [1][1][4] (left, top, right, bottom in 0..1) and a confidence [1][1] (1 when a region of
 * 8x8 pixels at least is found, else 0).
 * "face-pose" (3DDFA) takes a 120x120 RGB face crop and reads the pose from where its dark features
 * (pixels darker than 64, the eyes, nose and mouth a picture draws) lie: their centre's offset from
 * the crop's centre turns the head, up to 60 degrees of yaw (x) and of pitch (y) at the crop's
 * edges. It reports the 62 parameters [1][62] whose first 12 are the pose matrix [R|t] row by row
 * (R = Ry(yaw) Rx(pitch), t = 0); the others (shape, expression) stay 0.
 * "face-landmarks" (3DDFA post-processing) takes the 62 parameters and reports 68 landmarks
 * [1][68][2] (a unit circle of points turned by R and projected) and the pose matrix [1][12].
 */
package org.tensorflow.lite;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class Interpreter implements AutoCloseable {

    public static class Options {
        int numThreads = -1;
        boolean useXnnpack;

        public Options setNumThreads(int numThreads) {
            this.numThreads = numThreads;
            return this;
        }

        public Options setUseXNNPACK(boolean useXNNPACK) {
            this.useXnnpack = useXNNPACK;
            return this;
        }
    }

    private final String kind;
    private final Map<String, Integer> outputs = new HashMap<>();
    private final List<int[]> classColours = new ArrayList<>();
    private boolean allocated;
    private boolean closed;

    public Interpreter(ByteBuffer model, Options options) {
        ByteBuffer copy = model.duplicate();
        copy.rewind();
        byte[] bytes = new byte[copy.remaining()];
        copy.get(bytes);
        String[] lines = new String(bytes, StandardCharsets.UTF_8).split("\\r?\\n");
        String[] head = lines[0].trim().split("\\s+");
        if (head.length < 2 || !head[0].equals("tflite-standin")) {
            throw new IllegalArgumentException("Not a placeholder model of the TensorFlow Lite stand-in");
        }
        kind = head[1];
        for (int i = 1; i < lines.length; i++) {
            String[] f = lines[i].trim().split("\\s+");
            if (f.length == 3 && f[0].equals("output")) {
                outputs.put(f[1], Integer.parseInt(f[2]));
            } else if (f.length == 3 && f[0].equals("class")) {
                int rgb = Integer.parseInt(f[2].substring(1), 16);
                classColours.add(new int[]{Integer.parseInt(f[1]), (rgb >> 16) & 0xFF, (rgb >> 8) & 0xFF, rgb & 0xFF});
            }
        }
    }

    public void allocateTensors() {
        allocated = true;
    }

    public int getOutputIndex(String opName) {
        Integer index = outputs.get(opName);
        if (index == null) {
            throw new IllegalArgumentException("Output error: '" + opName + "' is not a valid name for any output");
        }
        return index;
    }

    public void run(Object input, Object output) {
        Map<Integer, Object> out = new HashMap<>();
        out.put(0, output);
        runForMultipleInputsOutputs(new Object[]{input}, out);
    }

    public void runForMultipleInputsOutputs(Object[] inputs, Map<Integer, Object> outputs) {
        if (closed) {
            throw new IllegalStateException("Internal error: The Interpreter has already been closed.");
        }
        allocated = true;
        if (kind.equals("card-detector")) {
            detectCard((ByteBuffer) inputs[0], outputs);
        } else if (kind.equals("face-boxes")) {
            detectFace((ByteBuffer) inputs[0], outputs);
        } else if (kind.equals("face-pose")) {
            estimatePose((ByteBuffer) inputs[0], outputs);
        } else if (kind.equals("face-landmarks")) {
            landmarks((ByteBuffer) inputs[0], outputs);
        } else {
            throw new IllegalArgumentException("The stand-in has no computation for model kind " + kind);
        }
    }

    /** The card detector: see the file comment. */
    private void detectCard(ByteBuffer input, Map<Integer, Object> outputs) {
        final int size = 300;
        ByteBuffer in = input.duplicate().order(ByteOrder.nativeOrder());
        in.rewind();
        int[][] rgb = new int[size * size][3];
        for (int p = 0; p < size * size; p++) {
            for (int c = 0; c < 3; c++) {
                rgb[p][c] = Math.round(in.getFloat() * 128f + 128f);
            }
        }
        long[] border = new long[3];
        int borderCount = 0;
        for (int y = 0; y < size; y++) {
            for (int x = 0; x < size; x++) {
                if (x == 0 || y == 0 || x == size - 1 || y == size - 1) {
                    for (int c = 0; c < 3; c++) {
                        border[c] += rgb[y * size + x][c];
                    }
                    borderCount++;
                }
            }
        }
        int left = size, top = size, right = -1, bottom = -1;
        long[] sum = new long[3];
        int count = 0;
        for (int y = 0; y < size; y++) {
            for (int x = 0; x < size; x++) {
                int[] px = rgb[y * size + x];
                int diff = 0;
                for (int c = 0; c < 3; c++) {
                    diff += Math.abs(px[c] - (int) (border[c] / borderCount));
                }
                if (diff > 96) {
                    left = Math.min(left, x);
                    right = Math.max(right, x);
                    top = Math.min(top, y);
                    bottom = Math.max(bottom, y);
                    for (int c = 0; c < 3; c++) {
                        sum[c] += px[c];
                    }
                    count++;
                }
            }
        }
        float[][][] boxes = (float[][][]) outputs.get(0);
        float[][] classes = (float[][]) outputs.get(1);
        float[][] scores = (float[][]) outputs.get(2);
        float[] found = (float[]) outputs.get(3);
        // A card must cover a tenth of its bounding box's area at least and be 30 px across.
        if (count == 0 || right - left < 30 || bottom - top < 30
                || count * 10 < (right - left + 1) * (bottom - top + 1) || classColours.isEmpty()) {
            found[0] = 0f;
            return;
        }
        int best = 0;
        int bestDistance = Integer.MAX_VALUE;
        for (int i = 0; i < classColours.size(); i++) {
            int[] cc = classColours.get(i);
            int d = 0;
            for (int c = 0; c < 3; c++) {
                d += Math.abs(cc[c + 1] - (int) (sum[c] / count));
            }
            if (d < bestDistance) {
                bestDistance = d;
                best = i;
            }
        }
        boxes[0][0][0] = top / (float) size;
        boxes[0][0][1] = left / (float) size;
        boxes[0][0][2] = (bottom + 1) / (float) size;
        boxes[0][0][3] = (right + 1) / (float) size;
        classes[0][0] = classColours.get(best)[0];
        scores[0][0] = Math.max(0f, 1f - bestDistance / 765f * 4f);
        found[0] = 1f;
    }

    /** The face box detector: see the file comment. */
    private void detectFace(ByteBuffer input, Map<Integer, Object> outputs) {
        final int w = 320, h = 240;
        ByteBuffer in = input.duplicate().order(ByteOrder.nativeOrder());
        in.rewind();
        int[] px = new int[w * h];
        for (int p = 0; p < w * h; p++) {
            px[p] = in.getInt();
        }
        long[] border = new long[3];
        int borderCount = 0;
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                if (x == 0 || y == 0 || x == w - 1 || y == h - 1) {
                    int c = px[y * w + x];
                    border[0] += (c >> 16) & 0xFF;
                    border[1] += (c >> 8) & 0xFF;
                    border[2] += c & 0xFF;
                    borderCount++;
                }
            }
        }
        int left = w, top = h, right = -1, bottom = -1;
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                int c = px[y * w + x];
                int diff = Math.abs(((c >> 16) & 0xFF) - (int) (border[0] / borderCount))
                        + Math.abs(((c >> 8) & 0xFF) - (int) (border[1] / borderCount))
                        + Math.abs((c & 0xFF) - (int) (border[2] / borderCount));
                if (diff > 96) {
                    left = Math.min(left, x);
                    right = Math.max(right, x);
                    top = Math.min(top, y);
                    bottom = Math.max(bottom, y);
                }
            }
        }
        float[][][] box = (float[][][]) outputs.get(0);
        float[][] confidence = (float[][]) outputs.get(1);
        if (right - left < 8 || bottom - top < 8) {
            confidence[0][0] = 0f;
            return;
        }
        box[0][0][0] = left / (float) w;
        box[0][0][1] = top / (float) h;
        box[0][0][2] = (right + 1) / (float) w;
        box[0][0][3] = (bottom + 1) / (float) h;
        confidence[0][0] = 1f;
    }

    /** The 3DDFA pose model: see the file comment. */
    private void estimatePose(ByteBuffer input, Map<Integer, Object> outputs) {
        final int size = 120;
        ByteBuffer in = input.duplicate();
        in.rewind();
        double sx = 0, sy = 0;
        int n = 0;
        for (int y = 0; y < size; y++) {
            for (int x = 0; x < size; x++) {
                int r = in.get() & 0xFF, g = in.get() & 0xFF, b = in.get() & 0xFF;
                if ((r + g + b) / 3 < 64) {
                    sx += x;
                    sy += y;
                    n++;
                }
            }
        }
        double yaw = 0, pitch = 0;
        if (n > 0) {
            double half = size / 2.0;
            yaw = Math.toRadians(60 * Math.max(-1, Math.min(1, (sx / n + 0.5 - half) / half)));
            pitch = Math.toRadians(60 * Math.max(-1, Math.min(1, (sy / n + 0.5 - half) / half)));
        }
        double cy = Math.cos(yaw), sny = Math.sin(yaw), cp = Math.cos(pitch), sp = Math.sin(pitch);
        double[][] r = {{cy, sny * sp, sny * cp}, {0, cp, -sp}, {-sny, cy * sp, cy * cp}};
        float[][] params = (float[][]) outputs.values().iterator().next();
        for (int row = 0; row < 3; row++) {
            for (int col = 0; col < 3; col++) {
                params[0][row * 4 + col] = (float) r[row][col];
            }
            params[0][row * 4 + 3] = 0f;
        }
    }

    /** The 3DDFA post-processing model: see the file comment. */
    private void landmarks(ByteBuffer input, Map<Integer, Object> outputs) {
        ByteBuffer in = input.duplicate().order(ByteOrder.nativeOrder());
        in.rewind();
        float[] p = new float[62];
        for (int i = 0; i < 62; i++) {
            p[i] = in.getFloat();
        }
        float[][][] points = null;
        float[][] matrix = null;
        for (Object o : outputs.values()) {
            if (o instanceof float[][][]) {
                points = (float[][][]) o;
            } else {
                matrix = (float[][]) o;
            }
        }
        for (int i = 0; i < 68; i++) {
            double a = 2 * Math.PI * i / 68;
            double x = Math.cos(a), y = Math.sin(a);
            points[0][i][0] = (float) (p[0] * x + p[1] * y + p[3]);
            points[0][i][1] = (float) (p[4] * x + p[5] * y + p[7]);
        }
        System.arraycopy(p, 0, matrix[0], 0, 12);
    }

    @Override
    public void close() {
        closed = true;
    }
}
