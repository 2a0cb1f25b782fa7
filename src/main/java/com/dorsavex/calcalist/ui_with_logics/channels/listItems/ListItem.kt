/*
 * A base list entry that holds only a view type and can travel through a Parcel, writing that
 * single int and reading it back in the same order.
 */
package com.dorsavex.calcalist.ui_with_logics.channels.listItems

import android.os.Parcel
import android.os.Parcelable

open class ListItem(open val viewType: Int) : Parcelable {
    constructor(parcel: Parcel) : this(
            parcel.readInt())

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(viewType)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<ListItem?> {
        override fun createFromParcel(parcel: Parcel): ListItem? {
            // This always rebuilds a plain ListItem, so a subclass that inherits writeToParcel
            // comes back as its view type alone, without its own fields.
            return ListItem(parcel)
        }

        override fun newArray(size: Int): Array<ListItem?> {
            return arrayOfNulls(size)
        }
    }
}
