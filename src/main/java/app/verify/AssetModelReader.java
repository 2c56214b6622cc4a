package app.verify;

import android.content.res.AssetManager;

/**
 * The face models in the assets, loaded once for the face detector (ClientProvider): the face box
 * detector (FaceBoxes) and the pose estimator (3DDFA, with its post-processing model).
 */
public final class AssetModelReader {
    public final FaceBoxDetector boxDetector;
    public final TfliteDetector poseDetector;

    public AssetModelReader(AssetManager assets) {
        this.boxDetector = new FaceBoxDetector(assets);
        this.poseDetector = new TfliteDetector(assets);
    }
}
