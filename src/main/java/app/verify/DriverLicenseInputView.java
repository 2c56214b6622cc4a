/*
 * Declares an empty interface, so implementing it adds no methods to a type.
 */
package app.verify;

public interface DriverLicenseInputView {
}
