/*
 * Shows the bottom-sheet part of the chip-reading screen: a header and a content area whose layout
 * is chosen by a ChipReadStatus. setState inflates that status's layout into the content area, and
 * for READY also binds the cancel button. hide fades the header out, slides the content down and
 * sets the view to GONE when the slide ends. isShowing records whether the sheet counts as shown
 * and also answers isShown. The status and visibility are saved with the view state and, as on a
 * configuration change, passed through setState again so the content is rebuilt.
 */
package asia.liquidinc.ekyc.applicant.document.chip.wa.ui;

import app.res.LayoutIds;
import app.res.ViewIds;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.verify.AnimationEndListener;
import app.verify.ChipReadStatus;
import app.verify.ChipReadingFragment2;
import app.verify.ChipFlowPresenter;
import app.verify.MarkerInterface;
import app.verify.ResultCode;
import app.verify.SlideFadeAnimations;

/**
 * Chip読み取りのメイン画面のコンポーネントのうち、
 * ボトムシート相当の表示を担うViewクラスです。
 *
 */
public class ChipReadingBottomSheetView extends FrameLayout {

	/**
	 * 画面遷移用のアニメーション
	 */
	@NonNull
	public final SlideFadeAnimations animations;

	/**
	 * コンテンツ部分のViewのマスターです
	 */
	@NonNull
	public final ViewGroup contentContainer;

	/**
	 * コンテンツのヘッダー部分のView
	 */
	@NonNull
	public final View headerView;

	/**
	 * 現在表示しているコンテンツ
	 */
	@Nullable
	public ChipReadStatus state;

	/**
	 * コンストラクター
	 * @param context 画面内のエレメントをロードするために使用します
	 * @param attrs XMLデータから画面を構築する際に使用します
	 */
	public ChipReadingBottomSheetView(@NonNull Context context, @Nullable AttributeSet attrs) {
		this(context, attrs, 0);
	}

	/**
	 * コンストラクター
	 * @param context 画面内のエレメントをロードするために使用します
	 * @param attrs XMLデータから画面を構築する際に使用します
	 * @param defStyleAttr 明示的に指定する場合に使用してください
	 */
	public ChipReadingBottomSheetView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		LayoutInflater.from(context).inflate(LayoutIds.chip_reading_bottom_sheet, this, true);
		this.headerView = this.findViewById(ViewIds.header);
		this.contentContainer = this.findViewById(ViewIds.content_container);
		this.animations = new SlideFadeAnimations(context, 0);

		// In the layout editor the READY content is shown as a preview; at run time the sheet
		// starts hidden and isShowing stays false.
		if (this.isInEditMode()) {
			this.setState(ChipReadStatus.READY);
		} else {
			this.setVisibility(View.GONE);
		}
	}

	//region コンテンツの出し入れ

	/**
	 * シートを閉じる
	 */
	public final void hide() {
		// Calls made while already hidden do nothing, because isShowing is already false.
		if (!this.isShowing) return;
		this.isShowing = false;
		this.headerView.startAnimation(this.animations.fadeOut);

		final Runnable callback = () -> {
			// If isShowing became true again before the slide ended, the callback leaves the view
			// visible.
			if(this.isShowing) return;
			this.setVisibility(View.GONE);
		};

		this.contentContainer.startAnimation(this.animations.slideDown);
		// The end listener does the final switch to GONE once the slide-down animation completes.
		this.animations.slideDown.setAnimationListener(new AnimationEndListener(callback));
	}

	@Override
	public final boolean isShown() {
		// Replaces Android's isShown, which checks the visibility of this view and all its
		// ancestors, with the isShowing flag alone.
		return this.isShowing;
	}

	/**
	 * Within this class it is written only by hide and by state restore.
	 */
	public boolean isShowing = false;

	//endregion

	//region コンテンツ表示要素の生成

	/**
	 * 表示する要素とアクションを登録します
	 *
	 * @param viewModel 表示したい要素の元を渡します。
	 */
	public final void setState(@Nullable ChipReadStatus viewModel) {
		// A null or unchanged status is ignored, so content is rebuilt only when the status
		// differs; onConfigurationChanged clears state first to force a rebuild.
		if (viewModel == null) return;
		if(viewModel == this.state) return;
		this.state = viewModel;

		// Old content is removed before inflating, so the container holds only the current
		// status's layout.
		this.contentContainer.removeAllViews();
		LayoutInflater.from(this.getContext()).inflate(viewModel.messageResId, this.contentContainer, true);

		// Only READY binds the cancel button; other layouts get no click listener here.
		if(viewModel == ChipReadStatus.READY) this.bindCancelButton();
	}

	public final void bindCancelButton() {
		final View cancel = this.findViewById(ViewIds.cancel);
		// A layout without a cancel view is skipped without error.
		if (cancel == null) return;
		cancel.setOnClickListener(this::onCancelClicked);
	}

	//endregion

	//region イベント・リスナー

	@Nullable
	public MarkerInterface onCancelListener;

	/**
	 * キャンセル操作に応答するリスナーを登録します
	 *
	 * @param cancelListener リスナーを渡します。不要になったらnullを設定してください
	 */
	public void setOnCancelListener(@Nullable MarkerInterface cancelListener) {
		this.onCancelListener = cancelListener;
	}

	public final void onCancelClicked(@SuppressWarnings("unused") View cancelView) {
		if(this.onCancelListener == null) return;
		// The listener must be a ChipReadingFragment2; its session presenter's navigator receives
		// ResultCode.CANCEL. With no listener set the tap does nothing.
		final ChipFlowPresenter presenter = ((ChipReadingFragment2) this.onCancelListener).component.session;
		// キャンセルを通知する
		presenter.navigator.onFailure(ResultCode.CANCEL);
	}

	@Override
	public final void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);

		// Clearing state before calling setState defeats its unchanged-status check, so the same
		// status's layout is inflated again under the new configuration.
		final ChipReadStatus viewModel = this.state;
		this.state = null;
		this.setState(viewModel);
	}

	//endregion

	//region 画面復旧時の処理

	private static final String VIEW_MODEL_PRPOPERTY_NAME = "viewModel";
	private static final String VISIBILITY_PROPERTY_NAME = "visibility";

	@Override
	public final Parcelable onSaveInstanceState() {
		final Parcelable parent = super.onSaveInstanceState();
		final Bundle state = new Bundle();
		state.putParcelable("super", parent);
		// Visibility is saved as its View constant, such as GONE, so restore can apply it again
		// and derive isShowing from it.
		state.putInt(VISIBILITY_PROPERTY_NAME, this.getVisibility());
		state.putSerializable(VIEW_MODEL_PRPOPERTY_NAME, this.state);

		return state;
	}

	@Override
	public final void onRestoreInstanceState(Parcelable in) {
		Parcelable parent = in;
		// Defaults used when the input is not a Bundle: hidden, with no status.
		int visibility = View.GONE;
		ChipReadStatus viewModel = null;
		if (in instanceof Bundle) {
			final Bundle bundle = (Bundle) in;
			parent = bundle.getParcelable("super");
			visibility = bundle.getInt(VISIBILITY_PROPERTY_NAME);
			viewModel = (ChipReadStatus) bundle.getSerializable(VIEW_MODEL_PRPOPERTY_NAME);
		}
		super.onRestoreInstanceState(parent);
		this.setVisibility(visibility);
		// isShowing is true only for VISIBLE; INVISIBLE and GONE both count as hidden.
		this.isShowing = visibility == View.VISIBLE;
		// A null status is ignored by setState, so the content area is then left as it was.
		this.setState(viewModel);
	}

	//endregion
}
