/*
 * Loads a face box TFLite model from the app assets into an interpreter that uses 4 threads and
 * XNNPACK. It allocates tensors and resolves the indices of its two named outputs. Any failure
 * during setup is rethrown as a RuntimeException, so construction either fully succeeds or throws.
 */
package app.verify;

import android.content.res.AssetManager;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.MappedByteBuffer;

import org.tensorflow.lite.Interpreter;

public final class FaceBoxDetector {

    public final Interpreter interpreter;

    public final int[] scores = new int[102400];

    /**
     * 4 × 320 × 240 = 307200 bytes of direct memory.
     */
    public final ByteBuffer inputBuffer = ByteBuffer.allocateDirect(4 * 320 * 240);

    /**
     * Stays -1 until the constructor resolves the output index by name.
     */
    public int boxIndex = -1;

    public int confidenceIndex = -1;

    public FaceBoxDetector(AssetManager assest) {
        try {
            Interpreter.Options interpreterOptions = new Interpreter.Options();
            interpreterOptions.setNumThreads(4);
            interpreterOptions.setUseXNNPACK(true);
            MappedByteBuffer path = AssetModelLoader.load(assest, "ekyc/FaceBoxesProd-dynamic-range.tflite");
            interpreter = new Interpreter(path, interpreterOptions);
            interpreter.allocateTensors();

            this.boxIndex = interpreter.getOutputIndex("PartitionedCall:0");
            this.confidenceIndex = interpreter.getOutputIndex("PartitionedCall:1");

            // Native byte order is set before any input is written.
            inputBuffer.order(ByteOrder.nativeOrder());
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
}
