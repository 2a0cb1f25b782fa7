/*
 * Gallery model whose `item` children, nested under `items`, are collected by the generated
 * TypeAdapter.
 */
package com.dorsavex.calcalist.data_models.articles

import com.tickaroo.tikxml.annotation.Element
import com.tickaroo.tikxml.annotation.Path
import com.tickaroo.tikxml.annotation.Xml

@Xml(name = "gallery")
class PhotoGalleryModel {

    @Element
    @Path("items") var items:  MutableList<PhotoGalleryItemModel>? = null

}
