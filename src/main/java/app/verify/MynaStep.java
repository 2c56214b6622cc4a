package app.verify;

import app.res.StringIds;

/**
 * The screens of the My Number card reading flow (MynaFlowFragment): the guideline, then the three
 * processing screens while the portal app reads and signs. Each gives the header step and the next
 * button's text; MynaMyNumberCardView shows the guideline for ordinal 0 and the processing view for
 * 1 to 3.
 */
public enum MynaStep {
    MYNA_READING_GUIDELINE(MyNumberReadingStep.GUIDELINE, StringIds.chipNext),
    MYNA_READING_PROCESSING_FIRST(MyNumberReadingStep.PROCESSING, StringIds.myNumberCardReadingNow),
    MYNA_READING_PROCESSING_SECOND(MyNumberReadingStep.PROCESSING, StringIds.myNumberCardReadingNow),
    MYNA_READING_PROCESSING_THIRD(MyNumberReadingStep.PROCESSING, StringIds.myNumberCardReadingNow);

    public final MyNumberReadingStep step;
    public final int label;

    MynaStep(MyNumberReadingStep step, int label) {
        this.step = step;
        this.label = label;
    }
}
