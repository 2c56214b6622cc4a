/*
 * Starts the fetch of API information for the current card session. loadApiInfo reads the card
 * type and the stored StringPair config. With no config it sets NO_API_INFO on the status holder
 * and tells the scan service to fail. Otherwise it runs an ApiInfoTask on the subscribe scheduler
 * and delivers the result on the observe scheduler to an ErrorCallback bound to this loader.
 */
package app.verify;

public final class ApiInfoLoader {
    public final ConfigHolder apiInfoHolder;
    public final ChipRequestParams config;
    public final ScanStatusManager flowHolder;
    public final ServiceHolder store;
    public final ApiClient worker;
    public final ChipReaderCallback subscribeScheduler;
    public final ChipReaderCallback observeScheduler;

    public ApiInfoLoader(final ChipRequestParams config, final ServiceHolder store,
                  final ScanStatusManager flowHolder, final ConfigHolder apiInfoHolder,
                  final ApiClient worker, final SchedulerProvider subscribeScheduler,
                  final SchedulerProvider observeScheduler) {
        this.config = config;
        this.store = store;
        this.flowHolder = flowHolder;
        this.apiInfoHolder = apiInfoHolder;
        this.worker = worker;
        this.subscribeScheduler = subscribeScheduler;
        this.observeScheduler = observeScheduler;
    }

    public final void loadApiInfo() {
        final ChipSessionState holder = this.flowHolder.holder;
        // The card type is read before the config check, so getSession runs on the error path too.
        final MyNumberCardType cardType = holder.getSession();

        final StringPair apiInfo = this.apiInfoHolder.config;
        if (apiInfo == null) {
            this.flowHolder.setStatus(ErrorCode.NO_API_INFO);
            this.store.scanService.onError();
        } else {
            final int methodCode = this.config.getVerificationMethodCode();
            final ApiClient client = this.worker;
            final ChipReaderCallback subscribeOn = this.subscribeScheduler;
            final ChipReaderCallback observeOn = this.observeScheduler;
            // getClass() makes a null client fail here with NullPointerException before the task
            // is built.
            client.getClass();
            final ApiInfoTask task = new ApiInfoTask(client, apiInfo, methodCode, cardType);
            (new TaskRunner2(task)).subscribeOn(subscribeOn).observeOn(observeOn).subscribe(new ErrorCallback(this));
        }
    }
}
