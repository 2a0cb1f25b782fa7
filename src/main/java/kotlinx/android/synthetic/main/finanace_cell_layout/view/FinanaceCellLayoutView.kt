// Stand-in for the synthetic view properties the kotlin-android-extensions plugin generated for
// layout finanace_cell_layout (View form): each property is a findViewById of the view with that id.
package kotlinx.android.synthetic.main.finanace_cell_layout.view

import android.view.View
import android.widget.LinearLayout
import android.widget.ProgressBar
import androidx.recyclerview.widget.RecyclerView
import com.dorsavex.calcalist.R
import com.dorsavex.calcalist.ui_with_logics.finanace_portal.custom_views.FinanceButtonsView
import com.dorsavex.calcalist.ui_with_logics.shared.views.CalcalistTextView
import com.github.mikephil.charting.charts.LineChart

/**
 * View form: each getter searches the receiver and its descendants, so it must be read on the
 * inflated cell root. If several cells share one ancestor, reading on that ancestor returns the
 * first match in depth-first order.
 */
val View.finance_buttons: FinanceButtonsView get() = findViewById(R.id.finance_buttons)
val View.recycler_view: RecyclerView get() = findViewById(R.id.recycler_view)
val View.graph_section: LinearLayout get() = findViewById(R.id.graph_section)
val View.buttons: LinearLayout get() = findViewById(R.id.buttons)
/**
 * day through max share one type, so a swapped id would still compile; only the id passed to
 * findViewById ties each name to its range label.
 */
val View.day: CalcalistTextView get() = findViewById(R.id.day)
val View.tenDays: CalcalistTextView get() = findViewById(R.id.tenDays)
val View.month: CalcalistTextView get() = findViewById(R.id.month)
val View.threeMonth: CalcalistTextView get() = findViewById(R.id.threeMonth)
val View.ytd: CalcalistTextView get() = findViewById(R.id.ytd)
val View.year: CalcalistTextView get() = findViewById(R.id.year)
val View.threeYear: CalcalistTextView get() = findViewById(R.id.threeYear)
val View.max: CalcalistTextView get() = findViewById(R.id.max)
/**
 * Typed as plain View, so graph_layout and axis offer only View members without a cast.
 */
val View.graph_layout: View get() = findViewById(R.id.graph_layout)
val View.line_chart: LineChart get() = findViewById(R.id.line_chart)
val View.axis: View get() = findViewById(R.id.axis)
val View.max_textview: CalcalistTextView get() = findViewById(R.id.max_textview)
val View.middle_textview: CalcalistTextView get() = findViewById(R.id.middle_textview)
val View.min_textview: CalcalistTextView get() = findViewById(R.id.min_textview)
/**
 * Same name as the Activity property in activity_finance_portal, but on a View receiver and typed
 * CalcalistTextView; the receiver's type decides which one a call resolves to when both packages
 * are imported.
 */
val View.no_info_textview: CalcalistTextView get() = findViewById(R.id.no_info_textview)
val View.graph_progressbar: ProgressBar get() = findViewById(R.id.graph_progressbar)
