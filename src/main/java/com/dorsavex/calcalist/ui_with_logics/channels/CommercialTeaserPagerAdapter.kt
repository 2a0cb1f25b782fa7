/*
 * Builds the pages of a commercial teaser carousel directly as inflated views rather than
 * fragments. Each page is filled from one article: image, title, date and author. A red label
 * prefix is added to the title, a separator is shown between date and author, and a background
 * band is sized to the screen width. Pages are taken from the list in reverse order. The view
 * returned by instantiateItem is itself the page key, which isViewFromObject compares against.
 * POSITION_NONE makes every page rebuild on notifyDataSetChanged.
 */
package com.dorsavex.calcalist.ui_with_logics.channels

import android.content.Context
import android.text.SpannableString
import android.text.Spanned
import android.text.TextUtils
import android.text.style.AbsoluteSizeSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.viewpager.widget.PagerAdapter

import com.squareup.picasso.Picasso
import com.dorsavex.calcalist.R
import com.dorsavex.calcalist.shared_utils.UIUtil
import com.dorsavex.calcalist.shared_utils.setSizeWithRespectToDisplayWidth
import com.dorsavex.calcalist.ui_with_logics.channels.listItems.ListItemArticle
import com.dorsavex.calcalist.ui_with_logics.shared.PaddingBackgroundColorSpan
import com.dorsavex.calcalist.ui_with_logics.shared.PagerContainer

class CommercialTeaserPagerAdapter(val context: Context?,
                                   val items: ArrayList<ListItemArticle>?,
                                   val shouldShowPreroll: Boolean,
                                   val adapterPosition: Int,
                                   val pagerContainer: PagerContainer?): PagerAdapter() {

    override fun getItemPosition(obj: Any): Int = POSITION_NONE

    override fun isViewFromObject(view: View, obj: Any): Boolean {
        return view == obj
    }

    override fun getCount(): Int {
        return items?.size ?: 0
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {

        val inflater = LayoutInflater.from(context)

        // pages are shown in reverse order
        val item: ListItemArticle? = if (items != null) {
            items[items.size - position-1]
        } else {
            items?.get(position)
        }

        val layout = inflater.inflate(R.layout.commercial_teaser_pager_item, container, false)

        val imageView: ImageView = layout.findViewById(R.id.pager_item_image)
        setImage(item, imageView)

        val title: TextView = layout.findViewById(R.id.pager_item_title)
        title.text = item?.title

        val date: TextView = layout.findViewById(R.id.date)
        date.text = item?.date

        val author: TextView = layout.findViewById(R.id.author)
        author.text = item?.author

        // setLabel runs after the plain title has been assigned, and it overwrites that title when
        // both a label and a title exist.
        setSeparatorVisibility(item, layout)

        setLabel(item, layout)

        setBackground(layout)

        container.addView(layout)
        return layout
    }

    override fun destroyItem(container: ViewGroup, position: Int, view: Any) {
        container.removeView(view as View)
    }

    /**
     * Does nothing when the article or its image link is null or empty. Otherwise the width is the
     * device width minus four horizontal margins, and the height is 0.5633 of that width. For
     * example, a 1080px screen with 80px of margins gives 1000 by 563.3, so Picasso loads the
     * image at 1000 by 563. centerCrop fills exactly that size. The view itself is sized by the
     * extension call using the same margin total and ratio.
     */
    private fun setImage(article: ListItemArticle?, image: ImageView) {
        if (!article?.imageLink.isNullOrEmpty()) {
            val imageMarginLeft = context?.resources?.getDimension(R.dimen.list_item_article_margin_left) ?: 0f
            val imageMarginRight = context?.resources?.getDimension(R.dimen.list_item_article_margin_right) ?: 0f
            val pagerMarginLeft = context?.resources?.getDimension(R.dimen.list_item_commercial_teaser_margin_start) ?: 0f
            val pagerMarginRight = context?.resources?.getDimension(R.dimen.list_item_commercial_teaser_margin_end) ?: 0f

            val imageMargin = imageMarginLeft + imageMarginRight + pagerMarginLeft + pagerMarginRight
            val imageWidth = UIUtil.getDeviceWidth(context) - imageMargin
            val imageHeight = imageWidth * 0.5633f

            image.setSizeWithRespectToDisplayWidth(context?.applicationContext, imageMargin, 0.5633f)

            Picasso.get().load(article?.imageLink).resize(imageWidth.toInt(), imageHeight.toInt()).centerCrop().into(image)
        }
    }

    /**
     * The separator is shown only when both date and author are non-empty; with either missing it
     * is GONE and takes no space.
     */
    private fun setSeparatorVisibility(article: ListItemArticle?, layout: View) {
        val separator: TextView = layout.findViewById(R.id.separator)
        if (!TextUtils.isEmpty(article?.date) && !TextUtils.isEmpty(article?.author)) {
            separator.visibility = View.VISIBLE
        } else {
            separator.visibility = View.GONE
        }
    }

    /**
     * Returns 0 when either article margin cannot be read, for example with a null context. In
     * that case the pager margins are left out as well, even if they were read.
     */
    private fun getImageMargin(): Float {
        val imageMarginLeft = context?.resources?.getDimension(R.dimen.list_item_article_margin_left)
        val imageMarginRight = context?.resources?.getDimension(R.dimen.list_item_article_margin_right)

        val pagerMarginLeft = context?.resources?.getDimension(R.dimen.list_item_commercial_teaser_margin_start) ?: 0f
        val pagerMarginRight = context?.resources?.getDimension(R.dimen.list_item_commercial_teaser_margin_end) ?: 0f

        return if (imageMarginLeft != null && imageMarginRight != null) {
            imageMarginLeft + imageMarginRight + pagerMarginLeft + pagerMarginRight
        } else {
            0.0f
        }
    }

    /**
     * Builds the string as label, then a space, then title. The size span and the padded red
     * background span cover only the label's characters. For example, a 4-character label and a
     * 10-character title give a 15-character string, with spans over indices 0 to 4. If the
     * context is null or either string is empty, nothing changes.
     */
    private fun setLabel(article: ListItemArticle?, layout: View) {
        val label = article?.label
        val title = article?.title

        if (context != null
            && !TextUtils.isEmpty(label)
            && !TextUtils.isEmpty(title)) {

            val builder = StringBuilder()
            builder.append(label)
            builder.append(" ")
            builder.append(title)

            val span = SpannableString(builder.toString())
            val spanLength = label?.length ?: 0

            val textSize = context.resources.getDimensionPixelSize(R.dimen.list_item_article_label_text_size)
            val colorBg = ContextCompat.getColor(context, R.color.red600)
            val colorText = ContextCompat.getColor(context, R.color.white)
            val padding = context.resources.getDimensionPixelSize(R.dimen.list_item_article_label_padding)
            val marginTop = context.resources.getDimension(R.dimen.list_item_article_label_margin_top)
            val marginLeft = context.resources.getDimension(R.dimen.list_item_article_label_margin_left)

            span.setSpan(AbsoluteSizeSpan(textSize, false),
                0, spanLength, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

            span.setSpan(PaddingBackgroundColorSpan(colorBg, colorText, padding, marginTop.toInt(), marginLeft.toInt()),
                0, spanLength, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

            val top: TextView = layout.findViewById(R.id.pager_item_title)
            top.text = span
        }
    }

    /**
     * The background band is 0.75 of the image-height estimate. A 1000px pager width gives 563.3 ×
     * 0.75, which becomes 422px after truncation.
     */
    private fun setBackground(layout: View) {
        val pagerWidth = UIUtil.getDeviceWidth(context) - getImageMargin()
        val pagerContainerHeight = pagerWidth * 0.5633f

        val background: View = layout.findViewById(R.id.pager_item_background)
        val params = background.layoutParams as ConstraintLayout.LayoutParams
        params.height = (pagerContainerHeight * 0.75f).toInt()
        // Assigning the layoutParams back, rather than only changing the height field, makes the
        // view request a new layout with that height.
        layout.findViewById<View>(R.id.pager_item_background).layoutParams = params
    }
}
