// Stand-in for the kotlinx.android.synthetic properties of layout_newspaper_reader (the Kotlin
// Android Extensions plugin is not available): each property is a findViewById of that id.
package kotlinx.android.synthetic.main.layout_newspaper_reader

import android.app.Activity
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.drawerlayout.widget.DrawerLayout
import androidx.viewpager.widget.ViewPager
import com.dorsavex.calcalist.R

val Activity.drawer_layout: DrawerLayout get() = findViewById(R.id.drawer_layout)
val Activity.toolbar: Toolbar get() = findViewById(R.id.toolbar)
val Activity.newspaper_reader_daily_button: TextView get() = findViewById(R.id.newspaper_reader_daily_button)
val Activity.newspaper_reader_supplement_button: TextView get() = findViewById(R.id.newspaper_reader_supplement_button)
val Activity.newspaper_reader_view_pager: ViewPager get() = findViewById(R.id.newspaper_reader_view_pager)
val Activity.newspaper_reader_page_number: TextView get() = findViewById(R.id.newspaper_reader_page_number)
