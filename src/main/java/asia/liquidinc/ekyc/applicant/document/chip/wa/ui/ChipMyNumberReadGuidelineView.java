/*
 * Shows a fixed guidance layout for chip reading: the constructor inflates it into this
 * LinearLayout, and the view has no state, listeners or behaviour of its own.
 */
package asia.liquidinc.ekyc.applicant.document.chip.wa.ui;

import app.res.LayoutIds;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Chip読み取りの案内パート 画面のViewクラスです。
 *
 */
public class ChipMyNumberReadGuidelineView extends LinearLayout {

	/**
	 * コンストラクター
	 * @param context 画面内のエレメントをロードするために使用します
	 * @param attrs XMLデータから画面を構築する際に使用します
	 */
	public ChipMyNumberReadGuidelineView(@NonNull Context context, @Nullable AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(LayoutIds.chip_my_number_read_guideline, this, true);
	}
}
