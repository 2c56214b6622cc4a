package app.verify;

import java.util.ArrayList;

/**
 * The results TfliteCardDetector reuses from frame to frame, 10 of them.
 */
public final class RecognitionPool extends ArrayList<FaceDetection> {
    public RecognitionPool() {
        for (int i = 0; i < 10; i++) {
            add(new FaceDetection());
        }
    }
}
