/*
 * A ConstraintLayout-based tab that shows a colored title bar above a text label, used here as one
 * selectable category button. The bar color, the background color and the label come from XML
 * attributes. setAttribute must read them before initView inflates the layout and applies them,
 * and the context-only constructor skips attributes and keeps the defaults below. changeToActive
 * then makes the bar taller and turns the label background white when selected, or returns to the
 * shorter bar and the base color otherwise. The type field is not read in this class; the
 * containing button view sets and reads it.
 */
package com.dorsavex.calcalist.ui_with_logics.finanace_portal.custom_views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.github.mikephil.charting.utils.Utils
import com.dorsavex.calcalist.R
import com.dorsavex.calcalist.ui_with_logics.finanace_portal.securities_tables.SecuritiesType
import com.dorsavex.calcalist.ui_with_logics.shared.views.CalcalistTextView

class FinanceButton : ConstraintLayout {
    var type: SecuritiesType = SecuritiesType.ASIA
    private var isActive: Boolean = false
    /**
     * Both color fields hold color resource ids, not color values; ContextCompat.getColor resolves
     * them when they are applied.
     */
    private var titleColor: Int = R.color.purple400
    private var color: Int = R.color.gray300
    private var text: String = ""

    constructor(context: Context) : super(context) {
        initView()
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        setAttribute(attrs)
        initView()
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        setAttribute(attrs)
        initView()
    }

    private fun setAttribute(attrs: AttributeSet) {
        val ta = context.theme.obtainStyledAttributes(attrs, R.styleable.Buttons_Attr, 0, 0)
        try {
            // The indices are positions inside the Buttons_Attr styleable array; an attribute left
            // unset falls back to the default given here.
            titleColor = ta.getResourceId(1, R.color.purple400)
            color = ta.getResourceId(0, R.color.gray300)
            text = ta.getString(2) ?: ""
        } finally {
            ta.recycle()
        }
    }

    private fun initView() {
        LayoutInflater.from(context).inflate(R.layout.finance_button_layout, this, true)

        val titleView = findViewById<View>(R.id.title_view)
        val pixelColor = ContextCompat.getColor(context, titleColor)

        titleView.setBackgroundColor(pixelColor)

        setBackgroundColor(ContextCompat.getColor(context, this.color))

        val textView = findViewById<CalcalistTextView>(R.id.textview)
        textView.text = text
    }

    fun changeToActive(isActive: Boolean) {
        this.isActive = isActive

        val height = if (isActive) 8.0f else 5.0f
        val pixel = Utils.convertDpToPixel(height)
        val titleView = findViewById<View>(R.id.title_view)
        val lp = LinearLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT, pixel.toInt())
        titleView.layoutParams = lp

        val color = ContextCompat.getColor(context, if (isActive) R.color.white else this.color)
        findViewById<CalcalistTextView>(R.id.textview).setBackgroundColor(color)
    }
}
