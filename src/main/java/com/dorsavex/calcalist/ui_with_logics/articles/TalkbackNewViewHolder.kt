/*
 * Binds the new-talkback form row from a ListItemTalkbackNew. Showing the row expands its
 * container, and hiding it collapses it to zero height and clears the fields. Send validates the
 * name and title, then passes the texts to TalkbackListener. Cancel asks the listener to hide the
 * form, which is expected to arrive back here as a rebind with isDisplayed false.
 */
package com.dorsavex.calcalist.ui_with_logics.articles

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.Toast
import androidx.constraintlayout.widget.ConstraintLayout
import com.dorsavex.calcalist.R
import com.dorsavex.calcalist.ui_with_logics.channels.listItems.ListItem
import com.dorsavex.calcalist.ui_with_logics.channels.viewHolders.BaseViewHolder

class TalkbackNewViewHolder(val context: Context?, layoutId: Int, parent: ViewGroup, val talkbackListener: TalkbackListener?) : BaseViewHolder(context, layoutId, parent) {
    /**
     * Row taps do nothing; only the send and cancel buttons act.
     */
    override val clickListener: (ListItem) -> Unit = { _ -> }

    val container: ConstraintLayout = itemView.findViewById(R.id.new_talkback_container)
    val name: EditText = itemView.findViewById(R.id.new_talkback_name)
    val title: EditText = itemView.findViewById(R.id.new_talkback_title)
    val body: EditText = itemView.findViewById(R.id.new_talkback_body)

    init {
        // Buttons are wired once per holder, so rebinding never stacks listeners.
        setSendButtonClickListener()
        setCancelButtonClickListener()
    }

    override fun onViewAttachedToWindow(holder: BaseViewHolder) {
        // do nothing
    }

    override fun onViewDetachedFromWindow(holder: BaseViewHolder) {
        // do nothing
    }

    override fun onBindViewHolder(context: Context?, listItem: ListItem?) {
        val newTalkbackItem = listItem as? ListItemTalkbackNew
        newTalkbackItem?.apply {
            var visibility = View.GONE
            // Height 0 with GONE collapses the row fully; WRAP_CONTENT restores its natural size.
            var height = 0
            if (this.isDisplayed) {
                visibility = View.VISIBLE
                height = ConstraintLayout.LayoutParams.WRAP_CONTENT
            }
            else{
                // Fields are cleared only on hide, so a draft survives rebinds while the form
                // stays open.
                name.setText(null)
                title.setText(null)
                body.setText(null)
            }
            toggleVisibility(visibility, height)
        }
    }

    private fun toggleVisibility(visibility: Int, height: Int) {
        container.visibility = visibility
        val params = container.layoutParams
        // layoutParams is reassigned so the view picks up the new height.
        params.height = height
        container.layoutParams = params
    }

    private fun setSendButtonClickListener() {
        val send = itemView.findViewById<Button>(R.id.new_talkback_button_send)
        send.setOnClickListener {
            val nameText = name.text.toString()
            val titleText = title.text.toString()
            val bodyText = body.text.toString()

            // The body is not validated and may be sent empty; the fields are not cleared here.
            if(isValidInput(nameText, titleText)){
                talkbackListener?.onPostTalkback(nameText, titleText, bodyText)
            }
        }
    }

    private fun setCancelButtonClickListener() {
        val cancel = itemView.findViewById<Button>(R.id.new_talkback_button_cancel)
        cancel.setOnClickListener {
            talkbackListener?.onToggleNewTalkbackVisibility(false)
        }
    }

    private fun isValidInput(name: String, title: String): Boolean {
        // Whitespace-only input counts as missing. The name is checked first, so at most one toast
        // shows per tap.
        if(name.isBlank()){
            Toast.makeText(context, context?.getString(R.string.new_talkback_error_missing_name), Toast.LENGTH_SHORT).show()
            return false
        }
        if(title.isBlank()){
            Toast.makeText(context, context?.getString(R.string.new_talkback_error_missing_title), Toast.LENGTH_SHORT).show()
            return false
        }
        return true
    }
}
