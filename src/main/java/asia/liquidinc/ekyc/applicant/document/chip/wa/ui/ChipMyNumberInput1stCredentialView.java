/*
 * Builds the first-credential PIN entry screen by inflating its layout and wiring two child
 * widgets to listeners that are set from outside. The PIN widget reports each validation result to
 * this view, which passes it on to validatedResultListener. A tap on the switch link calls
 * switchFunctionListener.onDone(). Both listeners are optional public fields read only when the
 * event fires, so they can be set or replaced after construction, and a null listener simply drops
 * the event.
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

import app.verify.DoneCallback;
import app.verify.PinValidateListener;
import app.verify.SwitchFunctionCapable;
import app.verify.ValidatedResultCapable;

/**
 * Chip読み取りの前段階・第一認証情報の入力 画面のViewクラスです。
 *
 */
public class ChipMyNumberInput1stCredentialView extends RelativeLayout
		implements PinValidateListener,
		ValidatedResultCapable, SwitchFunctionCapable {

	/**
	 * PIN入力欄
	 */
	@NonNull
	public final LiquidInputPinView pinInputView;

	/**
	 * スイッチ部分のView
	 */
	@NonNull
	public final TextView switchView;

	/**
	 * コンストラクター
	 * @param context 画面内のエレメントをロードするために使用します
	 * @param attrs XMLデータから画面を構築する際に使用します
	 */
	public ChipMyNumberInput1stCredentialView(@NonNull Context context, @Nullable AttributeSet attrs) {
		this(context, attrs, 0);
	}

	/**
	 * コンストラクター
	 * @param context 画面内のエレメントをロードするために使用します
	 * @param attrs XMLデータから画面を構築する際に使用します
	 * @param defStyleAttr 明示的に指定する場合に使用してください
	 */
	public ChipMyNumberInput1stCredentialView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		// Inflating with attachToRoot true makes the layout's children children of this view, so
		// the findViewById calls below must come after this line or they would find nothing.
		LayoutInflater.from(context).inflate(LayoutIds.chip_my_number_input_1st_credential, this, true);
		this.pinInputView = this.findViewById(ViewIds.input_1st_credential_pin_view);
		// Registering this view as the PIN widget's listener routes every validation result
		// through onPinValidated below.
		this.pinInputView.setPinValidateListener(this);
		this.switchView = this.findViewById(ViewIds.switch_link);
		this.switchView.setOnClickListener(v -> {
			// The listener is read at tap time rather than captured here, so one set after
			// construction still receives the tap; with none set the tap is ignored.
			if (this.switchFunctionListener == null) return;
			this.switchFunctionListener.onDone();
		});
	}

	//region PinValidateListener

	@Override
	public final void onPinValidated(boolean isValid) {
		// Relays the PIN widget's result unchanged; with no listener set the result is dropped,
		// not kept for later.
		if (this.validatedResultListener == null) return;
		this.validatedResultListener.onPinValidated(isValid);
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
		// Returns the PIN widget's current text as given by getInputtedPinValue; nothing here
		// checks whether that text passed validation.
		return this.pinInputView.getInputtedPinValue();
	}

	//endregion

	//region SwitchFunctionCapable

	@Nullable
	public DoneCallback switchFunctionListener;

	@Override
	public void setSwitchFunctionListener(@Nullable DoneCallback listener) {
		this.switchFunctionListener = listener;
	}

	//endregion
}
