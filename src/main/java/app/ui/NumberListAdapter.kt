/*
 * Binds a contact's phone numbers into rows. Tapping a row's number text or call icon reports the
 * item through selectedCallback, and the star reports favorite toggles through favoriteCallback.
 * Long-pressing a number opens a floating copy menu. The row matching the signed-in account's
 * number gets a distinct color, and its tap, long-press and call icon are disabled. One
 * isSelecting flag and one actionMode reference are shared by every row.
 */
package app.ui

import android.content.Context
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.R
import app.account.AccountManager2
import app.account.PhoneNumberItem
import app.network.AppUi
import app.network.ColorHelper

class NumberListAdapter(
  private var context: Context,
  private var itemList: List<PhoneNumberItem>,
  private val selectedCallback: (PhoneNumberItem) -> Unit,
  private val favoriteCallback: (PhoneNumberItem) -> Unit
) : RecyclerView.Adapter<NumberListAdapter.NumberViewHolder>() {

  /**
   * Shared by all rows. It is set by the tap handlers and cleared in onItemSelected just before
   * selectedCallback runs.
   */
  private var isSelecting = false   // 二重タップ防止フラグ
  /**
   * Holds the open floating menu so that a later tap on any row cell can close it.
   */
  private var actionMode: android.view.ActionMode? = null

  private fun onItemSelected(item: PhoneNumberItem) {
    isSelecting = false
    selectedCallback.invoke(item)
  }

  private fun finishActionMode() {
    actionMode?.finish()
    actionMode = null
  }

  class NumberViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    val labelView: TextView = itemView.findViewById(R.id.contacts_detail_number_label)
    val numberView: TextView = itemView.findViewById(R.id.contacts_detail_number)
    val favoriteView: ImageView = itemView.findViewById(R.id.contacts_detail_number_favorite)
    val callView: ImageView = itemView.findViewById(R.id.contacts_detail_number_call)
    val cellView: View = itemView
  }

  /**
   * Every listener, color and visibility is set in both branches because holders are recycled.
   * Without this, a row reused from the own-number case would keep a hidden call icon and no tap
   * handler.
   */
  fun bindItem(holder: NumberViewHolder, i: Int) {
    val item = itemList[i]
    holder.labelView.text = item.labelValue
    holder.numberView.text = item.display

    // ★ お気に入り
    holder.favoriteView.setOnClickListener {
      favoriteCallback.invoke(item)
    }

    // ★ 発信ボタン
    AppUi.bindTouchClick(holder.callView) {
      // Besides this flag check, the call icon also gets bindTouchClick's grey press tint and its
      // default 1000 ms lock.
      if (isSelecting) return@bindTouchClick   // 二重タップ防止
      isSelecting = true
      onItemSelected(item)                     // ← 選択時の共通処理
    }

    // Matching uses item.numberValue, not the display text shown in numberView.
    if (AccountManager2.getInstance().account.number == item.numberValue) {
      holder.numberView.setTextColor(ColorHelper.getColor(context.resources, R.color.own_number))
      holder.numberView.setOnClickListener(null)
      holder.numberView.setOnLongClickListener(null)
      holder.numberView.isClickable = false
      holder.numberView.isLongClickable = false
      holder.callView.visibility = View.GONE
    } else {
      // 番号のタップ／長押し用のリスナ
      holder.numberView.setOnClickListener {
        if (isSelecting) return@setOnClickListener
        isSelecting = true
        onItemSelected(item)
      }
      holder.numberView.setOnLongClickListener {
        // 長押しした番号のビューで CAB を開始
        holder.numberView.startActionMode(object : android.view.ActionMode.Callback {
          override fun onCreateActionMode(mode: android.view.ActionMode, menu: Menu): Boolean {
            // 「クリップボードにコピー」を追加
            menu.add(0, 1, 0, R.string.copy_to_clipboard)
            // 参照を保持して、行のタップで CAB を閉じられるようにする
            actionMode = mode
            return true
          }

          override fun onPrepareActionMode(mode: android.view.ActionMode, menu: Menu): Boolean {
            // Returning false tells the framework the menu did not change after creation.
            return false
          }

          override fun onActionItemClicked(mode: android.view.ActionMode, item: MenuItem): Boolean {
            val cm = context.getSystemService(Context.CLIPBOARD_SERVICE) as android.content.ClipboardManager
            // Id 1 is the copy entry added in onCreateActionMode; any other id only closes the
            // menu.
            if (item.itemId == 1) {
              // 画面に表示している電話番号テキストをコピー
              cm.setPrimaryClip(android.content.ClipData.newPlainText("CopyData", holder.numberView.text))
            }
            // コピー後は CAB を閉じる
            mode.finish()
            actionMode = null
            return true
          }

          override fun onDestroyActionMode(mode: android.view.ActionMode) {
          }
        }, android.view.ActionMode.TYPE_FLOATING)
        true // ← 長押しイベントを消費（このあとは onClick が呼ばれない）
      }

      holder.numberView.setTextColor(
        ColorHelper.getColor(
          context.resources, android.R.color.holo_blue_dark
        )
      )
      holder.callView.visibility = View.VISIBLE
    }

    // INVISIBLE rather than GONE keeps the star's space in the layout when the row has no
    // favorite.
    if (!item.isHasFavorite) {
      holder.favoriteView.visibility = View.INVISIBLE
    } else {
      holder.favoriteView.visibility = View.VISIBLE
    }

    // The tint is applied even while the star is invisible, so it is already correct if the row is
    // later bound as visible.
    holder.favoriteView.setColorFilter(
      ColorHelper.getColor(
        context.resources,
        if (item.isFavorite) {
          R.color.favorite_on
        } else {
          R.color.favorite_off
        }
      )
    )

    // A tap on the row background closes any floating copy menu opened by a long-press, from this
    // row or another.
    holder.cellView.setOnClickListener {
      finishActionMode()
    }
  }

  override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): NumberViewHolder {
    val view =
      LayoutInflater.from(parent.context).inflate(R.layout.contacts_detail_number_cell, parent, false)
    return NumberViewHolder(view)
  }

  override fun getItemCount() = itemList.size

  /**
   * Delegates directly to bindItem with the adapter position.
   */
  override fun onBindViewHolder(holder: NumberViewHolder, holderIndex: Int) {
    val index = holderIndex
    bindItem(holder, index)
  }
}
