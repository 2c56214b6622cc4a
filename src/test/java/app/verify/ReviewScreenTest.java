/*
 * Hosts ReviewScreenFragment in a bare AppCompatActivity's container and follows one user path
 * through it. The CaptureAction results are collected by the listener registered with
 * ReviewScreenFragment2 on the activity's fragment manager. Each click that shows a dialog or
 * sends a result is followed by idling the main looper, because fragment commits and result
 * delivery are posted there and would not have happened yet when the asserts run.
 */
package app.verify;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import app.res.ViewIds;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The capture review screen: it shows the photo; Next is offered only once every check box is
 * ticked; Retake asks first and, confirmed, sends RETAKE; Next sends NEXT and shows the progress
 * overlay while the photo is sent.
 */
@RunWith(RobolectricTestRunner.class)
public class ReviewScreenTest {

    /**
     * Runs everything queued on the paused main looper, such as fragment transactions, dialog
     * showing and result callbacks.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void theUserChecksThePhotoThenRetakesOrGoesOn() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        FrameLayout container = new FrameLayout(activity);
        // A generated id gives showReview a container in the activity's layout to place the
        // fragment in.
        container.setId(View.generateViewId());
        activity.setContentView(container);
        FragmentManager fm = activity.getSupportFragmentManager();
        List<CaptureAction> choices = new ArrayList<>();
        // choices keeps the results in arrival order, which the final list comparisons rely on.
        ReviewScreenFragment2.registerResultListener(fm, activity, choices::add);

        ReviewScreenFragment review = new ReviewScreenFragment();
        review.capturedBitmap = Bitmap.createBitmap(160, 100, Bitmap.Config.ARGB_8888);
        review.showReview(container.getId(), fm);
        idle();
        View root = review.requireView();
        ImageView image = root.findViewById(ViewIds.reviewImage);
        // assertSame shows the view displays the very Bitmap object set on the fragment.
        assertSame(review.capturedBitmap, ((BitmapDrawable) image.getDrawable()).getBitmap());

        View next = root.findViewById(ViewIds.nextButton);
        CheckBox first = root.findViewById(ViewIds.firstCheckBox);
        CheckBox second = root.findViewById(ViewIds.secondCheckBox);
        // Next is enabled only while both boxes are ticked, and unticking either one disables it
        // again. The first box is ticked once more at the end so Next can be clicked later.
        assertFalse(next.isEnabled());
        first.setChecked(true);
        assertFalse(next.isEnabled());
        second.setChecked(true);
        assertTrue(next.isEnabled());
        first.setChecked(false);
        assertFalse(next.isEnabled());
        first.setChecked(true);

        // Retake asks first; keeping the photo sends nothing, confirming sends RETAKE.
        root.findViewById(ViewIds.helpButton).performClick();
        idle();
        DialogFragment ask = (DialogFragment) review.getChildFragmentManager().findFragmentByTag("common.ui.ConfirmRetakeDialogFragment");
        // The help button opens the retake question. Its positive button keeps the photo, so here
        // the negative button is the one that confirms the retake.
        ask.requireDialog().findViewById(ViewIds.dialogPositiveButton).performClick();
        idle();
        assertTrue(choices.isEmpty());
        root.findViewById(ViewIds.helpButton).performClick();
        idle();
        // The second press shows the question again, and the dialog is fetched anew by the same
        // tag.
        ask = (DialogFragment) review.getChildFragmentManager().findFragmentByTag("common.ui.ConfirmRetakeDialogFragment");
        ask.requireDialog().findViewById(ViewIds.dialogNegativeButton).performClick();
        idle();
        assertEquals(List.of(CaptureAction.RETAKE), choices);

        next.performClick();
        idle();
        assertEquals(List.of(CaptureAction.RETAKE, CaptureAction.NEXT), choices);
        // The progress overlay is already visible right after the Next click and one idle.
        assertEquals(View.VISIBLE, root.findViewById(ViewIds.progressOverlay).getVisibility());
    }
}
