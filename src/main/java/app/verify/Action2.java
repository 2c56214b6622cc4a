package app.verify;

/**
 * The end of a chip flow: fills the result the caller reads.
 */
public interface Action2 {
    void run();
}
