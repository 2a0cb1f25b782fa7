/*
 * Shows an article teaser as a title plus an image as wide as the device width minus the left and
 * right margins. With no image link, a placeholder drawable is shown at 0.4176 of that width.
 * Otherwise Picasso loads the image, resizes it and center-crops it to half that width. The chosen
 * size is written to the ImageView's layout params, so the row has its final height before any
 * image arrives.
 */
package com.dorsavex.calcalist.ui_with_logics.channels.viewHolders

import android.content.Context
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.LayoutRes
import androidx.core.content.ContextCompat
import com.squareup.picasso.Picasso
import com.dorsavex.calcalist.R
import com.dorsavex.calcalist.shared_utils.UIUtil
import com.dorsavex.calcalist.ui_with_logics.channels.OnChannelClickedListener
import com.dorsavex.calcalist.ui_with_logics.channels.listItems.ListItem
import com.dorsavex.calcalist.ui_with_logics.channels.listItems.ListItemArticle

class TeaserViewHolder(context: Context?, @LayoutRes layoutId: Int, parent: ViewGroup,
                       onChannelClickedListener: OnChannelClickedListener?)
  : ArticleViewHolder(context, layoutId, parent, onChannelClickedListener) {

  val title: TextView? = itemView.findViewById(R.id.teaser_title)
  val image = itemView.findViewById<ImageView>(R.id.teaser_image)

  override fun onViewAttachedToWindow(holder: BaseViewHolder) {}

  override fun onViewDetachedFromWindow(holder: BaseViewHolder) {}

  override fun onBindViewHolder(context: Context?, listItem: ListItem?) {
    val articleItem: ListItemArticle? = listItem as? ListItemArticle
    title?.setText(articleItem?.title)
    setImage(context, articleItem)
  }

  private fun setImage(context: Context?, articleItem: ListItemArticle?) {
    val link: String? = articleItem?.imageLink
    // Example: if UIUtil.getDeviceWidth returns 1080 and the margins sum to 32, the width is 1048.
    val deviceWidth = UIUtil.getDeviceWidth(context) - getImageMargin(context)
    val imageHeight =
        if (link == null || link.isEmpty()) {
          // With a width of 1048, 1048 × 0.4176 ≈ 437.6, which toInt truncates to 437 below.
          val height = 0.4176f * deviceWidth
          // Cancelling first keeps a load started for an earlier item on this recycled view from
          // later replacing the placeholder.
          Picasso.get().cancelRequest(image)
          // With a null context, no placeholder is set, but the size below is still applied.
          context?.let {
            image.setImageDrawable(ContextCompat.getDrawable(it, R.drawable.calcalist_ph))
          }
          height

        } else {
          val height = 0.5f * deviceWidth
          // With a width of 1048, the image is resized to 1048 × 524, the same size given to the
          // layout params below.
          Picasso.get().load(link).resize(deviceWidth.toInt(), height.toInt()).centerCrop().into(image)
          height
        }
    val layoutParams = image.layoutParams
    layoutParams.width = deviceWidth.toInt()
    layoutParams.height = imageHeight.toInt()
    image.layoutParams = layoutParams
  }

  private fun getImageMargin(context: Context?): Float {
    val leftMargin: Float? = context?.resources?.getDimension(R.dimen.list_item_teaser_margin_left)
    val rightMargin: Float? = context?.resources?.getDimension(R.dimen.list_item_teaser_margin_right)
    // The margins are summed only when both are available. A null context gives 0f, so the image
    // spans the full device width.
    return leftMargin?.let { l -> rightMargin?.let { r -> l + r } } ?: 0f
  }
}
