/*
 * Exposes a status item's enabled and required flags, label and code.
 */
package app.verify;

public interface StatusInfo {

    boolean isEnabled();

    String getLabel();

    int getCode();

    boolean isRequired();

}
