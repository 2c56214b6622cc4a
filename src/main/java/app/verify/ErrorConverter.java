/*
 * Turns a ResponseCodeException into an application exception chosen by its status code. Coded
 * exceptions are enriched with a maintenance code and a message built from the period in the
 * response body. The constructor only stores collaborators; convertError uses just the message
 * formatter and the preferences store from them.
 */
package app.verify;

public final class ErrorConverter{

    public final TermsApiClient termsApiClient;
    public final ScanFormatter scanFormatter;

    public final MaintenanceParser maintenanceParser;

    public final DateRangeMessageFormatter messageFormatter;

    public final AppContextProvider preferencesStore;
	public ErrorConverter(TermsApiClient termsApiClient, ScanFormatter scanFormatter, MaintenanceParser maintenanceParser, DateRangeMessageFormatter periodMessageFormatter, AppContextProvider sharedPreferencesStore) {
		super();
        this.termsApiClient = termsApiClient;
        this.scanFormatter = scanFormatter;
        this.maintenanceParser = maintenanceParser;
        messageFormatter = periodMessageFormatter;
        preferencesStore = sharedPreferencesStore;
	}
	/**
	 * Non-coded exceptions come back unchanged. Coded ones get errorCode and errorMessage from the
	 * parsed maintenance body, with the message formatted from its text, start date and end date.
	 */
	public static Exception convertError(ErrorConverter converter,
			ResponseCodeException e) {
		Exception R = ExceptionFactory.createExceptionForCode(e.statusCode);
		if (!(R instanceof CodedException))
			return R;
		// If parsing the body fails with ChipReadException, a ResourceException wrapping that
		// failure is returned instead of the coded exception.
		try {
			MaintenanceInfo parseMaintenance = MaintenanceParser
					.parseMaintenance(e.responseBody);
			String formatPeriodMessage = converter.messageFormatter.formatPeriodMessage(
					parseMaintenance.message, parseMaintenance.startDate,
					parseMaintenance.endDate);
			((CodedException) R).errorCode = parseMaintenance.code;
			((CodedException) R).errorMessage = formatPeriodMessage;
			return R;
		} catch (ChipReadException ex) {
			return new ResourceException(ex, converter.preferencesStore);
		}
	}

}
