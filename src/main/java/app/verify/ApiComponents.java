/*
 * Holds the collaborators of the verification flow, each set once by the constructor and never
 * reassigned, and turns a failure into a result. mapErrorCode is static and picks a result type
 * and error code from the throwable's class. It fills in a title and description only when the
 * throwable supplies its own.
 */
package app.verify;

public final class ApiComponents {
    public final MarkerSource apiClient;
    public final EmptyCallback network;
    public final Tracker tracker;
    public final StateHolder clock;
    public final Reporter reporter;
    public final SessionResultHolder sessionStore;
    public final ErrorReporter stateLogger;
    public final AppConfig config;
    public final ConfigHolder analytics;
    public final ViewListener logger;
    public final RoutePair localeStore;
    public final ChipReaderCallback primaryState;
    public final Router router;
    public final ChipReaderCallback secondaryState;
    public final ComponentBundle keyStore;
    public final Storage storage;
    public final ChipReaderCallback tertiaryState;
    public final FlowContext eventBus;

    /**
     * Some parameters have narrower types than their fields: ModuleMarkerSource is stored as a
     * MarkerSource, and HandlerThreadScheduler is stored as a ChipReaderCallback. Each argument is
     * stored as given.
     */
    public ApiComponents(AppConfig config, EmptyCallback network, Storage storage, StateHolder clock, ViewListener logger, Router router, Reporter reporter, ConfigHolder analytics, Tracker tracker, SessionResultHolder sessionStore, FlowContext eventBus, ComponentBundle keyStore, RoutePair localeStore, ModuleMarkerSource apiClient, HandlerThreadScheduler primaryState, HandlerThreadScheduler secondaryState, HandlerThreadScheduler tertiaryState, ErrorReporter stateLogger) {
        this.config = config;
        this.network = network;
        this.storage = storage;
        this.clock = clock;
        this.logger = logger;
        this.router = router;
        this.reporter = reporter;
        this.analytics = analytics;
        this.tracker = tracker;
        this.sessionStore = sessionStore;
        this.eventBus = eventBus;
        this.keyStore = keyStore;
        this.localeStore = localeStore;
        this.apiClient = apiClient;
        this.primaryState = primaryState;
        this.secondaryState = secondaryState;
        this.tertiaryState = tertiaryState;
        this.stateLogger = stateLogger;
    }

    /**
     * Tests the throwable against each type in turn, and the first match sets both type and code.
     * A throwable of several listed types gets the earlier code. A null or unlisted throwable
     * matches nothing and ends as ERROR with SE90000.
     */
    public static Results.ResultInfo mapErrorCode(ApiComponents components, Throwable th) {
        Results.ResultType resultType;
        String code;
        // These stay null in every branch except Labeled, so ResultInfo gets null text for plain
        // errors.
        String title = null;
        String description = null;
        if (th instanceof ServerTimeoutException) {
            resultType = Results.ResultType.ERROR;
            code = "SE94002";
        } else if (th instanceof ServiceUnavailableException) {
            resultType = Results.ResultType.ERROR;
            code = "SE90002";
        } else if (th instanceof Labeled) {
            resultType = Results.ResultType.MAINTENANCE;
            Labeled labeled = (Labeled) th;
            title = labeled.getDisplayName();
            description = labeled.getDescription();
            code = "SE10002";
        } else if (th instanceof InvalidResponseException) {
            resultType = Results.ResultType.ERROR;
            code = "SE90001";
        } else if (th instanceof CardReadException2) {
            resultType = Results.ResultType.ERROR;
            code = "SE94003";
        } else if (th instanceof WrappedException4) {
            resultType = Results.ResultType.TERMS_DO_NOT_AGREE;
            code = "SE60001";
        } else if (th instanceof WrappedException) {
            resultType = Results.ResultType.COMMUNICATION_FAILURE;
            code = "SE05001";
        } else {
            resultType = Results.ResultType.ERROR;
            code = "SE90000";
        }
        return new Results.ResultInfo(resultType, code, title, description);
    }
}
