/*
 * Shows the 4-digit PIN entry screen for the second credential. The PIN widget reports validation
 * results to this view, which passes them to validatedResultListener. A tap on the bottom link
 * asks typeChangedListener to switch to the 12-digit number mode. Both listeners are optional
 * fields read when the event fires, so a null listener drops the event; the parent view clears and
 * sets them again on every mode change.
 */
package asia.liquidinc.ekyc.applicant.document.chip.wa.ui;

import app.res.LayoutIds;
import app.res.ViewIds;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import asia.liquidinc.ekyc.applicant.common.ui.widget.LiquidInputPinView;

import app.verify.PinInputMode;
import app.verify.PinValidateListener;
import app.verify.TypeChangeNotifier;
import app.verify.TypeChangedListener;
import app.verify.ValidatedResultCapable;

/**
 * Chip読み取りの2段階目・第二認証情報の入力（PIN入力エリア） 画面のViewクラスです。
 *
 */
public class ChipMyNumberInput2ndCredentialPin4View extends RelativeLayout
		implements PinValidateListener,
		ValidatedResultCapable, TypeChangeNotifier {

	/**
	 * PIN入力欄
	 */
	@NonNull
	public final LiquidInputPinView pinInputView;

	/**
	 * コンストラクター
	 * @param context 画面内のエレメントをロードするために使用します
	 * @param attrs XMLデータから画面を構築する際に使用します
	 */
	public ChipMyNumberInput2ndCredentialPin4View(@NonNull Context context, @Nullable AttributeSet attrs) {
		this(context, attrs, 0);
	}

	/**
	 * コンストラクター
	 * @param context 画面内のエレメントをロードするために使用します
	 * @param attrs XMLデータから画面を構築する際に使用します
	 * @param defStyleAttr 明示的に指定する場合に使用してください
	 */
	public ChipMyNumberInput2ndCredentialPin4View(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		// The layout must be inflated into this view before findViewById can locate the PIN widget
		// and the bottom link.
		LayoutInflater.from(context).inflate(LayoutIds.chip_my_number_input_2nd_credential_pin4, this, true);
		this.pinInputView = this.findViewById(ViewIds.input_pin4_pin_view);
		// Registering this view as the PIN widget's listener routes each result through
		// onPinValidated below.
		this.pinInputView.setPinValidateListener(this);

		final TextView bottomLink = this.findViewById(ViewIds.bottom_link);
		bottomLink.setOnClickListener(l -> {
			if (this.typeChangedListener == null) return;
			// Requests the 12-digit mode; when wired by ChipMyNumberInput2ndCredentialView this
			// calls its setCredentialType, which fades this view out and brings in the 12-digit
			// view.
			this.typeChangedListener.onTypeChanged(PinInputMode.MY_NUMBER_CARD_12DIGIT_MY_NUMBER);
		});
	}

	//region PinValidateListener

	@Override
	public final void onPinValidated(boolean isValid) {
		// Relays the result unchanged; with no listener, as between mode switches in the parent,
		// the result is dropped.
		if (this.validatedResultListener != null) {
			this.validatedResultListener.onPinValidated(isValid);
		}
	}

	//endregion

	//region ValidatedResultCapable

	@Nullable
	public PinValidateListener validatedResultListener;

	@Override
	public void setValidatedResultListener(@Nullable PinValidateListener listener) {
		this.validatedResultListener = listener;
	}

	@NonNull
	public String getInputtedData() {
		// Returns the PIN widget's current text as given by getInputtedPinValue, valid or not.
		return this.pinInputView.getInputtedPinValue();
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
}
