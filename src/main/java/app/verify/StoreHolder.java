/*
 * Holds one ServiceFactory in a final field named config.
 */
package app.verify;

public final class StoreHolder {
    public final ServiceFactory config;

    public StoreHolder(ServiceFactory store){
        this.config = store;
    }

}
