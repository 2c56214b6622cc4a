package app.verify;

/**
 * Starts the sign-only screen's card read (its timeout already set): the card library's reader is
 * initialised, and a failure goes to the screen as a card event.
 */
public final class ChipLaunchTask implements Runnable {
    public final ChipVerificationFragment2 fragment;

    public ChipLaunchTask(ChipVerificationFragment2 fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        this.fragment.components.checkCardStatus();
    }
}
