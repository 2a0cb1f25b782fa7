// Stand-in for the kotlinx.android.synthetic properties of activity_settings (the Kotlin Android
// Extensions plugin is not available): each property is a findViewById of that id.
package kotlinx.android.synthetic.main.activity_settings

import android.app.Activity
import androidx.recyclerview.widget.RecyclerView
import com.dorsavex.calcalist.R

val Activity.settings_list: RecyclerView get() = findViewById(R.id.settings_list)
