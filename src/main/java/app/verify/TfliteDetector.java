package app.verify;

import android.content.res.AssetManager;

import org.tensorflow.lite.b_2;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.MappedByteBuffer;

/**
 * Loads a detector model and a postprocessing model from assets and resolves their output tensor
 * indices once.
 */
public final class TfliteDetector {
    public final b_2 detectorModel;
    public final b_2 postprocessor;
    public int postOutputIndex0;
    public int postOutputIndex1;
    public int outputIndex;
    public final ByteBuffer outputBuffer;
    /**
     * Holds one 120x120 frame's pixels. The direct buffer uses 3 bytes per pixel: 120*120*3 =
     * 43,200 bytes.
     */
    public final int[] pixelBuffer = new int[120 * 120];

    public TfliteDetector(AssetManager assets) {
        // -1 marks an index as unresolved until loading succeeds.
        outputIndex = -1;
        postOutputIndex0 = -1;
        postOutputIndex1 = -1;
        outputBuffer = ByteBuffer.allocateDirect(120 * 120 * 3);
        try {
            b_2.a_2 options = new b_2.a_2();
            options.a(4);
            options.b(true);
            MappedByteBuffer byteBuffer = AssetFileLoader.loadMappedFile(assets, "ekyc/mb05_120x120-dynamic-range.tflite");
            this.detectorModel = new b_2(byteBuffer, options);
            this.detectorModel.a();
            this.outputIndex = this.detectorModel.e("PartitionedCall:0");
            this.postprocessor = loadPostprocessModel(assets);
            this.postOutputIndex0 = this.postprocessor.e("PartitionedCall:0");
            this.postOutputIndex1 = this.postprocessor.e("PartitionedCall:1");
            outputBuffer.order(ByteOrder.nativeOrder());
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    public static b_2 loadPostprocessModel(AssetManager assets) throws IOException {
        b_2.a_2 options = new b_2.a_2();
        options.a(4);
        options.b(true);
        MappedByteBuffer byteBuffer =
                AssetFileLoader.loadMappedFile(assets, "ekyc/mb05_120x120postprocessing-dynamic-range.tflite");
        b_2 model = new b_2(byteBuffer, options);
        model.a();
        return model;
    }
}
