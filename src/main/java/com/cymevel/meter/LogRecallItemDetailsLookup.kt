/*
 * Supplies Long-keyed item details for touches to the RecyclerView selection library; every lookup
 * returns null, so no touch ever resolves to an item.
 */
package com.cymevel.meter

import android.view.MotionEvent
import androidx.recyclerview.selection.ItemDetailsLookup
import androidx.recyclerview.widget.RecyclerView

class LogRecallItemDetailsLookup(private val recyclerView: RecyclerView): ItemDetailsLookup<Long>() {

    override fun getItemDetails(event: MotionEvent): ItemDetails<Long>? {
        recyclerView.findChildViewUnder(event.x, event.y)
        return null
    }
}
