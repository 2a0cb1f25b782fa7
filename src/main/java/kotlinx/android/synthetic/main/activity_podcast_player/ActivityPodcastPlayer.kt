// Stand-in for the synthetic view properties the kotlin-android-extensions plugin generated for
// layout activity_podcast_player (Activity form): each property is a findViewById of the view with that id.
package kotlinx.android.synthetic.main.activity_podcast_player

import android.app.Activity
import android.widget.ImageView
import android.widget.LinearLayout
import com.dorsavex.calcalist.R
import com.dorsavex.calcalist.ui_with_logics.shared.views.CalcalistViewPager

val Activity.pager: CalcalistViewPager get() = findViewById(R.id.pager)
val Activity.podcast_player_close_button: ImageView get() = findViewById(R.id.podcast_player_close_button)
val Activity.arrowsLayout: LinearLayout get() = findViewById(R.id.arrowsLayout)
val Activity.leftArrow: ImageView get() = findViewById(R.id.leftArrow)
val Activity.rightArrow: ImageView get() = findViewById(R.id.rightArrow)
