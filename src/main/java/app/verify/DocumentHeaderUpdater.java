/*
 * Runnable that writes a CardKind's title, subtitle, step texts and step-layout visibility into a
 * DocumentHeaderView; both headerView and state must be set before run is called.
 */
package app.verify;

import android.view.View;

import asia.liquidinc.ekyc.applicant.document.common.ui.DocumentHeaderView;

/**
 *<pre>
 * 書類画面ヘッダを書換え.
 *</pre>
 */
public final class DocumentHeaderUpdater implements Runnable {
    public DocumentHeaderView headerView;

    public CardKind state;

    @Override
    public void run() {
        headerView.titleText.setText(state.title);
        // Switches on the ordinal, so the kinds at ordinals 22 to 24 hide the divider and every
        // other kind shows it; reordering CardKind changes which kinds these are.
        switch (state.ordinal()) {
            case 22:
            case 23:
            case 24:
                headerView.divider.setVisibility(View.GONE);
                break;
            default:
                headerView.divider.setVisibility(View.VISIBLE);
                break;
        }
        headerView.subtitleText.setText(state.subtitle);
        headerView.stepsLayout.setVisibility(state.stepsVisibility);
        headerView.stepOneText.setText(state.stepOne);
        // Each step line is hidden when its text is empty after setText, so an empty step
        // collapses instead of leaving a gap.
        headerView.stepOneText.setVisibility(0 < headerView.stepOneText.getText().length() ? View.VISIBLE : View.GONE);
        headerView.stepTwoText.setText(state.stepTwo);
        headerView.stepTwoText.setVisibility(0 < headerView.stepTwoText.getText().length() ? View.VISIBLE : View.GONE);
        headerView.stepThreeText.setText(state.stepThree);
        headerView.stepThreeText.setVisibility(0 < headerView.stepThreeText.getText().length() ? View.VISIBLE : View.GONE);
    }
}
