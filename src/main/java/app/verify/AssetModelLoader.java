package app.verify;

import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;

import java.io.FileInputStream;
import java.io.IOException;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;

/**
 * Maps a model asset into memory read-only. The asset must be stored uncompressed, since openFd
 * cannot open a compressed one.
 */
public final class AssetModelLoader {
    private AssetModelLoader() {
    }

    public static MappedByteBuffer load(AssetManager assets, String path) throws IOException {
        try (AssetFileDescriptor fd = assets.openFd(path);
             FileInputStream in = new FileInputStream(fd.getFileDescriptor())) {
            return in.getChannel().map(FileChannel.MapMode.READ_ONLY, fd.getStartOffset(), fd.getDeclaredLength());
        }
    }
}
