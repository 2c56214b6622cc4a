package app.verify;

/** The capture screens' shared frame buffer (FrameBufferHolder holds the one instance). */
public final class FrameBuffer {
}
