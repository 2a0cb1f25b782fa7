/*
 * A spannable builder that finds a substring in its own text and returns a range object, so span
 * styles can be chained onto that range; underline is the only style offered.
 */
package com.dorsavex.calcalist.shared_utils

import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.UnderlineSpan

class CalcalistSpannableBuilder(totalContent: CharSequence) : SpannableStringBuilder(totalContent) {

    fun setSpannableRange(subString: CharSequence, startSearchStringFrom: Int = 0): SpannableRangeBuilder {
        // subString must occur at or after startSearchStringFrom; otherwise start is -1 and
        // setSpan rejects the range.
        val start = this.toString().indexOf(subString.toString(), startSearchStringFrom)
        val end = start + subString.length
        return SpannableRangeBuilder(start, end)
    }

    override fun get(index: Int): Char {
        return super.get(index)
    }

    override val length: Int
        get() = super.length

    inner class SpannableRangeBuilder(private val start: Int, private val end: Int) {
        fun setUnderline(): SpannableRangeBuilder = spanWith(UnderlineSpan())

        private fun spanWith(span: Any): SpannableRangeBuilder {
            this@CalcalistSpannableBuilder.setSpan(
                span,
                start,
                end,
                Spanned.SPAN_INCLUSIVE_INCLUSIVE
            )
            return this
        }
    }
}
