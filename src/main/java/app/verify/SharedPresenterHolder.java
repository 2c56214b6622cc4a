/*
 * Static slot for one shared StateMachine, null until assigned.
 */
package app.verify;

public abstract class SharedPresenterHolder {
	public static StateMachine instance;
}
