/*
 * Shows a searchable contact list with three sources (member, cloud and local), chosen by a radio
 * group, and a side drawer whose entries pick a sub-list within the chosen source. The radio group
 * drives onContactsTypeChanged, which sets the adapter's list mode and rebuilds the drawer menu. A
 * drawer pick stores selectedMenuId and swaps the adapter's list, and a submitted search runs
 * filterContacts, which reads the same selectedMenuId to choose its source. Every list comes from
 * the ContactManager singleton, and swipe-to-refresh reloads it before redrawing menus and rows on
 * the main thread. Setup must run listeners, then the adapter, then applyContactsMode, because
 * checking a radio button fires handlers that use the adapter.
 */
package app.ui

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.SearchView
import androidx.core.content.ContextCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.google.android.material.navigation.NavigationView
import jp.brinefen.app.MainActivity
import res.R
import app.account.AccountManager2
import app.account.Contact
import app.account.ContactItem
import app.account.ContactManager
import app.account.ContactSource
import app.account.ContactVisibility
import app.account.PhoneNumberItem
import app.network.SublineApi
import app.network.AppLog
import app.network.AppUi
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import java.util.ArrayList
import java.util.Locale

/**
 * Views are bound in onCreateView, and every other handler reads those lateinit fields, so no
 * handler may run before the view exists.
 */
class ContactsFragment : Fragment() {
    private lateinit var drawerLayout: DrawerLayout
    private lateinit var naviView: NavigationView
    private lateinit var menuButton: ImageButton

    private lateinit var searchView: SearchView
    private lateinit var searchButton: ImageButton
    lateinit var contactsList: RecyclerView
    private lateinit var contactsAdapter: ContactListAdapter
    private lateinit var contactsSwipe: SwipeRefreshLayout
    private lateinit var contactsType: RadioGroup
    private lateinit var addButton: FloatingActionButton
    /**
     * When true, applyContactsMode resets the radio group to the member tab. refreshContacts sets
     * it back to true, while opening a detail screen or restoring saved state clears it, so the
     * current tab survives the next setup pass.
     */
    private var firstLoad = true
    /**
     * Id of the last drawer entry. The values -1 to -4 are the fixed entries, and 0 or more is an
     * index into ContactManager's groups (member mode) or taggedItems (cloud mode). It is reset to
     * -1 whenever the source tab changes.
     */
    private var selectedMenuId = -1
    private lateinit var inputMethodManager: InputMethodManager

    // ビューの参照
    private lateinit var memberRadio: RadioButton
    private lateinit var cloudRadio: RadioButton
    private lateinit var localRadio: RadioButton
    companion object {
        fun newInstance(): ContactsFragment {
            return ContactsFragment()
        }
    }

    /**
     * Rebuilds the drawer for cloud mode. Each fixed entry shows how many items in its list have
     * isVisible false. The personal and shared entries are left out when AppLog.isPersonal is
     * true.
     */
    private fun fillCloudMenu() {
        naviView.getMenu().clear()
        var unhidedItems = ContactManager.getInstance().allItems.count { it.isVisible == false }
        naviView.getMenu().add(0, -1, 0, "すべて ($unhidedItems)")
        unhidedItems = ContactManager.getInstance().favoriteItems.count { it.isVisible == false }
        naviView.getMenu().add(0, -2, 0, "お気に入り ($unhidedItems)")
        if(!AppLog.isPersonal(requireContext())) {
            unhidedItems = ContactManager.getInstance().personalItems.count { it.isVisible == false }
            naviView.getMenu().add(0, -3, 0, "個人電話帳 ($unhidedItems)")
            unhidedItems = ContactManager.getInstance().shareItems.count { it.isVisible == false }
            naviView.getMenu().add(0, -4, 0, "共有電話帳 ($unhidedItems)")
        }
        // Tag entries go in menu group 1 with the tag's position as item id, which
        // onDrawerItemSelected and filterContacts use as an index into taggedItems. groupId
        // advances even when a tag has no matching list, so ids stay aligned: with tags [A, B, C]
        // and two tagged lists, A gets id 0, B gets id 1 and C gets no entry.
        var groupId = 0
        for (tag in ContactManager.getInstance().tags) {
            if (groupId < ContactManager.getInstance().taggedItems.size) {
                val groupCount = ContactManager.getInstance().taggedItems[groupId].size
                naviView.getMenu().add(1, groupId, 0, "$tag ($groupCount)")
            }
            groupId++
        }
    }

    /**
     * Passing -1 reads the radio group, while onContactsTypeChecked passes the new id directly.
     * The adapter mode is set at once, while button visibility, the drawer menu and the redraw run
     * in a Main-dispatcher coroutine.
     */
    private fun onContactsTypeChanged(contactsType: Int = -1) {
        AppLog.trace()
        val checkedId = if(contactsType == -1) this.contactsType.checkedRadioButtonId else contactsType

        if (checkedId == R.id.contacts_type_member) {
            contactsAdapter?.setListMode(ContactSource.Member)
        } else if (checkedId == R.id.contacts_type_cloud) {
            contactsAdapter?.setListMode(ContactSource.Cloud)
        } else if (checkedId == R.id.contacts_type_local) {
            contactsAdapter?.setListMode(ContactSource.Local)
        }

        CoroutineScope(Dispatchers.Main).launch {
            if (checkedId == R.id.contacts_type_member) {
                addButton.visibility = View.GONE
                menuButton.visibility = View.VISIBLE
                fillMemberMenu()
            } else if (checkedId == R.id.contacts_type_cloud) {
                menuButton.visibility = View.VISIBLE
                addButton.visibility = View.VISIBLE
                fillCloudMenu()
            } else if (checkedId == R.id.contacts_type_local) {
                // Local mode has no drawer entries, so the menu button is hidden but keeps its
                // space (INVISIBLE rather than GONE).
                menuButton.visibility = View.INVISIBLE
                addButton.visibility = View.GONE
                naviView.getMenu().clear()
            }
            // Clearing the recycled view pool discards cached rows built for the previous mode so
            // they are not reused for the new one.
            contactsList.recycledViewPool.clear()
            contactsAdapter.notifyDataSetChanged()
        }
    }

    /**
     * Rebuilds the drawer for member mode. The fixed entries count members whose isLocked is
     * false. Each group's entry shows one less than the size of its memberItemList and uses the
     * group's index as item id, matching the indexing in onDrawerItemSelected and filterContacts.
     */
    private fun fillMemberMenu() {
        naviView.getMenu().clear()
        var lockedItems = ContactManager.getInstance().cloudMembers.count { it.isLocked == false }
        naviView.getMenu().add(0, -1, 0, "すべて ($lockedItems)")
        lockedItems = ContactManager.getInstance().memberSublines.count { it.isLocked == false }
        naviView.getMenu().add(0, -2, 0, "お気に入り ($lockedItems)")
        var groupId = 0
        for (group in ContactManager.getInstance().groups) {
            val groupCount = group.memberItemList.size - 1
            naviView.getMenu().add(0, groupId, 0, group.name + " (" + groupCount + ")")
            groupId++
        }
    }

    private fun stripSpaces(s: String) = s.replace("　", "").replace(" ", "")

    /**
     * Joins name1 with name2, and addr1 with addr2, without separators. It then strips spaces,
     * uppercases in the default locale and passes each string through AppLog.normalize before a
     * substring test. For example, the query "ta ro" becomes "TARO" and matches the name parts
     * "Ta" + "ro".
     */
    private fun matchesContact(query: String, name1: String, name2: String, addr1: String, addr2: String): Boolean {
        val caseSensitiveName = AppLog.normalize(stripSpaces(name1 + name2).uppercase(Locale.getDefault()))
        val caseSensitiveQuery = AppLog.normalize(stripSpaces(query.uppercase(Locale.getDefault())))
        val mailAddr = AppLog.normalize(stripSpaces(addr1 + addr2).uppercase(Locale.getDefault()))
        return caseSensitiveName.contains(caseSensitiveQuery) || mailAddr.contains(caseSensitiveQuery)
    }

    /**
     * Unlike matchesContact, this keeps spaces: the two parts are joined with one space when
     * firstName is non-empty. A query spanning both parts must therefore contain that space, so
     * "sales manager" matches "Sales" + "Manager" after uppercasing but "salesmanager" does not.
     */
    private fun matchesName(query: String, lastName: String, firstName: String): Boolean {
        val fullName = if (firstName.isNotEmpty()) "$lastName $firstName" else lastName
        val normalizedName = AppLog.normalize(fullName.uppercase(Locale.getDefault()))
        val normalizedQuery = AppLog.normalize(query.uppercase(Locale.getDefault()))
        return normalizedName.contains(normalizedQuery)
    }

    /**
     * Both the number and the query go through ContactManager.normalizeNumber. The first hit returns
     * true, and an empty list never matches.
     */
    private fun matchesAnyEntry(query: String, list: List<PhoneNumberItem>): Boolean {
        for (entry in list) {
            if (ContactManager.normalizeNumber(entry.getNumberValue()).contains(ContactManager.normalizeNumber(query))) {
                return true
            }
        }
        return false
    }

    /**
     * Tries three tests in order and stops at the first hit: name1 and name2 with organizationName
     * and phoneticName2 through matchesContact, then departmentName and title through matchesName,
     * then the phone numbers. phoneNumbers must be non-null, or the !! throws.
     */
    private fun matchesCloudContact(query: String, contact: ContactItem): Boolean {
        if (matchesContact(query, contact.name1, contact.name2, contact.organizationName, contact.phoneticName2)) {
            return true
        }
        if (matchesName(query, contact.departmentName, contact.title)) {
            return true
        }
        return matchesAnyEntry(query, contact.phoneNumbers!!)
    }

    /**
     * Matches on name and mailAddress, then treats the contact's tags list as phone entries. tags
     * must be non-null.
     */
    private fun matchesMemberContact(query: String, contact: Contact): Boolean {
        if (matchesContact(query, contact.name, "", contact.mailAddress, "")) {
            return true
        }
        return matchesAnyEntry(query, contact.tags!!)
    }

    /**
     * Builds a filtered copy of the list for the checked source and drawer entry, then hands it to
     * the adapter's filtered slot. An empty query keeps every item. Items with isLocked true
     * (member) or isVisible true (cloud, local) are kept whatever the query.
     */
    private fun filterContacts(query: String) {
        val contactType = contactsType!!.checkedRadioButtonId
        fun addMemberContacts(filteredContacts: ArrayList<Contact>, groupMembers: List<Contact>) {
            for (contact in groupMembers) {
                if (contact.isLocked || query.isEmpty() || matchesMemberContact(query, contact)) {
                    filteredContacts.add(contact)
                }
            }
        }
        fun addFilteredContacts(filteredContacts: ArrayList<ContactItem>, groupContacts: List<ContactItem>) {
            for (contact in groupContacts) {
                if (contact.isVisible || query.isEmpty() || matchesCloudContact(query, contact)) {
                    filteredContacts.add(contact)
                }
            }
        }
        if (contactType == R.id.contacts_type_member) {
            val filteredContacts = ArrayList<Contact>()
            // Uses the same id scheme as onDrawerItemSelected: -2 and -1 are the fixed lists, and
            // any other value indexes groups.
            val sourceList = when (selectedMenuId) {
                -2 -> ContactManager.getInstance().memberSublines
                -1 -> ContactManager.getInstance().cloudMembers
                else -> ContactManager.getInstance().groups[selectedMenuId].memberItemList
            }
            addMemberContacts(filteredContacts, sourceList)
            // The ContactManager cleanup runs on the filtered copy only, after filtering and
            // before the list reaches the adapter.
            ContactManager.getInstance().removeEmptyMemberHeaders(filteredContacts)
            contactsAdapter.setFilteredMemberList(filteredContacts)
        } else if (contactType == R.id.contacts_type_cloud) {
            val filteredContacts = ArrayList<ContactItem>()
            val sourceList = when (selectedMenuId) {
                -1 -> ContactManager.getInstance().allItems
                -2 -> ContactManager.getInstance().favoriteItems
                -3 -> ContactManager.getInstance().personalItems
                -4 -> ContactManager.getInstance().shareItems
                else -> ContactManager.getInstance().taggedItems[selectedMenuId]
            }
            addFilteredContacts(filteredContacts, sourceList)
            ContactManager.getInstance().removeEmptyItems(filteredContacts)
            contactsAdapter.setFilteredCloudList(filteredContacts)
        } else if (contactType == R.id.contacts_type_local) {
            // Local mode always filters the whole phoneContacts list and does not use the drawer
            // selection.
            val filteredContacts = ArrayList<ContactItem>()
            addFilteredContacts(filteredContacts, ContactManager.getInstance().phoneContacts)
            ContactManager.getInstance().removeEmptyItems(filteredContacts)
            contactsAdapter.setFilteredLocalList(filteredContacts)
        }
        // The filtered flag is set after the list is handed over; onSearchClose and
        // onContactsTypeChecked clear it again.
        contactsAdapter.setFiltered(true)
        contactsAdapter.notifyDataSetChanged()
        contactsList.invalidate()
    }

    /**
     * Creates the adapter with a row-click callback and loads all three unfiltered source lists,
     * so switching tabs needs only setListMode. This is the only call in the fragment that passes
     * a context to ContactManager.getInstance.
     */
    private fun setupContactsList() {
        contactsAdapter = ContactListAdapter(requireContext()) { serialNumber, listItemType ->
            val detailFragment = ContactsDetailFragment.newInstance(R.id.mainLinearLayout, serialNumber, listItemType)
            AppUi.showFragment(requireActivity().supportFragmentManager, detailFragment, true, R.id.mainLinearLayout)
            inputMethodManager.hideSoftInputFromWindow(searchView.windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
            // Opening a detail screen hides the keyboard and clears firstLoad, so the next setup
            // pass does not force the member tab.
            firstLoad = false
        }
        contactsAdapter!!.setMemberList(ContactManager.getInstance(requireContext()).cloudMembers)
        contactsAdapter!!.setCloudList(ContactManager.getInstance().allItems)
        contactsAdapter!!.setLocalList(ContactManager.getInstance().phoneContacts)
        contactsList.adapter = contactsAdapter
        contactsList.layoutManager = LinearLayoutManager(requireContext(), RecyclerView.VERTICAL, false)
    }

    /**
     * Filtering runs only on submit; onQueryTextChange consumes each keystroke without filtering.
     * Returning false from onQueryTextSubmit lets SearchView do its default submit handling.
     */
    private fun setupListeners() {
        naviView.setNavigationItemSelectedListener { menuItem -> onDrawerItemSelected(menuItem) }
        menuButton.setOnClickListener { view: View? -> onMenuButtonClick(view) }
        searchView.setOnCloseListener { onSearchClose() }
        searchView.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            override fun onQueryTextChange(newText: String): Boolean {
                return true
            }

            override fun onQueryTextSubmit(query: String): Boolean {
                filterContacts(query)
                return false
            }
        })
        searchButton.setOnClickListener { view: View? -> onSearchButtonClick(view) }
        contactsType.setOnCheckedChangeListener { group: RadioGroup?, checkedId: Int -> onContactsTypeChecked(group, checkedId) }
        addButton.setOnClickListener { view: View? -> onAddButtonClick(view) }
        contactsSwipe.setOnRefreshListener { onSwipeRefresh() }
    }


    /**
     * Stores the chosen id for later searches and swaps the adapter's unfiltered list for the
     * current source. In local mode only the redraw and the drawer close happen. Returning false
     * leaves the item unmarked as selected in the NavigationView.
     */
    private fun onDrawerItemSelected(item: MenuItem): Boolean {
        val selectedId = item.itemId
        selectedMenuId = selectedId

        val contactType = contactsType!!.checkedRadioButtonId
        if (contactType == R.id.contacts_type_member) {
            menuButton.visibility = View.VISIBLE
            addButton.visibility = View.GONE
            if (selectedId == -1) {
                contactsAdapter!!.setMemberList(ContactManager.getInstance().cloudMembers)
            } else if (selectedId == -2) {
                contactsAdapter!!.setMemberList(ContactManager.getInstance().memberSublines)
            } else {
                contactsAdapter!!.setMemberList(ContactManager.getInstance().groups[selectedId].memberItemList)
            }
        } else if (contactType == R.id.contacts_type_cloud) {
            menuButton.visibility = View.VISIBLE
            addButton.visibility = View.VISIBLE
            if (selectedId == -1) {
                contactsAdapter!!.setCloudList(ContactManager.getInstance().allItems)
            } else if (selectedId == -2) {
                contactsAdapter!!.setCloudList(ContactManager.getInstance().favoriteItems)
            } else if (selectedId == -3) {
                contactsAdapter!!.setCloudList(ContactManager.getInstance().personalItems)
            } else if (selectedId == -4) {
                contactsAdapter!!.setCloudList(ContactManager.getInstance().shareItems)
            } else {
                contactsAdapter!!.setCloudList(ContactManager.getInstance().taggedItems[selectedId])
            }
        }
        contactsAdapter!!.notifyDataSetChanged()
        drawerLayout!!.closeDrawer(Gravity.LEFT)
        return false
    }

    private fun onMenuButtonClick(view: View?) {
        drawerLayout!!.openDrawer(Gravity.LEFT)
    }

    /**
     * Returning false lets SearchView clear its text and collapse as usual, and the adapter leaves
     * filtered mode.
     */
    private fun onSearchClose(): Boolean {
        searchView.visibility = View.GONE
        contactsAdapter.setFiltered(false)
        return false
    }

    private fun onSearchButtonClick(view: View?) {
        searchView.visibility = View.VISIBLE
        searchView.setIconified(false)
    }

    /**
     * Switching tabs resets the drawer choice to -1, the "all" entry in both menus. It detaches
     * and reattaches the adapter so the RecyclerView drops its current rows, clears and hides the
     * search field, and hides the keyboard before applying the new mode.
     */
    private fun onContactsTypeChecked(group: RadioGroup?, checkedId: Int) {
        selectedMenuId = -1
        contactsList.adapter = null
        contactsList.adapter = contactsAdapter
        searchView.setQuery("", true)
        searchView.visibility = View.GONE
        contactsAdapter.setFiltered(false)
        inputMethodManager.hideSoftInputFromWindow(searchView.windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
        onContactsTypeChanged(checkedId)
    }

    private fun onAddButtonClick(view: View?) {
        // クラウド連絡先追加フラグメントを生成して表示
        val addFragment = ContactEditFragment.newInstance("", "", ContactSource.Cloud)
        AppUi.showFragment(requireActivity().supportFragmentManager, addFragment, true, R.id.mainLinearLayout)
    }

    /**
     * Reloads contacts through ContactManager. On SUCCESS, the drawer menu for the current tab and
     * the rows are rebuilt on the main thread. Once loading has finished, avatars are loaded with
     * a second argument of the current time plus 5000, and their callback triggers another redraw.
     */
    private fun onSwipeRefresh() {
        AppLog.trace()
        ContactManager.getInstance().loadAddressAsync { status, _, _ ->
            if (status == SublineApi.ResultCode.SUCCESS) {
                // UIスレッドで呼び出す
                CoroutineScope(Dispatchers.Main).launch {
                    if (contactsType.getCheckedRadioButtonId() == R.id.contacts_type_member) {
                        fillMemberMenu()
                    } else if (contactsType.getCheckedRadioButtonId() == R.id.contacts_type_cloud) {
                        fillCloudMenu()
                    } else if (contactsType.getCheckedRadioButtonId() == R.id.contacts_type_local) {
                        naviView.getMenu().clear()
                    }
                    contactsList.getRecycledViewPool().clear()
                    contactsAdapter.notifyDataSetChanged()
                }

                ContactManager.getInstance().waitUntilLoaded {
                    ContactManager.getInstance().loadAvatars(500L, 5000 + System.currentTimeMillis()) {
                        // UIスレッドで呼び出す
                        CoroutineScope(Dispatchers.Main).launch {
                            contactsList.recycledViewPool.clear()
                            contactsAdapter.notifyDataSetChanged()
                        }
                    }
                }
            }
            // The spinner is stopped for every result, not only SUCCESS, so a failed reload does
            // not leave it spinning. The isRefreshing check runs on the callback's thread, and
            // only the update moves to Main.
            if (contactsSwipe.isRefreshing) {
                CoroutineScope(Dispatchers.Main).launch {
                    contactsSwipe.isRefreshing = false
                }
            }
        }
    }

    /**
     * Applies tab visibility from the account and app mode. It must run after setupContactsList,
     * because contactsType.check fires onContactsTypeChecked, which uses the adapter. It also
     * fetches the InputMethodManager those handlers use.
     */
    private fun applyContactsMode() {
        inputMethodManager = requireActivity().getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        addButton.visibility = View.GONE
        // Both the selected and unselected states map to white, so the add button's icon stays
        // white either way.
        val stateList = ColorStateList(
            arrayOf(
                intArrayOf(android.R.attr.state_selected),
                intArrayOf(-android.R.attr.state_selected)
            ),
            intArrayOf(Color.WHITE,
                Color.WHITE) // Normal時の色
        )
        addButton.imageTintList = stateList

        // On a first load, the member and cloud tabs are shown again and member becomes the
        // checked tab, with centre and right backgrounds for a three-button row.
        if (firstLoad) {
            memberRadio.visibility = View.VISIBLE
            cloudRadio.visibility = View.VISIBLE
            contactsType.check(R.id.contacts_type_member)
            cloudRadio.setBackgroundResource(R.drawable.radio_center_selector)
            localRadio.setBackgroundResource(R.drawable.radio_right_selector)
        }

        // クラウド連絡先を非表示にする場合
        val cooperation = AccountManager2.getInstance().account.gpAuth
        // gpAuth is compared with ContactVisibility values. HideCloud removes only the cloud tab.
        // HideMember removes the member tab, makes cloud the leftmost button with zero margins,
        // and moves off member if it was checked. HideAll leaves only the local tab. Any other
        // value keeps the existing layout.
        if (cooperation == ContactVisibility.HideCloud.getValue()) {
            cloudRadio.visibility = View.GONE
        }
        else if(cooperation == ContactVisibility.HideMember.getValue()) {
            memberRadio.visibility = View.GONE
            cloudRadio.setBackgroundResource(R.drawable.radio_left_selector)
            var layoutParams = cloudRadio.layoutParams as LinearLayout.LayoutParams
            layoutParams.setMargins(0, 0, 0, 0)
            if(contactsType!!.checkedRadioButtonId == R.id.contacts_type_member) {
                contactsType!!.check(R.id.contacts_type_cloud)
            }
            addButton.visibility = View.VISIBLE
            contactsAdapter!!.setFilteredMemberList(ContactManager.getInstance().memberSublines)
        }
        else if(cooperation == ContactVisibility.HideAll.getValue()) {
            memberRadio.visibility = View.GONE
            cloudRadio.visibility = View.GONE
            localRadio.setBackgroundResource(R.drawable.radio_single_selector)
            var layoutParams = localRadio.layoutParams as LinearLayout.LayoutParams
            layoutParams.setMargins(0, 0, 0, 0)
            contactsType!!.check(R.id.contacts_type_local)
        }

        // Personal mode applies the same changes as HideMember after the gpAuth check, so it
        // removes the member tab even when gpAuth would keep it.
        if(AppLog.isPersonal(requireContext())){
            memberRadio.visibility = View.GONE
            cloudRadio.setBackgroundResource(R.drawable.radio_left_selector)
            var layoutParams = cloudRadio.layoutParams as LinearLayout.LayoutParams
            layoutParams.setMargins(0, 0, 0, 0)
            if(contactsType!!.checkedRadioButtonId == R.id.contacts_type_member) {
                contactsType!!.check(R.id.contacts_type_cloud)
            }
            addButton.visibility = View.VISIBLE
            contactsAdapter!!.setFilteredMemberList(ContactManager.getInstance().memberSublines)
        }
    }

    /**
     * Listeners are set first so later check calls reach onContactsTypeChecked, and the adapter is
     * built before applyContactsMode. The saved tab is restored before refreshContacts, and
     * restoring clears firstLoad so the restored tab is not replaced by member.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        setupListeners()
        setupContactsList()
        applyContactsMode()

        if(savedInstanceState != null) {
            contactsType!!.check(savedInstanceState!!.getInt("ContactsTypeCheckedId"))
            firstLoad = false
        }
        refreshContacts()
    }

    /**
     * Re-applies the current tab. onContactsTypeChanged is called directly because
     * RadioGroup.check on the already-checked id fires no change listener. firstLoad is set true
     * afterwards, so the next applyContactsMode resets to the member tab.
     */
    fun refreshContacts(){
        onContactsTypeChanged()
        applyContactsMode()
        firstLoad = true
    }

    /**
     * The drawer and navigation view are looked up in the activity, not in this fragment's layout.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        drawerLayout = requireActivity().findViewById(R.id.drawer_layout)
        naviView = requireActivity().findViewById(R.id.left_drawer)

        // ビューを取得
        var view = inflater.inflate(R.layout.fragment_contacts, container, false)
        menuButton = view.findViewById(R.id.contacts_menu) as ImageButton
        addButton = view.findViewById(R.id.contacts_add) as FloatingActionButton
        contactsType = view.findViewById(R.id.contacts_type_radio) as RadioGroup
        searchView = view.findViewById(R.id.contacts_search_bar) as SearchView
        // The search text field and close button are framework views inside SearchView, found by
        // name. getIdentifier returns 0 when a name is not found, and the ?. calls skip the
        // styling when findViewById gives null.
        var searchTextID = view.getResources().getIdentifier("android:id/search_src_text",null , null)
        var searchEditText = searchView.findViewById<EditText>(searchTextID)
        searchEditText?.setHintTextColor(ContextCompat.getColor(requireContext(), R.color.botton))
        searchEditText?.setTextColor(ContextCompat.getColor(requireContext(), R.color.botton))
        var closeButtonId = view.getResources().getIdentifier("android:id/search_close_btn",null , null)
        var closeButton = searchView.findViewById<ImageView>(closeButtonId)
        closeButton?.setColorFilter(ContextCompat.getColor(requireContext(), R.color.botton))

        searchButton = view.findViewById(R.id.contacts_search) as ImageButton
        contactsList = view.findViewById(R.id.contact_list) as RecyclerView
        contactsSwipe = view.findViewById(R.id.contacts_swipe) as SwipeRefreshLayout
        memberRadio = view.findViewById(R.id.contacts_type_member) as RadioButton
        cloudRadio = view.findViewById(R.id.contacts_type_cloud) as RadioButton
        localRadio = view.findViewById(R.id.contacts_type_local) as RadioButton

        return view
    }

    override fun onResume() {
        super.onResume()
        MainActivity.setReady(true)
    }

    /**
     * Saves the checked tab under the key that onActivityCreated reads back, so the two strings
     * must stay identical.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        outState.putInt("ContactsTypeCheckedId", contactsType!!.checkedRadioButtonId)
        super.onSaveInstanceState(outState)
    }
}
