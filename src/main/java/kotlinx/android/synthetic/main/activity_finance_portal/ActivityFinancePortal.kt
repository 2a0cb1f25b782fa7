// Stand-in for the synthetic view properties the kotlin-android-extensions plugin generated for
// layout activity_finance_portal: each property is a findViewById of the view with that id.
package kotlinx.android.synthetic.main.activity_finance_portal

import android.app.Activity
import android.widget.TextView
import com.dorsavex.calcalist.R
import com.dorsavex.calcalist.ui_with_logics.shared.views.CalcalistViewPager
import com.dorsavex.calcalist.ui_with_logics.shared.views.PagerIndicatorsView

val Activity.no_info_textview: TextView get() = findViewById(R.id.no_info_textview)
val Activity.graphFragPager: CalcalistViewPager get() = findViewById(R.id.graphFragPager)
val Activity.graph_pager_indicator: PagerIndicatorsView get() = findViewById(R.id.graph_pager_indicator)
