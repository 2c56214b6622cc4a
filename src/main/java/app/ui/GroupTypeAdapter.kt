/*
 * Lets the user choose a personal or shared account type for one contact item and, for a shared
 * item, pick its groups. GroupTypeAdapter shows a type row and, only when the item's accountType
 * is Share, a second group row. Radio changes write the scope back into the item and report it
 * through selectedCallback. Tapping or focusing the group field opens SelectDialogFragment with
 * the account group names and the item's current picks. Its close callback replaces item.groups
 * and rebinds every row.
 */
package app.ui

import android.graphics.BitmapFactory
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import android.widget.EditText
import android.widget.ImageView
import android.widget.RadioButton
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import app.account.CodeValue
import app.account.ContactItem
import app.account.ShareScope
import app.account.AccountManager2
import app.res2.DrawableRes
import app.res2.IdResources
import app.res2.LayoutResources
import app.res2.StringResources
import java.util.ArrayList

/**
 * Holds the contact item being edited and changes it in place, so the caller sees edits through
 * its own reference as well as through selectedCallback.
 */
class GroupTypeAdapter(private var fragment: Fragment, private var item: ContactItem, private val selectedCallback: (ShareScope) -> Unit): RecyclerView.Adapter<GroupTypeAdapter.CellHolder>() {

    /**
     * Both layouts use this one holder; each view is looked up as nullable, so views missing from
     * a layout are skipped through the ?. calls.
     */
    class CellHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val imageView: ImageView? = itemView.findViewById(IdResources.cell_icon)
        val personalRadio: RadioButton? = itemView.findViewById(IdResources.cell_personal_radio)
        val shareRadio: RadioButton? = itemView.findViewById(IdResources.cell_share_radio)
        val groupEdit: EditText? = itemView.findViewById(IdResources.cell_group_edit)
    }

    /**
     * Only read in onGroupFocusChanged as a guard before opening the picker.
     */
    private var groupDialog: AlertDialog? = null
    /**
     * Rebuilt on every bind of the group row, sized to the account group list, with the same
     * indexes marked as the row's local array.
     */
    private lateinit var groupDialogSelectedList: BooleanArray

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): GroupTypeAdapter.CellHolder {
        var context = parent.context
        var inflater = LayoutInflater.from(context)

        var view: View
        var holder: CellHolder
        if(viewType == 0) { //최상단 화면
            view = inflater.inflate(LayoutResources.type_item_cell, parent, false)
            holder = CellHolder(view)
        } else {
            view = inflater.inflate(LayoutResources.group_item_cell, parent, false)
            holder = CellHolder(view)
        }

        return holder
    }

    override fun getItemCount(): Int {
        // Example: a Share item gives 2 rows (type and group); Personal or any other scope gives
        // only the type row.
        return if(item.accountType == ShareScope.Share) 2 else 1
    }

    override fun getItemViewType(position: Int): Int {
        // Row 0 gets view type 0 (type_item_cell) and every later row gets type 1
        // (group_item_cell).
        return if(position == 0) 0 else 1
    }

    override fun onBindViewHolder(holder: CellHolder, position: Int) {
        when(position) {
            0 -> {
                //아이콘 설정
                holder.imageView?.setImageBitmap(BitmapFactory.decodeResource(fragment.resources, DrawableRes.ic_account_type))
                //라디오 작성
                holder.personalRadio?.text = fragment.getString(StringResources.account_type_personal)
                holder.shareRadio?.text = fragment.getString(StringResources.account_type_share)
                //라디오 선택
                if(item.accountType == ShareScope.Share) {
                    holder.shareRadio?.isChecked = true
                } else {
                    holder.personalRadio?.isChecked = true
                }
                //라디오 클릭 시 아이템 내 변수 변경
                holder.personalRadio?.setOnCheckedChangeListener { v, isChecked -> onPersonalChecked(this, v, isChecked) }
                holder.shareRadio?.setOnCheckedChangeListener { v, isChecked -> onShareChecked(this, v, isChecked) }
            }
            1 -> {
                //힌트 변경
                holder.groupEdit?.hint = fragment.getString(StringResources.all_group)

                // Indexes follow AccountManager2's accountGroups order, not the order of
                // item.groups.
                val groupSelectedList = BooleanArray(AccountManager2.getInstance().accountGroups.size)
                groupDialogSelectedList = BooleanArray(AccountManager2.getInstance().accountGroups.size)
                //기본 설정 항목들 추가
                val groupNameList = mutableListOf<String>()
                var content = ""

                // A null groups list leaves the field empty with nothing selected.
                if(item.groups != null) {
                    //item 내부 그룹 단위 순환
                    for ((i, ii) in item.groups!!.withIndex()) {
                        //그룹명 문자열 변경
                        content += if(content == "") "" else ", "
                        content += ii.value
                        groupNameList.add(content)
                        //그룹 코드 확인
                        val groupIndex = AccountManager2.getInstance().accountGroups.indexOfFirst { ii.code == it.code }
                        if (groupIndex >= 0) {
                            groupSelectedList[groupIndex] = true
                            groupDialogSelectedList[groupIndex] = true
                        }
                    }
                }


                holder.groupEdit?.setText(content)

                //기존 포커스 진입 시 다이얼로그 열기 위한 설정 추가
                holder.groupEdit?.onFocusChangeListener = View.OnFocusChangeListener{ v, hasFocus -> onGroupFocusChanged(this, groupSelectedList, v, hasFocus) }
                //클릭 시 선택 다이얼로그 열기
                holder.groupEdit?.setOnClickListener{ v -> onGroupClicked(this, groupSelectedList, v) }

                groupNameList.clear()
            }
        }
    }

    /**
     * Uncheck events return early, so only the newly checked radio updates the item and calls
     * selectedCallback.
     */
    private fun onPersonalChecked(deceitfulThis: GroupTypeAdapter, v: CompoundButton?, isChecked: Boolean) {
        if(!isChecked) return

        deceitfulThis.item.accountType = ShareScope.Personal
        deceitfulThis.selectedCallback.invoke(ShareScope.Personal)
    }

    private fun onShareChecked(deceitfulThis: GroupTypeAdapter, v: CompoundButton?, isChecked: Boolean) {
        if(!isChecked) return

        deceitfulThis.item.accountType = ShareScope.Share
        deceitfulThis.selectedCallback.invoke(ShareScope.Share)
    }

    private fun onGroupFocusChanged(deceitfulThis: GroupTypeAdapter, groupSelectedList: BooleanArray, v: View?, hasFocus: Boolean) {
        //다이얼로그가 열리지 않았다면 띄우기
        if(deceitfulThis.groupDialog == null && hasFocus) {
            deceitfulThis.showGroupDialog(AccountManager2.getInstance().accountGroups, groupSelectedList)
        }
    }

    private fun onGroupClicked(deceitfulThis: GroupTypeAdapter, groupSelectedList: BooleanArray, v: View) {
        deceitfulThis.showGroupDialog(AccountManager2.getInstance().accountGroups, groupSelectedList)
    }

    private fun showGroupDialog(accountGroups: ArrayList<CodeValue>, groupSelectedList: BooleanArray?) {
        //다이어로그 만들기
        val groupNameList = mutableListOf<String>()
        for(group in accountGroups) {
            groupNameList.add(group.value)
        }


        // With no selection array no dialog is built; the empty transaction below still commits.
        val selectDialog = if(groupSelectedList != null) {
            SelectDialogFragment.newInstance(false, fragment.getString(StringResources.all_group),
                fragment.getString(StringResources.group_list), groupNameList.toTypedArray(), groupSelectedList)
        } else {
            null
        }

        // The result array is walked by index against accountGroups, and each ticked index becomes
        // a new CodeValue copied from that group.
        selectDialog?.closeCallback = {
            val selected = it
            var selectGroupList = arrayListOf<CodeValue>()

            for(i in selected.indices) {
                val accountGroup = AccountManager2.getInstance().accountGroups[i]

                if(groupSelectedList != null) {
                    // When i reaches the size of the array passed in, the group at i is added and
                    // the loop stops, so later entries are not checked one by one.
                    if (groupSelectedList.size <= i) {
                        val codeItem = CodeValue(accountGroup.code, accountGroup.value)
                        selectGroupList.add(codeItem)
                        break
                    }
                    if (selected[i]) { //선택 코드의 경우 그룹 코드 리스트에 추가
                        val codeItem = CodeValue(accountGroup.code, accountGroup.value)
                        selectGroupList.add(codeItem)
                    }
                }
            }
            //새 그룹 추가: 어댑터의 아이템 내 그룹 변경
            item.groups = selectGroupList
            notifyDataSetChanged() //UI 갱신
        }

        val transaction = fragment.requireActivity().supportFragmentManager.beginTransaction()
        selectDialog?.let { transaction.add(it, "selectDialog") }
        // commitNow adds the dialog synchronously instead of queueing the transaction.
        transaction.commitNow()
    }

    companion object
}
