/*
 * Loads two TensorFlow Lite models from app assets, a 120x120 detector and its postprocessing
 * model, each with four threads and XNNPACK. It records the output tensor indexes each model
 * exposes by name. It also allocates a direct byte buffer and an int pixel array, both sized for
 * 120x120 frames.
 */
package app.verify;

import android.content.res.AssetManager;

import org.tensorflow.lite.Interpreter;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.MappedByteBuffer;

public final class TfliteDetector {
    public final Interpreter detectorModel;
    public final Interpreter postprocessor;
    public int postOutputIndex0;
    public int postOutputIndex1;
    public int outputIndex;
    public final ByteBuffer outputBuffer;
    public final int[] pixelBuffer = new int[120 * 120];

    public TfliteDetector(AssetManager assets) {
        outputIndex = -1;
        postOutputIndex0 = -1;
        postOutputIndex1 = -1;
        // Three bytes per pixel for 120x120 gives 43,200 bytes.
        outputBuffer = ByteBuffer.allocateDirect(120 * 120 * 3);
        try {
            Interpreter.Options options = new Interpreter.Options();
            options.setNumThreads(4);
            options.setUseXNNPACK(true);
            MappedByteBuffer byteBuffer = AssetModelLoader.load(assets, "ekyc/mb05_120x120-dynamic-range.tflite");
            this.detectorModel = new Interpreter(byteBuffer, options);
            this.detectorModel.allocateTensors();
            // getOutputIndex throws IllegalArgumentException if the name is absent, and the catch
            // below turns that into a RuntimeException.
            this.outputIndex = this.detectorModel.getOutputIndex("PartitionedCall:0");
            this.postprocessor = loadPostprocessModel(assets);
            this.postOutputIndex0 = this.postprocessor.getOutputIndex("PartitionedCall:0");
            this.postOutputIndex1 = this.postprocessor.getOutputIndex("PartitionedCall:1");
            // Native byte order is set last, only after both models have loaded.
            outputBuffer.order(ByteOrder.nativeOrder());
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Uses the detector's options and returns an interpreter whose tensors are already allocated.
     */
    public static Interpreter loadPostprocessModel(AssetManager assets) throws IOException {
        Interpreter.Options options = new Interpreter.Options();
        options.setNumThreads(4);
        options.setUseXNNPACK(true);
        MappedByteBuffer byteBuffer =
                AssetModelLoader.load(assets, "ekyc/mb05_120x120postprocessing-dynamic-range.tflite");
        Interpreter model = new Interpreter(byteBuffer, options);
        model.allocateTensors();
        return model;
    }
}
