// Stand-in for the kotlinx.android.synthetic View properties of settings_item_clickable (the
// Kotlin Android Extensions plugin is not available): each property is a findViewById of that id.
package kotlinx.android.synthetic.main.settings_item_clickable.view

import android.view.View
import android.widget.TextView
import com.dorsavex.calcalist.R

val View.settings_item_clickable_text: TextView get() = findViewById(R.id.settings_item_clickable_text)
