/*
 * Builds one dot view per indicator, listens to a ViewPager, and recolors the dots each time a
 * page is selected. No dots exist until setViewPager is called. That call detaches from any
 * earlier pager, rebuilds the dots and paints the current page right away.
 */
package com.dorsavex.calcalist.ui_with_logics.shared.views

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout

import androidx.core.content.ContextCompat
import androidx.viewpager.widget.ViewPager

import com.dorsavex.calcalist.R
import com.dorsavex.calcalist.ui_with_logics.shared.PagerContainer

/**
 * A row of dots under a view pager, one per indicator; the dot of the selected page is marked.
 * With a PagerContainer, the container decides whether a page marks a dot and which one
 * (pages such as ads get none); without one, page n marks dot n.
 */
class PagerIndicatorsView : LinearLayout, ViewPager.OnPageChangeListener {

    private var viewPager: ViewPager? = null
    private var pagerContainer: PagerContainer? = null
    private var numOfIndicators = 0
    /**
     * -1 means no dot is selected. It is reset on every setViewPager call.
     */
    private var selectedIndex = -1
    /**
     * Read in setDot, so it affects only dots painted after it is set.
     */
    private var isSmoothTransition = false

    constructor(context: Context) : super(context) {
        initView()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initView()
    }

    private fun initView() {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER
    }

    fun setSmoothTransition(isSmoothTransition: Boolean) {
        this.isSmoothTransition = isSmoothTransition
    }

    /**
     * numOfIndicators defaults to the adapter's page count, or 0 when there is no adapter, which
     * leaves an empty row. It can differ from the page count when a PagerContainer maps pages to
     * dots.
     */
    fun setViewPager(viewPager: ViewPager, numOfIndicators: Int = viewPager.adapter?.count ?: 0, pagerContainer: PagerContainer? = null) {
        // Unhooks from the previous pager, so two pagers cannot both drive these dots.
        this.viewPager?.removeOnPageChangeListener(this)
        this.viewPager = viewPager
        this.pagerContainer = pagerContainer
        this.numOfIndicators = numOfIndicators
        viewPager.addOnPageChangeListener(this)

        removeAllViews()
        val size = resources.getDimensionPixelSize(R.dimen.pager_indicator_size)
        val margin = resources.getDimensionPixelSize(R.dimen.pager_indicator_margin)
        // New dots have no background until onPageSelected below paints them.
        for (i in 0 until numOfIndicators) {
            val dot = View(context)
            val params = LayoutParams(size, size)
            params.setMargins(margin, 0, margin, 0)
            dot.layoutParams = params
            addView(dot)
        }
        selectedIndex = -1
        // Paints the current page at once, because ViewPager does not report the page already
        // showing when a listener is added.
        onPageSelected(viewPager.currentItem)
    }

    override fun onPageSelected(position: Int) {
        val container = pagerContainer
        // For a page the container rejects, the method returns early and the previously marked dot
        // stays marked.
        if (container != null && !container.shouldSetSelectedIndicatorForPosition(position)) {
            return
        }
        // Without a container, the page position is the dot index: page 2 marks dot 2. An index
        // outside 0 until childCount marks no dot, so every dot shows the normal color.
        val index = container?.getSelectedIndicatorIndex(position, numOfIndicators) ?: position
        selectedIndex = index
        for (i in 0 until childCount) {
            setDot(getChildAt(i), i == index)
        }
    }

    private fun setDot(dot: View, isSelected: Boolean) {
        // A new oval drawable is made for every dot on every selection, so all dots are repainted,
        // not just the two that changed.
        val drawable = GradientDrawable()
        drawable.shape = GradientDrawable.OVAL
        drawable.setColor(ContextCompat.getColor(context,
                if (isSelected) R.color.pager_indicator_selected else R.color.pager_indicator_normal))
        dot.background = drawable
        // Every dot fades from half to full opacity, the unselected ones too.
        if (isSmoothTransition) {
            dot.alpha = 0.5f
            dot.animate().alpha(1f).start()
        }
    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}

    override fun onPageScrollStateChanged(state: Int) {}
}
