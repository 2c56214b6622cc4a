/*
 * Orders Byte values as unsigned numbers from 0 to 255 instead of as signed ones.
 */
package app.verify;

import java.util.Comparator;

public final class UnsignedByteComparator implements Comparator {
  @Override
  public final int compare(Object a, Object b) {
    Byte left = (Byte) a;
    Byte right = (Byte) b;
    // Masking with 0xFF maps -1 to 255, so comparing -1 with 1 gives 255 - 1 = 254, a positive
    // result. The difference always stays within -255..255, so it cannot overflow.
    return (left.intValue() & 0xFF) - (right.intValue() & 0xFF);
  }
}
