package com.dorsavex.calcalist.ui_with_logics.shared

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.text.style.ReplacementSpan

/**
 * Draws the spanned text (a label) on a solid chip: the chip has the given padding around the
 * text, is moved down by marginTop, and is followed by marginLeft of empty space.
 */
class PaddingBackgroundColorSpan(private val backgroundColor: Int,
                                 private val textColor: Int,
                                 private val padding: Int,
                                 private val marginTop: Int,
                                 private val marginLeft: Int) : ReplacementSpan() {

    override fun getSize(paint: Paint, text: CharSequence?, start: Int, end: Int, fm: Paint.FontMetricsInt?): Int {
        return (paint.measureText(text, start, end) + 2 * padding + marginLeft).toInt()
    }

    override fun draw(canvas: Canvas, text: CharSequence?, start: Int, end: Int, x: Float, top: Int, y: Int, bottom: Int, paint: Paint) {
        val textWidth = paint.measureText(text, start, end)
        val rect = RectF(x, (top + marginTop).toFloat(), x + textWidth + 2 * padding, (bottom + marginTop).toFloat())
        val oldColor = paint.color
        paint.color = backgroundColor
        canvas.drawRect(rect, paint)
        paint.color = textColor
        canvas.drawText(text ?: "", start, end, x + padding, (y + marginTop).toFloat(), paint)
        paint.color = oldColor
    }
}
