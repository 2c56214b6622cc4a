package app.verify;

/**
 * The errorKpiCode of a recorded chip error: the card and the error, e.g.
 * "MY_NUMBER_CARD_IC_CHIP_LOCKED".
 */
public abstract class ErrorCodeFormatter {
    public static String format(ApduRequest errorInfo, CardCategory category) {
        return category.name() + "_" + errorInfo.session.name();
    }

    /**
     * The he flow's form: the card is the FlowState's document type.
     */
    public static String format(ApduRequest errorInfo, IdDocumentType documentType) {
        return documentType.name() + "_" + errorInfo.session.name();
    }
}
