/*
 * Lists the securities categories that choose ID sets and pages.
 */
package com.dorsavex.calcalist.ui_with_logics.finanace_portal.securities_tables

enum class SecuritiesType {
    FAVOURITE_SECURITIES,
    TEL_AVIV,
    NEW_YORK,
    EUROPE,
    ASIA,
    DEBENTURES,
    CURRENCY
}
