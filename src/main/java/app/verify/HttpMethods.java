package app.verify;

/**
 * The HTTP method of a request code: the endpoints' code 1 is POST and 2 is GET; 3 is the PUT that
 * ApplicantConfirmClient sends (a JSON request that updates the applicant, with no body).
 */
public abstract class HttpMethods {
    public static String toName(int code) {
        switch (code) {
            case 1:
                return "POST";
            case 2:
                return "GET";
            case 3:
                return "PUT";
            default:
                throw new IllegalArgumentException("Unexpected method code: " + code);
        }
    }
}
