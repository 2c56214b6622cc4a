package app.verify;

/**
 * The applicant-confirm API's repository (LibraryServices.getFacade): the confirm client that
 * HttpRequestTask points at the base URL, the device description, and the parts that turn an
 * error status into the exception the caller gets, as ErrorConverter does for the terms API.
 */
public final class ApiExceptionFactory {
    public final ApplicantConfirmClient config;
    public final ScanFormatter tokenStore;
    public final MaintenanceParser maintenanceParser;
    public final DateRangeMessageFormatter messageFormatter;
    public final AppContextProvider preferencesStore;
    public final ChipResponseParser responseParser;

    public ApiExceptionFactory(ApplicantConfirmClient config, ScanFormatter tokenStore, MaintenanceParser maintenanceParser,
                               DateRangeMessageFormatter messageFormatter, AppContextProvider preferencesStore,
                               ChipResponseParser responseParser) {
        this.config = config;
        this.tokenStore = tokenStore;
        this.maintenanceParser = maintenanceParser;
        this.messageFormatter = messageFormatter;
        this.preferencesStore = preferencesStore;
        this.responseParser = responseParser;
    }

    /**
     * The status code picks the exception (ExceptionFactory); a 503's maintenance notice gives its
     * code and period message, and a body that is no maintenance notice gives ResourceException.
     */
    public static Exception toException(ApiExceptionFactory factory, ResponseCodeException e) {
        Exception result = ExceptionFactory.createExceptionForCode(e.statusCode);
        if (!(result instanceof CodedException)) {
            return result;
        }
        try {
            MaintenanceInfo info = MaintenanceParser.parseMaintenance(e.responseBody);
            ((CodedException) result).errorCode = info.code;
            ((CodedException) result).errorMessage = factory.messageFormatter.formatPeriodMessage(info.message, info.startDate, info.endDate);
            return result;
        } catch (ChipReadException ex) {
            return new ResourceException(ex, factory.preferencesStore);
        }
    }
}
