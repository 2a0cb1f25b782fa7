/*
 * Backs the search row of the side menu. Tapping the row focuses the text field and passes the
 * activity and field to DeviceUtil.showKeyboard. The editor-action listener installed at
 * construction turns a search action into analytics events and, for non-empty text, a
 * SearchActivity launch. The holder keeps no bound data, so its bind and attach hooks do nothing.
 */
package com.dorsavex.calcalist.ui_with_logics.channels_menu

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.ImageView

import com.dorsavex.calcalist.R
import com.dorsavex.calcalist.analytics.AnalyticsManager
import com.dorsavex.calcalist.shared_utils.DeviceUtil
import com.dorsavex.calcalist.ui_with_logics.SearchActivity
import com.dorsavex.calcalist.ui_with_logics.channels.listItems.ListItem
import com.dorsavex.calcalist.ui_with_logics.channels.viewHolders.BaseViewHolder
import com.dorsavex.calcalist.ui_with_logics.menu_drawer.MenuDrawerClickListener

class ChannelsMenuItemSearchViewHolder(context: Context?, layoutId: Int, parent: ViewGroup,
                                       menuDrawerClickListener: MenuDrawerClickListener) :
        BaseViewHolder(context, layoutId, parent) {

    val button: ImageView = itemView.findViewById(R.id.channels_menu_item_search_image)
    val editText: EditText = itemView.findViewById(R.id.channels_menu_item_search_edit_text)

    /**
     * Runs when the row is tapped. The keyboard step is skipped without a context, and the context
     * is cast to Activity, so this holder must be built with an activity context.
     */
    override val clickListener: (ListItem) -> Unit = {
        editText.requestFocus()

        if (context != null) {
            val activity = context as Activity
            DeviceUtil.showKeyboard(activity, editText)
        }
    }

    init {
        editText.setOnEditorActionListener { _, actionId, _ ->
            var handledActionId = false
            // Any action id sharing a bit with the search action counts as a search
            if (actionId and EditorInfo.IME_ACTION_SEARCH != 0) {
                // Both analytics events fire for every search action, even when the text is empty.
                // Only non-empty text opens SearchActivity under the EXTRA_SEARCH_TEXT key,
                // notifies the drawer listener and clears the field.
                val text = editText.text.toString()
                AnalyticsManager.sendEvent("search", editText.text.toString())
                AnalyticsManager.sendEvent("side menu", "search")
                if (text.isNotEmpty()) {
                    val intent = Intent(context, SearchActivity::class.java)
                    intent.putExtra("EXTRA_SEARCH_TEXT", text)
                    context?.startActivity(intent)
                    menuDrawerClickListener.onSearchKeyPressed()
                    editText.setText(null)
                }
                // Returning true consumes the search action; every other action returns false and
                // keeps the editor's default handling.
                handledActionId = true
            }
            handledActionId
        }
    }

    override fun onBindViewHolder(context: Context?, listItem: ListItem?) {
    }

    override fun onViewAttachedToWindow(holder: BaseViewHolder) {
    }

    override fun onViewDetachedFromWindow(holder: BaseViewHolder) {
    }
}
