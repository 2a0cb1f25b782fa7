/*
 * Applies an optional size, background colour and drawable to the toolbar_image view inside a
 * toolbar, treating -1 as "leave unchanged" for every argument. Each step looks the image view up
 * again, and resources resolve through the application context.
 */
package com.dorsavex.calcalist.shared_utils

import android.view.ViewGroup
import android.widget.ImageView
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import com.dorsavex.calcalist.CalcalistApplication
import com.dorsavex.calcalist.R

object ActionBarUtil {

    fun setImage(toolbar: Toolbar, drawableId: Int, width: Int = -1, height: Int  = -1, colorId: Int = -1) {
        // Size is applied only when both dimensions are given, and both are in pixels.
        if(width != -1 && height != -1) {
            var imageLayoutParams: ViewGroup.LayoutParams = toolbar.findViewById<ImageView>(R.id.toolbar_image)
                .layoutParams
            imageLayoutParams.width = width
            imageLayoutParams.height = height
            toolbar.findViewById<ImageView>(R.id.toolbar_image).setLayoutParams(imageLayoutParams)
        }

        if(colorId != -1) {
            val colorInt = ContextCompat.getColor(CalcalistApplication.appContext, colorId)
            toolbar.setBackgroundColor(colorInt)
            toolbar.findViewById<ImageView>(R.id.toolbar_image).setBackgroundColor(colorInt)
        }

        // A drawable id of 0 is skipped as well.
        if(drawableId != -1 && drawableId != 0) {
            val drawable = ContextCompat.getDrawable(CalcalistApplication.appContext, drawableId)
            toolbar.findViewById<ImageView>(R.id.toolbar_image).setImageDrawable(drawable)
        }
    }

}
