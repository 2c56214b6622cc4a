/*
 * Holds one static, shared TransitionTarget that any code may assign.
 */
package app.verify;

public abstract class ServiceHolder5 {

    public static TransitionTarget instance;

}
