package app.verify;

/**
 * Callbacks of the card reader (ChipReader): the reader started, and a read or PIN failed, was
 * cancelled or ended.
 */
public interface CardStateListener {
    void onCardReady(ErrorDetail error);

    void onCardFailed(ErrorDetail error);

    void onCardCanceled(ErrorDetail error);

    void onCardDone(ErrorDetail error);
}
