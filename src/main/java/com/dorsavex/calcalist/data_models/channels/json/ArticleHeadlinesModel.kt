/*
 * Wraps the headline list and turns it into a SectionListModel holding one section of type 20 that
 * contains every converted headline.
 */
package com.dorsavex.calcalist.data_models.channels.json

import com.google.gson.annotations.SerializedName
import com.dorsavex.calcalist.data_models.channels.SectionListModel
import com.dorsavex.calcalist.data_models.channels.SectionModel

data class ArticleHeadlinesModel
(
    @SerializedName("data") val data: List<ArticleHeadlineItemModel>?
)
{
    fun convertToSectionListModel(): SectionListModel
    {
        val result = SectionListModel()
        val section = SectionModel()
        section.type = 20
        // If data is missing, the result is an empty section rather than null.
        section.items = (data ?: listOf()).map { it.convertToSectionItemModel() }
        result.sections = arrayListOf(section)
        return result
    }
}
