/*
 * Acts as one tab of a bottom bar: it inflates a fixed layout into itself and shows an optional
 * icon, an optional tint and a label. The full constructor stores its values before initView runs,
 * because initView reads them to fill the image and text views. The XML constructors leave the
 * defaults, so those items keep the layout's own drawable and get an empty label. The public
 * action and pageType are read by the containing bar when the item is clicked.
 */
package com.dorsavex.calcalist.ui_with_logics.shared.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewTreeObserver
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.dorsavex.calcalist.R
import com.dorsavex.calcalist.data_models.channels.ChannelItem

class BottomBarItem : ConstraintLayout, View.OnClickListener {
    private var imageId: Int? = null
    private var text: String? = ""
    private var imageColor: Int? = null
    /**
     * Run by the containing bar when this item is clicked; by default it does nothing.
     */
    var action: () -> Unit = {}
    /**
     * Compared with the selected page type to choose this item's alpha.
     */
    var pageType: ChannelItem.PageType = ChannelItem.PageType.None

    constructor(context: Context?) : super(context) {
        initView()
    }

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        initView()
    }

    constructor(context: Context?, attrs: AttributeSet?,
                defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        initView()
    }

    constructor(context: Context?, imageId: Int?, text: String?, imageColor: Int?,
                pageType: ChannelItem.PageType, action: () -> Unit) : super(context) {
        this.imageId = imageId
        this.text = text
        this.imageColor = imageColor
        this.action = action
        this.pageType = pageType
        // Runs last because it reads the fields assigned above.
        initView()
    }

    private fun initView() {
        // attachToRoot true adds the layout's views as children of this item, so the findViewById
        // calls below can reach them.
        LayoutInflater.from(context).inflate(R.layout.bottom_bar_item_layout,
                this, true)
        setImage()
        val textView = findViewById<TextView>(R.id.textview)
        textView.text = text

        // Stop listening once the item has been laid out with a real height
        viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                if (height != 0) {
                    viewTreeObserver.removeOnGlobalLayoutListener(this)
                }
            }
        })
    }

    /**
     * Each setting is applied only when given: a null imageId keeps the layout's drawable, and a
     * null imageColor leaves the icon untinted.
     */
    private fun setImage() {
        if (imageId != null) {
            findViewById<ImageView>(R.id.image_view).setImageResource(imageId!!)
        }
        if (imageColor != null) {
            findViewById<ImageView>(R.id.image_view).setColorFilter(imageColor!!)
        }
    }

    override fun onClick(v: View?) {

    }

}
