/*
 * Plain holder of five listener fields, all null until assigned; it checks nothing.
 */
package app.verify;

public final class ServiceHolder {

    public FeedbackListener captureService;
    public ResultListener3 scanService;
    public CompletionCallback uploadService;
    public ActionListener cacheService;
    public VisibilityListener2 logService;
}
