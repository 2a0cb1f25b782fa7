/*
 * Extension functions on String that turn HTML into plain text, pull an article identifier out of
 * site links with regular expressions, and do small checks and conversions. getGuidFromLink tries
 * three link patterns in turn through extractGroup. extractGroup writes the captured text into a
 * shared RegularExpressionGroup holder and reports whether it found a match.
 */
package com.dorsavex.calcalist.shared_utils

import android.os.Build
import android.text.Html
import java.util.regex.Pattern

//extensions

fun String.fromHtml(): String {
    val htmlString: String = toString()
    // API 24 and up take an explicit mode flag, and older levels use the single-argument overload.
    return if (Build.VERSION.SDK_INT >= 24) Html.fromHtml(htmlString, Html.FROM_HTML_MODE_LEGACY).toString()
    else Html.fromHtml(htmlString).toString()
}

fun String.getGuidFromLink():String{
    val siteDomain = "news-site.example"

    val regularExpressionGroup = RegularExpressionGroup()

    //get guid from url
    var pattern = String.format("((%s).*|(\\W))\\/articles\\/[A-Za-z0-9_\\-,]*L-([0-9]+),", siteDomain)

    // For text containing "news-site.example/articles/0,7340,L-12345,00.html", the last group
    // captures 12345.
    var result = extractGroup(pattern, regularExpressionGroup)
    if (result) {
        return regularExpressionGroup.group ?: ""
    }
    //get guid from link
    pattern = String.format("((%s).*|(\\W))\\/article\\.aspx\\?guid=([0-9]+)", siteDomain)

    result = extractGroup(pattern, regularExpressionGroup)
    if (result) {
        return regularExpressionGroup.group ?: ""
    }
    //get guid from alias link
    pattern = String.format("((%s).*|(\\W))\\/article\\/([A-Za-z0-9_\\-,]+)", siteDomain)

    result = extractGroup(pattern, regularExpressionGroup)
    return if (result) {
        regularExpressionGroup.group ?: ""
    } else ""

}

fun String.extractGroup(patternString: String, regularExpressionGroup: RegularExpressionGroup): Boolean {
    var result = false

    //using pattern with flags
    val pattern = Pattern.compile(patternString, Pattern.CASE_INSENSITIVE)
    val matcher = pattern.matcher(this)

    //take the last group of the first occurrence
    if (matcher.find()) {
        // groupCount() is the number of capturing groups, so this reads the highest-numbered one,
        // which is the trailing id capture in each pattern of getGuidFromLink. When nothing
        // matches, the holder keeps its previous value.
        regularExpressionGroup.group = matcher.group(matcher.groupCount())

        result = true
    }

    return result
}

fun String.extractGuidFromDeepLink():String?{
    val indexOfGuid = indexOf("guid=")
    return if(indexOfGuid != -1) {
        substring(indexOfGuid + 5 , length)
    }
    else
        null
}


fun String.containsLatinCharacters() = any { it in 'A'..'Z' || it in 'a'..'z' }

/**
 * An optional leading minus, digits, and an optional fraction with at least one digit after the
 * dot, so "1." and ".5" fail.
 */
fun String.isNumber()   =  matches("-?\\d+(\\.\\d+)?".toRegex())

fun String.concatedHexValue():String{
    if(length == 0)
        return this
    var concatedString = ""
    toByteArray().forEach {
        // %2x pads to width two with a space, and negative bytes print as their unsigned two-digit
        // value, so "A" gives "_41" and a newline gives "_ a".
        concatedString += "_" + String.format("%2x", it)
    }
    return concatedString
}
