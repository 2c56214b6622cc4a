/*
 * Single-method callback taking a ParamMap, usable as a lambda.
 */
package app.verify;

public interface ResultCallback7 {
  void onResult(ParamMap resultWrapper);
}
