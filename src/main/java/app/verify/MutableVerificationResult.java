package app.verify;

import national.id.chip.MynaResultCode;

/**
 * The outcome of an SDK screen, kept process-wide for the caller to read after the activity
 * returns: status, code (SE.....) and an error's title and text.
 */
public final class MutableVerificationResult {
    public static final MynaResultCode DEFAULT_STATUS = MynaResultCode.ERROR;
    public MynaResultCode status = DEFAULT_STATUS;
    public String code;
    public String displayName;
    public String description;
}
