package app.verify;

/**
 * Hands the frame the listener has just published to the controller's frame consumer.
 */
public final class FrameTask implements VerificationStep {
    public final ImageFrameListener listener;

    public FrameTask(ImageFrameListener listener) {
        this.listener = listener;
    }

    @Override
    public final void execute() {
        Camera2Controller controller = listener.target;
        controller.logger.onResult(controller.imageBuffer);
    }
}
