/*
 * Maps a whole channel page JSON, parsed by Gson, onto a SectionListModel: the page path becomes
 * the dcPath set, and each component that passes its own shouldCreateSection check is converted
 * into one section, in the order the components arrive.
 */
package com.dorsavex.calcalist.data_models.channels.json

import com.google.gson.annotations.SerializedName
import com.dorsavex.calcalist.data_models.channels.DcPathSetModel
import com.dorsavex.calcalist.data_models.channels.SectionListModel
import com.dorsavex.calcalist.data_models.channels.SectionModel

/**
 * data model to convert json that looks like
{
    "id":17,
    "page_id":19,
    "heb_name":"...",
    "eng_name":"...",
    "path":"14060",
    "date":"20201212",
    "time_zone":"GMT+3",
    "seo_title":"...",
    "canonical":"<link rel=\"canonical\" href=\"...\" \/>",
    "components":[ ]

}
 *
 * **/
data class ChannelJsonModel(
        @SerializedName("id")
        val id: Int?,
        @SerializedName("page_id")
        val pageId: Int?,
        @SerializedName("heb_name")
        val hebName: String?,
        @SerializedName("eng_name")
        val engName: String?,
        @SerializedName("path")
        val path: String?,
        @SerializedName("date")
        val date: String?,
        @SerializedName("time_zone")
        val timeZone: String?,
        @SerializedName("seo_title")
        val seoTitle: String?,
        @SerializedName("canonical")
        val canonical: String?,
        @SerializedName("components")
        val components: List<ChannelComponentModel>?) {

    fun convertToSectionListModel(): SectionListModel {
        val sectionList = SectionListModel()
        // isJson is set to true on every list built here.
        sectionList.isJson = true
        val dcPathSetModel = DcPathSetModel()
        dcPathSetModel.dcPath = path
        sectionList.dcPathSet = dcPathSetModel

        val sections = mutableListOf<SectionModel>()
        // Null components give an empty section list rather than null; skipped components leave no
        // placeholder, so section positions need not match component positions.
        components?.forEach {
            if (it.shouldCreateSection()) {
                sections.add(it.convertToSectionModel())
            }
        }
        sectionList.sections = sections

        return sectionList
    }
}
