/*
 * Builds a screen from its argument bundle: a message, optional myna info text, and three flags
 * that pick which buttons and status image show. Companion.newInstance packs the bundle, and
 * onCreateView inflates the layout and caches the views. onViewStateRestored then reads the bundle
 * into fields and sets visibility, click actions and texts in that order, because later steps
 * override earlier ones. The positive and reload buttons call the Listener's onRetry, while the
 * negative one calls onCancel and removes the fragment. While the view exists, back presses and,
 * on API 33 and later, back gestures go to callbacks that do nothing, and onDestroyView takes both
 * off again.
 */
package app.ui;

import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.window.OnBackInvokedCallback;

import androidx.activity.OnBackPressedCallback;
import androidx.fragment.app.Fragment;

import java.util.Objects;

import app.account.AccountManager;
import app.account.ApplyStatus;

import app.network.AppLog;
import app.network.AppUi;
import app.network.ColorHelper;

import app.res2.ColorRes;
import app.res2.DrawableRes;
import app.res2.IdResources;
import app.res2.LayoutResources;
import app.res2.StringResources;

import jp.brinefen.app.MainActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class JpkiFragment extends Fragment {

    public static final Companion companion = new Companion();
    /**
     * Minimum gap between accepted positive-button clicks, in milliseconds: 10000 ms is 10
     * seconds.
     */
    private final long debounceMillis = 10000L;
    private ImageView logoView;
    private TextView jpkiText, mynaInfoText;
    private Button positiveButton, negativeButton, reloadButton;
    private TextView otherEkycAnnounce;
    private ImageView jpkiImageView;
    private View jpkiBackgroundView;

    /**
     * Time of the last accepted positive click. Starting at 0 lets the first click pass the gap
     * check, because the current epoch time is far beyond 10000 ms.
     */
    private long lastClickTime = 0L;
    /**
     * Set only on API 33 and later, in onViewCreated. Below that it stays null, and onDestroyView
     * guards with the same version check and a null check.
     */
    private OnBackInvokedCallback backInvokedCallback;

    /**
     * Default to empty, and stay empty when the fragment has no arguments.
     */
    private String message = "", mynaInfo = "";
    /**
     * Copied from the "reloadFrg", "positiveFrg" and "ngFrg" arguments, and false when there are
     * none.
     */
    private boolean showReload, showPositive, showNegative;

    public interface Listener {
        void onRetry();
        void onCancel();
    }

    /**
     * May stay null, so each click action checks it before calling back.
     */
    private Listener listener;

    /**
     * Built enabled, so it takes effect as soon as onViewCreated adds it to the dispatcher.
     */
    private final OnBackPressedCallback backPressCallback = new BackPressCallback();

    /**
     * Commits a removal through the parent fragment manager. The negative click calls it after
     * onCancel.
     */
    private void removeSelf() {
        getParentFragmentManager().beginTransaction().remove(this).commit();
    }

    /**
     * Sets button visibility and the negative button's text from showPositive, then lets
     * showReload turn the reload button back on. Example: with showPositive and showReload both
     * true, reload is first hidden and then shown again, so all three buttons show. With
     * showPositive false, reload visibility stays as inflated unless showReload is set.
     */
    private void updateButtons() {

        if (showPositive) {

            reloadButton.setVisibility(View.GONE);
            positiveButton.setVisibility(View.VISIBLE);
            negativeButton.setText(getString(StringResources.x));
            otherEkycAnnounce.setVisibility(View.VISIBLE);

        } else {

            positiveButton.setVisibility(View.GONE);
            negativeButton.setText(getString(StringResources.c0));
            otherEkycAnnounce.setVisibility(View.GONE);

        }

        if (showReload)
            reloadButton.setVisibility(View.VISIBLE);
    }

    /**
     * Runs after updateButtons. When showNegative is set and the ekyc status from AccountManager
     * differs from ApplyStatus.Ng's value, it hides the negative button and the announcement that
     * updateButtons may have shown. When the status matches, only the image and the text colour
     * change.
     */
    private void updateJpkiViews() {
        if (showNegative) {

            jpkiImageView.setVisibility(View.VISIBLE);

            if (Objects.equals(AccountManager.Companion.getInstance(null).getEkycStatus(), ApplyStatus.Ng.getValue())) {

                jpkiImageView.setImageResource(DrawableRes.e);
                jpkiText.setTextColor(ColorHelper.Companion.getColor(getResources(), ColorRes.d, null));

            } else {
                negativeButton.setVisibility(View.GONE);
                otherEkycAnnounce.setVisibility(View.GONE);
            }
        } else {
            jpkiImageView.setVisibility(View.GONE);
        }
    }

    /**
     * Attaches four actions through AppUi.Companion.bindDebouncedClick. Each action reads the
     * listener at click time, so a listener set after binding is still used.
     */
    private void bindClicks() {

        // the positive button ignores clicks within debounceMillis of the last accepted one
        final class DebouncedClick extends Lambda<Unit> implements Function0<Unit> {

            DebouncedClick() {
                super(0);
            }

            public void run() {
                long now = System.currentTimeMillis();
                // Example: if the last accepted click was at 50000, a click at 54000 gives 4000 <
                // 10000 and is dropped. A click at 60000 gives 10000, passes, and becomes the new
                // last time.
                if ((now - lastClickTime) >= debounceMillis) {
                    lastClickTime = now;
                    Listener listener = getListener();
                    if (listener != null)
                        listener.onRetry();
                }
            }

            @Override
            public Unit invoke() {
                run();
                return Unit.INSTANCE;
            }
        }

        AppUi.Companion.bindDebouncedClick(positiveButton, new DebouncedClick());

        final class NegativeClick extends Lambda<Unit> implements Function0<Unit> {

            NegativeClick() {
                super(0);
            }

            /**
             * Notifies first, then removes the fragment even when no listener is set.
             */
            public void run() {
                Listener listener = getListener();
                if (listener != null)
                    listener.onCancel();
                removeSelf();
            }

            @Override
            public Unit invoke() {
                run();
                return Unit.INSTANCE;
            }
        }

        AppUi.Companion.bindDebouncedClick(negativeButton, new NegativeClick());

        final class ReloadClick extends Lambda<Unit> implements Function0<Unit> {

            ReloadClick() {
                super(0);
            }

            /**
             * Unlike the positive action, this one checks no 10-second gap.
             */
            public void run() {
                Listener listener = getListener();
                if (listener != null)
                    listener.onRetry();
            }

            @Override
            public Unit invoke() {
                run();
                return Unit.INSTANCE;
            }
        }

        AppUi.Companion.bindDebouncedClick(reloadButton, new ReloadClick());

        // The background view gets an action that does nothing.
        AppUi.Companion.bindDebouncedClick(jpkiBackgroundView, NoOpClickAction.INSTANCE);
    }

    private void bindTexts() {
        jpkiText.setText(message);
        // Both checks test the same thing. Any non-empty mynaInfo shows its text view and replaces
        // the positive button's text, and an empty one leaves both as they were.
        if (!mynaInfo.equals("") || mynaInfo.length() != 0) {
            mynaInfoText.setVisibility(View.VISIBLE);
            mynaInfoText.setText(mynaInfo);
            positiveButton.setText(getString(StringResources.E0));
        }
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);

        // consume back presses and back gestures while this fragment is shown
        requireActivity().getOnBackPressedDispatcher().addCallback(getViewLifecycleOwner(), backPressCallback);

        // OnBackInvokedDispatcher exists only from API 33. Priority 0 is the default priority, and
        // the registered lambda does nothing.
        if (Build.VERSION.SDK_INT >= 33) {
            backInvokedCallback = () -> noOp();
            requireActivity().getOnBackInvokedDispatcher().registerOnBackInvokedCallback(0, backInvokedCallback);
        }
    }

    @Override
    public void onViewStateRestored(Bundle bundle) {
        super.onViewStateRestored(bundle);

        // Runs on every view restore, so the fields are reread from the arguments each time the
        // view is rebuilt.
        Bundle args = getArguments();
        if (args != null) {
            Bundle arguments = requireArguments();
            String msg = arguments.getString("message");
            if (msg == null) msg = "";
            message = msg;
            String myna = arguments.getString("mynaInfo");
            if (myna == null) myna = "";
            mynaInfo = myna;
            showReload = arguments.getBoolean("reloadFrg");
            showPositive = arguments.getBoolean("positiveFrg");
            showNegative = arguments.getBoolean("ngFrg");
        }

        // The logo image depends on AppLog.Companion.isTablet for the current context.
        if (AppLog.Companion.isTablet(requireContext()))
            logoView.setImageResource(DrawableRes.B);
        else
            logoView.setImageResource(DrawableRes.A);

        // Needs the views cached in onCreateView, because all four steps dereference them.
        updateButtons();
        updateJpkiViews();
        bindClicks();
        bindTexts();

    }

    public final OnBackPressedCallback getBackPressCallback() {
        return backPressCallback;
    }

    public final JpkiFragment.Listener getListener() {
        return listener;
    }

    public final void setListener(JpkiFragment.Listener listener) {
        this.listener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(
                LayoutResources.O,
                container,
                false
        );
        logoView = root.findViewById(IdResources.D2);
        jpkiText = root.findViewById(IdResources.E2);
        mynaInfoText = root.findViewById(IdResources.l3);
        positiveButton = root.findViewById(IdResources.s);
        negativeButton = root.findViewById(IdResources.r);
        reloadButton = root.findViewById(IdResources.x1);
        otherEkycAnnounce = root.findViewById(IdResources.y3);
        jpkiImageView = root.findViewById(IdResources.B2);
        jpkiBackgroundView = root.findViewById(IdResources.C2);

        return root;
    }
    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // The API 33 callback is registered without a lifecycle owner. It must be unregistered by
        // hand, or it stays on the activity's dispatcher after the view is gone.
        backPressCallback.remove();
        if (Build.VERSION.SDK_INT >= 33) {
            OnBackInvokedCallback callback = backInvokedCallback;
            if (callback != null) {
                requireActivity().getOnBackInvokedDispatcher().unregisterOnBackInvokedCallback(callback);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Clears the main activity's needs-refresh flag on each resume, when an activity instance
        // is available.
        MainActivity mainActivity = MainActivity.Companion.getInstance();
        if (mainActivity != null) mainActivity.setNeedsRefresh(false);
    }

    private static void noOp() {}

    public static final class Companion {

        /**
         * These keys must match the ones read back in onViewStateRestored. A null message or mynaInfo is read back
         * as "".
         */
        public final JpkiFragment newInstance(String message, String mynaInfo, boolean showReload, boolean showPositive, boolean showNegative) {
            // Each call builds a new fragment. The five values travel only through the arguments
            // bundle, so they come back when the fragment is recreated.
            JpkiFragment fragment = new JpkiFragment();
            Bundle args = new Bundle();
            args.putString("message", message);
            args.putString("mynaInfo", mynaInfo);
            args.putBoolean("reloadFrg", showReload);
            args.putBoolean("positiveFrg", showPositive);
            args.putBoolean("ngFrg", showNegative);
            fragment.setArguments(args);
            return fragment;
        }

        private Companion() {}
    }

}
