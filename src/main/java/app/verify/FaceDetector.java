package app.verify;

import android.graphics.Bitmap;
import android.graphics.Rect;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.HashMap;
import java.util.Map;

/**
 * Finds the face in a camera frame and estimates its pose (QualityChecker). detect runs the face
 * box model on the frame scaled to 320x240; estimatePose runs the 3DDFA model on the face crop
 * scaled to 120x120 and its post-processing model on the parameters. successCount counts the
 * frames in a row whose face passed; ready and capturedPose are set once the run is complete.
 */
public final class FaceDetector {
    public AssetModelReader modelReader;
    public AssetConfigReader configReader;
    public int successCount;
    public boolean ready;
    public PoseChecker capturedPose;

    /**
     * The face box in the frame's pixels, or a null box when no face is found; visible is false
     * when the box touches the frame's edge (the face is not wholly in the picture).
     */
    public final ViewBounds detect(Bitmap frame, String poseModel) {
        FaceBoxDetector boxes = modelReader.boxDetector;
        Bitmap scaled = Bitmap.createScaledBitmap(frame, 320, 240, true);
        int[] pixels = new int[320 * 240];
        scaled.getPixels(pixels, 0, 320, 0, 0, 320, 240);
        ByteBuffer input = boxes.inputBuffer;
        input.rewind();
        for (int p : pixels) {
            input.putInt(p);
        }
        input.rewind();
        float[][][] box = new float[1][1][4];
        float[][] confidence = new float[1][1];
        Map<Integer, Object> outputs = new HashMap<>();
        outputs.put(boxes.boxIndex, box);
        outputs.put(boxes.confidenceIndex, confidence);
        boxes.interpreter.runForMultipleInputsOutputs(new Object[]{input}, outputs);
        if (confidence[0][0] < 0.5f) {
            return new ViewBounds(null, false);
        }
        int w = frame.getWidth();
        int h = frame.getHeight();
        Rect bounds = new Rect(Math.round(box[0][0][0] * w), Math.round(box[0][0][1] * h),
                Math.round(box[0][0][2] * w), Math.round(box[0][0][3] * h));
        boolean visible = bounds.left > 0 && bounds.top > 0 && bounds.right < w && bounds.bottom < h;
        return new ViewBounds(bounds, visible);
    }

    /**
     * The pose of the face in the crop: the first two rows of its rotation, its translation and
     * its 68 landmarks.
     */
    public final PoseChecker estimatePose(Bitmap face) {
        TfliteDetector pose = modelReader.poseDetector;
        Bitmap scaled = Bitmap.createScaledBitmap(face, 120, 120, true);
        scaled.getPixels(pose.pixelBuffer, 0, 120, 0, 0, 120, 120);
        ByteBuffer input = pose.outputBuffer;
        input.rewind();
        for (int p : pose.pixelBuffer) {
            input.put((byte) ((p >> 16) & 0xFF));
            input.put((byte) ((p >> 8) & 0xFF));
            input.put((byte) (p & 0xFF));
        }
        input.rewind();
        float[][] params = new float[1][62];
        Map<Integer, Object> outputs = new HashMap<>();
        outputs.put(pose.outputIndex, params);
        pose.detectorModel.runForMultipleInputsOutputs(new Object[]{input}, outputs);
        ByteBuffer paramBuffer = ByteBuffer.allocateDirect(62 * 4).order(ByteOrder.nativeOrder());
        for (float v : params[0]) {
            paramBuffer.putFloat(v);
        }
        paramBuffer.rewind();
        float[][][] landmarks = new float[1][68][2];
        float[][] poseMatrix = new float[1][12];
        Map<Integer, Object> post = new HashMap<>();
        post.put(pose.postOutputIndex0, landmarks);
        post.put(pose.postOutputIndex1, poseMatrix);
        pose.postprocessor.runForMultipleInputsOutputs(new Object[]{paramBuffer}, post);
        float[] m = poseMatrix[0];
        float[] rotation = new float[]{m[0], m[1], m[2], m[4], m[5], m[6]};
        float[] translation = new float[]{m[3], m[7], m[11]};
        return new PoseChecker(rotation, translation, landmarks[0]);
    }

    /**
     * The distance between two landmarks (62 and 66: the inner lips, how far the mouth is open;
     * 30 and 33: the nose).
     */
    public static float updatePoints(float[][] landmarks, int from, int to) {
        float dx = landmarks[to][0] - landmarks[from][0];
        float dy = landmarks[to][1] - landmarks[from][1];
        return (float) Math.sqrt(dx * dx + dy * dy);
    }
}
