package com.dorsavex.calcalist.shared_utils

/**
 * Holds the group that String.extractGroup captured on its last match, or null before any match.
 */
class RegularExpressionGroup {
    var group: String? = null
}
