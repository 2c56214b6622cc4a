package app.verify;

import java.util.ArrayList;

/**
 * Camera frames a capture screen keeps across frames for its analysis; the process keeps one
 * (FrameBufferHolder). Closing a capture session empties it.
 */
public final class FrameBuffer {
    public final ArrayList<FrameQueue> frames = new ArrayList<>();

    public final synchronized void clear() {
        frames.clear();
    }
}
