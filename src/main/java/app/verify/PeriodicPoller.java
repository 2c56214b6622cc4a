package app.verify;

/**
 * Re-runs the source request on the policy scheduler, using the stored delay between runs.
 */
public final class PeriodicPoller extends RequestFactoryBase {
    public final RequestFactoryBase source;
    public final ChipReaderCallback policy;
    public ObserverWrapper poller;

    public PeriodicPoller(RequestFactoryBase src, ChipReaderCallback pol, int retry, long timeout, ResponseHandler callback) {
        this.source = src;
        this.policy = pol;
        this.retryCount = retry;
        this.timeoutMillis = timeout;
        this.requestCallback = callback;
    }

    @Override
    public final void process(ResultObserver2 observer) {
        // The wrapper is created on the first call and reused. Observers passed on later calls are
        // not used.
        if (this.poller == null) {
            this.poller = new ObserverWrapper(observer, this.source, this.policy, this.timeoutMillis);
        }
        ObserverWrapper wrapper = this.poller;
        // The first run starts immediately, later runs wait for the configured delay
        if (wrapper.firstEmission) {
            wrapper.dispatcher.schedule(new RetryStep(wrapper), 0L);
            wrapper.firstEmission = false;
        } else {
            wrapper.dispatcher.schedule(new RetryStep(wrapper), wrapper.startTime);
        }
    }
}
