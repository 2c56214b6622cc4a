package app.verify;

/**
 * Holds one static, mutable RetryCounter instance, which is null until assigned.
 */
public abstract class ReaderHolder2 {

	public static RetryCounter instance;

}
