/*
 * Page data that IdxUtil turns into analytics event properties. Every field may be null.
 */
package com.dorsavex.calcalist.shared_utils

data class IdxData(
    val title: String? = null,
    val url: String? = null,
    val referer: String? = null,
    val category: String? = null,
    val description: String? = null,
    val author: String? = null,
    val editortags: ArrayList<String>? = null
)
