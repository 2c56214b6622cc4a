/*
 * Shows one custom incoming-call schedule as a card: a title, today's weekday with its action and
 * time window, and a row of the six following weekdays with an icon per day. newInstance packs
 * code, name, schedule and enabled state into the arguments, and onViewStateRestored unpacks them
 * after onCreateView has bound every view. onToggle then redraws everything on the main thread;
 * called with true, it first reloads the name and schedule from AccountManager2 settings whose
 * code matches. The fields code, name and customList are shared by all these methods, and each
 * redraw reads their current values.
 */
package app.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import app.account.AccountManager
import app.account.AccountManager2
import app.account.CustomIncomingItem
import app.network.AppLog
import app.network.ColorHelper
import app.res2.ColorRes
import app.res2.DrawableRes
import app.res2.IdResources
import app.res2.LayoutResources
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Calendar
import jp.brinefen.app.MainActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class CustomWeekFragment: ImageFragment() {
    private lateinit var title: TextView
    private lateinit var line: View
    private lateinit var todayWeek: TextView
    private lateinit var todayWeekIcon: ImageView
    private lateinit var weekLayout: LinearLayout
    private lateinit var week: LinearLayout
    private lateinit var baseWeek: TextView
    private lateinit var baseWeekIcon: ImageView
    private lateinit var todayWithinAction: TextView
    private lateinit var todayWithinTime: TextView
    private lateinit var todayOutTitle: TextView
    private lateinit var todayOutAction: TextView
    private lateinit var lockIncomingSetting: ImageView
    /**
     * Indexed by Calendar day minus one; stays null when neither the arguments nor a matching
     * setting supplied a schedule.
     */
    private var customList: Array<CustomIncomingItem>? = null
    /**
     * Key used to find this card's entry in AccountManager2 settings when onToggle(true) reloads
     * it.
     */
    private var code = ""
    private var name = ""
    /**
     * The launched block reads name when it runs, not when it is queued, so a later change to name
     * before then is still shown.
     */
    private fun updateTitle() {
        CoroutineScope(Dispatchers.Main).launch {
            title.text = name
        }
    }
    /**
     * Runs after onCreateView in the fragment lifecycle, so the lateinit views are bound before
     * onToggle touches them.
     */
    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)
        if (arguments != null) {
            requireArguments().also { args ->
                code = args.getString("code") ?: ""
                name = args.getString("name") ?: ""
                // When newInstance got a null list the key is absent, this yields null, and
                // customList stays null.
                customList = args.getParcelableArray("customList")?.map { it as CustomIncomingItem }?.toTypedArray()
                setEnabled(args.getBoolean("status"))
            }
        }
        setupClickListener()
        updateTitle()
        // Passing false draws from the argument values without reloading them from settings.
        onToggle(false)
    }
    override fun onToggle(showToast: Boolean) {
        if(showToast) {
            // Only the first setting whose code matches is used; with no match, name and
            // customList keep their previous values.
            AccountManager2.getInstance().settings.filter { m -> (m.code == this.code) }.also { filter ->
                if (filter.isNotEmpty()) {
                    name = filter[0].name
                    customList = filter[0].schedule!!.toTypedArray()
                }
            }
            updateTitle()
        }
        // The checked state mirrors AccountManager's lock setting on every call, overwriting any
        // earlier value.
        setChecked(AccountManager.getInstance().isLockIncomingSetting())
        CoroutineScope(Dispatchers.Main).launch {
            val isChecked = isChecked()
            val res = resources
            lockIncomingSetting.setImageDrawable(res.getDrawable(if (isChecked) {
                DrawableRes.y
            } else {
                DrawableRes.z
            },
                requireContext().theme
            ))
            val color: Int
            val mode: Float
            // The enabled state chosen here picks the text and line color, the large image, the
            // tint of today's icon, and the lock icon's opacity of 1.0 or 0.4.
            if(isEnabled()) {
                color = ColorHelper.getColor(resources, ColorRes.h)
                imageView.setImageResource(DrawableRes.l)
                todayWeekIcon.imageTintList = MainActivity.colorStateOn
                mode = 1.0F
            } else {
                color = ColorHelper.getColor(resources, ColorRes.e)
                imageView.setImageResource(DrawableRes.k)
                todayWeekIcon.imageTintList = MainActivity.colorStateOff
                mode = 0.4F
            }
            lockIncomingSetting.alpha = mode
            title.setTextColor(color)
            line.setBackgroundColor(color)
            todayWithinAction.setTextColor(color)
            val dayOfCur = Calendar.getInstance().get(Calendar.DAY_OF_WEEK)
            todayWeek.text = AppLog.dayLabel(dayOfCur)
            // onToggle can run many times, so old day cells are cleared first; without this each
            // redraw would append six more.
            weekLayout.removeAllViews()

            (1..6).forEach { day ->
                val weekDay = if (7 < (dayOfCur + day)) {//7を超えたら週の頭に戻す
                    (dayOfCur + day) - 7
                } else {
                    dayOfCur + day
                }
                val w = LinearLayout(context)
                w.orientation = LinearLayout.VERTICAL
                val wDay = TextView(context)
                // Each generated cell copies its size, alignment and typeface from the template
                // views baseWeek and baseWeekIcon so it matches the layout.
                wDay.layoutParams = baseWeek.layoutParams
                wDay.gravity = baseWeek.gravity
                wDay.typeface = baseWeek.typeface
                wDay.text = AppLog.dayLabel(weekDay)
                wDay.setTextColor(ColorHelper.getColor(resources, ColorRes.g))
                val wIcon = ImageView(context)
                wIcon.layoutParams = baseWeekIcon.layoutParams
                // customList must hold at least seven entries, one per Calendar day (index 0 is
                // Sunday, index 6 is Saturday). A null list shows the non-time icon.
                wIcon.setImageResource(if (customList?.get(weekDay - 1)?.mode == "time") {
                    DrawableRes.K
                } else {
                    DrawableRes.h
                })
                // Tints follow the enabled state here too, so disabled cards show every day icon
                // in the off color.
                wIcon.imageTintList = if(isEnabled())MainActivity.colorStateOn else MainActivity.colorStateOff
                w.addView(wDay)
                w.addView(wIcon)
                weekLayout.addView(w)
            }

            // 指定時間と時限の表示
            if (1 <= dayOfCur && (customList?.size ?: 0) >= dayOfCur) {
                val custom = customList!![dayOfCur - 1]
                // The pattern prints hours without a leading zero and minutes with two digits, for
                // example 9時05分.
                val format = SimpleDateFormat("H時mm分")
                todayWithinTime.text = format.format(custom.startTime) + " 〜 " + format.format(custom.endTime)

                // 時間外の表示
                AccountManager2.getInstance().settings.filter { m -> (m.code == custom.dayInbound) }.also { filter ->
                    todayOutAction.text = filter.firstOrNull()?.name ?: ""
                }

                // top icon
                if (custom.mode == "time") {
                    AccountManager2.getInstance().settings.filter { m -> (m.code == custom.withinInbound) }
                        .also { filter -> todayWithinAction.text = filter.firstOrNull()?.name ?: "" }
                    todayWeekIcon.setImageResource(DrawableRes.K)
                    todayWithinTime.visibility = View.VISIBLE
                    todayOutTitle.visibility = View.VISIBLE
                    todayOutAction.visibility = View.VISIBLE
                } else {
                    AccountManager2.getInstance().settings.filter { m -> (m.code == custom.outInbound) }
                        .also { filter -> todayWithinAction.text = filter.firstOrNull()?.name ?: "" }
                    todayWeekIcon.setImageResource(DrawableRes.h)
                    todayOutTitle.visibility = View.GONE
                    todayWithinTime.visibility = View.GONE
                    todayOutAction.visibility = View.GONE
                }
            }
        }
    }
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // attachToRoot is false so the fragment manager, not the inflater, adds the view to the
        // container.
        return inflater.inflate(LayoutResources.customWeek, container, false).also { v ->
            title = v.findViewById(IdResources.customTitle)
            line = v.findViewById(IdResources.customLine)
            imageView = v.findViewById(IdResources.customImage)
            todayWeek = v.findViewById(IdResources.customTodayWeek)
            todayWeekIcon = v.findViewById(IdResources.customTodayWeekIcon)
            weekLayout = v.findViewById(IdResources.customWeekLayout)
            week = v.findViewById(IdResources.customWeek)
            baseWeek = v.findViewById(IdResources.customWeekBase)
            baseWeekIcon = v.findViewById(IdResources.customWeekBaseIcon)
            todayWithinAction = v.findViewById(IdResources.customWithinAction)
            todayWithinTime = v.findViewById(IdResources.customWithinTime)
            todayOutTitle = v.findViewById(IdResources.customOut)
            todayOutAction = v.findViewById(IdResources.customOutAction)
            lockIncomingSetting = v.findViewById(IdResources.customLock)
        }
    }
    companion object Factory {
        /**
         * Returns a fragment whose arguments hold everything onViewStateRestored reads, so it can
         * be rebuilt from its arguments alone.
         */
        fun newInstance(code: String, name: String, customList: ArrayList<CustomIncomingItem>?, isEnabled: Boolean): CustomWeekFragment {
            return CustomWeekFragment().apply {
                arguments = Bundle().also { args ->
                    args.putString("code", code)
                    args.putString("name", name)
                    // A null list is left out of the bundle rather than stored, so the reader sees
                    // a missing key.
                    if(customList != null) {
                        args.putParcelableArray("customList", customList.toTypedArray())
                    }
                    args.putBoolean("status", isEnabled)
                }
            }
        }
    }
}
