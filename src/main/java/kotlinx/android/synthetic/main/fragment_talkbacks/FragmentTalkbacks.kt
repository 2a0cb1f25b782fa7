// Stand-in for the view properties that kotlin-android-extensions generated for
// layout/fragment_talkbacks.xml: each one looks its view up by id in the fragment's view.
package kotlinx.android.synthetic.main.fragment_talkbacks

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.dorsavex.calcalist.R

val Fragment.talkback_list: RecyclerView
    get() = requireView().findViewById(R.id.talkback_list)
