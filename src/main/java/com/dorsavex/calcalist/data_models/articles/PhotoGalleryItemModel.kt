package com.dorsavex.calcalist.data_models.articles

import com.tickaroo.tikxml.annotation.PropertyElement
import com.tickaroo.tikxml.annotation.Xml

/**
 * One picture of a gallery: its image URL, caption and photographer credit.
 */
@Xml(name = "item")
class PhotoGalleryItemModel {
    @PropertyElement(name = "path")
    var path: String? = null
    @PropertyElement(name = "title")
    var title: String? = null
    @PropertyElement(name = "credit")
    var credit: String? = null
}
