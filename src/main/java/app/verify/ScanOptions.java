/*
 * Scan settings in final fields: the int array becomes an IdSet, and each nullable boxed value is
 * wrapped in its holder or left null when absent.
 */
package app.verify;

public final class ScanOptions {
  public final IdSet dataSet;
  public final CodeHolder countHolder;
  public final boolean enabled;
  public final CodeHolder limitHolder;
  public final boolean strict;
  public final OptionalBoolean flagHolder;

  public ScanOptions(
      int[] dataSet,
      Integer countHolder,
      boolean enabled,
      Integer limitHolder,
      boolean strict,
      Boolean flagHolder) {
    this.dataSet = new IdSet(dataSet);
    // Example: a null count gives a null countHolder, while 5 gives a CodeHolder built from 5.
    this.countHolder = countHolder != null ? new CodeHolder(countHolder) : null;
    this.enabled = enabled;
    this.limitHolder = limitHolder != null ? new CodeHolder(limitHolder) : null;
    this.strict = strict;
    this.flagHolder = flagHolder != null ? new OptionalBoolean(flagHolder) : null;
  }

  // The trailing int is accepted and ignored.
  public ScanOptions(
      int[] dataSet,
      Integer countHolder,
      boolean enabled,
      Integer limitHolder,
      boolean strict,
      Boolean flagHolder,
      int mask) {
    // Delegates, so both constructors build the fields in the same way.
    this(dataSet, countHolder, enabled, limitHolder, strict, flagHolder);
  }
}
