package app.verify;

/**
 * The listener MynaMyNumberCardView keeps for its processing step. Nothing in the tree calls it
 * yet, so it declares no members.
 */
public interface ProcessListener {
}
