/*
 * Shows a dialing keypad: each tap on a digit, star or hash appends that character to an on-screen
 * number and sends the same character to CallManager's instance. onCreateView inflates the layout
 * and stores every view, and then onViewStateRestored calls setupButtons to attach the click
 * listeners, so the two must run in that order. The hang-up view runs endCallback, which the host
 * must set through setEndCallback before the first tap. A hidden button pops the activity's back
 * stack. Instances come from Companion.newInstance.
 */
package app.ui;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import app.account.CallManager;
import app.network.AppUi;
import app.res2.IdResources;
import app.res2.LayoutResources;

/** {@code KeypadFragment} is a {@link Fragment} used to display the keypad interface for dialing.  */
public final class KeypadFragment extends Fragment {
    /**
     * Accumulates every character tapped so far; the code here only appends to it and never clears
     * it.
     */
    private TextView numberDisplay;
    private ImageButton digit1Button;
    private ImageButton digit2Button;
    private ImageButton digit3Button;
    private ImageButton digit4Button;
    private ImageButton digit5Button;
    private ImageButton digit6Button;
    private ImageButton digit7Button;
    private ImageButton digit8Button;
    private ImageButton digit9Button;
    private ImageButton digit0Button;
    private ImageButton starButton;
    private ImageButton hashButton;
    private ImageView hangupButton;
    private Button invisibleButton;
    /**
     * Supplied by the host and run on hang-up. Because the field is public, it can also be
     * assigned directly, which skips the null check in setEndCallback.
     */
    public Function0<Unit> endCallback;

    /**
     * Throws an uninitialized-property exception while endCallback is null, so a hang-up before
     * the host sets it fails at once; the return null after the throw is never reached.
     */
    public final Function0<Unit> getEndCallback() {
        Function0<Unit> noArgCallback = this.endCallback;
        if (noArgCallback != null) {
            return noArgCallback;
        }
        Intrinsics.throwUninitializedPropertyAccessException("endCallback");
        return null;
    }

    /**
     * Rejects null, so once a callback is set it cannot be cleared through this method.
     */
    public final void setEndCallback(Function0<Unit> noArgCallback) {
        Intrinsics.checkNotNullParameter(noArgCallback, "<set-?>");
        this.endCallback = noArgCallback;
    }

    /**
     * Inflates the keypad view and initialises all the necessary UI elements.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // Each lookup is checked for null right away, so a layout missing any of these ids fails
        // here rather than on a later tap. The casts assume each id names a view of the matching
        // type.
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(LayoutResources.keypad, container, false);
        View findViewById = view.findViewById(IdResources.keypad_number);
        Intrinsics.checkNotNullExpressionValue(findViewById, "findViewById(R.id.keypad_number)");
        this.numberDisplay = (TextView) findViewById;
        View findViewById2 = view.findViewById(IdResources.keypad_1);
        Intrinsics.checkNotNullExpressionValue(findViewById2, "findViewById(R.id.keypad_1)");
        this.digit1Button = (ImageButton) findViewById2;
        View findViewById3 = view.findViewById(IdResources.keypad_2);
        Intrinsics.checkNotNullExpressionValue(findViewById3, "findViewById(R.id.keypad_2)");
        this.digit2Button = (ImageButton) findViewById3;
        View findViewById4 = view.findViewById(IdResources.keypad_3);
        Intrinsics.checkNotNullExpressionValue(findViewById4, "findViewById(R.id.keypad_3)");
        this.digit3Button = (ImageButton) findViewById4;
        View findViewById5 = view.findViewById(IdResources.keypad_4);
        Intrinsics.checkNotNullExpressionValue(findViewById5, "findViewById(R.id.keypad_4)");
        this.digit4Button = (ImageButton) findViewById5;
        View findViewById6 = view.findViewById(IdResources.keypad_5);
        Intrinsics.checkNotNullExpressionValue(findViewById6, "findViewById(R.id.keypad_5)");
        this.digit5Button = (ImageButton) findViewById6;
        View findViewById7 = view.findViewById(IdResources.keypad_6);
        Intrinsics.checkNotNullExpressionValue(findViewById7, "findViewById(R.id.keypad_6)");
        this.digit6Button = (ImageButton) findViewById7;
        View findViewById8 = view.findViewById(IdResources.keypad_7);
        Intrinsics.checkNotNullExpressionValue(findViewById8, "findViewById(R.id.keypad_7)");
        this.digit7Button = (ImageButton) findViewById8;
        View findViewById9 = view.findViewById(IdResources.keypad_8);
        Intrinsics.checkNotNullExpressionValue(findViewById9, "findViewById(R.id.keypad_8)");
        this.digit8Button = (ImageButton) findViewById9;
        View findViewById10 = view.findViewById(IdResources.keypad_9);
        Intrinsics.checkNotNullExpressionValue(findViewById10, "findViewById(R.id.keypad_9)");
        this.digit9Button = (ImageButton) findViewById10;
        View findViewById11 = view.findViewById(IdResources.keypad_0);
        Intrinsics.checkNotNullExpressionValue(findViewById11, "findViewById(R.id.keypad_0)");
        this.digit0Button = (ImageButton) findViewById11;
        View findViewById12 = view.findViewById(IdResources.keypad_asta);
        Intrinsics.checkNotNullExpressionValue(findViewById12, "findViewById(R.id.keypad_asta)");
        this.starButton = (ImageButton) findViewById12;
        View findViewById13 = view.findViewById(IdResources.keypad_sharp);
        Intrinsics.checkNotNullExpressionValue(findViewById13, "findViewById(R.id.keypad_sharp)");
        this.hashButton = (ImageButton) findViewById13;
        View findViewById14 = view.findViewById(IdResources.keypad_hang_up);
        Intrinsics.checkNotNullExpressionValue(findViewById14, "findViewById(R.id.keypad_hang_up)");
        this.hangupButton = (ImageView) findViewById14;
        View findViewById15 = view.findViewById(IdResources.keypad_invisible);
        Intrinsics.checkNotNullExpressionValue(findViewById15, "findViewById(R.id.keypad_invisible)");
        this.invisibleButton = (Button) findViewById15;
        Intrinsics.checkNotNullExpressionValue(view, "inflater.inflate(R.layou\u2026ypad_invisible)\n        }");
        return view;
    }

    /**
     * Invoked when the hang-up button is clicked. Runs the {@code endCallback}.
     */
    private final void onHangupHold() {
        // Any exception from the callback, including the one for an unset callback, passes up to
        // whatever invoked hangupCallback.
        getEndCallback().invoke();
    }

    /**
     * Invoked when a digit button is clicked. Appends the selected digit to the {@code TextView}
     * named {@code numberDisplay}.
     */
    private final void appendDigit(String digit) {
        // The display is read and then written, each through its own null check, and either check
        // throws if onCreateView has not run. Example: a display of "55" and a digit of "5" give
        // "555".
        TextView textView = this.numberDisplay;
        TextView textView2 = null;
        if (textView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("number");
            textView = null;
        }
        String text = textView.getText().toString() + digit;
        TextView textView3 = this.numberDisplay;
        if (textView3 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("number");
        } else {
            textView2 = textView3;
        }
        textView2.setText(text);
        // Only the single new character is sent, not the whole number, and it is sent after the
        // display has been updated.
        CallManager.Companion.getInstance(null).sendDigits(digit);
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        // Attaching listeners here rather than in onCreateView relies on this callback running
        // after onCreateView. It runs again whenever the view is recreated, which binds the
        // listeners to the new views.
        super.onViewStateRestored(savedInstanceState);
        setupButtons();
    }

    /**
     * Sets up the click listeners of all the keypad buttons.
     */
    private void setupButtons() {
        // Each block reads one view field, throws if onCreateView has not set it, and attaches a
        // lambda that passes this fragment to a static handler.
        View view = this.digit1Button;
        if (view == null) {
            Intrinsics.throwUninitializedPropertyAccessException("dial1");
            view = null;
        }
        view.setOnClickListener(v -> onDigit1Click(this, v));
        View view3 = this.digit2Button;
        if (view3 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("dial2");
            view3 = null;
        }
        view3.setOnClickListener(v -> onDigit2Click(this, v));
        View view4 = this.digit3Button;
        if (view4 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("dial3");
            view4 = null;
        }
        view4.setOnClickListener(v -> onDigit3Click(this, v));
        View view5 = this.digit4Button;
        if (view5 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("dial4");
            view5 = null;
        }
        view5.setOnClickListener(v -> onDigit4Click(this, v));
        View view6 = this.digit5Button;
        if (view6 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("dial5");
            view6 = null;
        }
        view6.setOnClickListener(v -> onDigit5Click(this, v));
        View view7 = this.digit6Button;
        if (view7 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("dial6");
            view7 = null;
        }
        view7.setOnClickListener(v -> onDigit6Click(this, v));
        View view8 = this.digit7Button;
        if (view8 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("dial7");
            view8 = null;
        }
        view8.setOnClickListener(v -> onDigit7Click(this, v));
        View view9 = this.digit8Button;
        if (view9 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("dial8");
            view9 = null;
        }
        view9.setOnClickListener(v -> onDigit8Click(this, v));
        View view10 = this.digit9Button;
        if (view10 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("dial9");
            view10 = null;
        }
        view10.setOnClickListener(v -> onDigit9Click(this, v));
        View view11 = this.digit0Button;
        if (view11 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("dial0");
            view11 = null;
        }
        view11.setOnClickListener(v -> onDigit0Click(this, v));
        View view12 = this.starButton;
        if (view12 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("dialAsta");
            view12 = null;
        }
        // Star and hash take the same appendDigit path as the digits, so they are shown and sent
        // as "*" and "#".
        view12.setOnClickListener(v -> onStarClick(this, v));
        View view13 = this.hashButton;
        if (view13 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("dialSharp");
            view13 = null;
        }
        view13.setOnClickListener(v -> onHashClick(this, v));

        // The invisible button does not dial. It pops the back stack of the activity's support fragment
        // manager, and it does nothing while the fragment has no activity.
        View view14 = this.invisibleButton;
        if (view14 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("invisible");
            view14 = null;
        }
        view14.setOnClickListener(v -> onInvisibleClick(this, v));
        // The hang-up button runs endCallback through the app's click helper.
        AppUi.Companion uiHelper = AppUi.Companion;
        ImageView hangup = this.hangupButton;
        if (hangup == null) {
            Intrinsics.throwUninitializedPropertyAccessException("hangup");
            hangup = null;
        }
        // Unlike the keypad buttons, hang-up goes through bindTouchClick. hangupCallback reads
        // endCallback only when it is invoked, so the callback may be set after setupButtons runs,
        // as long as that happens before the first tap.
        uiHelper.bindTouchClick(hangup, 1000L, new hangupCallback());
    }

    // Click handlers for the keypad buttons.

    private static final void onDigit1Click(KeypadFragment this$0, View view) {
        // Every keypad handler has this shape: it is static, takes the fragment explicitly and
        // ignores the view, and the handlers differ only in the character they pass to
        // appendDigit.
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        this$0.appendDigit("1");
    }

    private static final void onDigit2Click(KeypadFragment this$0, View view) {
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        this$0.appendDigit("2");
    }

    private static final void onDigit3Click(KeypadFragment this$0, View view) {
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        this$0.appendDigit("3");
    }

    private static final void onDigit4Click(KeypadFragment this$0, View view) {
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        this$0.appendDigit("4");
    }

    private static final void onDigit5Click(KeypadFragment this$0, View view) {
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        this$0.appendDigit("5");
    }

    private static final void onDigit6Click(KeypadFragment this$0, View view) {
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        this$0.appendDigit("6");
    }

    private static final void onDigit7Click(KeypadFragment this$0, View view) {
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        this$0.appendDigit("7");
    }

    private static final void onDigit8Click(KeypadFragment this$0, View view) {
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        this$0.appendDigit("8");
    }

    private static final void onDigit9Click(KeypadFragment this$0, View view) {
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        this$0.appendDigit("9");
    }

    private static final void onDigit0Click(KeypadFragment this$0, View view) {
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        this$0.appendDigit("0");
    }

    private static final void onStarClick(KeypadFragment this$0, View view) {
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        this$0.appendDigit("*");
    }

    private static final void onHashClick(KeypadFragment this$0, View view) {
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        this$0.appendDigit("#");
    }

    private static final void onInvisibleClick(KeypadFragment this$0, View view) {
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        // getActivity returns null when the fragment is not attached, so a click that arrives then
        // is ignored.
        FragmentActivity activity = this$0.getActivity();
        if (activity != null) {
            FragmentManager supportFragmentManager = activity.getSupportFragmentManager();
            if (supportFragmentManager != null) {
                // popBackStack is asynchronous; the pop happens when the fragment manager next
                // runs its pending operations.
                supportFragmentManager.popBackStack();
            }
        }
    }


    /**
     * Callback that runs {@link #onHangupHold()} when invoked.
     */
    final class hangupCallback extends Lambda<Unit> implements Function0<Unit> {
        /**
         * An inner class, so it can reach the fragment's onHangupHold; super(0) records that the
         * function takes no arguments.
         */
        hangupCallback() {
            super(0);
        }

        public final void handleHangup() {
            onHangupHold();
        }

        @Override
        public Unit invoke() {
            // Returns Unit.INSTANCE because a Function0<Unit> has to return a value.
            handleHangup();
            return Unit.INSTANCE;
        }
    }

    // ----------------------
    // Companion Object
    // ----------------------

    /**
     * {@code Companion} defines static members of the class.
     */
    public static final Companion companion = new Companion((DefaultConstructorMarker) null);

    /**
     * The constructor that takes a marker ignores it and delegates to the private one.
     */
    public static final class Companion {
        public Companion(DefaultConstructorMarker $constructor_marker) {
            this();
        }

        /**
         * Builds a fragment with no arguments; the caller still has to set endCallback before the
         * user taps hang-up.
         */
        public final KeypadFragment newInstance() {
            return new KeypadFragment();
        }

        private Companion() {
        }
    }

}
