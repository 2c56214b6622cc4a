package app.verify;

/**
 * The analytics event name of a screen's step: its function, document type, verification method and
 * the step's code (as RequestException.buildError makes it for the chip "wa" screens), "NA" for
 * what the screen was not given.
 */
public abstract class SessionInfoFactory {

    public static Quad createInfo(ScreenArguments arguments, String code) {
        String function = null;
        String document = null;
        String method = null;
        if (arguments != null) {
            function = arguments.function.key;
            document = arguments.documentType.apiName;
            method = arguments.verificationMethod.label;
        }
        return new Quad(function, document, method, code);
    }
}
