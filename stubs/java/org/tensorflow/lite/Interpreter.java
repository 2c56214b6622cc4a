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

    @Override
    public void close() {
        closed = true;
    }
}
