/*
 * Runnable that copies the stats title, subtitle and counter into the header's matching text views
 * when run.
 */
package app.verify;

import asia.liquidinc.ekyc.applicant.face.ui.FaceHeaderView;

/**
 * Runnable that updates the face header texts.
 */
public final class FaceHeaderUpdater implements Runnable {

    /**
     * Both fields must be assigned before run is called.
     */
    public FaceHeaderView header;
    public FaceHeaderStats stats;

    @Override
    public void run() {
        header.titleText.setText(stats.title);
        header.subtitleText.setText(stats.subtitle);
        header.counterText.setText(stats.counter);
    }
}
