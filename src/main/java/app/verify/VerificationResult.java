/*
 * Pairs the parsed ScanConfig, which may be null, with the HTTP status code.
 */
package app.verify;

public final class VerificationResult {
    public final ScanConfig data;
    public final int httpCode;

    public VerificationResult(ScanConfig data, TokenHolder errors, int httpCode) {
        this.data = data;
        this.httpCode = httpCode;
    }
}
