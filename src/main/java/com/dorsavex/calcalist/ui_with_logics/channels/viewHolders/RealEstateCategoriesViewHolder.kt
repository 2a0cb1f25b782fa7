/*
 * Shows a header row with a collapsible three-column grid of real estate sub categories. Tapping
 * the header only notifies the state listener; the holder never toggles itself. The open state
 * comes from the bound ListItemSubCategories. On each bind the grid is expanded or collapsed
 * through AnimationUtil, and the header text and arrow are swapped to match. The opened flag links
 * binding to the one-shot layout listener set up in init, so the grid's first layout respects the
 * state of the first bind.
 */
package com.dorsavex.calcalist.ui_with_logics.channels.viewHolders

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.dorsavex.calcalist.R
import com.dorsavex.calcalist.shared_utils.AnimationUtil
import com.dorsavex.calcalist.shared_utils.RtlGridLayoutManager
import com.dorsavex.calcalist.ui_with_logics.channels.OnChannelClickedListener
import com.dorsavex.calcalist.ui_with_logics.channels.RealEstateCategoriesGridAdapter
import com.dorsavex.calcalist.ui_with_logics.channels.listItems.ListItem
import com.dorsavex.calcalist.ui_with_logics.channels.listItems.ListItemSubCategories

class RealEstateCategoriesViewHolder(val context: Context?,
                                     layoutId: Int,
                                     parent: ViewGroup,
                                     val onChannelClickedListener: OnChannelClickedListener?,
                                     val onRealEstateCategoriesStateChangedListener: OnRealEstateCategoriesStateChangedListener?) : BaseViewHolder(context, layoutId, parent) {

    val recyclerView: RecyclerView = itemView.findViewById(R.id.real_estate_categories_recycler_view)
    var adapter : RealEstateCategoriesGridAdapter? = null
    val clickArea: View = itemView.findViewById(R.id.real_estate_categories_header_click_area)
    val showCategoriesText: TextView = itemView.findViewById(R.id.real_estate_categories_show_categories_text)
    var image: ImageView = itemView.findViewById(R.id.real_estate_categories_show_categories_image)
    val headerCategoryText: TextView = itemView.findViewById(R.id.real_estate_categories_header_category_text)
    var animationUtil : AnimationUtil? = null
    /**
     * Written on every bind and read by the layout listener in init. The listener runs after the
     * first layout, which may come after a bind.
     */
    private var opened = false

    override val clickListener: (ListItem) -> Unit = {

    }

    interface OnRealEstateCategoriesStateChangedListener {
        fun onRealEstateCategoriesStateChanged()
    }

    init {
        // RecyclerView
        val layoutManager = RtlGridLayoutManager(context?.applicationContext, 3)
        recyclerView.layoutManager = layoutManager
        recyclerView.setHasFixedSize(true)
        // AnimationUtil is attached to the grid itself, so expand and collapse change the grid's
        // visibility and size, not the header's.
        animationUtil = AnimationUtil(recyclerView, false)
        // Hide the grid after its first layout unless it is open; it is shown again by expand()
        recyclerView.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                if (!opened) recyclerView.visibility = View.GONE
                // The listener removes itself after its first call, so later layouts never hide
                // the grid again.
                recyclerView.viewTreeObserver.removeOnGlobalLayoutListener(this)
            }
        })

        // The click does not change opened. The new state is only shown once the owner binds an
        // item with an updated isOpened.
        clickArea.setOnClickListener { _ ->
            onRealEstateCategoriesStateChangedListener?.onRealEstateCategoriesStateChanged()
        }
    }

    override fun onBindViewHolder(context: Context?, listItem: ListItem?) {
        val subCategories = listItem as? ListItemSubCategories
        subCategories?.categoryList?.let {
            // The adapter is created from the first non-null categoryList and kept; later binds do
            // not pass a new list to it.
            if (adapter == null) {
                adapter = RealEstateCategoriesGridAdapter(this.context, it, onChannelClickedListener)
                recyclerView.adapter = adapter
            }
        }
        // A null item, or one that is not ListItemSubCategories, counts as closed.
        opened = subCategories != null && subCategories.isOpened
        if (opened) {
            animationUtil?.expand()
            showCategoriesText.text = context?.getString(R.string.real_estate_arena_hide_categories)
            image.setImageResource(R.drawable.arrow_up)
        } else {
            animationUtil?.collapse()
            showCategoriesText.text = context?.getString(R.string.real_estate_arena_show_categories)
            image.setImageResource(R.drawable.arrow_down)
        }
        // The header keeps its previous text when the name is null or empty. Line breaks become
        // spaces, so "A\nB" shows as "A B".
        var normalizedName = subCategories?.selectedCategoryName
        if (!normalizedName.isNullOrEmpty()) {
            normalizedName = normalizedName.replace("\n", " ")
            headerCategoryText.text = normalizedName
        }
    }

    override fun onViewAttachedToWindow(holder: BaseViewHolder) {
    }

    override fun onViewDetachedFromWindow(holder: BaseViewHolder) {
    }
}
