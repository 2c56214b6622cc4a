/*
 * Holds a single HttpTransport in a public, mutable static field.
 */
package app.verify;

public abstract class ProviderHolder {

  public static HttpTransport provider;
}
