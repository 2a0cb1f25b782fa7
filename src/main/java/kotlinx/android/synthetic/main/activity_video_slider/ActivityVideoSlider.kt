// Stand-in for the synthetic view properties the kotlin-android-extensions plugin generated for
// layout activity_video_slider (Activity form): each property is a findViewById of the view with that id.
package kotlinx.android.synthetic.main.activity_video_slider

import android.app.Activity
import android.widget.ImageView
import com.dorsavex.calcalist.R
import com.dorsavex.calcalist.ui_with_logics.shared.views.CalcalistRecyclerView

val Activity.video_list: CalcalistRecyclerView get() = findViewById(R.id.video_list)
val Activity.video_list_close_button: ImageView get() = findViewById(R.id.video_list_close_button)
