/*
 * Carries a securities type, title and color id between Android components as a Parcelable, with
 * the Parcel constructor reading fields in the same order writeToParcel writes them.
 */
package com.dorsavex.calcalist.ui_with_logics.finanace_portal.securities_tables

import android.os.Parcel
import android.os.Parcelable

data class SecurityChooserFragmentParams(var type: SecuritiesType, var title: String, var colorId: Int) : Parcelable {

    /**
     * The type travels as its ordinal, so reordering SecuritiesType changes what a parcel decodes
     * to; a null title becomes an empty string.
     */
    constructor(source: Parcel) : this(
            SecuritiesType.values()[source.readInt()],
            source.readString() ?: "",
            source.readInt()
    )

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeInt(type.ordinal)
        writeString(title)
        writeInt(colorId)
    }

    companion object {
        @JvmField
        val CREATOR : Parcelable.Creator<SecurityChooserFragmentParams> = object : Parcelable.Creator<SecurityChooserFragmentParams> {
            override fun createFromParcel(source: Parcel): SecurityChooserFragmentParams = SecurityChooserFragmentParams(source)
            override fun newArray(size: Int): Array<SecurityChooserFragmentParams?> = arrayOfNulls(size)
        }
    }
}
