/*
 * A vertical container that inflates rows of FinanceButtons, gives each button a SecuritiesType by
 * matching it against known ids, and handles every button's click itself. A click marks that
 * button active, deactivates the others and reports its type to clickListener. It also reverses
 * the row order when the button sits in the first row. selectButton drives the same path through
 * performClick, so it depends on initButtons having assigned the types first.
 */
package com.dorsavex.calcalist.ui_with_logics.finanace_portal.custom_views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import com.dorsavex.calcalist.R
import com.dorsavex.calcalist.ui_with_logics.finanace_portal.securities_tables.SecuritiesType

class FinanceButtonsView : LinearLayout, View.OnClickListener {
    var clickListener: FinanacialButtonListener? = null

    val NUMNER_OF_ITEMS_IN_ROW = 3
    /**
     * NUMNER_OF_ROW bounds the inclusive loops below, so they probe child indices 0 to 2; an index
     * past the last child yields null, which the is ViewGroup checks skip.
     */
    val NUMNER_OF_ROW = 2

    interface FinanacialButtonListener {
        fun onButtonClick(type: SecuritiesType)
    }

    constructor(context: Context) : super(context) {
        initView()
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        initView()
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        initView()
    }

    private fun initView() {
        LayoutInflater.from(context).inflate(R.layout.finance_buttons_layout, this, true)
        orientation = VERTICAL
        initButtons()
        setClickListeners()
    }

    private fun initButtons() {
        for (i in 0..(childCount -1)) {
            val layout = getChildAt(i) as? ViewGroup
            layout?.let { rowLayout ->
                for (j in 0..rowLayout.childCount) {
                    val button = rowLayout.getChildAt(j) as? FinanceButton
                    button?.let {
                        // The when compares this button with each id lookup over the whole
                        // hierarchy; a button that matches none of them, such as one with another
                        // id, becomes ASIA.
                        it.type = when (button) {
                            findViewById<FinanceButton>(R.id.asia_button)-> SecuritiesType.ASIA
                            findViewById<FinanceButton>(R.id.europe_button) -> SecuritiesType.EUROPE
                            findViewById<FinanceButton>(R.id.new_york_button) -> SecuritiesType.NEW_YORK
                            findViewById<FinanceButton>(R.id.ta_button) -> SecuritiesType.TEL_AVIV
                            findViewById<FinanceButton>(R.id.forex_button) -> SecuritiesType.CURRENCY
                            findViewById<FinanceButton>(R.id.agah_button) -> SecuritiesType.DEBENTURES
                            else -> SecuritiesType.ASIA
                        }
                    }
                }
            }
        }
    }

    private fun setClickListeners() {
        for (i in 0..NUMNER_OF_ROW) {
            if (getChildAt(i) is ViewGroup) {
                val layout = getChildAt(i) as ViewGroup
                for (j in 0 .. (layout.childCount - 1)) {
                    val view = layout.getChildAt(j)
                    if (view is FinanceButton) {
                        view.setOnClickListener(this)
                    }
                }
            }
        }
    }

    override fun onClick(v: View?) {
        var buttonsRowIndex = 0
        for (i in 0..NUMNER_OF_ROW) {
            val layout = getChildAt(i)
            if (layout is ViewGroup) {
                for (j in 0..(layout.childCount -1)) {
                    val view = layout.getChildAt(j)
                    if (view is FinanceButton) {
                        // Every button other than the clicked one is reset, so at most one stays
                        // active after a click.
                        if (view != v) {
                            view.changeToActive(false)
                        } else {
                            buttonsRowIndex = i
                            view.changeToActive(true)
                            // The listener fires inside the loop, before buttons in later rows are
                            // reset and before any row reordering.
                            clickListener?.onButtonClick(view.type)
                        }
                    }
                }
            }
        }
        // With rows [R0, R1], clicking a button in R0 yields [R1, R0]; a later click in that row
        // finds it at index 1 and leaves the order alone.
        if (buttonsRowIndex == 0) {
            // Reverse the rows so the row of the clicked button ends up at the bottom
            var arr = ArrayList<View>()
            for (i in 0..childCount -1) {
                arr.add(getChildAt(i))
            }
            // Children must be detached before they are re-added, since addView rejects a view
            // that already has a parent.
            removeAllViews()
            for (i in (arr.size -1) downTo 0) {
                addView(arr[i])
            }
        }
    }

    fun selectButton(type: SecuritiesType) {
        for (i in 0..(childCount -1)) {
            val layout = getChildAt(i) as? ViewGroup
            layout?.let { rowLayout ->
                for (j in 0..(rowLayout.childCount -1)) {
                    val button = rowLayout.getChildAt(j) as? FinanceButton
                    if (button != null && button.type == type) {
                        // performClick runs onClick, so a programmatic selection also notifies
                        // clickListener and may reorder rows; the search stops at the first match.
                        button.performClick()
                        return
                    }
                }
            }
        }
    }
}
