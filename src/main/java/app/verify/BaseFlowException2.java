/*
 * Abstract checked exception with no members of its own, so only its subclasses can be thrown.
 */
package app.verify;

public abstract class BaseFlowException2 extends Exception {
}
