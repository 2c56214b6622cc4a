package app.verify;

/**
 * Handles result callbacks for the owner's QR scanner status source.
 */
public final class StatusListener implements c2.a_2 {
    public final QrCodeScanner owner;

    public StatusListener(QrCodeScanner owner) {
        this.owner = owner;
    }

    @Override
    public final void a(c2.h_2 result) {
        final int status = result.g();
        final c2.h_2.a_2 progress = result.k();
        if (progress != null) {
            progress.a();
            progress.b();
        }
        // Only statuses 3, 4 and 5 pass this listener back to the status source's c().
        if (status == 3 || status == 4 || status == 5) {
            this.owner.statusSource.c(this);
        }
    }
}
