package com.dorsavex.calcalist.ads

// View type 42 marks a buzz6 native ad item
data class ListItemBuzz6Ad(
    override val adUnitId: String,
    val customTemplateId: String,
    val creditFieldName: String,
    val labelColorId: Int?,
    val labelColor: Int?,
    val label: String,
    var isLoaded: Boolean = false,
    val topMargin: Int = 0,
    val bottomMargin: Int = 0,
    val titleRightMargin: Int = 0
) : ListItemAdBase(42, adUnitId)
