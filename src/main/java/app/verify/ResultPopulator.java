package app.verify;

import java.util.ArrayList;

import app.options.SdkOptions;
import national.id.chip.ChipReadResultCode;

/**
 * Logs an analytics event, then fills the shared LogQueue on eventMarker with a success
 * result, SDK options, and the frame and timer settings.
 */
public final class ResultPopulator {
    public final ScreenArguments screenArguments;

    public final StepPresenter presenter;

    public final Settings2 settings;

    public final PaintController paintController;

    public final ChipSessionStore sessionStore;

    public final EventMarker eventMarker;

    public final ErrorReporter errorReporter;

    public ResultPopulator(
        ScreenArguments screenArguments,
        StepPresenter presenter,
        Settings2 settings,
        PaintController paintController,
        ChipSessionStore sessionStore,
        EventMarker eventMarker,
        ErrorReporter errorReporter
    ) {
        this.screenArguments = screenArguments;
        this.presenter = presenter;
        this.settings = settings;
        this.paintController = paintController;
        this.sessionStore = sessionStore;
        this.eventMarker = eventMarker;
        this.errorReporter = errorReporter;
    }

    /**
     * eventMarker must be a LogLevelProvider and errorReporter an AnalyticsReporter, or the casts
     * throw ClassCastException.
     */
    public void populate() {
        FlowState state = this.presenter.state;
        FrameData frameData = this.settings.frameData;
        // Missing frame data and timer config fall back to EMPTY and DEFAULT, so the fields below
        // are read without null checks.
        if (frameData == null) {
            frameData = FrameData.EMPTY;
        }

        ImageSet uiSettings = this.paintController.paths;
        SessionHolderRef pinSessionRef = this.sessionStore.queue;
        IdDocumentType documentType = state.documentType;
        ErrorReporter reporter = this.errorReporter;
        Quad quad = SessionInfoFactory.createInfo(this.screenArguments, "91");
        ArrayList arrayList = new ArrayList<>();
        String identifier = quad.toString();
        // The event carries the session identifier and an empty attribute list.
        EventPayload eventPayload = new EventPayload(identifier, arrayList);
        ((AnalyticsReporter) reporter).logEvent(eventPayload);

        TimerConfig timerConfig = state.timer;
        if (timerConfig == null) {
            timerConfig = TimerConfig.DEFAULT;
        }

        // The result is always recorded as SUCCESS with message "SE00000"; this method has no
        // failure path.
        ChipReadResultCode code = ChipReadResultCode.SUCCESS;
        LogLevelProvider logLevelProvider = (LogLevelProvider) this.eventMarker;
        LogQueue record = logLevelProvider.queue;
        record.code = code;
        record.detailCode = "SE00000";
        SdkOptions options = new FilterConfig(pinSessionRef).toSdkOptions();
        logLevelProvider.queue.options = options;

        boolean isMultipart = frameData instanceof MultipartRequest;
        // The payload depends on the frame type: a MultipartRequest gives its body, a RawFrame its
        // data, and any other frame null.
        byte[] id = isMultipart
            ? ((MultipartRequest) frameData).body
            : frameData instanceof RawFrame ? ((RawFrame) frameData).data : null;

        logLevelProvider = (LogLevelProvider) this.eventMarker;
        LogQueue it = logLevelProvider.queue;
        it.payload = id;
        it.imageId = uiSettings.image.id;
        it.documentType = documentType;
        it.frameId = frameData.frameId;
        it.timeoutMs = timerConfig.timeoutMs;
        it.retryLimit = timerConfig.retryLimit;
        // The extended fields stay null unless the frame is an ExtendedFrame.
        boolean isExtended = frameData instanceof ExtendedFrame;
        it.extraA = isExtended ? ((ExtendedFrame) frameData).extraA : null;
        it.delayMs = timerConfig.delayMs;
        it.extraB = isExtended ? ((ExtendedFrame) frameData).extraB : null;
        it.maxSize = timerConfig.maxSize;
        it.quality = timerConfig.quality;
        it.extraC = isExtended ? ((ExtendedFrame) frameData).extraC : null;
        it.extraD = isExtended ? ((ExtendedFrame) frameData).extraD : null;
        String label = timerConfig.label;
        // The timer label takes priority. Only when it is null does a ChipApiRequest URL fill in,
        // and other frames leave it null.
        if (label == null) {
            if (frameData instanceof ChipApiRequest) {
                label = ((ChipApiRequest) frameData).expireDate;
            } else {
                label = null;
            }
        }
        it.label = label;
        it.flag = timerConfig.flag;
        it.mode = timerConfig.mode;
        it.limit = timerConfig.limit;
        it.accessToken = isMultipart ? ((MultipartRequest) frameData).comprehensivePermission : null;
        it.fileName = isMultipart ? ((MultipartRequest) frameData).individualPermission : null;
        it.compressed = isMultipart ? ((MultipartRequest) frameData).updateStatus : false;
        // When the frame is not multipart, a RawFrame's width and height go into connectTimeout
        // and readTimeout. A 640x480 frame gives 640 and 480, and other frames get 0.
        it.connectTimeout = isMultipart
            ? ((MultipartRequest) frameData).infoType
            : frameData instanceof RawFrame ? ((RawFrame) frameData).width : 0;
        it.readTimeout = isMultipart
            ? ((MultipartRequest) frameData).type
            : frameData instanceof RawFrame ? ((RawFrame) frameData).height : 0;
        Boolean enabledA = timerConfig.enabledA;
        // An unset Boolean flag is recorded as false.
        boolean enabledAValue = enabledA != null ? enabledA.booleanValue() : false;
        logLevelProvider.queue.enabledA = enabledAValue;
        Boolean enabledB = timerConfig.enabledB;
        boolean enabledBValue = enabledB != null ? enabledB.booleanValue() : false;
        ((LogLevelProvider) this.eventMarker).queue.enabledB = enabledBValue;
        String tag = timerConfig.tag;
        LogQueue tail = ((LogLevelProvider) this.eventMarker).queue;
        tail.tag = tag;
        tail.text1 = timerConfig.text1;
        tail.text2 = timerConfig.text2;
        tail.text3 = timerConfig.text3;
        tail.text4 = timerConfig.text4;
        tail.text5 = timerConfig.text5;
    }
}
