/*
 * Lets a RecyclerView list diff log entries: items match by id, and count as unchanged only when
 * the whole objects are equal.
 */
package com.cymevel.meter.utils

import androidx.recyclerview.widget.DiffUtil
import com.cymevel.meter.models.MeterLogData

class MeterDiffCallback: DiffUtil.ItemCallback<MeterLogData>() {
    override fun areItemsTheSame(oldItem: MeterLogData, newItem: MeterLogData): Boolean {
        return oldItem.id == newItem.id
    }

    override fun areContentsTheSame(oldItem: MeterLogData, newItem: MeterLogData): Boolean {
        return oldItem == newItem
    }
}
