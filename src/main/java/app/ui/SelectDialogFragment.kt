/*
 * Shows a titled, checkable list of strings in a dialog and hands the final check states back
 * through closeCallback. Callers build it with newInstance, which packs the title, texts, initial
 * checks, add hint and add-button flag into arguments. The view is inflated first;
 * onViewStateRestored then copies the arguments into fields, wires the buttons and builds the
 * SelectListAdapter, so the list exists only after that step. The optional add button appends a
 * new checked entry, and close reads every row's state from the adapter.
 */
package app.ui

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.LinearLayoutManager
import app.account.ContactManager
import app.res2.IdResources
import app.res2.LayoutResources
import app.res2.StringResources
import app.res2.StyleResources
import java.util.ArrayList

class SelectDialogFragment: DialogFragment() {

    private lateinit var titleText: TextView
    private lateinit var closeButton: Button
    private lateinit var addButton: Button
    private lateinit var textListView: androidx.recyclerview.widget.RecyclerView
    private lateinit var selectCellAdapter: SelectListAdapter

    /**
     * Must be assigned before the close button is pressed, since it is invoked without a check.
     */
    lateinit var closeCallback: (BooleanArray) -> Unit
    private var title: String? = null
    private var textList = ArrayList<String>()
    /**
     * Grows by one for each added entry so it stays the same length as textList.
     */
    private var selectList: BooleanArray? = null
    private var addHint: String? = null

    companion object Factory {

        fun newInstance(showAddButton: Boolean, title: String, addHint: String, textList: Array<String>, selectList: BooleanArray): SelectDialogFragment {
            val fragment = SelectDialogFragment()
            val args = Bundle()
            args.putString("title", title)
            args.putStringArray("textList", textList)
            args.putBooleanArray("selectList", selectList)
            args.putString("addHint", addHint)
            args.putBoolean("showAddButton", showAddButton)

            fragment.arguments = args
            return fragment
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, StyleResources.DialogStyle)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val v: View = inflater.inflate(LayoutResources.dialog_select, container, false)

        titleText = v.findViewById(IdResources.select_title)
        closeButton = v.findViewById(IdResources.select_close)
        addButton = v.findViewById(IdResources.select_add)
        textListView = v.findViewById(IdResources.select_text_list)
        // A missing arguments bundle or key shows the add button.
        val showAddButton: Boolean = arguments?.getBoolean("showAddButton", true) ?: true
        if(showAddButton) {
            addButton.visibility = View.VISIBLE
        } else {
            addButton.visibility = View.GONE
        }

        return v
    }

    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)

        // Fields are filled before initRecyclerView, which needs selectList to be non-null.
        if (arguments != null) {
            val args = requireArguments()
            title = args.getString("title")
            val textArray = args.getStringArray("textList")!!
            // Appends to textList, keeping the same list object that the adapter later receives.
            textArray.toCollection(textList)
            selectList = args.getBooleanArray("selectList")!!
            addHint = args.getString("addHint")
        }

        bindClickListeners()
        initRecyclerView()

        titleText.text = title
    }

    private fun bindClickListeners() {
        addButton.setOnClickListener{ onAddClicked(it) }
        closeButton.setOnClickListener{ onCloseClicked(it) }
    }

    private fun onAddClicked(v:View) {
        //입력 Dialog 생성
        val inputEditText = EditText(context)
        inputEditText.hint = addHint
        val addDialog = AlertDialog.Builder(requireContext(), StyleResources.AlertDialogTheme)
        addDialog.setTitle(requireContext().getString(StringResources.add_item_title)).setView(inputEditText)
            .setPositiveButton(requireContext().getString(StringResources.confirm)) { dialog: DialogInterface, which: Int -> onInputConfirmed(inputEditText, this, dialog, which)}

        addDialog.show()
    }

    /**
     * deceitfulThis is the fragment itself, passed from the positive-button lambda.
     */
    private fun onInputConfirmed(inputEditText: EditText, deceitfulThis: SelectDialogFragment, dialog: DialogInterface, which: Int) {
        val text = inputEditText.text.toString()

        if (text.isNotEmpty()) {
            //리스트에 항목 추가
            ContactManager.getInstance().tags.add(text)
            deceitfulThis.textList.add(text)
            //TODO: 전달받은 list 그대로 RecyclerView에 연결이 가능한지?
            val newList = BooleanArray(deceitfulThis.selectList!!.size + 1)
            System.arraycopy(deceitfulThis.selectList, 0, newList, 0, deceitfulThis.selectList!!.size)
            newList[newList.size - 1] = true
            deceitfulThis.selectCellAdapter.setTexts(deceitfulThis.textList)
            deceitfulThis.selectCellAdapter.setSelected(newList)
            deceitfulThis.selectCellAdapter.notifyDataSetChanged()
            deceitfulThis.selectList = newList
        }

        //입력 Dialog 닫기
        val parent = inputEditText.parent as ViewGroup
        // Empty input adds nothing, but the field is still detached and the input dialog closed.
        parent.removeView(inputEditText)
        dialog.dismiss()
    }

    private fun onCloseClicked(v:View) {
        // Sized by the adapter's count, so entries added in this dialog are included in the
        // result.
        var selected = BooleanArray(selectCellAdapter.itemCount)

        for(i in 0 until selectCellAdapter.itemCount) {
            selected[i] = selectCellAdapter.isSelected(i)
        }

        // The callback runs before dismiss, while the fragment is still attached.
        closeCallback.invoke(selected)
        this.dismiss()
    }

    private fun initRecyclerView() {
        //Adapter 연결
        val context = requireContext()
        // The adapter gets the same textList the add handler later appends to.
        selectCellAdapter = SelectListAdapter(textList, selectList!!)
        textListView.adapter = selectCellAdapter
        textListView.layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
    }

    override fun onStart() {
        super.onStart()
        val dialog = dialog
        val window = dialog?.window
        val params = window?.attributes
        if (params != null) {
            // Makes the window 90% of the screen width, e.g. 1080 px becomes 972.
            params.width = (resources.displayMetrics.widthPixels * 0.9).toInt()
        }
        window?.attributes = params
    }

}
