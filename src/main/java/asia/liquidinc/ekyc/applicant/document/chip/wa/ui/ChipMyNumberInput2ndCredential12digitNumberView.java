/*
 * Shows the 12-digit number entry screen, where the number can be typed or filled in from a QR
 * code scan. On attach, the view registers a FragmentHolder on the scanner view model that carries
 * the QR type MY_NUMBER, the hosting fragment and applyPinValue as the result callback. A tap on
 * the QR link reads that holder back to add QrCodeScannerFragment next to the host fragment.
 * applyPinValue writes a value into the PIN widget, moves the caret to the end and asks the scroll
 * listener to scroll to the anchor. The bottom link asks for a switch to the 4-digit PIN mode, and
 * every listener is an optional field read when its event fires.
 */
package asia.liquidinc.ekyc.applicant.document.chip.wa.ui;

import app.res.LayoutIds;
import app.res.ViewIds;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.EditText;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import asia.liquidinc.ekyc.applicant.common.ui.widget.LiquidInputPinView;
import asia.liquidinc.ekyc.applicant.qr.QrCodeScannerFragment;

import app.verify.CallbackMarker;
import app.verify.ChipFlag;
import app.verify.FragmentHolder;
import app.verify.PinInputMode;

import app.verify.QrCodeScanner;
import app.verify.QrCodeType;
import app.verify.ReportViewActionSource;
import app.verify.ResultCallback;
import app.verify.ResultCallback4;
import app.verify.ScannerViewModels;
import app.verify.ScrollListenable;
import app.verify.StringCallback;
import app.verify.TypeChangeNotifier;
import app.verify.TypeChangedListener;
import app.verify.PinValidateListener;
import app.verify.ValidatedResultCapable;

/**
 * Chip読み取りの2段階目・第二認証情報の入力（12桁の個人番号） 画面のViewクラスです。
 *
 */
public class ChipMyNumberInput2ndCredential12digitNumberView extends RelativeLayout
		implements PinValidateListener,
		ValidatedResultCapable, TypeChangeNotifier, ScrollListenable, ReportViewActionSource {

	/**
	 * PIN入力欄
	 */
	@NonNull
	public final LiquidInputPinView pinInputView;

	/**
	 * スクロール位置の基準となるView
	 */
	@NonNull
	public final View anchorView;

	/**
	 * Created in the constructor and cast to QrCodeScanner wherever the scan request is set or
	 * read, so the object ScannerViewModels.create returns must be a QrCodeScanner or those casts
	 * throw ClassCastException.
	 */
	@NonNull
	public final CallbackMarker viewModel;

	/**
	 * コンストラクター
	 * @param context 画面内のエレメントをロードするために使用します
	 * @param attrs XMLデータから画面を構築する際に使用します
	 */
	public ChipMyNumberInput2ndCredential12digitNumberView(@NonNull Context context, @Nullable AttributeSet attrs) {
		this(context, attrs, 0);
	}

	/**
	 * コンストラクター
	 * @param context 画面内のエレメントをロードするために使用します
	 * @param attrs XMLデータから画面を構築する際に使用します
	 * @param defStyleAttr 明示的に指定する場合に使用してください
	 */
	public ChipMyNumberInput2ndCredential12digitNumberView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);

		// The view model is created before inflation, and onAttachedToWindow and launchQrScanner
		// both rely on it being present.
		this.viewModel = ScannerViewModels.create(context);

		LayoutInflater.from(context).inflate(LayoutIds.chip_my_number_input_2nd_credential_12digit_number, this, true);
		this.pinInputView = this.findViewById(ViewIds.input_12digit_number_pin_view);
		this.pinInputView.setPinValidateListener(this);
		this.anchorView = this.findViewById(ViewIds.anchor);

		final View PIN4Funnel = this.findViewById(ViewIds.bottom_link);
		PIN4Funnel.setOnClickListener(v -> {
			if (this.typeChangedListener == null) return;
			// Asks for the 4-digit PIN mode; when this view is wired by
			// ChipMyNumberInput2ndCredentialView, the listener is its setCredentialType.
			this.typeChangedListener.onTypeChanged(PinInputMode.MY_NUMBER_CARD_PIN4_CARD_INFO_INPUT_ASSISTANCE);
		});

		final View QRScanner = this.findViewById(ViewIds.qr_scanner_link);
		QRScanner.setOnClickListener(this::launchQrScanner);
	}

	/**
	 * Opens the QR scanner over the calling fragment's container. onAttachedToWindow must have run
	 * first, because that is where the scan request holder is set; without a holder this throws
	 * IllegalStateException.
	 */
	public final void launchQrScanner(@SuppressWarnings("unused") View scannerButton) {
		final FragmentHolder holder = ((QrCodeScanner)this.viewModel).holder;
		if (holder == null) throw new IllegalStateException("QrCodeScanner: Scan request is not set");

		// The QR type stored in the holder becomes the scanner fragment's argument under
		// ARG_QR_CODE_TYPE.
		final QrCodeType assumedQrCodeType = holder.type;
		final Fragment fragment = new QrCodeScannerFragment();
		final Bundle arg = new Bundle();
		arg.putSerializable(ARG_QR_CODE_TYPE, assumedQrCodeType);
		fragment.setArguments(arg);

		// 呼び出し元Fragmentの親Viewに載せる。取得できなければ画面全体に載せる
		int hostViewId = android.R.id.content;
		// getView returns null when the host fragment has no view; in that case, or when the view
		// has no parent, hostViewId stays android.R.id.content. A parent that exists is cast to
		// ViewGroup to read its id.
		final View cachedView = ((QrCodeScanner)this.viewModel).holder.fragment.getView();
		if (cachedView != null) {
			final ViewParent parent = cachedView.getParent();
			if (parent != null) {
				hostViewId = ((ViewGroup) parent).getId();
			}
		}
		// The scanner goes into the host fragment's parent FragmentManager, the manager that holds
		// the host itself, so it is added beside the host rather than as its child.
		final FragmentManager fm = ((QrCodeScanner)this.viewModel).holder.fragment.getParentFragmentManager();
		if (hostViewId == 0) throw new IllegalArgumentException("This is Bug");
		// The lookup by TAG keeps a second scanner from being added while one with that tag is
		// already in the manager.
		if (fm.findFragmentByTag(TAG) == null) {
			fm.beginTransaction().
					setTransition(0).
					add(hostViewId, fragment, TAG).
					commit();
		}

		// Action type 3 is reported on every tap, whether or not a new scanner was added above.
		if (this.reportViewActionListener != null) this.reportViewActionListener.onResult(ACTION_TYPE_QR_LINK_TAPPED);
	}

	/**
	 * Tag used both to add the scanner and to check whether one is already present.
	 */
	private static final String TAG = "qr.QrCodeScannerFragment";
	private static final String ARG_QR_CODE_TYPE = "qr_code_type";
	private static final int ACTION_TYPE_QR_LINK_TAPPED = 3;

	/**
	 * The callback stored in the holder by onAttachedToWindow. A null value is ignored; any other
	 * value replaces the PIN text.
	 */
	public final void applyPinValue(@Nullable String pinValue) {
		if (pinValue == null) return;

		this.pinInputView.setPinValue(pinValue);
		this.pinInputView.pinInput.requestFocus();
		final EditText editText = this.pinInputView.pinInput;
		// Places the caret after the last character, so further typing appends to the filled-in
		// value.
		editText.setSelection(editText.getText().length());
		if(this.scrollClientListener != null) {
			// Wraps anchorView.getTop(), the anchor's top offset inside this view, in a ChipFlag
			// with enabled set to true and hands it to the scroll listener; the parent view passes
			// it on through requestScroll.
			ChipFlag markCancel = new ChipFlag(this.anchorView.getTop());
			markCancel.enabled = true;
			this.scrollClientListener.onResult(markCancel);
		}
	}

	//region PinValidateListener

	@Override
	public final void onPinValidated(boolean isValid) {
		// Relays the PIN widget's result; with no listener set it is dropped.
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
		// Returns the PIN widget text whether it was typed or filled in by applyPinValue.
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

	//region ScrollListenable

	public ResultCallback scrollClientListener;

	/**
	 * Only ChipMyNumberInput2ndCredentialView sets this here, pointing it at requestScroll, and it
	 * clears it to null when another mode is chosen.
	 */
	@Override
	public void setScrollClientListener(ResultCallback markScrollClientListener) {
		this.scrollClientListener = markScrollClientListener;
	}

	//endregion

	//region ReportViewActionSource

	public ResultCallback4 reportViewActionListener;

	/**
	 * Receives action code 3 from launchQrScanner; the parent sets it to its reportViewAction.
	 */
	@Override
	public void setReportViewActionListener(ResultCallback4 reportViewActionListener) {
		this.reportViewActionListener = reportViewActionListener;
	}

	//endregion

	//region QRコード読み取り

	@Override
	public final void onAttachedToWindow() {
		// Runs every time the view is attached and registers a new scan request bound to the
		// fragment that currently hosts this view.
		super.onAttachedToWindow();
		QrCodeType assumedQRCodeType = QrCodeType.MY_NUMBER;
		// FragmentManager.findFragment throws IllegalStateException when the view is not inside a
		// fragment, so this view must be attached within a fragment's view hierarchy.
		Fragment fragment = FragmentManager.findFragment(this);
		StringCallback obj = this::applyPinValue;
		if (assumedQRCodeType == null || fragment == null) {
			throw new IllegalArgumentException("type, fragment, listener must be set");
		} else {
			// The holder ties the QR type, the host fragment and applyPinValue together;
			// launchQrScanner reads this same holder back through the view model.
			final FragmentHolder holder = new FragmentHolder(assumedQRCodeType, fragment, obj);
			((QrCodeScanner)viewModel).setScanRequest(holder);
		}

	}

	//endregion
}
