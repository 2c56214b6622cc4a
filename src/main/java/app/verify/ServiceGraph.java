/*
 * Holds the liveness tracker, vibrator, message sender and error reporter passed in. It also
 * derives a ReadyStateSender from the error reporter through ChipDispatcherProvider, once, at
 * construction. That handler is fixed for the life of this object, so using a different reporter
 * needs a new ServiceGraph.
 */
package app.verify;

public final class ServiceGraph {
    public final LivenessFlowTracker service;
    public final VibrationController scheduler;
    public final MessageSender sender;
    public final ErrorReporter session;
    public final ReadyStateSender handler;

    public ServiceGraph(LivenessFlowTracker livenessFlowTracker, DeviceVibrator deviceVibrator, MessageSender messageSender, ErrorReporter faceDetectorSession) {
        this.service = livenessFlowTracker;
        this.scheduler = deviceVibrator;
        this.sender = messageSender;
        this.session = faceDetectorSession;
        this.handler = ChipDispatcherProvider.getHandler(faceDetectorSession);
    }
}
