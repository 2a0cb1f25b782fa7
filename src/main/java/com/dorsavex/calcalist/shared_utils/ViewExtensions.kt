package com.dorsavex.calcalist.shared_utils

import android.content.Context
import android.view.View

/**
 * set the view height and width to be specific ratio of screen width with margin
 * the margin is subtract from screen width
 */
fun View.setSizeWithRespectToDisplayWidth(context: Context?,margin:Float, ratio:Float){
    // The margin is subtracted once in total: a 1080 width, 40 margin and ratio 0.5625 give 1040 ×
    // 585.
    setSizeWithRespectToWidth(UIUtil.getDeviceWidth(context) - (margin),ratio)
}
/**
 * set the view width and height, the height being a specific ratio of the width
 */
fun View.setSizeWithRespectToWidth( width:Float, ratio:Float){

    var layoutParams = layoutParams

    //get height by width  - according to ratio
    val height = (width * ratio).toInt()

    // Width and height are truncated to whole pixels.
    layoutParams?.width = width.toInt()
    layoutParams?.height = height

    //set the view layoutParams
    setLayoutParams(layoutParams)

}

fun View.showClickEffect(){
    // Captured before dimming. A repeat tap mid-fade captures the in-between alpha as the new
    // target.
    val initialAlpha = this.alpha
    this.alpha = .5f
    // fade back to the original alpha
    this.animate().alpha(initialAlpha).duration = 200
}
