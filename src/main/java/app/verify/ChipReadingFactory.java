package app.verify;

public abstract class ChipReadingFactory {
    /**
     * Builds the chip reading ViewState and reuses one capture thread container per document type.
     */
    public static ViewState create(
        CameraListener cameraListener,
        ResultListener2 resultListener,
        ProgressCallback progressCallback,
        int documentType
    ) {
        Object companion = ViewState.companion;

        ThreadContainer[] imageProcessors = ProcessorRegistry.imageProcessors;
        // The container is created on first use for a type and cached in the shared array. Its
        // thread name is the capture name followed by "_capture".
        ThreadContainer container = imageProcessors[StateMapper.ordinal(documentType)];
        if (container == null) {
            container = new ThreadContainer(CaptureNames.nameOf(documentType).concat("_capture"));
            imageProcessors[StateMapper.ordinal(documentType)] = container;
        }

        SchedulerProvider executor = ProcessorRegistry.imageProcessing(documentType);
        DebugLogger debugLogger = new DebugLogger();
        return new ViewState(cameraListener, resultListener, progressCallback, container, executor, debugLogger);
    }
}
