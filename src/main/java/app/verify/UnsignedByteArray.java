/*
 * Wraps a grid of boxed bytes and reads each entry as an unsigned value.
 */
package app.verify;

public final class UnsignedByteArray extends NumberPayload {

    public UnsignedByteArray(int width, int height, Byte[] data) {
        super(width, height, data);
    }

    /**
     * Masking with 0xFF turns byte -1 into 255.
     */
    public final int readUnsignedByte(int index) {
        return (Byte) ((Byte[]) data)[index] & 0xFF;
    }
}
