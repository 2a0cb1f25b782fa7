// Stand-in for the synthetic view properties the kotlin-android-extensions plugin generated for
// layout activity_podcasts (Activity form): each property is a findViewById of the view with that id.
package kotlinx.android.synthetic.main.activity_podcasts

import android.app.Activity
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.drawerlayout.widget.DrawerLayout
import androidx.recyclerview.widget.RecyclerView
import com.dorsavex.calcalist.R

val Activity.drawer_layout: DrawerLayout get() = findViewById(R.id.drawer_layout)
val Activity.toolbar: Toolbar get() = findViewById(R.id.toolbar)
val Activity.toolbar_image: ImageView get() = findViewById(R.id.toolbar_image)
val Activity.toolbar_text: TextView get() = findViewById(R.id.toolbar_text)
val Activity.toolbar_24_7_button: ImageView get() = findViewById(R.id.toolbar_24_7_button)
val Activity.toolbar_main_button: ImageView get() = findViewById(R.id.toolbar_main_button)
val Activity.podcasts_category_grid: RecyclerView get() = findViewById(R.id.podcasts_category_grid)
val Activity.podcasts_progress_bar: ProgressBar get() = findViewById(R.id.podcasts_progress_bar)
