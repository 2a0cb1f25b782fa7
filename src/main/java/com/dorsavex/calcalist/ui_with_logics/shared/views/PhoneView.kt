/*
 * A compound input view that inflates a layout with a country-code spinner and a text field, fills
 * the spinner with codes read from local JSON, and joins the chosen dial code with the typed
 * number. Every constructor calls initView, so the lateinit views are set before either getter
 * reads them.
 */
package com.dorsavex.calcalist.ui_with_logics.shared.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.EditText
import android.widget.LinearLayout

import androidx.appcompat.widget.AppCompatSpinner

import com.dorsavex.calcalist.R
import com.dorsavex.calcalist.data_models.newspaper.CountryCode
import com.dorsavex.calcalist.ui_with_logics.newspaper.CodesSpinnerAdapter
import com.dorsavex.calcalist.ui_with_logics.newspaper.CountryCodeResponse

class PhoneView : LinearLayout {
    private lateinit var spinner: AppCompatSpinner
    private lateinit var editText: EditText
    private var adapter: CodesSpinnerAdapter? = null

    constructor(context: Context) : super(context) {
        initView()
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        initView()
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        initView()
    }

    fun initView() {
        // Passing true attaches the inflated children directly to this layout, which lets the
        // findViewById calls below find them.
        LayoutInflater.from(context).inflate(R.layout.phone_view_layout, this, true)
        spinner = findViewById(R.id.spinner)
        editText = findViewById(R.id.edittext)
        initCodesSpinner()
    }

    private fun initCodesSpinner() {
        val codes: ArrayList<CountryCode>? = CountryCodeResponse.getCountryCodeFromLocalJson(context)
        // When loading returns null, the spinner gets no adapter.
        if (codes != null) {
            adapter = CodesSpinnerAdapter(context, codes)
            spinner.adapter = adapter
            // Makes the first loaded code the default choice.
            spinner.setSelection(0)
        }
    }

    fun getFullNumber(): String {
        val number = editText.text.toString()
        val dialCode = (spinner.selectedItem as CountryCode).dialCode

        // For the 972 dial code, a non-empty number gets a leading "0" unless it already has one
        var finalNumber = number
        if (finalNumber.isNotEmpty() && dialCode != null && dialCode.contains("972") && !number.startsWith(
                "0"
            )
        ) {
            finalNumber = "0$number"
        }

        // Example: dial code "972" with input "52-123" becomes "972" + "052-123", then "972052123"
        // after the dashes are removed.
        return (dialCode + finalNumber).replace("-", "")
    }

    /**
     * Returns the raw typed text, with no dial code and with its dashes kept.
     */
    fun getPhoneNumber()= editText.text.toString()
}
