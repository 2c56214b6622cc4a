/*
 * Lazily builds one DocumentFilter from a new ServiceFactory and QualityErrorCoder, and returns it
 * as an OnFlowEvent.
 */
package app.verify;

public abstract class ServiceLocator2 {
    public static DocumentFilter instance;

    public static OnFlowEvent getInstance() {
        if (instance == null) {
            QualityErrorCoder worker = new QualityErrorCoder();
            ServiceFactory buffer = new ServiceFactory();
            instance = new DocumentFilter(buffer, worker);
        }
        return instance;
    }
}
