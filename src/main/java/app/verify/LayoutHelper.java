package app.verify;

public interface LayoutHelper {
    /**
     * A shared default instance, created once when the interface is initialized.
     */
    FixedValueProvider DEFAULT = new FixedValueProvider();

    int adjust(int value);

    int onConnectionInitiating(int value);

    boolean onJsonLoading();
}
