// Stand-in for the synthetic view properties the kotlin-android-extensions plugin generated for
// layout breaking_news_layout (Activity form): each property is a findViewById of the view with that
// id. The types are left to inference so that, as with the plugin, a screen without the layout reads
// null.
package kotlinx.android.synthetic.main.breaking_news_layout

import android.app.Activity
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.dorsavex.calcalist.R

val Activity.breaking_news_container get() = findViewById<ConstraintLayout>(R.id.breaking_news_container)
val Activity.breaking_news_text get() = findViewById<TextView>(R.id.breaking_news_text)
val Activity.breaking_news_close_button get() = findViewById<View>(R.id.breaking_news_close_button)
