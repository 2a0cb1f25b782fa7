/*
 * Abstract Fragment base whose companion holds the PARAMS key string.
 */
package com.dorsavex.calcalist.ui_with_logics

import androidx.fragment.app.Fragment

abstract class CalcalistBaseFragment : Fragment() {

    companion object BaseConstants {
        const val PARAMS = "PARAMAS"
    }
}
