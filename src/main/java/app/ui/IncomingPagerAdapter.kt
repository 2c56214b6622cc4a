/*
 * Feeds a ViewPager2 with one page per AccountManager2 setting, picking the fragment type from
 * each setting's action. createFragment stamps every page with its position. markSelected then
 * uses that stamp to enable only the chosen page and make every page reload its data.
 */
package app.ui

import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import app.account.AccountManager2
import app.account.InboundSetting.InboundAction
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class IncomingPagerAdapter(private val fragment: Fragment) : FragmentStateAdapter(fragment) {

    /**
     * For example, with selected = 2, the child with pageIndex 2 becomes enabled and all others
     * disabled. Each one then runs onToggle(true) to reload and restyle.
     */
    fun markSelected(selected: Int) {
        val children: List<ImageFragment> = try {
            fragment.childFragmentManager.fragments.filterIsInstance<ImageFragment>()
        } catch (e: IllegalStateException) {
            // childFragmentManager is unavailable while the fragment is not attached
            return
        }
        for (child in children) {
            child.isEnabled = child.pageIndex.toLong() == getItemId(selected)
            child.onToggle(true)
        }
        // A full data-set refresh is posted to the main thread after the children are updated.
        CoroutineScope(Dispatchers.Main).launch {
            notifyDataSetChanged()
        }
    }

    /**
     * The count is read live on every call, so it follows the current size of the settings list.
     */
    override fun getItemCount(): Int {
        val manager = AccountManager2.getInstance()
        return manager.settings.size
    }

    /**
     * The item id is simply the position, which is what lets markSelected compare it with
     * pageIndex.
     */
    override fun getItemId(position: Int): Long {
        return position.toLong();
    }

    override fun createFragment(position: Int): Fragment {
        val manager = AccountManager2.getInstance()
        val setting = manager.settings[position]
        val fragment =
            when (setting.action) {
                InboundAction.Recording -> RecordFragment.newInstance(
                    setting.code, setting.name, setting.timeoutSeconds!!, setting.message, setting.inboundRecord, setting.enabled)
                InboundAction.Disconnect -> DisconnectFragment.newInstance(
                    setting.code, setting.name, setting.timeoutSeconds!!, setting.message, setting.inboundRecord, setting.enabled)
                InboundAction.Transfer -> TransferFragment.newInstance(
                    setting.code, setting.name, setting.timeoutSeconds!!, setting.message, setting.inboundRecord,
                    setting.transfer!!, setting.transferOut!!, setting.enabled)
                InboundAction.Custom -> CustomWeekFragment.newInstance(
                    setting.code, setting.name, setting.schedule, setting.enabled)
                else -> WaitingFragment.newInstance(setting.code, setting.name,
                    setting.message, setting.enabled)
            }
        // pageIndex is the stamp that markSelected matches against the selected position.
        fragment.pageIndex = position
        return fragment
    }
}
