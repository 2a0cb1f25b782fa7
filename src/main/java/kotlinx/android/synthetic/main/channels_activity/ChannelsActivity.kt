// Stand-in for the synthetic view properties the kotlin-android-extensions plugin generated for
// layout channels_activity (Activity form): each property is a findViewById of the view with that id.
package kotlinx.android.synthetic.main.channels_activity

import android.app.Activity
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.Guideline
import androidx.drawerlayout.widget.DrawerLayout
import com.dorsavex.calcalist.R
import com.dorsavex.calcalist.ui_with_logics.shared.views.BottomBarView
import com.dorsavex.calcalist.ui_with_logics.shared.views.CalcalistViewPager
import com.dorsavex.calcalist.ui_with_logics.shared.views.PagerIndicatorsView
import com.dorsavex.calcalist.ui_with_logics.shared.views.StockQuoteView

/**
 * Each getter runs findViewById on every read and caches nothing, so keep the result in a local
 * when it is used often. The declared non-null type means reading a property on a screen without
 * that view fails instead of yielding null, unlike the inferred properties of
 * breaking_news_layout.
 */
val Activity.drawer_layout: DrawerLayout get() = findViewById(R.id.drawer_layout)
val Activity.navigation_view: FrameLayout get() = findViewById(R.id.navigation_view)
/**
 * drawer_layout, toolbar and the two toolbar buttons have the same names and types as in
 * activity_podcasts, so importing both packages into one file makes these names ambiguous.
 */
val Activity.toolbar: Toolbar get() = findViewById(R.id.toolbar)
val Activity.toolbar_24_7_button: ImageView get() = findViewById(R.id.toolbar_24_7_button)
val Activity.toolbar_main_button: ImageView get() = findViewById(R.id.toolbar_main_button)
val Activity.newspaper_layout: View get() = findViewById(R.id.newspaper_layout)
val Activity.newspaper_progress_bar_layout: View get() = findViewById(R.id.newspaper_progress_bar_layout)
/**
 * pager is also declared in activity_podcast_player with the same type and the same R.id.pager, so
 * on a given screen either import finds the same view.
 */
val Activity.pager: CalcalistViewPager get() = findViewById(R.id.pager)
val Activity.pager_indicator: PagerIndicatorsView get() = findViewById(R.id.pager_indicator)
val Activity.pager_indicator_separator: View get() = findViewById(R.id.pager_indicator_separator)
/**
 * Typed as the layout's own view classes, so callers reach members like those of StockQuoteView or
 * BottomBarView without a cast.
 */
val Activity.stocks_marquee: StockQuoteView get() = findViewById(R.id.stocks_marquee)
val Activity.banner_ad_container: FrameLayout get() = findViewById(R.id.banner_ad_container)
val Activity.bottom_bar: BottomBarView get() = findViewById(R.id.bottom_bar)
val Activity.bottom_bar_guideline: Guideline get() = findViewById(R.id.bottom_bar_guideline)
val Activity.splash_layout: View get() = findViewById(R.id.splash_layout)
