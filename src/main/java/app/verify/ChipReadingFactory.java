/*
 * Assembles a Camera2Controller from the caller's three listeners plus a capture thread, an
 * executor and a new DebugLogger, all chosen per call for the document type.
 */
package app.verify;

public abstract class ChipReadingFactory {
    /**
     * Builds the chip reading Camera2Controller and reuses one capture thread container per document type.
     */
    public static Camera2Controller create(
        CameraListener cameraListener,
        ResultListener2 resultListener,
        ProgressCallback progressCallback,
        int documentType
    ) {
        WorkerThread[] imageProcessors = ProcessorRegistry.imageProcessors;
        // The slot is chosen by StateMapper.ordinal(documentType). A new thread is named from
        // Prefixes.name plus "_capture" and is written back so that later calls for the same type
        // find it.
        WorkerThread container = imageProcessors[StateMapper.ordinal(documentType)];
        if (container == null) {
            container = new WorkerThread(Prefixes.name(documentType).concat("_capture"));
            imageProcessors[StateMapper.ordinal(documentType)] = container;
        }

        SchedulerProvider executor = ProcessorRegistry.imageProcessing(documentType);
        DebugLogger debugLogger = new DebugLogger();
        return new Camera2Controller(cameraListener, resultListener, progressCallback, container, executor, debugLogger);
    }
}
