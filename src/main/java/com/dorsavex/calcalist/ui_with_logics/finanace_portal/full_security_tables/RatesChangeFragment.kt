/*
 * Displays the name, the period yields and the 52-week high and low of the first item of the host
 * activity's fullSecurity as label/value rows. setData runs after the view is created. While
 * fullSecurity is null, a progress bar shows in place of the content. Each row is a view holding
 * key_textview and value_textview, which initItem fills with a string resource and a value.
 */
package com.dorsavex.calcalist.ui_with_logics.finanace_portal.full_security_tables

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ProgressBar
import com.dorsavex.calcalist.R
import com.dorsavex.calcalist.ui_with_logics.finanace_portal.FinancePortalActivity
import com.dorsavex.calcalist.ui_with_logics.shared.views.CalcalistTextView

class RatesChangeFragment:BaseBottomFragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {

        return inflater.inflate(R.layout.rates_cahnge_layout, container,false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setData()
    }
    override fun setData() {
        val fullSecurity = (activity as? FinancePortalActivity)?.fullSecurity
        if (fullSecurity != null) {
            var rawData = fullSecurity.items
            // When fullSecurity exists but items is null or empty, neither branch changes
            // visibility, so the layout stays as inflated.
            if (rawData != null && rawData.size > 0) {
                val data = (rawData[0])
                requireView().findViewById<LinearLayout>(R.id.main_layout).visibility =View.VISIBLE
                requireView().findViewById<ProgressBar>(R.id.progress_bar).visibility =View.GONE

                requireView().findViewById<CalcalistTextView>(R.id.name_textview).text = data.name
                initItem(requireView().findViewById(R.id.WeekYield), R.string.week,data.weekYield)
                initItem(requireView().findViewById(R.id.MonthYield), R.string.month,data.monthYield)
                initItem(requireView().findViewById(R.id.QuarterYield), R.string.quarter,data.quarterYield)
                // yearYield takes the year_start label, while yield12 on the next line takes the
                // year label.
                initItem(requireView().findViewById(R.id.YearYield), R.string.year_start,data.yearYield)
                initItem(requireView().findViewById(R.id.Yield12), R.string.year,data.yield12)
                initItem(requireView().findViewById(R.id.High52Rate), R.string.high52,data.high52Rate)
                initItem(requireView().findViewById(R.id.Low52Rate), R.string.low52,data.low52Rate)
            }
        }else{
            requireView().findViewById<LinearLayout>(R.id.main_layout).visibility =View.GONE
            requireView().findViewById<ProgressBar>(R.id.progress_bar).visibility =View.VISIBLE

        }
    }


    /**
     * The passed view must contain key_textview and value_textview; a null value leaves the value
     * text empty.
     */
    private fun initItem(view: View, keyId: Int, value: String?) {
        view.findViewById<CalcalistTextView>(R.id.key_textview).text =resources.getString(keyId)
        view.findViewById<CalcalistTextView>(R.id.value_textview).text =value
    }
}
