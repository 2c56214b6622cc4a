/*
 * Callback pair for start and stop notifications; implementers decide what each does.
 */
package app.verify;

public interface FeedbackListener {
    void onStart();

    void onStop();
}
