/*
 * Runs a bundled TensorFlow Lite model over a 300x300 bitmap and returns pooled detection objects.
 * loadModel must run first: it builds the interpreter and allocates the buffers, and until then
 * recognize returns an empty list. Each recognize call clears the outputs, normalizes pixels into
 * the input, runs the model, then scales boxes and maps categories into reused objects.
 */
package app.verify;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.RectF;

import org.tensorflow.lite.Interpreter;

import java.io.IOException;
import java.lang.reflect.Array;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.MappedByteBuffer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public final class TfliteCardDetector implements Detector {

    private static final int MAX_RESULTS = 10; // NUM_DETECTIONS
    public final Context context;
    public boolean notLoaded = true;
    public Interpreter interpreter;
    public ByteBuffer imgData;
    public float[][][] outputLocations;
    public float[][] outputClasses;
    public float[][] outputScores;
    public float[] numDetect;
    public int[] intValues;
    public final HashMap outputMap = new HashMap<>();
    public final ArrayList detections = new ArrayList<>(MAX_RESULTS);
    public final RectPool rectPool = new RectPool();
    public final RecognitionPool recognitionPool = new RecognitionPool();

    public TfliteCardDetector(Context context) {
        this.context = context;
    }

    public final List recognize(Bitmap bitmap) {
        if (this.notLoaded) {
            return Collections.emptyList();
        }
        for (int i = 0; i < MAX_RESULTS; i++) {
            this.outputLocations[0][i][0] = 0.0f;
            this.outputLocations[0][i][1] = 0.0f;
            this.outputLocations[0][i][2] = 0.0f;
            this.outputLocations[0][i][3] = 0.0f;
            this.outputScores[0][i] = 0.0f;
            this.outputClasses[0][i] = 0.0f;
        }
        this.numDetect[0] = 0.0f;
        int[] iArr = this.intValues;
        // The pixel array is reused across calls and reallocated only when missing or of the wrong
        // size. 90000 is 300 times 300.
        if (iArr == null || iArr.length != 90000) {
            this.intValues = new int[90000];
        }
        // The bitmap must be 300 by 300. getPixels writes width times height ints at a stride of
        // the width, and the loop below reads rows of 300.
        bitmap.getPixels(this.intValues, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        ((Buffer) this.imgData).rewind();
        // Each pixel becomes red, green and blue floats via (c - 128) / 128. For example, 255
        // gives 0.9921875 and 0 gives -1.0.
        for (int i2 = 0; i2 < 300; i2++) {
            for (int i3 = 0; i3 < 300; i3++) {
                int i4 = this.intValues[(i2 * 300) + i3];
                this.imgData.putFloat((((float) ((i4 >> 16) & 0xFF)) - 128.0f) / 128.0f);
                this.imgData.putFloat((((float) ((i4 >> 8) & 0xFF)) - 128.0f) / 128.0f);
                this.imgData.putFloat((((float) (i4 & 0xFF)) - 128.0f) / 128.0f);
            }
        }
        Object[] objArr = {this.imgData};
        this.outputMap.clear();
        this.outputMap.put(0, this.outputLocations);
        this.outputMap.put(1, this.outputScores);
        this.outputMap.put(2, this.outputClasses);
        this.outputMap.put(3, this.numDetect);
        this.interpreter.runForMultipleInputsOutputs(objArr, this.outputMap);
        int i5 = (int) this.numDetect[0];
        if (i5 == 0) {
            return Collections.emptyList();
        }
        // The same list and pooled objects serve every call, so the next call overwrites an
        // earlier result. Callers must copy anything they keep.
        this.detections.clear();
        int length = StateMapper.values(7).length;
        for (int i6 = 0; i6 < i5 && i5 < this.recognitionPool.size(); i6++) {
            RectF rectF = (RectF) this.rectPool.get(i6);
            // Each box is read as y0, x0, y1, x1 and scaled by 300. For example, [0.1, 0.2, 0.5,
            // 0.6] gives RectF(60, 30, 180, 150).
            rectF.set(this.outputLocations[0][i6][1] * 300.0f, this.outputLocations[0][i6][0] * 300.0f, this.outputLocations[0][i6][3] * 300.0f, this.outputLocations[0][i6][2] * 300.0f);
            // The truncated outputScores value plus one picks the category, reset to 0 if above
            // the StateMapper count or negative. For example, 2.7 gives 3, which becomes frameId
            // 4. The switch maps 1 to 6 onto 2 to 7, and any other value to 1.
            int i7 = (int) this.outputScores[0][i6] + 1;
            if (i7 > length || i7 < 0) {
                i7 = 0;
            }
            FaceDetection recognition = (FaceDetection) this.recognitionPool.get(i6);
            recognition.frameId = 0;
            recognition.score = 0.0f;
            recognition.bounds = null;
            Float f = this.outputClasses[0][i6];
            int i8 = 1;
            switch (i7) {
                case 1:
                    i8 = 2;
                    break;
                case 2:
                    i8 = 3;
                    break;
                case 3:
                    i8 = 4;
                    break;
                case 4:
                    i8 = 5;
                    break;
                case 5:
                    i8 = 6;
                    break;
                case 6:
                    i8 = 7;
                    break;
            }
            recognition.frameId = i8;
            recognition.score = f;
            recognition.bounds = rectF;
            this.detections.add(recognition);
        }
        return this.detections;
    }

    public final void loadModel() throws IOException {
        MappedByteBuffer map = AssetModelLoader.load(this.context.getAssets(), "ekyc/card.tflite");
        this.interpreter = new Interpreter(map, new Interpreter.Options().setNumThreads(4));
        // The buffer is 1080000 bytes: 300 x 300 pixels x 3 channels x 4 bytes.
        this.imgData = ByteBuffer.allocateDirect(1080000);
        this.imgData.order(ByteOrder.nativeOrder());
        this.outputLocations = (float[][][]) Array.newInstance(Float.TYPE, new int[]{1, 10, 4});
        this.outputScores = (float[][]) Array.newInstance(Float.TYPE, new int[]{1, 10});
        this.outputClasses = (float[][]) Array.newInstance(Float.TYPE, new int[]{1, 10});
        this.numDetect = new float[1];
        // This flag is cleared last, so recognize stays disabled if any step above throws.
        this.notLoaded = false;
    }
}
