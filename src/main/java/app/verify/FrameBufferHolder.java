package app.verify;

/** Holds the capture screens' one FrameBuffer. */
public abstract class FrameBufferHolder {
    public static FrameBuffer instance;
}
