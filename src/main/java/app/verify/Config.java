package app.verify;

/**
 * The SDK configuration type that DefaultConfig implements.
 */
public interface Config {
}
