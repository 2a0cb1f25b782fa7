/*
 * Extends the securities list with an edit mode for the favourites list, where rows show a trash
 * icon and a drag handle instead of price data. The mode setter turns dragging on or off in the
 * ItemTouchHelper callback and snapshots or restores the list. A drag starts from the handle's
 * touch listener, and the callback records its start and end positions. The move is applied to the
 * list only once, when the drag returns to idle. Deletions and the end of a saved edit are
 * reported through ItemDeleteInterface.
 */
package com.dorsavex.calcalist.ui_with_logics.finanace_portal.securities_tables

import android.view.MotionEvent
import android.view.View

import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView

import com.dorsavex.calcalist.R
import com.dorsavex.calcalist.data_models.finance_portal.ShortSecurityModel

import java.util.Collections

class FavouritesSecuritiesListAdapter(securities: MutableList<ShortSecurityModel>,
                                      val deleteListener: ItemDeleteInterface,
                                      clickListener: SecuritiesListAdapter.StockClickInterface) : SecuritiesListAdapter(securities, clickListener) {

    companion object{
        const val PICK_MODE = 11
        const val PICK_MODE_AFTER_SAVE = 12
        const val EDIT_MODE = 10
    }

    /**
     * Entering EDIT_MODE keeps a copy of the list, and PICK_MODE swaps that copy back in, which
     * discards the edits. PICK_MODE_AFTER_SAVE keeps the edited list and calls doneEdit. The full
     * redraw runs on every assignment, even an unchanged one.
     */
    var mode: Int = PICK_MODE //default state is pick because that way the user can select an item
        set(value) {
            if(field != value) {
                when (value) {
                    EDIT_MODE -> {
                        itemTouchListenerImpl.mIsDraggable = true
                        currentSecurities = securities.toMutableList()
                    }
                    PICK_MODE -> {
                        itemTouchListenerImpl.mIsDraggable = false
                        currentSecurities?.let {
                            securities = it
                        }
                    }
                    PICK_MODE_AFTER_SAVE -> {//dragging is disabled and the listener is told that editing is done
                        itemTouchListenerImpl.mIsDraggable = false
                        deleteListener.doneEdit()
                    }
                }
            }
            field = value
            notifyDataSetChanged()//TODO change to a more efficient notify
        }
    /**
     * Stays null until EDIT_MODE is first entered, so PICK_MODE before any edit leaves the list as
     * it is.
     */
    private var currentSecurities: MutableList<ShortSecurityModel>? = null

    /**
     * Allows only vertical drags and no swipes; long-press dragging follows mIsDraggable, which
     * mode sets.
     */
    private val itemTouchListenerImpl = object: ItemTouchHelper.Callback() {
        var mIsDraggable: Boolean = false

        override fun getMovementFlags(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder): Int {
            return makeMovementFlags(
                ItemTouchHelper.UP or ItemTouchHelper.DOWN,
                0
            )
        }

        // Does not reorder the list. While isDragging is set, it keeps the first source position
        // and overwrites the target with each later one, so a drag from 1 over 2 to 3 records 1
        // and 3.
        override fun onMove(
            recyclerView: RecyclerView,
            viewHolder: RecyclerView.ViewHolder,
            target: RecyclerView.ViewHolder
        ): Boolean {
            if(isDragging){
                if(dragStartPosition == -1)
                    dragStartPosition = viewHolder.adapterPosition
                dragEndPosition = target.adapterPosition
            }
            return true
        }

        override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
            return
        }

        // At idle the recorded move is applied once and the tracking is reset to -1; a drag that
        // never moved leaves the start at -1, which onItemDropped rejects.
        override fun onSelectedChanged(viewHolder: RecyclerView.ViewHolder?, actionState: Int) {
            super.onSelectedChanged(viewHolder, actionState)
            if (actionState == ItemTouchHelper.ACTION_STATE_IDLE) {
                if(isDragging) {
                    onItemDropped(dragStartPosition, dragEndPosition)
                    isDragging = false
                    dragStartPosition = -1
                    dragEndPosition = -1
                }
            }
        }

        override fun isLongPressDragEnabled() : Boolean {
            return mIsDraggable
        }

        override fun isItemViewSwipeEnabled() : Boolean {
            return false
        }
    }
    private lateinit var itemTouchHelper: ItemTouchHelper
    private var isDragging = false
    private var dragStartPosition = -1
    private var dragEndPosition = -1


    /**
     * itemTouchHelper is lateinit and is created only here, so startDrag in the handle listener
     * needs the adapter to be attached first.
     */
    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        itemTouchHelper = ItemTouchHelper(itemTouchListenerImpl)
        itemTouchHelper.attachToRecyclerView(recyclerView)
    }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        super.onDetachedFromRecyclerView(recyclerView)
        itemTouchHelper.attachToRecyclerView(null)
    }



    /**
     * Moves the item by adjacent swaps, shifting the items in between by one. For example, from 1
     * to 3 swaps (1,2) and then (2,3), so the items at 2 and 3 end at 1 and 2. Out-of-range
     * positions return unchanged, and equal positions swap nothing.
     */
    fun onItemDropped(fromPosition: Int, toPosition: Int){
        if(fromPosition < 0 || securities.size <= fromPosition){
            return
        }
        if(toPosition < 0 || securities.size <= toPosition){
            return
        }
        if(fromPosition < toPosition){
            for(i in fromPosition until toPosition){
                Collections.swap(securities, i, i+1)
            }
        }
        else{
            if (fromPosition >= toPosition +1) {
                for(i in fromPosition downTo toPosition +1){
                    Collections.swap(securities, i, i-1)
                }
            }
        }
        notifyItemMoved(fromPosition, toPosition)
    }

    override fun onBindViewHolder(holder: SecuritiesListAdapter.SecurityVH, position: Int) {
        super.onBindViewHolder(holder, position)
        val security = securities[position]
        holder.bindings.group.visibility = if(mode == EDIT_MODE) View.INVISIBLE else View.VISIBLE
        holder.bindings.trashIcon.visibility = if(mode == EDIT_MODE) View.VISIBLE else View.INVISIBLE
        // In EDIT_MODE the arrow becomes a drag handle. Otherwise the sign of dayChange picks the
        // arrow and the delta text, and 0 is used when dayChange is null.
        val arrowsIcon =
            if(mode == EDIT_MODE)
                R.drawable.hamburger_menu
            else
            security.dayChange?.let {
                val negative = it.contains("-")
                holder.bindings.delta.text = (if(!negative) "+" else "") + it
                if (negative) {
                    R.drawable.icon_arrow_down
                } else {
                    R.drawable.icon_arrow_up
                }
            } ?: 0
        holder.bindings.arrowIcon.setImageResource(arrowsIcon)
        holder.bindings.securityItemContainer.isActivated = if(mode == EDIT_MODE) false else security.isSelectedByUser
        // Must come after super, whose setOnClickListener makes the row clickable again.
        holder.itemView.isClickable = mode != EDIT_MODE
        holder.bindings.trashIcon.setOnClickListener {
            securities.removeAt(holder.adapterPosition)
            notifyDataSetChanged()
            deleteListener.onItemDelete()
        }
        // Touching the handle in EDIT_MODE sets isDragging, so onMove records positions, and hands
        // the row to itemTouchHelper. ACTION_UP performs a click, and other touches are not
        // consumed.
        holder.bindings.arrowIcon.setOnTouchListener(object : View.OnTouchListener{
            override fun onTouch(v: View, event: MotionEvent): Boolean {
                when (event.action) {
                    MotionEvent.ACTION_DOWN -> {
                        if (mode == EDIT_MODE) {
                            isDragging = true
                            itemTouchHelper.startDrag(holder)
                            return true
                        }
                    }
                    MotionEvent.ACTION_UP -> return v.performClick()
                }
                return false
            }
        })
    }

    /**
     * onItemDelete fires after a trash-icon removal; doneEdit fires on switching to
     * PICK_MODE_AFTER_SAVE.
     */
    interface ItemDeleteInterface{
        fun onItemDelete()
        fun doneEdit()
    }
}
