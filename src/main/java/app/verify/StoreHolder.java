package app.verify;

public final class StoreHolder {
    public final ServiceFactory store;

    /**
     * Holds one ServiceFactory, fixed at construction.
     */
    public StoreHolder(ServiceFactory store){
        this.store = store;
    }

}
