package app.verify;

/**
 * The process's FrameBuffer, made by the capture screen that first needs it.
 */
public abstract class FrameBufferHolder {
    public static FrameBuffer instance;
}
