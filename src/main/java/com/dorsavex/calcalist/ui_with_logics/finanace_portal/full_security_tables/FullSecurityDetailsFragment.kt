/*
 * Fills a details panel from the first entry of the hosting FinancePortalActivity's fullSecurity:
 * the security name plus seven labelled values. setData runs once the view exists and, because
 * BaseBottomFragment makes it public, it can run again later. It does nothing when the host is
 * another activity or when the data is missing or empty, so the progress bar stays until items
 * exist. Each value row is an included layout whose key and value text views initItem fills.
 */
package com.dorsavex.calcalist.ui_with_logics.finanace_portal.full_security_tables

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import androidx.constraintlayout.widget.ConstraintLayout
import com.dorsavex.calcalist.R
import com.dorsavex.calcalist.ui_with_logics.finanace_portal.FinancePortalActivity
import com.dorsavex.calcalist.ui_with_logics.shared.views.CalcalistTextView

class FullSecurityDetailsFragment : BaseBottomFragment() {
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(
            R.layout.full_security_details_fragment_layout,
            container,
            false
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // setData reads views through requireView, which throws when there is no view, so it is
        // first called here.
        setData()
    }

    override fun setData() {
        val parent = activity as? FinancePortalActivity
        parent?.let { financePortal ->
            val security = financePortal.fullSecurity
            if (security != null && security.items != null) {
                val items = security.items

                if (items == null) throw  NullPointerException()
                // An empty list leaves the progress bar visible and the main layout hidden.
                if (items.size > 0) {
                    requireView().findViewById<ProgressBar>(R.id.progress_bar).visibility = View.GONE
                    requireView().findViewById<ConstraintLayout>(R.id.main_layout).visibility = View.VISIBLE

                    val items = security.items ?: throw NullPointerException()
                    // Only the first item is shown; any further items are ignored.
                    val data = items[0]
                    val nameTextView = requireView().findViewById<CalcalistTextView>(R.id.security_name_textview)
                    nameTextView.text = data.name

                    initItem(requireView().findViewById(R.id.close), R.string.close, data.close)
                    initItem(requireView().findViewById(R.id.open), R.string.open, data.open)
                    initItem(requireView().findViewById(R.id.dailyHigh), R.string.daily_high, data.dailyHigh)
                    initItem(requireView().findViewById(R.id.dailyLow), R.string.daily_low, data.dailyLow)
                    initItem(requireView().findViewById(R.id.Tmura), R.string.tmura, data.tmura)
                    initItem(requireView().findViewById(R.id.AvgTmura), R.string.avg_tmura, data.avgTmura)
                    initItem(requireView().findViewById(R.id.MarketValue), R.string.market_value, data.marketValue)
                }
            }
        }
    }

    /**
     * Each row passed in must contain key_textview and value_textview; a null value leaves the
     * value text empty.
     */
    private fun initItem(view: View, keyId: Int, value: String?) {
        view.findViewById<CalcalistTextView>(R.id.key_textview).text = resources.getString(keyId)
        view.findViewById<CalcalistTextView>(R.id.value_textview).text = value
    }
}
