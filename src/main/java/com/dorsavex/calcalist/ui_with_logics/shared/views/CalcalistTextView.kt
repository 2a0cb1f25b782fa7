/*
 * Underlines either the whole text or one substring of it, set from XML attributes or by chained
 * calls. The XML constructors read underline_all and underline_content before initView, and
 * initView then applies the underline through CalcalistSpannableBuilder and setText. The setText
 * overload with maintainSpan true applies the stored underline again after the new text is set.
 * Without maintainSpan, the new text is shown exactly as given.
 */
package com.dorsavex.calcalist.ui_with_logics.shared.views

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet

import androidx.appcompat.widget.AppCompatTextView

import com.dorsavex.calcalist.R
import com.dorsavex.calcalist.shared_utils.CalcalistSpannableBuilder

class CalcalistTextView : AppCompatTextView {

    private var underlineAll: Boolean = false
    private var underlinedContent: String? = null

    constructor(context: Context) : super(context) {
        initView()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        attrs?.also { extractAttrs(it, 0) }
        initView()
    }

    constructor(context: Context, attrs: AttributeSet?,
                defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        attrs?.also { extractAttrs(it, 0) }
        initView()
    }

    /**
     * Passes the current text as the substring, so the whole text is underlined.
     */
    fun setUnderlineAll(): CalcalistTextView {
        underlineAll = true
        addUnderlinedContent(text)
        return this
    }

    fun addUnderlinedContent(underlinedContent: CharSequence?): CalcalistTextView {
        // If the content is empty, null or not found in the current text, the text and the stored
        // content are left unchanged.
        if (TextUtils.isEmpty(underlinedContent))
            return this
        if (!text.toString().contains(underlinedContent!!))
            return this
        // Stored so that setText with maintainSpan can apply it again.
        this.underlinedContent = underlinedContent.toString()
        val builder = CalcalistSpannableBuilder(text)
        builder.setSpannableRange(underlinedContent)
                .setUnderline()
        setText(builder)
        return this
    }


    /**
     * With underlineAll set, the whole new text becomes the underlined content. Otherwise the
     * stored substring is underlined only if it appears in the new text. For example, a stored
     * "more" and the new text "read more" underline "more".
     */
    fun setText(text: CharSequence?, maintainSpan: Boolean = false) {
        super.setText(text)
        if (maintainSpan) {
            if (underlineAll)
                underlinedContent = text.toString()
            if (!TextUtils.isEmpty(underlinedContent))
                addUnderlinedContent(underlinedContent)
        }
    }

    private fun extractAttrs(attrs: AttributeSet, defStyleAttr: Int) {
        context.theme.obtainStyledAttributes(attrs, R.styleable.CalcalistTextView, defStyleAttr, 0).run {
            this@CalcalistTextView.underlineAll = this.getBoolean(R.styleable.CalcalistTextView_underline_all, false)
            this@CalcalistTextView.underlinedContent = this.getString(R.styleable.CalcalistTextView_underline_content)
            this.recycle()
        }
    }

    private fun initView() {
        // The code-only constructor leaves both settings unset, so this branch underlines nothing
        // for it.
        if (underlineAll)
            setUnderlineAll()
        else
            addUnderlinedContent(underlinedContent)
    }
}
