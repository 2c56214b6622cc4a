/*
 * Runs a source request factory repeatedly through a scheduling policy: process wraps the
 * observer, the source, the policy and the delay in an ObserverWrapper. On each call it hands a
 * new RetryStep to the wrapper's callback.
 */
package app.verify;

public final class PeriodicPoller extends RequestFactoryBase {
    public final RequestFactoryBase source;
    public final ChipReaderCallback policy;
    public ObserverWrapper poller;

    public PeriodicPoller(RequestFactoryBase src, ChipReaderCallback pol, int retry, long timeout, ErrorListener callback) {
        this.source = src;
        this.policy = pol;
        this.retryCount = retry;
        this.timeoutMillis = timeout;
        this.errorHandler = callback;
    }

    @Override
    public final void process(ResultObserver2 observer) {
        // The wrapper is created on the first call only, so observers passed to later calls are
        // ignored.
        if (this.poller == null) {
            this.poller = new ObserverWrapper(observer, this.policy, this.source, this.timeoutMillis);
        }
        ObserverWrapper wrapper = this.poller;
        // The first run starts immediately, later runs wait for the configured delay
        if (wrapper.active) {
            wrapper.callback.onRetry(new RetryStep(wrapper), 0L);
            // Clearing the flag leaves the zero delay to that single first run.
            wrapper.active = false;
        } else {
            wrapper.callback.onRetry(new RetryStep(wrapper), wrapper.timestamp);
        }
    }
}
