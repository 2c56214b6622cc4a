package app.verify;

import android.app.Activity;
import android.os.Bundle;

import androidx.fragment.app.FragmentManager;

/**
 * Shows the terms screen's error dialog for an ErrorType, with the title and text that the error
 * carried.
 */
public final class ErrorDialogPresenter implements DialogLauncher3 {
    public final ErrorType errorType;

    public ErrorDialogPresenter(ErrorType errorType) {
        this.errorType = errorType;
    }

    @Override
    public final void show(Activity activity, FragmentManager fragmentManager) {
        Bundle bundle = new Bundle();
        bundle.putString("name", errorType.name());
        bundle.putString("additional_data_title", errorType.title);
        bundle.putString("additional_data_message", errorType.message);
        TermsOfUseErrorDialog dialog = new TermsOfUseErrorDialog();
        dialog.setArguments(bundle);
        dialog.showOnce(fragmentManager);
    }
}
