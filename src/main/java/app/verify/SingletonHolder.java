/*
 * Creates one shared SessionResultHolder on the first getInstance call and returns that same
 * object on later calls.
 */
package app.verify;

public abstract class SingletonHolder {
    public static SessionResultHolder instance;

    public static SessionResultHolder getInstance() {
        if (instance == null) {
            instance = new SessionResultHolder();
        }
        return instance;
    }
}
