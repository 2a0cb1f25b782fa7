/*
 * Toolbar extensions that switch the title between an image and styled text, toggle two optional
 * buttons, recolour the bar and set a toolbar up as an activity's up-navigating action bar. Views
 * are looked up by id on every access, so the toolbar's layout must contain toolbar_text,
 * toolbar_image, toolbar_24_7_button and toolbar_main_button. Resources resolve through the
 * application context rather than the activity. setup gives a fixed default state, and
 * setTitleProperties or setTitleColor can then restyle it.
 */
package com.dorsavex.calcalist.shared_utils

import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import com.dorsavex.calcalist.CalcalistApplication
import com.dorsavex.calcalist.R
import com.dorsavex.calcalist.ui_with_logics.CalcalistBaseActivity

/**
 * Shows either the image or the text title, then sets each button's visibility from its flag, so
 * both buttons end up either VISIBLE or GONE. textSize is in pixels and is used only on the text
 * path.
 */
fun Toolbar.setTitleProperties(
    isImage: Boolean, drawableId: Int, text: String?,
    shouldShowTwentyFourSevenButton: Boolean, shouldShowMainnButton: Boolean,
    fontResourceId: Int = -1, textSize: Float, imageWidthDimensionId: Int = -1, imageHeightDimensionId: Int = -1) {
    if(isImage) {
        findViewById<TextView>(R.id.toolbar_text).visibility = View.GONE
        findViewById<ImageView>(R.id.toolbar_image).visibility = View.VISIBLE
        var width = ViewGroup.LayoutParams.WRAP_CONTENT
        var height = ViewGroup.LayoutParams.WRAP_CONTENT

        // Both dimension ids are needed; otherwise the image keeps WRAP_CONTENT in both
        // directions.
        if(imageWidthDimensionId != -1 && imageHeightDimensionId != -1) {
            width = CalcalistApplication.appContext.resources.getDimensionPixelSize(imageWidthDimensionId)
            height = CalcalistApplication.appContext.resources.getDimensionPixelSize(imageHeightDimensionId)
        }

        // Size and drawable are written only when a real drawable id is given, so dimension ids on
        // their own change nothing.
        if(drawableId != -1 && drawableId != 0) {
            // findViewById also matches the receiver itself, so this works when either the
            // receiver or one of its descendants has the id toolbar.
            findViewById<Toolbar>(R.id.toolbar).findViewById<ImageView>(R.id.toolbar_image).apply {
                val imageLayoutParams: ViewGroup.LayoutParams =
                    layoutParams
                imageLayoutParams.width = width
                imageLayoutParams.height = height
                this@setTitleProperties.findViewById<ImageView>(R.id.toolbar_image).setLayoutParams(imageLayoutParams)
                this@setTitleProperties.findViewById<ImageView>(R.id.toolbar_image).setImageDrawable(
                    ContextCompat.getDrawable(CalcalistApplication.appContext, drawableId)
                )
            }
        }
    } else {
        setTitleTextProperties(text, fontResourceId, textSize)
    }

    if(shouldShowTwentyFourSevenButton) {
        findViewById<Toolbar>(R.id.toolbar).findViewById<ImageView>(R.id.toolbar_24_7_button).apply {
            visibility = View.VISIBLE
        }
    } else {
        findViewById<Toolbar>(R.id.toolbar).findViewById<ImageView>(R.id.toolbar_24_7_button).apply {
            visibility = View.GONE
        }
    }

    if(shouldShowMainnButton) {
        findViewById<Toolbar>(R.id.toolbar).findViewById<ImageView>(R.id.toolbar_main_button).apply {
            visibility = View.VISIBLE
        }
    } else {
        findViewById<Toolbar>(R.id.toolbar).findViewById<ImageView>(R.id.toolbar_main_button).apply {
            visibility = View.GONE
        }
    }
}

/**
 * A fontResourceId of -1 keeps the current typeface; any other value is passed straight to
 * ResourcesCompat.getFont, so it must name a real font resource.
 */
private fun Toolbar.setTitleTextProperties(text: String?, fontResourceId: Int, textSize: Float) {
    findViewById<TextView>(R.id.toolbar_text).apply {
        visibility = View.VISIBLE
    }
    findViewById<ImageView>(R.id.toolbar_image).apply {
        visibility = View.GONE
    }
    findViewById<TextView>(R.id.toolbar_text).apply {
        setText(text)
    }
    findViewById<TextView>(R.id.toolbar_text).apply {
        if(fontResourceId != -1) {
            typeface = ResourcesCompat.getFont(CalcalistApplication.appContext, fontResourceId)
        }
    }
    findViewById<TextView>(R.id.toolbar_text).apply {
        // COMPLEX_UNIT_PX means the value is raw pixels, for example a dimension read with
        // getDimension, not sp.
        setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize)
    }
}

/**
 * The same colour goes on the toolbar, the image view and each direct child; deeper descendants
 * other than the image keep their own backgrounds.
 */
fun Toolbar.setTitleColor(colorResourceId: Int) {
    this.setBackgroundColor(
        ContextCompat.getColor(CalcalistApplication.appContext, colorResourceId)
    )
    this.apply {
        this.findViewById<ImageView>(R.id.toolbar_image).setBackgroundColor(
            ContextCompat.getColor(CalcalistApplication.appContext, colorResourceId)
        )
        for(i in 0 until this.childCount){
            this.getChildAt(i).setBackgroundColor(
                ContextCompat.getColor(CalcalistApplication.appContext, colorResourceId)
            )
        }
    }
}

fun Toolbar.setup(activity: CalcalistBaseActivity, title: String) {
    // This must come first, because supportActionBar below is non-null only once this toolbar is
    // registered.
    activity.setSupportActionBar(this)
    findViewById<TextView>(R.id.toolbar_text).apply {
        setText(title)
    }
    findViewById<TextView>(R.id.toolbar_text).apply {
        visibility = View.VISIBLE
    }
    findViewById<ImageView>(R.id.toolbar_main_button).apply {
        visibility = View.GONE
    }
    findViewById<ImageView>(R.id.toolbar_24_7_button).apply {
        visibility = View.GONE
    }
    findViewById<TextView>(R.id.toolbar_text).apply {
        // The title font is fixed to swatch_bold here, whatever styling was applied earlier.
        typeface = ResourcesCompat.getFont(CalcalistApplication.appContext, R.font.swatch_bold)
    }
    activity.supportActionBar?.let {
        it.setDisplayHomeAsUpEnabled(true)
    }
    this.setNavigationIcon(R.drawable.icon_navigation)
    // Tapping the navigation icon finishes the activity.
    this.setNavigationOnClickListener {
        activity.finish()
    }
}
