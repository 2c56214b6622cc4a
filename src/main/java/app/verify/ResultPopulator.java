package app.verify;

import java.util.ArrayList;

import app.result.VerificationResult;
import national.id.chip.ChipReadResultCode;

/**
 * Logs an analytics event, then fills the shared LogQueue on eventMarker with a success
 * result, SDK options, the card data read and the person data the SDK server returned for it.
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
        CardData frameData = this.settings.cardData;
        // Missing card data and person data fall back to their EMPTY values, so the fields below
        // are read without null checks.
        if (frameData == null) {
            frameData = CardData.EMPTY;
        }

        ThreeWayRouter uiSettings = this.paintController.paths;
        SessionHolderRef pinSessionRef = this.sessionStore.queue;
        IdDocumentType documentType = state.documentType;
        ErrorReporter reporter = this.errorReporter;
        Quad quad = SessionInfoFactory.createInfo(this.screenArguments, "91");
        ArrayList arrayList = new ArrayList<>();
        String identifier = quad.toString();
        // The event carries the session identifier and an empty attribute list.
        EventPayload eventPayload = new EventPayload(identifier, arrayList);
        ((AnalyticsReporter) reporter).logEvent(eventPayload);

        PersonInfo timerConfig = state.timer;
        if (timerConfig == null) {
            timerConfig = PersonInfo.EMPTY;
        }

        // The result is always recorded as SUCCESS with message "SE00000"; this method has no
        // failure path.
        ChipReadResultCode code = ChipReadResultCode.SUCCESS;
        LogLevelProvider logLevelProvider = (LogLevelProvider) this.eventMarker;
        LogQueue record = logLevelProvider.queue;
        record.code = code;
        record.detailCode = "SE00000";
        VerificationResult options = new FilterConfig(pinSessionRef).toSdkOptions();
        logLevelProvider.queue.options = options;

        boolean isMultipart = frameData instanceof MultipartRequest;
        // The payload depends on the frame type: a MultipartRequest gives its body, a ResidenceCardData
        // its data, and any other frame null.
        byte[] id = isMultipart
            ? ((MultipartRequest) frameData).body
            : frameData instanceof ResidenceCardData ? ((ResidenceCardData) frameData).data : null;

        logLevelProvider = (LogLevelProvider) this.eventMarker;
        LogQueue it = logLevelProvider.queue;
        it.payload = id;
        it.imageId = uiSettings.output.bitmap;
        it.documentType = documentType;
        it.frameId = frameData.data;
        it.personName = timerConfig.name;
        it.nameKana = timerConfig.nameKana;
        // The external characters and number stay null unless the card is a driving licence.
        boolean isExtended = frameData instanceof EntriesCardData;
        it.nameExternalCharacters = isExtended ? ((EntriesCardData) frameData).nameExternalCharacters : null;
        it.previousName = timerConfig.previousName;
        it.previousNameExternalCharacters = isExtended ? ((EntriesCardData) frameData).previousNameExternalCharacters : null;
        it.birthDate = timerConfig.birthDate;
        it.address = timerConfig.address;
        it.addressExternalCharacters = isExtended ? ((EntriesCardData) frameData).addressExternalCharacters : null;
        it.idNumber = isExtended ? ((EntriesCardData) frameData).idNumber : null;
        String label = timerConfig.expireDate;
        // The server's expiry date takes priority. Only when it is null does a ChipApiRequest's fill in,
        // and other frames leave it null.
        if (label == null) {
            if (frameData instanceof ChipApiRequest) {
                label = ((ChipApiRequest) frameData).expireDate;
            } else {
                label = null;
            }
        }
        it.expireDate = label;
        it.sex = timerConfig.sex;
        it.zipCode = timerConfig.zipCode;
        it.nationality = timerConfig.nationality;
        it.comprehensivePermission = isMultipart ? ((MultipartRequest) frameData).comprehensivePermission : null;
        it.individualPermission = isMultipart ? ((MultipartRequest) frameData).individualPermission : null;
        it.updateStatus = isMultipart ? ((MultipartRequest) frameData).updateStatus : false;
        // When the card is not a residence card, a special permanent resident card's information
        // category and type go into infoType and cardType, and other cards give 0.
        it.infoType = isMultipart
            ? ((MultipartRequest) frameData).infoType
            : frameData instanceof ResidenceCardData ? ((ResidenceCardData) frameData).infoType : 0;
        it.cardType = isMultipart
            ? ((MultipartRequest) frameData).type
            : frameData instanceof ResidenceCardData ? ((ResidenceCardData) frameData).type : 0;
        Boolean enabledA = timerConfig.nameChanged;
        // An unset Boolean flag is recorded as false.
        boolean enabledAValue = enabledA != null ? enabledA.booleanValue() : false;
        logLevelProvider.queue.nameChanged = enabledAValue;
        Boolean enabledB = timerConfig.addressChanged;
        boolean enabledBValue = enabledB != null ? enabledB.booleanValue() : false;
        ((LogLevelProvider) this.eventMarker).queue.addressChanged = enabledBValue;
        String tag = timerConfig.lastNameKanaCandidates;
        LogQueue tail = ((LogLevelProvider) this.eventMarker).queue;
        tail.lastNameKanaCandidates = tag;
        tail.firstNameKanaCandidates = timerConfig.firstNameKanaCandidates;
        tail.previousLastNameKanaCandidates = timerConfig.previousLastNameKanaCandidates;
        tail.lastNameHalfWidthKanaCandidates = timerConfig.lastNameHalfWidthKanaCandidates;
        tail.firstNameHalfWidthKanaCandidates = timerConfig.firstNameHalfWidthKanaCandidates;
        tail.previousLastNameHalfWidthKanaCandidates = timerConfig.previousLastNameHalfWidthKanaCandidates;
    }
}
