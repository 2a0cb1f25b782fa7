/*
 * Builds a SearchView with the submit button on, the search IME action and a custom icon on the go
 * button. Its layout direction can be set from XML. initView first reads the layout_direction
 * attribute, which defaults to right-to-left, and then configures the widget. Assigning
 * mLayoutDirection applies the value to the third child of the SearchView's first child.
 */
package com.dorsavex.calcalist.ui_with_logics.shared.views

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.ImageView

import androidx.appcompat.widget.SearchView

import com.dorsavex.calcalist.R

class CalcalistSearchView : SearchView {

    /**
     * The initializer does not run the setter, so that child keeps its own direction until the
     * property is assigned.
     */
    var mLayoutDirection: Int = LAYOUT_DIRECTION_RTL
        set(value) {
            // This relies on the SearchView's internal child order, and throws if the first child
            // is not a ViewGroup.
            this.getChildAt(0)
                    .let { it as ViewGroup }
                    .getChildAt(2).layoutDirection = value
            field = value
        }

    constructor(context: Context) : super(context) {
        initView(null)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initView(attrs)
    }

    constructor(context: Context, attrs: AttributeSet?,
                defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        initView(attrs)
    }

    private fun initView(attrs: AttributeSet?) {
        getDataFromAttributes(attrs)
        isSubmitButtonEnabled = true
        imeOptions = EditorInfo.IME_ACTION_SEARCH
        this.findViewById<ImageView>(androidx.appcompat.R.id.search_go_btn)
                .setImageResource(R.drawable.search_icon)
    }

    private fun getDataFromAttributes(attrs: AttributeSet?) {
        // Views created in code have no attributes and keep the default direction.
        if (attrs == null)
            return
        context.obtainStyledAttributes(attrs, R.styleable.CalcalistSearchView, 0, 0).run {
            mLayoutDirection = this.getInt(R.styleable.CalcalistSearchView_layout_direction, LAYOUT_DIRECTION_RTL)
            // The TypedArray is recycled once the value has been read.
            this.recycle()
        }
    }
}
