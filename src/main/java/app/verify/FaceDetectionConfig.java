/*
 * Carries face detection settings that are set once in the constructor. Fields are final and
 * public, and the arrays are stored and returned as the same references, so changes made by the
 * caller show through. The boxed minSize, maxSize and strict can be null, and nothing here checks
 * them. labels has no getter.
 */
package app.verify;

public final class FaceDetectionConfig {

  public final int[] indices;
  public final Integer minSize;
  public final boolean enabled;
  public final Integer maxSize;
  public final boolean verbose;
  public final Boolean strict;
  public final String[] labels;

  public FaceDetectionConfig(
      int[] indices,
      Integer minSize,
      boolean enabled,
      Integer maxSize,
      boolean verbose,
      Boolean strict,
      String[] labels) {
    this.indices = indices;
    this.minSize = minSize;
    this.enabled = enabled;
    this.maxSize = maxSize;
    this.verbose = verbose;
    this.strict = strict;
    this.labels = labels;
  }
  
  public final int[] getIndices() {
    return this.indices;
  }
  public final Integer getMinSize() {
    return this.minSize;
  }
  public final boolean isEnabled() {
    return this.enabled;
  }
  public final Integer getMaxSize() {
    return this.maxSize;
  }
  public final boolean isVerbose() {
    return this.verbose;
  }
  public final Boolean getStrict() {
    return this.strict;
  }
}
