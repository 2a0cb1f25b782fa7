package com.dorsavex.calcalist.ui_with_logics.shared

import android.content.Context
import androidx.recyclerview.widget.DividerItemDecoration

/**
 * The app's list divider: a DividerItemDecoration whose drawable the caller sets.
 */
class CalcalistItemDecorator(context: Context, orientation: Int) : DividerItemDecoration(context, orientation)
