/*
 * Records a successful verification. It fills a StateHolder with a success cancel reason, a fixed
 * error code, the router's front, back and face names, and a VerificationInfo taken from the
 * session data. It then logs an analytics event named from the document type and side, with the
 * passive check values when enabled. The config provider must be a StateHolder and the reporter an
 * AnalyticsReporter.
 */
package app.verify;

import java.util.ArrayList;

import app.result.CancelReason;
import app.model.DocumentInfo;
import app.model.ScoreInfo;
import app.model.VerificationInfo;

public final class VerificationReporter2 {

	public final CaptureOptions options;
	public final ConfigProvider stateProvider;
	public final PaintController paintController;
	public final ChipSessionStore sessionStore;
	public final ErrorReporter reporter;

	public VerificationReporter2(CaptureOptions ovVerificationOptions, ConfigProvider s, PaintController skHolder, ChipSessionStore store, ErrorReporter errorReporter) {
		super();
		options = ovVerificationOptions;
		stateProvider = s;
		paintController = skHolder;
		sessionStore = store;
		reporter = errorReporter;
	}

    public final void reportVerification() {
        ChipSessionData result;
        CheckResult require;
        String code = null;
        DocumentInfo scannerData;
		ThreeWayRouter router = paintController.router;
		result = sessionStore.data;
		// Any other ConfigProvider implementation throws ClassCastException here.
		StateHolder holder = (StateHolder) stateProvider;
		holder.cancelReason = CancelReason.SUCCESS;
		holder.errorCode = "SE00000";
		holder.frontName = router.front.name;
		holder.backName = router.back.name;
		holder.faceName = router.face.name;
		// Missing session data or holder info falls back to CheckResultDefaults.empty, so the
		// parts built below may be null.
		if (result == null || result.holderInfo == null) {
			require = CheckResultDefaults.empty;
		} else {
			final FaceRecordConverter converter = new FaceRecordConverter(result);
            require = new CheckResult(converter.toDocumentInfo(), result.holderInfo.passiveResult,
                    result.holderInfo.passiveScore);
        }
		// Each document part is null when documentInfo is null. ScoreInfo needs both the passive
		// result and the score; if either is missing it is null.
		holder.errorInfo = new VerificationInfo((scannerData = require.documentInfo) != null ? scannerData.summary() : null, (scannerData = require.documentInfo) != null ? scannerData.detail() : null, (scannerData = require.documentInfo) != null ? scannerData.extra() : null, (require.passiveResult != null && require.passiveScore != null) ? new ScoreInfo(require.passiveResult.booleanValue(), require.passiveScore.doubleValue()) : null);

		// The event's passive values come from the raw holder info, not from the CheckResult.
		DocumentHolderInfo scanData = result != null ? result.holderInfo : null;
        DocumentType3 docType = options.documentType();
        SideType side = options.sideType();
		ArrayList arrayList = new ArrayList();
        // The name is verifyIdDocument_, the document code, the side part, then
        // CodeMapper.toCode(4), joined by underscores. For example, side ordinal 7 uses "front".
        StringBuilder builder = new StringBuilder("verifyIdDocument_").append(docType.code).append("_");
        String part;
        // The cases follow SideType declaration order, so reordering that enum changes the event
        // names.
        switch (side.ordinal()) {
            case 2:
                part = "complyTo";
                code = builder.append(part).append("_").append(CodeMapper.toCode(4)).toString();
                break;
            case 3:
                part = "complyChi";
                code = builder.append(part).append("_").append(CodeMapper.toCode(4)).toString();
                break;
            case 5:
                part = "complyHo";
                code = builder.append(part).append("_").append(CodeMapper.toCode(4)).toString();
                break;
            case 6:
                part = "frontFace";
                code = builder.append(part).append("_").append(CodeMapper.toCode(4)).toString();
                break;
            case 7:
                part = "front";
                code = builder.append(part).append("_").append(CodeMapper.toCode(4)).toString();
                break;
            case 8:
                part = "frontBackFace";
                code = builder.append(part).append("_").append(CodeMapper.toCode(4)).toString();
                break;
            case 9:
                part = "frontBack";
                code = builder.append(part).append("_").append(CodeMapper.toCode(4)).toString();
                break;
            // Any other side ordinal leaves code null, and the event is logged with that null
            // name.
            default:
                break;
        }
		// Passive values are added only when the option is on and holder info exists, and either
		// value may still be null.
		if (options.passiveCheckEnabled && scanData != null) {
			Boolean passiveResult = scanData.passiveResult;
			arrayList.add(new KeyValue("idDocPassiveResult", passiveResult));

			Double passiveScore = scanData.passiveScore;
			arrayList.add(new KeyValue("idDocPassiveScore", passiveScore));
		}
		((AnalyticsReporter) reporter).logEvent(new EventPayload(code, arrayList));
	}
}
