/*
 * Empty abstract base class that declares no members or behaviour.
 */
package app.verify;

public abstract class FlowBase {}
