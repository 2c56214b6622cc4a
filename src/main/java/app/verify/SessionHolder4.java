/*
 * Holds one static, mutable TrackerHolder reference, which starts as null.
 */
package app.verify;

public abstract class SessionHolder4 {

    public static TrackerHolder holder;
}
