/*
 * Lazily builds one shared QualityChecker and caches it in a static field. The checker combines a
 * FaceDetector, built once with model and config readers over the application's assets and kept in
 * CaptureHolder, with an ImageTransformState kept in SessionHolder6. An IOException while building
 * leaves the shared client null, so a later call tries again.
 */
package app.verify;

import android.content.Context;
import android.content.res.AssetManager;

import java.io.IOException;

public abstract class ClientProvider {
    public static QualityChecker sharedClient = null;

    public static QualityChecker getClient(Context context) {
        if (sharedClient == null) {
            try {
                // The asset readers may throw IOException without declaring it; this keeps the catch below legal.
                if (false) {
                    throw (IOException) null;
                }
                // Only the application context's assets are read, so the caller's own Context is
                // not stored.
                Context applicationContext = context.getApplicationContext();
                // A detector already cached by an earlier call is reused rather than rebuilt.
                if (CaptureHolder.cachedScreen == null) {
                    AssetManager assets = applicationContext.getAssets();
                    FaceDetector state = new FaceDetector();
                    state.modelReader = new AssetModelReader(assets);
                    state.configReader = new AssetConfigReader(assets);
                    CaptureHolder.cachedScreen = state;
                }
                FaceDetector progressState = CaptureHolder.cachedScreen;
                if (SessionHolder6.cachedSession == null) {
                    SessionHolder6.cachedSession = new ImageTransformState();
                }
                sharedClient = new QualityChecker(progressState, SessionHolder6.cachedSession);
            } catch (IOException unused) {
            }
        }
        return sharedClient;
    }
}
