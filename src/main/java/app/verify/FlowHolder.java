package app.verify;

/**
 * What the auto capture screen's fresh start sets up: the options, the state, the card analyser
 * whose model it loads, the list of uploads it empties, the screen timer it starts and the
 * analytics it reports a bad argument to.
 */
public final class FlowHolder {
    public final CaptureOptions options;
    public final VerificationStateHandler2 stateHolder;
    public final CardImageAnalyzer analyzer;
    public final ItemList itemList;
    public final ScanFilter resultFlag;
    public final ErrorReporter eventSink;

    public FlowHolder(CaptureOptions options, VerificationStateHandler2 stateHolder, CardImageAnalyzer analyzer,
            ItemList itemList, ScanFilter resultFlag, ErrorReporter eventSink) {
        this.options = options;
        this.stateHolder = stateHolder;
        this.analyzer = analyzer;
        this.itemList = itemList;
        this.resultFlag = resultFlag;
        this.eventSink = eventSink;
    }
}
