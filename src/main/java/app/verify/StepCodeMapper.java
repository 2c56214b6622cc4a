/*
 * Maps step 1 to -1 and step 2 to 0; any other value throws NullPointerException.
 */
package app.verify;

public abstract class StepCodeMapper {
  public static int mapStepCode(int currentStep) {
    if (currentStep != 1) {
      if (currentStep != 2) {
        throw null;
      }
      return 0;
    }
    return -1;
  }
}
