/*
 * Opens SettingsActivity, lays out its list, and checks that tapping the second row turns off the
 * stock exchange bar switch and saves false under SettingsActivity.IS_STOCKS_BAR_ON_KEY.
 */
package com.dorsavex.calcalist.ui_with_logics.settings

import android.view.View
import androidx.appcompat.widget.SwitchCompat
import androidx.recyclerview.widget.RecyclerView
import com.dorsavex.calcalist.R
import com.dorsavex.calcalist.shared_utils.SharedPrefsUtil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SettingsActivityTest {

    @Test
    fun theStockExchangeBarSwitchIsSavedForTheChannelsScreen() {
        val activity = Robolectric.buildActivity(SettingsActivity::class.java).setup().get()
        val list = activity.findViewById<RecyclerView>(R.id.settings_list)
        // Exact 600×2000 specs give the list a real size, so all five rows are laid out and the
        // holder at position 1 exists.
        list.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 600, 2000)
        assertEquals(5, list.adapter!!.itemCount)

        // Second row: the switch, on until the user turns it off.
        val row = list.findViewHolderForAdapterPosition(1)!!.itemView
        assertTrue(row.findViewById<SwitchCompat>(R.id.settings_item_switch).isChecked)
        // Tapping the row, not the switch, flips the setting.
        row.performClick()

        // The default of true means the assert passes only if false was actually written.
        assertFalse(SharedPrefsUtil.getValue(SettingsActivity.IS_STOCKS_BAR_ON_KEY, true))
    }
}
