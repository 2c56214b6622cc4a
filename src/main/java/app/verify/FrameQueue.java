package app.verify;

/**
 * The latest camera frame (NV21 bytes, size and sensor rotation), published by the frame listener
 * and read by the analysers under this object's lock.
 */
public final class FrameQueue {
    public byte[] data;
    public int width;
    public int height;
    public int rotation;

    public final synchronized void publish(byte[] data, int width, int height, int rotation) {
        this.data = data;
        this.width = width;
        this.height = height;
        this.rotation = rotation;
    }
}
