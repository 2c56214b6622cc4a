/*
 * Step container that holds six child step views and shows one at a time, driven by showScreen
 * with a ChipScreen and the session state. Each switch hides every child, clears their listeners
 * and wires only the shown one back to this view: validation toggles the next button, switch and
 * report actions go to listeners the caller set, scroll requests move the ScrollView and type
 * changes record the selected 2nd credential. showScreen then fills the step from the session,
 * sets the button label, scrolls to the top and notifies the view-updated listener. getNextInfo
 * reads the value entered on the current screen, and the two credential types and the button's
 * enabled state survive instance-state save and restore.
 */
package asia.liquidinc.ekyc.applicant.document.chip.wa.ui;

import app.res.DrawableIds;
import app.res.LayoutIds;
import app.res.StringIds;
import app.res.ViewIds;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import asia.liquidinc.ekyc.applicant.common.ui.customizable.widget.LiquidPositiveButton;
import asia.liquidinc.ekyc.applicant.common.ui.widget.LiquidOverlapActionFieldLayout;

import app.verify.Action;
import app.verify.CardType;
import app.verify.ChipFlag;
import app.verify.ChipScreen;
import app.verify.ChipSessionState;
import app.verify.MyNumberCardType;
import app.verify.PinInputMode;
import app.verify.Refreshable;
import app.verify.ReportViewActionSource;
import app.verify.ResultCallback6;
import app.verify.ScrollListenable;
import app.verify.StateMapper;
import app.verify.SwitchFunctionCapable;
import app.verify.TextSpec;
import app.verify.TypeChangeNotifier;
import app.verify.ValidatedResultCapable;

import java.io.Serializable;
import java.util.HashSet;
import java.util.Iterator;

public class ChipMyNumberCardView extends RelativeLayout {
    public final LiquidPositiveButton nextButton;
    public final ChipMyNumberReadGuidelineView readGuidelineView;
    public final ChipMyNumberInputDataView inputDataView;
    public final ChipMyNumberSelectCredentialView selectCredentialView;
    public final ChipMyNumberInput1stCredentialView input1stCredentialView;
    public final ChipMyNumberInput2ndCredentialView input2ndCredentialView;
    public final ChipMyNumberExplanationFirstView explanationFirstView;
    public final ScrollView scrollView;
    public Refreshable scanQrCodeListener;
    public Action switchFunctionListener;
    public ResultCallback6 viewUpdatedListener;
    /**
     * Null until the first showScreen, and getNextInfo dereferences it, so that method must be
     * called only after a screen has been shown.
     */
    public ChipScreen currentScreen;
    /**
     * Preset handed to the 2nd credential view on screen 4; it is taken from the select view after
     * screen 3 is shown and from the 2nd credential view after screen 5.
     */
    public PinInputMode input2ndCredentialInitType;
    /**
     * Set by a TypeChangeNotifier child and passed to viewUpdatedListener with each screen update.
     */
    public PinInputMode selected2ndCredentialType;
    /**
     * Used only for membership checks and bulk hide or clear, so the HashSet's unspecified order
     * does not matter.
     */
    public final HashSet childViews = new HashSet();

    public ChipMyNumberCardView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ChipMyNumberCardView(@NonNull Context context, @Nullable AttributeSet attrs, int i) {
        super(context, attrs, i);
        LayoutInflater.from(context).inflate(LayoutIds.viewChipMyNumberCard, this, true);
        this.nextButton = (LiquidPositiveButton) findViewById(ViewIds.nextButton);
        this.readGuidelineView = (ChipMyNumberReadGuidelineView) findViewById(ViewIds.chipMyNumberReadGuidelineView);
        this.inputDataView = (ChipMyNumberInputDataView) findViewById(ViewIds.chipMyNumberInputDataView);
        this.selectCredentialView = (ChipMyNumberSelectCredentialView) findViewById(ViewIds.chipMyNumberSelectCredentialView);
        this.input1stCredentialView = (ChipMyNumberInput1stCredentialView) findViewById(ViewIds.chipMyNumberInput1stCredentialView);
        this.input2ndCredentialView = (ChipMyNumberInput2ndCredentialView) findViewById(ViewIds.chipMyNumberInput2ndCredentialView);
        this.explanationFirstView = (ChipMyNumberExplanationFirstView) findViewById(ViewIds.chipMyNumberExplanationFirstView);
        // Registering all six here is what lets showChildView accept them; any other view is
        // rejected.
        this.childViews.add(this.readGuidelineView);
        this.childViews.add(this.inputDataView);
        this.childViews.add(this.selectCredentialView);
        this.childViews.add(this.input1stCredentialView);
        this.childViews.add(this.input2ndCredentialView);
        this.childViews.add(this.explanationFirstView);
        this.scrollView = (ScrollView) findViewById(ViewIds.chipMyNumberScrollView);
        LiquidOverlapActionFieldLayout overlapActionFieldLayout = (LiquidOverlapActionFieldLayout) findViewById(ViewIds.overlapActionFieldLayout);
        View actionFieldView = findViewById(ViewIds.actionField);
        // The overlap layout is told to follow the action field's size.
        overlapActionFieldLayout.setFollowSizeView(actionFieldView);
    }
    public void setOnClickScanQrCodeButtonListener(@Nullable Refreshable listener) {
        this.scanQrCodeListener = listener;
    }

    public void setOnSwitchFunctionListener(@Nullable Action listener) {
        this.switchFunctionListener = listener;
    }

    public void setOnViewUpdatedListener(@Nullable ResultCallback6 listener) {
        this.viewUpdatedListener = listener;
    }

    public void setNextButtonListener(@Nullable View.OnClickListener listener) {
        this.nextButton.setOnClickListener(listener);
    }

    public final void setNextButtonEnabled(boolean enabled) {
        this.nextButton.setEnabled(enabled);
    }

    public final void showScreen(@Nullable ChipScreen screen, @Nullable ChipSessionState resp) {
        // Returns early on null input or when the screen is already shown, so repeating a screen
        // does not reset its fields.
        if (screen == null || resp == null || this.currentScreen == screen) {
            return;
        }
        this.currentScreen = screen;
        // Each new screen starts with the button enabled; the shown child's validation listener
        // can disable it later.
        this.nextButton.setEnabled(true);
       ((InputMethodManager) getContext().getSystemService("input_method")).hideSoftInputFromWindow(getWindowToken(), 0);
        clearChildListeners();
        // Ordinals map 0 guideline, 1 input data, 2 select credential, 3 1st credential, 4 2nd
        // credential and 5 explanation.
        switch (screen.ordinal()) {
            case 0:
                showChildView(this.readGuidelineView);
                this.readGuidelineView.getClass();
                break;
            case 1:
                showChildView(this.inputDataView);
                ChipMyNumberInputDataView inputDataView = this.inputDataView;
                // The PIN field is prefilled from the session's stored value for this card type.
                inputDataView.pinInputView.setPinValue(resp.getValue(CardType.MY_NUMBER_CARD_PIN1_DIGITAL_CERTIFICATE_FOR_SIGNATURE));
                // The switch appears only when the session exists and has enabledChipForgotPin
                // set.
                inputDataView.switchView.setVisibility((resp.session != null && resp.session.enabledChipForgotPin) ? View.VISIBLE : View.GONE);
                break;
            case 2:
                showChildView(this.selectCredentialView);
                this.selectCredentialView.refreshSelection();
                break;
            case 3:
                showChildView(this.input1stCredentialView);
                ChipMyNumberInput1stCredentialView cardView = this.input1stCredentialView;
                cardView.pinInputView.setPinValue(resp.getValue(CardType.MY_NUMBER_CARD_PIN1_DIGITAL_CERTIFICATE_FOR_SIGNATURE));
                cardView.switchView.setVisibility((resp.session != null && resp.session.enabledChipForgotPin) ? View.VISIBLE : View.GONE);
                break;
            case 4:
                showChildView(this.input2ndCredentialView);
                ChipMyNumberInput2ndCredentialView inputCredentialView2ndView = this.input2ndCredentialView;
                PinInputMode initType2ndCredential = this.input2ndCredentialInitType;
                // The view gets the session state before its credential type is applied.
                inputCredentialView2ndView.dataProvider = resp;
                // A null preset keeps the view's own credentialType; setCredentialType runs either
                // way so the view refreshes with the current type.
                if (initType2ndCredential != null) {
                    inputCredentialView2ndView.credentialType = initType2ndCredential;
                }
                inputCredentialView2ndView.setCredentialType(inputCredentialView2ndView.credentialType);
                break;
            case 5:
                showChildView(this.explanationFirstView);
                ChipMyNumberExplanationFirstView firstView = this.explanationFirstView;
                firstView.getClass();
                // Ordinal 0 or 1 picks the image and text; a null or other card type leaves what
                // the view showed before.
                MyNumberCardType cardType = resp.getSession();
                if (cardType != null) {
                    switch (cardType.ordinal()) {
                        case 0:
                            firstView.imageView.setImageResource(DrawableIds.cardTypeImage0);
                            firstView.descriptionView.setText(StringIds.cardTypeText0);
                            break;
                        case 1:
                            firstView.imageView.setImageResource(DrawableIds.cardTypeImage1);
                            firstView.descriptionView.setText(StringIds.cardTypeText1);
                            break;
                    }
                }
                break;
        }
        this.nextButton.setText(screen.label);
        this.scrollView.scrollTo(0, 0);
        // The listener must be set before the first showScreen; it gets the screen together with
        // the currently selected 2nd credential type.
        this.viewUpdatedListener.onResult(screen, this.selected2ndCredentialType);
        // Remember the credential type used to preset the 2nd credential input
        switch (screen.ordinal()) {
            // Example: choosing type X on the select screen and moving to screen 3 stores X here,
            // so screen 4 later opens preset to X.
            case 3:
                this.input2ndCredentialInitType = this.selectCredentialView.getSelectedType();
                return;
            case 5:
                // Coming to screen 5 keeps the type last used on the 2nd credential view, so
                // returning to screen 4 restores it.
                this.input2ndCredentialInitType = this.input2ndCredentialView.getCredentialType();
                return;
            default:
                return;
        }
    }

    /**
     * Screens 1 and 3 pair the PIN1 signature key with the typed text, and screen 4 uses the
     * chosen credential's pinType. Screen 4 with no type, and every other screen, give null.
     */
    @Nullable
    public TextSpec getNextInfo() {
        int ordinal = this.currentScreen.ordinal();
        if (ordinal == 1) {
            return new TextSpec(CardType.MY_NUMBER_CARD_PIN1_DIGITAL_CERTIFICATE_FOR_SIGNATURE, this.inputDataView.getInputData());
        }
        if (ordinal == 3) {
            return new TextSpec(CardType.MY_NUMBER_CARD_PIN1_DIGITAL_CERTIFICATE_FOR_SIGNATURE, this.input1stCredentialView.getInputtedData());
        }
        if (ordinal == 4) {
            PinInputMode credentialType = this.input2ndCredentialView.getCredentialType();
            if (credentialType == null) {
                return null;
            }
            return new TextSpec(credentialType.pinType, this.input2ndCredentialView.getInputtedData());
        }
        return null;
    }

    /**
     * Nulls each listener kind on every child, so hidden steps can no longer call back into this
     * view.
     */
    public final void clearChildListeners() {
        Iterator it = this.childViews.iterator();
        while (it.hasNext()) {
            View view = (View) it.next();
            if (view instanceof ValidatedResultCapable) {
                ((ValidatedResultCapable) view).setValidatedResultListener(null);
            }
            if (view instanceof SwitchFunctionCapable) {
                ((SwitchFunctionCapable) view).setSwitchFunctionListener(null);
            }
            if (view instanceof TypeChangeNotifier) {
                ((TypeChangeNotifier) view).setTypeChangedListener(null);
            }
            if (view instanceof ScrollListenable) {
                ((ScrollListenable) view).setScrollClientListener(null);
            }
            if (view instanceof ReportViewActionSource) {
                ((ReportViewActionSource) view).setReportViewActionListener(null);
            }
        }
    }

    /**
     * Wires only the listener kinds the child implements; a child with none stays unwired.
     */
    private void setChildViewListener(@NonNull View view) {
        if (view instanceof ValidatedResultCapable) {
            ((ValidatedResultCapable) view).setValidatedResultListener(this::setNextButtonEnabled);
        }
        if (view instanceof SwitchFunctionCapable) {
            ((SwitchFunctionCapable) view).setSwitchFunctionListener(this::onSwitchFunction);
        }
        if (view instanceof TypeChangeNotifier) {
            ((TypeChangeNotifier) view).setTypeChangedListener(credentialType -> setSelected2ndCredentialType(credentialType));
        }
        if (view instanceof ScrollListenable) {
            ((ScrollListenable) view).setScrollClientListener(this::onScrollRequest);
        }
        if (view instanceof ReportViewActionSource) {
            ((ReportViewActionSource) view).setReportViewActionListener(this::handleReportAction);
        }
    }

    /**
     * A click on a step's switch does nothing when the caller has set no listener.
     */
    public final void onSwitchFunction() {
        Action action = this.switchFunctionListener;
        if (action == null) {
            return;
        }
        action.run();
    }

    /**
     * action.index is the vertical offset; enabled chooses an animated scroll over a jump.
     */
    public final void onScrollRequest(@NonNull ChipFlag action) {
        if (action.enabled) {
            this.scrollView.smoothScrollTo(0, action.index);
        } else {
            this.scrollView.scrollTo(0, action.index);
        }
    }
    /**
     * Throws for any view that is not one of the six registered steps.
     */
    public final void showChildView(@NonNull ViewGroup view) {
        if (!this.childViews.contains(view)) {
            throw new IllegalArgumentException("view is not child view");
        }
        Iterator it = this.childViews.iterator();
        while (it.hasNext()) {
            View childView = (View) it.next();
            childView.setVisibility(View.GONE);
        }
        // Every child is hidden first, so exactly one step is visible afterwards.
        view.setVisibility(View.VISIBLE);
        // Clears before wiring so no earlier child keeps a listener.
        clearChildListeners();
        setChildViewListener(view);
    }

    private void setSelected2ndCredentialType(PinInputMode type) {
        this.selected2ndCredentialType = type;
    }
    /**
     * StateMapper turns the raw action into a case: 0 and 1 re-send the current screen update, 2
     * calls the scan listener, which must be set, and any other value is ignored.
     */
    public final void handleReportAction(int action) {
        switch (StateMapper.map(action)) {
            case 0:
            case 1:
                this.viewUpdatedListener.onResult(this.currentScreen, this.selected2ndCredentialType);
                return;
            case 2:
                this.scanQrCodeListener.refresh();
                return;
            default:
                return;
        }
    }

    @Override // android.view.View
    public final void onRestoreInstanceState(@Nullable Parcelable savedState) {
        // Only a Bundle from onSaveInstanceState is unpacked; any other state goes to the
        // superclass unchanged.
        if (savedState instanceof Bundle) {
            Bundle args = (Bundle) savedState;
            Parcelable superState = args.getParcelable("super");
            boolean nextButtonEnabled = args.getBoolean("nextButtonEnabled");
            this.nextButton.setEnabled(nextButtonEnabled);
            Serializable serializable = args.getSerializable("selected2ndCredentialType");
            // A saved null fails the instanceof test, so the current value is kept.
            if (serializable instanceof PinInputMode) {
                setSelected2ndCredentialType((PinInputMode) serializable);
            }
            Serializable serializable2 = args.getSerializable("input2ndCredentialInitType");
            if (serializable2 instanceof PinInputMode) {
                PinInputMode init2ndCredentialType = (PinInputMode) serializable2;
                this.input2ndCredentialInitType = init2ndCredentialType;
            }
            // The wrapped superclass state is what the base class restores.
            savedState = superState;
        }
        super.onRestoreInstanceState(savedState);
    }

    @Override // android.view.View
    @Nullable
    public final Parcelable onSaveInstanceState() {
        Bundle args = new Bundle();
        args.putParcelable("super", super.onSaveInstanceState());
        args.putBoolean("nextButtonEnabled", this.nextButton.isEnabled());
        args.putSerializable("selected2ndCredentialType", this.selected2ndCredentialType);
        args.putSerializable("input2ndCredentialInitType", this.input2ndCredentialInitType);
        return args;
    }
}
