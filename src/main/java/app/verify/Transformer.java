package app.verify;

/** A transformer that takes a {@link FaceCaptureStep} as input and returns a {@link FaceCaptureStep}. */
public interface Transformer {
  /**
   * Single abstract method, so a lambda or method reference fits.
   */
  FaceCaptureStep transform(FaceCaptureStep task);
}
