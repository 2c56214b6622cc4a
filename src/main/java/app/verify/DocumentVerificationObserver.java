package app.verify;

import java.util.ArrayList;
import java.util.List;

/**
 * The server's answer to the manual capture's verification (ChipDependencies.verify): a finished
 * document check (a completed process 1) marks the result ready, so the session moves on to END;
 * otherwise the answer's labels name the failure (GROUP1 first, then GROUP2, then GROUP3, as
 * DocumentPriority picks them) and its OCR fields become the session's hint, which the restart
 * dialog lists. An answer without either, or an error, ends the session with its error. Every
 * answer but a finished check lets a retry ask again.
 */
public final class DocumentVerificationObserver implements ResultObserver2 {
    public final ChipDependencies owner;

    public DocumentVerificationObserver(ChipDependencies owner) {
        this.owner = owner;
    }

    @Override
    public final void onSuccess(Object response) {
        FaceAttributeCheck check = (FaceAttributeCheck) response;
        VerificationStateHandler2 store = owner.state;
        if (check.hasRequiredFlag()) {
            store.state.resultReady = true;
            return;
        }
        allowRetry();
        String[] labels = check.attributes.labels;
        if (labels == null || labels.length == 0) {
            store.onStateChanged(VerificationErrorCode.UNEXPECTED);
            return;
        }
        ResultMap resultMap = new ResultMap(labels);
        ValidationCode code;
        if (resultMap.containsKey(CardGroup.GROUP1)) {
            code = DocumentPriority.pickFaceOption((List) resultMap.get(CardGroup.GROUP1));
        } else if (resultMap.containsKey(CardGroup.GROUP2)) {
            code = DocumentPriority.pickDocumentField((List) resultMap.get(CardGroup.GROUP2));
        } else if (resultMap.containsKey(CardGroup.GROUP3)) {
            code = (ValidationCode) ((List) resultMap.get(CardGroup.GROUP3)).get(0);
        } else {
            code = ValidationCode.UNEXPECTED;
        }
        List<OcrField> fields = new ArrayList<>();
        for (Object key : resultMap.groupTwoValues()) {
            for (OcrField field : OcrField.values()) {
                if (field.key.equals(key)) {
                    fields.add(field);
                }
            }
        }
        store.state.hint = new Hint(fields);
        store.onStateChanged(code.failure);
    }

    @Override
    public final void onError(Throwable error) {
        allowRetry();
        owner.state.onStateError(ErrorMapper3.toErrorType((Exception) error), error);
    }

    public final void allowRetry() {
        synchronized (owner) {
            owner.requested = false;
        }
    }
}
