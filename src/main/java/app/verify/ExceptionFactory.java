package app.verify;

public abstract class ExceptionFactory {
    /**
     * Maps 400, 401, 499 and 503 to specific exceptions. Every other code, including 2xx, becomes
     * HttpStatusException.
     */
    public static Exception createExceptionForCode(int i) {
        switch (i) {
            case 400:
                return new BadRequestException();
            case 401:
                return new UnauthorizedException();
            case 499:
                return new ClientClosedRequestException();
            case 503:
                return new ServerUnavailableException();
            default:
                return new HttpStatusException();
        }
    }
}
