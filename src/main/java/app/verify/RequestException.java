/*
 * Abstract error record tied to chip request parameters. Its superclass gets a Quad of function
 * code, document label, verification key name and message built from those parameters.
 */
package app.verify;

public abstract class RequestException extends BaseRecordList {
    public final ChipRequestParams params;

    public static Quad buildError(ChipRequestParams chipRequestParams, String message) {
        String functionCode = null;
        String documentCode = null;
        String keyName = null;
        // With null parameters, the first three Quad entries stay null and only the message is
        // kept.
        if (chipRequestParams != null) {
            functionCode = chipRequestParams.functionType.value;
            documentCode = chipRequestParams.getDocumentType().label;
            keyName = ComplianceMethods.toKeyName(chipRequestParams.getVerificationMethodCode());
        }
        return new Quad(functionCode, documentCode, keyName, message);
    }

    public RequestException(ChipRequestParams chipRequestParams, String message) {
        super(buildError(chipRequestParams, message));
        this.params = chipRequestParams;
    }

    public RequestException(ChipRequestParams chipRequestParams, String message, int flags) {
        this(chipRequestParams, message);
    }
}
