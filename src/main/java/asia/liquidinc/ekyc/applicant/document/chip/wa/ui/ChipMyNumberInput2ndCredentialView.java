/*
 * Hosts the two second-credential entry screens, the 4-digit PIN view and the 12-digit number
 * view, and shows one of them at a time according to the selected PinInputMode. setCredentialType
 * is the single switch point. It hides the keyboard and detaches every child listener, then
 * reattaches listeners only on the child being shown, preloads that child's text from dataProvider
 * and reports the change outward. The children send validation, mode change, scroll and action
 * events through this view's own listeners, and a child's mode link calls back into
 * setCredentialType. The selected mode is saved with the view state and applied again on restore.
 */
package asia.liquidinc.ekyc.applicant.document.chip.wa.ui;

import app.res.LayoutIds;
import app.res.ViewIds;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.verify.CardType;
import app.verify.ChipFlag;
import app.verify.ChipSessionState;
import app.verify.FadeAnimationPair;
import app.verify.PinInputMode;
import app.verify.ReportViewActionSource;
import app.verify.ResultCallback;
import app.verify.ResultCallback4;
import app.verify.ScrollListenable;
import app.verify.TypeChangeNotifier;
import app.verify.TypeChangedListener;
import app.verify.ValidatedResultCapable;
import app.verify.PinValidateListener;
import app.verify.ViewSwapListener;

import java.io.Serializable;

/**
 * Chip読み取りの2段階目・第二認証情報の入力 画面のViewクラスです。
 *
 */
public class ChipMyNumberInput2ndCredentialView extends RelativeLayout
		implements ValidatedResultCapable,
		TypeChangeNotifier,
		ScrollListenable,
		ReportViewActionSource {

	/**
	 * 第二認証情報の入力画面の表示を示すアクション種別。PIN4
	 */
    private static final int ACTION_TYPE_SHOWN_PIN4_INPUT = 1;

	/**
	 * 第二認証情報の入力画面の表示を示すアクション種別。12桁
	 */
    private static final int ACTION_TYPE_SHOWN_12DIGIT_NUMBER = ACTION_TYPE_SHOWN_PIN4_INPUT + 1;

	/**
	 * 画面遷移用のアニメーション
	 */
	@NonNull
	public final FadeAnimationPair animator = new FadeAnimationPair(this.getContext(), this::scrollToTop);

	/**
	 * 現在選択している認証方式
	 */
	@Nullable
	public
	PinInputMode credentialType = null;

	/**
	 * 認証方式ごとの入力画面
	 */
	@NonNull
	public final ChipMyNumberInput2ndCredentialPin4View pin4View;
	/**
	 * Both children come from the inflated layout and stay for the view's lifetime; only their
	 * visibility and listeners change.
	 */
	@NonNull
	public final ChipMyNumberInput2ndCredential12digitNumberView twelveDigitView;

	/**
	 * コンストラクター
	 * @param context 画面内のエレメントをロードするために使用します
	 * @param attrs XMLデータから画面を構築する際に使用します
	 */
	public ChipMyNumberInput2ndCredentialView(@NonNull Context context, @Nullable AttributeSet attrs) {
		this(context, attrs, 0);
	}

	/**
	 * コンストラクター
	 * @param context 画面内のエレメントをロードするために使用します
	 * @param attrs XMLデータから画面を構築する際に使用します
	 * @param defStyleAttr 明示的に指定する場合に使用してください
	 */
	public ChipMyNumberInput2ndCredentialView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		// The pin_view and number_view ids in this layout must be the 4-digit and 12-digit views,
		// because findViewById results are assigned to those typed fields.
		LayoutInflater.from(context).inflate(LayoutIds.chip_my_number_input_2nd_credential, this, true);
		this.pin4View = this.findViewById(ViewIds.pin_view);
		this.twelveDigitView = this.findViewById(ViewIds.number_view);
	}

	//region SelectableType

	public final void setCredentialType(@Nullable PinInputMode newCredentialType) {
		// The soft keyboard is hidden first so the keyboard opened for the outgoing field does not
		// stay over the incoming one.
		final InputMethodManager imm = (InputMethodManager) this.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(this.getWindowToken(), 0);

		// Every child listener is cleared before the switch, so the hidden child can no longer
		// report validation, mode, scroll or action events; only the child chosen below gets
		// listeners back.
		this.pin4View.setValidatedResultListener(null);
		this.pin4View.setTypeChangedListener(null);
		this.twelveDigitView.setValidatedResultListener(null);
		this.twelveDigitView.setTypeChangedListener(null);
		this.twelveDigitView.setScrollClientListener(null);
		this.twelveDigitView.setReportViewActionListener(null);

		// The comparison happens before the overwrite, so the fade runs only on a real change,
		// such as PIN4 to 12-digit, while applying the same mode again only sets visibilities.
		final boolean showWithAnimation = newCredentialType != this.credentialType;
		this.credentialType = newCredentialType;

		// Without dataProvider or a mode, the method stops after clearing the listeners and
		// storing the mode, so no child is shown or wired and nothing is reported.
		if (this.dataProvider == null) return;
		if (newCredentialType == null) return;

		// A value of 0 means nothing to report; each case below sets the code to send.
		int actionType = 0;

		// アニメーション時は表示中の画面をフェードアウトさせてから切り替える
		switch (newCredentialType) {
			case MY_NUMBER_CARD_PIN4_CARD_INFO_INPUT_ASSISTANCE:
				if (showWithAnimation) {
					// The outgoing child starts fading out, and a ViewSwapListener built from the
					// animator and both views is set on that fade to swap them.
					this.twelveDigitView.startAnimation(this.animator.fadeOut);
					this.animator.fadeOut.setAnimationListener(new ViewSwapListener(this.animator, this.twelveDigitView, this.pin4View));
				} else {
					// When the mode is unchanged, the matching child is shown at once with no
					// animation.
					this.pin4View.setVisibility(View.VISIBLE);
					this.twelveDigitView.setVisibility(View.GONE);
				}

				this.pin4View.setValidatedResultListener(this::notifyValidatedResult);
				this.pin4View.setTypeChangedListener(this::setCredentialType);
				// Preloads the field with the value dataProvider returns for the matching card
				// type.
				this.pin4View.pinInputView.setPinValue(this.dataProvider.getValue(CardType.MY_NUMBER_CARD_PIN4_CARD_INFO_INPUT_ASSISTANCE));
				actionType = ACTION_TYPE_SHOWN_PIN4_INPUT;
				break;
			case MY_NUMBER_CARD_12DIGIT_MY_NUMBER:
				if (showWithAnimation) {
					this.pin4View.startAnimation(this.animator.fadeOut);
					this.animator.fadeOut.setAnimationListener(new ViewSwapListener(this.animator, this.pin4View, this.twelveDigitView));
				} else {
					this.twelveDigitView.setVisibility(View.VISIBLE);
					this.pin4View.setVisibility(View.GONE);
				}

				this.twelveDigitView.setValidatedResultListener(this::notifyValidatedResult);
				this.twelveDigitView.setTypeChangedListener(this::setCredentialType);
				// Only the 12-digit child gets scroll and action listeners; those are the two
				// events it can raise, from applyPinValue and from a QR link tap.
				this.twelveDigitView.setScrollClientListener(this::requestScroll);
				this.twelveDigitView.setReportViewActionListener(this::reportViewAction);
				this.twelveDigitView.pinInputView.setPinValue(this.dataProvider.getValue(CardType.MY_NUMBER_CARD_12DIGIT_MY_NUMBER));
				actionType = ACTION_TYPE_SHOWN_12DIGIT_NUMBER;
				break;
		}

		// The outer listener hears the mode even when it did not change.
		if (this.typeChangedListener != null) {
			this.typeChangedListener.onTypeChanged(newCredentialType);
		}

		// Sends 1 for the PIN4 screen or 2 for the 12-digit screen; both cases set a non-zero
		// code, so the zero check only skips modes that match neither case.
		if (actionType != 0 && this.reportViewActionListener != null) {
			this.reportViewActionListener.onResult(actionType);
		}
	}

	@Nullable
	public PinInputMode getCredentialType() {
		return this.credentialType;
	}

	/**
	 * Passes a child's action code, for example 3 for a QR link tap from the 12-digit view,
	 * straight to the outer listener.
	 */
	public final void reportViewAction(int viewActionEventType) {
		if (this.reportViewActionListener == null) return;
		this.reportViewActionListener.onResult(viewActionEventType);
	}

	//endregion

	//region ValidatedResultCapable

	@Nullable
	public PinValidateListener validatedResultListener;

	@Override
	public void setValidatedResultListener(@Nullable PinValidateListener listener) {
		this.validatedResultListener = listener;
	}

	/**
	 * Relays the active child's validation result; with no listener set it is dropped.
	 */
	public final void notifyValidatedResult(boolean isValid) {
		if (this.validatedResultListener == null) return;
		this.validatedResultListener.onPinValidated(isValid);
	}

	@NonNull
	public String getInputtedData() {
	    // Reads from whichever child matches the current mode; with no mode, or a mode matching
	    // neither case, it returns an empty string rather than null.
	    if (this.credentialType == null) {
	        return "";
        }

		switch (this.credentialType) {
			case MY_NUMBER_CARD_PIN4_CARD_INFO_INPUT_ASSISTANCE:
				return this.pin4View.getInputtedData();
			case MY_NUMBER_CARD_12DIGIT_MY_NUMBER:
				return this.twelveDigitView.getInputtedData();
			default:
				return "";
		}
	}

	//endregion

	//region TypeChangeNotifier

	@Nullable
	public TypeChangedListener typeChangedListener;

	@Override
	public void setTypeChangedListener(@Nullable TypeChangedListener listener) {
		this.typeChangedListener = listener;
	}

	//endregion

	//region ScrollListenable

	public ResultCallback scrollClientListener;

	@Override
	public void setScrollClientListener(ResultCallback markScrollClientListener) {
		this.scrollClientListener = markScrollClientListener;
	}

	/**
	 * Forwards the 12-digit view's scroll request unchanged; with no listener set it is dropped.
	 */
	public final void requestScroll(ChipFlag markCancel) {
		if (this.scrollClientListener == null) return;
		this.scrollClientListener.onResult(markCancel);
	}

	public final void scrollToTop() {
		// Given to FadeAnimationPair as its callback; it sends a ChipFlag built from 0 to the
		// scroll listener, in contrast to the anchor offset used by requestScroll.
		final ChipFlag markCancel = new ChipFlag(0);
		if (this.scrollClientListener != null) {
			this.scrollClientListener.onResult(markCancel);
		}
	}

	//endregion

	//region ReportViewActionSource

	public ResultCallback4 reportViewActionListener;

	@Override
	public void setReportViewActionListener(ResultCallback4 reportViewActionListener) {
		this.reportViewActionListener = reportViewActionListener;
	}

	//endregion

	//region 画面復旧時の処理

	private static final String KEY_SELECTABLE_TYPE = "selectableType";

	/**
	 * The source of the preloaded values; while it is null, setCredentialType only stores the
	 * mode, so it must be set before a mode is chosen for a child to be shown.
	 */
	@Nullable
	public ChipSessionState dataProvider;

	@Override
	public final Parcelable onSaveInstanceState() {
		final Bundle state = new Bundle();
		state.putParcelable("super", super.onSaveInstanceState());
		// Only the mode is put in this bundle, next to the superclass state under "super".
		state.putSerializable(KEY_SELECTABLE_TYPE, this.credentialType);
		return state;
	}

	@Override
	public final void onRestoreInstanceState(Parcelable in) {
		Parcelable state = in;
		// A state that is not a Bundle goes to the superclass unchanged and no mode is applied.
		if (in instanceof Bundle) {
			final Bundle bundle = (Bundle)in;
			state = bundle.getParcelable("super");
			final Serializable assumedSelectableType = bundle.getSerializable(KEY_SELECTABLE_TYPE);
			// The instanceof test also rejects a missing or null entry, which leaves
			// credentialType as it was and applies nothing.
			if (assumedSelectableType instanceof PinInputMode) {
				this.credentialType = (PinInputMode) assumedSelectableType;
				// credentialType is set first, so setCredentialType sees no change and shows the
				// child without a fade.
				this.setCredentialType(this.credentialType);
			}
		}
		// The superclass gets back the state it produced, or the input itself when that was not a
		// Bundle.
		super.onRestoreInstanceState(state);
	}

	//endregion
}
