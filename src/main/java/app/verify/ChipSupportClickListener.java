/*
 * When clicked, opens the support view's browserUrl with an ACTION_VIEW intent, started from the
 * support view's own context.
 */
package app.verify;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import asia.liquidinc.ekyc.applicant.document.chip.common.ui.ChipSupportView;

public final class ChipSupportClickListener implements View.OnClickListener {
    public final ChipSupportView view;

    public ChipSupportClickListener(ChipSupportView chipSupportView) {
        view = chipSupportView;
    }

    @Override
    public final void onClick(View view2) {
        // Uri.parse does not validate the string. If no activity can handle the intent,
        // startActivity throws ActivityNotFoundException.
        Uri parse = Uri.parse(view.browserUrl);
        Intent intent = new Intent("android.intent.action.VIEW", parse);
        view.getContext().startActivity(intent);
    }
}
