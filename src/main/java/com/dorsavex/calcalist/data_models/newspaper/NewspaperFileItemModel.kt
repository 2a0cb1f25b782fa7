package com.dorsavex.calcalist.data_models.newspaper

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

/**
 * One edition file listed by the digital print version call. date is "yyyy-MM-dd'T'HH:mm:ss".
 * Parcelable so the reader can keep the items across a saved instance state.
 */
data class NewspaperFileItemModel
(
    @SerializedName("Name") val name: String?,
    @SerializedName("Date") val date: String?,
    @SerializedName("LastModified") val lastModified: String?,
    @SerializedName("Url") val url: String?,
    @SerializedName("Description") val description: String?
) : Parcelable {
    constructor(parcel: Parcel) : this(
            parcel.readString(), parcel.readString(), parcel.readString(), parcel.readString(), parcel.readString())

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(name)
        parcel.writeString(date)
        parcel.writeString(lastModified)
        parcel.writeString(url)
        parcel.writeString(description)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<NewspaperFileItemModel> {
        override fun createFromParcel(parcel: Parcel): NewspaperFileItemModel = NewspaperFileItemModel(parcel)

        override fun newArray(size: Int): Array<NewspaperFileItemModel?> = arrayOfNulls(size)
    }
}
