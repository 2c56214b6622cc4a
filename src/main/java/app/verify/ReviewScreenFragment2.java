/*
 * Abstract review screen that shows a captured bitmap and enables Next only once every checkbox is
 * ticked. Subclasses supply the layout and view ids. showReview adds the fragment under a fixed
 * tag, and the user's choice, NEXT or a RETAKE confirmed in a dialog, returns to the parent
 * fragment manager as a fragment result that registerResultListener decodes. The bitmap passes
 * through a shared CapturedImage holder so an instance created without it can pick it up;
 * dismissOverlay hides the progress overlay, removes the fragment and clears that holder.
 */
package app.verify;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.LifecycleOwner;

import asia.liquidinc.ekyc.applicant.common.ui.ProgressOverlayView;
import asia.liquidinc.ekyc.applicant.common.ui.widget.LiquidOverlapActionFieldLayout;

import java.util.ArrayList;
import java.util.List;

public abstract class ReviewScreenFragment2 extends Fragment {

    /**
     * Request key shared by the result senders and registerResultListener; both sides must use it
     * for results to arrive.
     */
    private static final String REQUEST_KEY = "common.ui.ReviewScreenFragment.request_key";

    /**
     * Bundle key under which the chosen CaptureAction is stored as a Serializable.
     */
    private static final String RESULT_KEY = "common.ui.ReviewScreenFragment.result_key";

    /**
     * showReview uses this tag to detect an existing review fragment, and the listener uses it to
     * find the fragment again.
     */
    private static final String REVIEW_FRAGMENT_TAG = "common.ui.ReviewScreenFragment";

    /**
     * Set by the caller before showReview, or filled from the shared holder in onCreate.
     */
    public Bitmap capturedBitmap;

    /**
     * Shared holder that carries the bitmap from showReview to onCreate.
     */
    public final CapturedImage stateHolder = SharedInstanceHolder.getInstance();

    public abstract int getLayoutId();

    public abstract int getImageViewId();

    public abstract int getNextButtonId();

    public abstract int getHelpButtonId();

    public abstract int[] getCheckBoxIds();

    public abstract int getFollowLayoutId();

    public abstract int getFollowSizeViewId();

    /**
     * Id of the ProgressOverlayView that is shown after a result is delivered and hidden by
     * dismissOverlay.
     */
    public abstract int getOverlayId();

    /**
     * The manager must be the one the review fragment was added to, because the fragment sets its
     * result on getParentFragmentManager(). After the consumer runs, the overlay is made visible,
     * so the caller later needs dismissOverlay to hide it.
     */
    public static void registerResultListener(FragmentManager fm, LifecycleOwner lifecycle, ResultConsumer action) {
        fm.setFragmentResultListener(REQUEST_KEY, lifecycle, (requestKey, bundle) -> {
            if (!REQUEST_KEY.equals(requestKey)) {
                return;
            }
            CaptureAction result = (CaptureAction) bundle.getSerializable(RESULT_KEY);
            action.accept(result);

            // Show the progress overlay on the review screen
            Fragment fragment = fm.findFragmentByTag(REVIEW_FRAGMENT_TAG);
            // If the tagged fragment is missing or of another type, the action still ran, but no
            // overlay is shown.
            ReviewScreenFragment2 reviewFragment = fragment instanceof ReviewScreenFragment2 ? (ReviewScreenFragment2) fragment : null;
            if (reviewFragment == null) {
                return;
            }
            View view = reviewFragment.getView();
            // getView() is null before the view is created or after it is destroyed, and then the
            // overlay step is skipped.
            if (view != null) {
                ProgressOverlayView overlay = view.findViewById(reviewFragment.getOverlayId());
                overlay.setVisibility(View.VISIBLE);
            }
        });
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(getLayoutId(), container, false);
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        ImageView imageView = view.findViewById(getImageViewId());
        imageView.setImageBitmap(capturedBitmap);

        View nextButton = view.findViewById(getNextButtonId());
        // Next starts disabled; with an empty checkbox id array no listener ever fires, so it
        // stays disabled.
        nextButton.setEnabled(false);
        nextButton.setOnClickListener(this::onNextClicked);

        View helpButton = view.findViewById(getHelpButtonId());
        helpButton.setOnClickListener(this::onHelpClicked);

        List<CheckBox> checkBoxes = new ArrayList<>();
        for (int id : getCheckBoxIds()) {
            checkBoxes.add(view.findViewById(id));
        }

        // Each change rechecks all boxes: with three boxes, two ticked keeps Next disabled, the
        // third enables it, and unticking any one disables it again.
        CompoundButton.OnCheckedChangeListener checkedChangeListener =
                (buttonView, ignore) -> {
                    boolean allChecked = true;
                    for (CheckBox checkBox : checkBoxes) {
                        allChecked = allChecked && checkBox.isChecked();
                    }
                    nextButton.setEnabled(allChecked);
                };
        for (CheckBox checkBox : checkBoxes) {
            checkBox.setOnCheckedChangeListener(checkedChangeListener);
        }

        LiquidOverlapActionFieldLayout layout = view.findViewById(getFollowLayoutId());
        View following = view.findViewById(getFollowSizeViewId());
        layout.setFollowSizeView(following);

        // The retake dialog is a child fragment, so its result listener sits on the child manager
        // and follows the view lifecycle.
        ConfirmRetakeDialogFragment.registerResultListener(getChildFragmentManager(), getViewLifecycleOwner(), this::onRetakeClicked);
        // Subclass hook, called last, after the standard wiring is done.
        onSetupViews(view);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Binding the callback to this fragment's lifecycle removes it when the fragment is
        // destroyed.
        requireActivity()
                .getOnBackPressedDispatcher()
                .addCallback(this, new IgnoreBackCallback());
        // A bitmap set before creation wins; otherwise the one stored by showReview is used.
        if (capturedBitmap == null) {
            capturedBitmap = stateHolder.bitmap;
        }
    }

    public void onSetupViews(View root) {}

    public final void showReview(int containerID, FragmentManager fm) {
        // A container id of 0 is rejected with an exception before any transaction starts.
        if (containerID == 0) {
            throw new IllegalArgumentException("This is Bug");
        }
        Fragment tag = fm.findFragmentByTag(REVIEW_FRAGMENT_TAG);
        // Only one review screen at a time: if the tag is already present, the call returns
        // without touching the shared bitmap.
        if (tag != null) {
            return;
        }
        // Stored before the commit so onCreate finds it even when the field is null there.
        stateHolder.bitmap = capturedBitmap;
        // commit() schedules the transaction, so the fragment and its views do not exist yet when
        // this method returns.
        fm.beginTransaction()
                .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
                .add(containerID, this, REVIEW_FRAGMENT_TAG)
                .commit();
    }

    public final void onNextClicked(View v) {
        CaptureAction result = CaptureAction.NEXT;
        Bundle bundle = new Bundle();
        bundle.putSerializable(RESULT_KEY, result);
        // Delivered under REQUEST_KEY on getParentFragmentManager(); a listener registered on that same manager receives
        // it.
        getParentFragmentManager().setFragmentResult(REQUEST_KEY, bundle);
    }

    public final void onRetakeClicked(DialogChoice which) {
        // Only the first DialogChoice, ordinal 0, sends RETAKE; any other choice sends nothing and
        // leaves the screen as is.
        if (which.ordinal() == 0) {
            CaptureAction result = CaptureAction.RETAKE;
            Bundle bundle = new Bundle();
            bundle.putSerializable(RESULT_KEY, result);
            getParentFragmentManager().setFragmentResult(REQUEST_KEY, bundle);
        }
    }

    /**
     * Help opens the retake confirmation dialog on the child manager via showIfAbsent.
     */
    public final void onHelpClicked(View v) {
        new ConfirmRetakeDialogFragment().showIfAbsent(getChildFragmentManager());
    }

    /**
     * Hides the overlay while the view still exists, then removes this fragment and clears the
     * shared bitmap.
     */
    public final void dismissOverlay() {
        FragmentManager fm = getParentFragmentManager();
        View view = getView();
        if (view != null) {
            ProgressOverlayView overlay = view.findViewById(getOverlayId());
            overlay.setVisibility(View.GONE);
        }
        fm.beginTransaction()
                .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_CLOSE)
                .remove(this)
                .commit();
        // Cleared so that the next showReview stores a fresh bitmap instead of leaving this one
        // behind.
        stateHolder.bitmap = null;
    }
}
