/*
 * Full-screen, non-cancelable dialog shown while an IC chip is read; its texts, icon and
 * close-button visibility come from a ChipReadingViewModel enum constant. The constant's name
 * travels under the key "viewModel" through both the arguments and the saved state. bindViewModel
 * stores the constant and, once onCreateDialog has looked up the views, applies it to them. A
 * constant with a positive auto-hide time also schedules a ProgressAnimator2 on the main looper.
 * The close button dismisses the dialog and posts a VerifyChipTask for the host's presenter.
 */
package app.verify;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import app.res.AnimIds;
import app.res.ColorIds;
import app.res.ViewIds;

/**
 * ICチップ読み込み処理中のアイコンを表示するダイアログフラグメント.
 */

public class ChipReadingDialogFragment extends DialogFragment {

    public ChipReadingViewModel viewModel;

    /**
     * Set true once onCreateDialog has found the views and false again in onDestroyView;
     * bindViewModel writes to the views only while it is true.
     */
    public boolean viewsReady = false;
    public TextView titleView;
    public TextView messageView;
    public ImageView iconView;
    public ProgressBar progressBar;
    public Button closeButton;

    /**
     * Pending delayed task and the handler it was posted to; bindViewModel removes any earlier
     * task before scheduling a new one, so only the latest model's timer stays pending.
     */
    public Handler uiHandler;
    public ProgressAnimator2 hideRunnable;
    public CaptureCallbacks host;

    /**
     * {@inheritDoc}.
     */
    @Override
    public final Dialog onCreateDialog(final Bundle savedInstanceState) {
        final FragmentActivity activity = requireActivity();
        final Dialog dialog = new Dialog(activity);

        ChipWindowSecurity.applySecureFlag(dialog);

        dialog.setContentView(ColorIds.chipReadingDialog);

        Window window = dialog.getWindow();
        if (window != null) {
            // Fills the screen and gives the window a transparent background.
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            window.setBackgroundDrawableResource(android.R.color.transparent);
        }

        setCancelable(false);

        titleView = dialog.findViewById(ViewIds.chipReadingTitle);
        messageView = dialog.findViewById(ViewIds.chipReadingMessage);
        iconView = dialog.findViewById(ViewIds.chipReadingIcon);
        progressBar = dialog.findViewById(ViewIds.chipReadingProgress);
        closeButton = dialog.findViewById(ViewIds.chipReadingCloseButton);
        closeButton.setOnClickListener(this::onCloseClicked);

        viewsReady = true;
        // Runs after viewsReady is set, so the model read in onCreate is drawn now instead of only
        // being stored.
        bindViewModel(viewModel);

        return dialog;
    }

    public final void onCloseClicked(View view) {
        dismiss();
        // The host must be a ChipReadingFragment and its queue a WorkerThread; otherwise these
        // casts throw ClassCastException.
        ChipFlowPresenter controller = ((ChipReadingFragment) host).presenter;
        SchedulerProvider queue = controller.scheduler;
        VerifyChipTask action = new VerifyChipTask(controller);
        ((WorkerThread) queue).post(action);
    }

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        // Attaching throws IllegalArgumentException unless a fragment implementing
        // CaptureCallbacks is found.
        androidx.fragment.app.Fragment fragment = ChipFragmentFinder.findFragment(this, CaptureCallbacks.class);
        if (fragment instanceof CaptureCallbacks) {
            host = (CaptureCallbacks) fragment;
        } else {
            throw new IllegalArgumentException("not implementation: document.chip.wa.ui.ChipReadingDialogFragment");
        }
    }

    @Override
    public final void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        if (arguments != null) {
            final String name = arguments.getString("viewModel");
            // valueOf throws when the stored name is absent or is not a constant name; without
            // arguments, viewModel stays null.
            viewModel = ChipReadingViewModel.valueOf(name);
        }
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        viewsReady = false;
    }

    @Override
    public final void onSaveInstanceState(final Bundle outState) {
        // Requires a non-null viewModel; the stored name() is what valueOf reads back on restore.
        outState.putString("viewModel", viewModel.name());
        super.onSaveInstanceState(outState);
    }

    @Override
    public final void onViewStateRestored(final Bundle savedInstanceState) {
        // On recreation the saved constant is rebound, taking the place of the one read from the
        // arguments.
        if (savedInstanceState != null) {
            final String name = savedInstanceState.getString("viewModel");
            bindViewModel(ChipReadingViewModel.valueOf(name));
        }
        super.onViewStateRestored(savedInstanceState);
    }

    public final void bindViewModel(final ChipReadingViewModel model) {
        viewModel = model;

        if (!viewsReady) {
            return;
        }

        titleView.setText(viewModel.titleRes);

        messageView.setText(viewModel.messageRes);

        iconView.setImageResource(viewModel.iconRes);

        closeButton.setVisibility(viewModel.closeButtonVisibility);

        if (uiHandler != null) {
            if (hideRunnable != null) {
                uiHandler.removeCallbacks(hideRunnable);
            }
            uiHandler = null;
            hideRunnable = null;
        }

        // Example: a model whose auto-hide time is 3000 sets the icon level from the AnimIds
        // integer resource and posts the runnable to run 3000 ms later; a value of zero or less
        // schedules nothing.
        final long duration = viewModel.getAutoHideMillis();
        if (0 < duration) {
            Resources resources = getResources();
            iconView.setImageLevel(resources.getInteger(AnimIds.chipReadingIconLevel));
            uiHandler = new Handler(Looper.getMainLooper());
            hideRunnable = new ProgressAnimator2(this, duration);
            uiHandler.postDelayed(hideRunnable, duration);
        }
    }
}
