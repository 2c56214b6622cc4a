package app.verify;

import android.content.res.AssetManager;

/**
 * The face detector's asset source, kept with it (ClientProvider).
 */
public final class AssetConfigReader {
    public final AssetManager assets;

    public AssetConfigReader(AssetManager assets) {
        this.assets = assets;
    }
}
