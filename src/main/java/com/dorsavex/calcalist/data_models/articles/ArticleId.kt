/*
 * Holds an article's id string and its type string as one value.
 */
package com.dorsavex.calcalist.data_models.articles

data class ArticleId(val id: String, val type: String)
