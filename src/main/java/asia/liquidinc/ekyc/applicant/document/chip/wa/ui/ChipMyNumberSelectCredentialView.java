/*
 * Lets the user pick the second credential type with two buttons and records the choice in the
 * enabled flags of two option views. A button tap or refreshSelection runs set2ndCredentialType,
 * which enables the chosen option, disables the other, reports the type to typeChangedListener and
 * reports true to validatedResultListener; no selection reports false. The enabled flags are the
 * only record of the choice: getSelectedType reads them back, and the save and restore methods
 * store and replay them.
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
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.verify.PinInputMode;
import app.verify.TypeChangeNotifier;
import app.verify.TypeChangedListener;
import app.verify.ValidatedResultCapable;
import app.verify.PinValidateListener;

import java.io.Serializable;

/**
 * Chip読み取りの認証情報選択パート 画面のViewクラスです。
 *
 */
public class ChipMyNumberSelectCredentialView extends LinearLayout
		implements ValidatedResultCapable,
		TypeChangeNotifier {

	/**
	 * PIN4桁の選択ボタン
	 */
	@NonNull
	public final View pin4Option;

	/**
	 * 12桁の選択ボタン
	 */
	@NonNull
	public final View digit12Option;

	/**
	 * コンストラクター
	 * @param context 画面内のエレメントをロードするために使用します
	 * @param attrs XMLデータから画面を構築する際に使用します
	 */
	public ChipMyNumberSelectCredentialView(@NonNull Context context, @Nullable AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(LayoutIds.chip_my_number_select_credential, this, true);
		// The option views hold the selection in their enabled flag; the separate buttons found
		// below only trigger changes.
		this.pin4Option = this.findViewById(ViewIds.select_1);
		this.digit12Option = this.findViewById(ViewIds.select_2);
		final View pin4Button = this.findViewById(ViewIds.button_1);
		final View digit12Button = this.findViewById(ViewIds.button_2);

		pin4Button.setOnClickListener(l -> set2ndCredentialType(PinInputMode.MY_NUMBER_CARD_PIN4_CARD_INFO_INPUT_ASSISTANCE));
		digit12Button.setOnClickListener(l -> set2ndCredentialType(PinInputMode.MY_NUMBER_CARD_12DIGIT_MY_NUMBER));
	}

	//region 選択処理

	@Nullable
	public PinInputMode getSelectedType() {
		// The PIN4 option is checked first, so PIN4 wins if both are enabled; with neither enabled
		// the result is null.
		if(this.pin4Option.isEnabled()) {
			return PinInputMode.MY_NUMBER_CARD_PIN4_CARD_INFO_INPUT_ASSISTANCE;
		} else if(this.digit12Option.isEnabled()) {
			return PinInputMode.MY_NUMBER_CARD_12DIGIT_MY_NUMBER;
		} else {
			return null;
		}
	}

	/**
	 * Replays the current selection so the listeners hear it again; with nothing selected, only
	 * false is sent.
	 */
	public final void refreshSelection() {
		set2ndCredentialType(this.getSelectedType());
	}

	private void set2ndCredentialType(@Nullable PinInputMode type) {
		// No selection counts as invalid: false goes to the validation listener, the options are
		// left untouched and no type change is reported.
		if(type == null) {
			if(this.validatedResultListener != null) this.validatedResultListener.onPinValidated(false);
			return;
		}

		switch(type) {
			case MY_NUMBER_CARD_PIN4_CARD_INFO_INPUT_ASSISTANCE:
				this.pin4Option.setEnabled(true);
				this.digit12Option.setEnabled(false);
				break;
			case MY_NUMBER_CARD_12DIGIT_MY_NUMBER:
				this.pin4Option.setEnabled(false);
				this.digit12Option.setEnabled(true);
				break;
		}

		// The type is reported before validity, and both are sent even when the same type is
		// picked again.
		if (this.typeChangedListener != null) this.typeChangedListener.onTypeChanged(type);
		if(this.validatedResultListener != null) this.validatedResultListener.onPinValidated(true);
	}

	private static final String KEY_SELECTED_2ND_CREDENTIAL_TYPE = "selected2ndCredentialType";

	/**
	 * Reads the same flags in the same order as getSelectedType, so the two always return the same
	 * value.
	 */
	@Nullable
	private PinInputMode getSelected2ndCredentialType() {
		if(this.pin4Option.isEnabled()) {
			return PinInputMode.MY_NUMBER_CARD_PIN4_CARD_INFO_INPUT_ASSISTANCE;
		} else if(this.digit12Option.isEnabled()) {
			return PinInputMode.MY_NUMBER_CARD_12DIGIT_MY_NUMBER;
		} else {
			return null;
		}
	}

	@Override
	public final Parcelable onSaveInstanceState() {
		final Parcelable parent = super.onSaveInstanceState();
		final Bundle state = new Bundle();
		state.putParcelable("super", parent);
		// null is saved when neither option is enabled; restore then skips the replay.
		state.putSerializable(KEY_SELECTED_2ND_CREDENTIAL_TYPE, this.getSelected2ndCredentialType());
		return state;
	}

	@Override
	public final void onRestoreInstanceState(Parcelable in) {
		Parcelable parent = in;
		if (in instanceof Bundle) {
			final Bundle bundle = (Bundle) in;
			parent = bundle.getParcelable("super");
			final Serializable assumedSelectedType = bundle.getSerializable(KEY_SELECTED_2ND_CREDENTIAL_TYPE);
			if (assumedSelectedType instanceof PinInputMode) {
				// Restoring replays the choice through set2ndCredentialType, so listeners already
				// set are notified just as on a tap.
				this.set2ndCredentialType((PinInputMode)assumedSelectedType);
			}
		}
		// The superclass gets back its own saved state, or the input itself when that was not a
		// Bundle.
		super.onRestoreInstanceState(parent);
	}

	//endregion

	//region ValidatedResultCapable

	@Nullable
	public PinValidateListener validatedResultListener;

	@Override
	public void setValidatedResultListener(@Nullable PinValidateListener listener) {
		this.validatedResultListener = listener;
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
