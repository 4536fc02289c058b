/*
 * Lists GLP temperature records in a RecyclerView: the first record uses a header layout and every
 * later record uses a row layout. addItem swaps in a whole list and redraws. getItemViewType picks
 * the layout by position, onCreateViewHolder inflates the matching holder, and onBindViewHolder
 * fills the same date and reading fields in both kinds.
 */
package com.cymevel.meter.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.cymevel.hannalab.IntervalCalculator
import com.cymevel.hannalab.R
import com.cymevel.meter.UserInteraction
import com.cymevel.meter.models.GLPInfo
import com.cymevel.meter.models.Logs

import java.util.Locale

class GlpTempDataAdapter(private val context: Context) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Starts empty, so nothing is drawn until addItem is called.
     */
    private var items: List<GLPInfo.TempGlpInfo> = ArrayList()
    private val METER_ITEM = 1
    private var HEADER_ITEM = 0

    inner class HeaderViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val lastCalibration: TextView = itemView.findViewById(R.id.glp_last_calibration_date)
        val beaker1: TextView = itemView.findViewById(R.id.tv_ph_beaker1)
        val beakerUnit1: TextView = itemView.findViewById(R.id.tv_mv_beaker1)
    }

    inner class ItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val lblDate: TextView = itemView.findViewById(R.id.tv_lbl_dt)
        val lastCalibration: TextView = itemView.findViewById(R.id.glp_last_calibration_date)
        val beaker1: TextView = itemView.findViewById(R.id.tv_ph_beaker1)
        val beakerUnit1: TextView = itemView.findViewById(R.id.tv_mv_beaker1)

        fun setListeners(logs: Logs) {
            itemView.setOnClickListener {
                (context as UserInteraction).showMeterLogDetails(logs)
            }
        }
    }

    /**
     * Replaces the shown records with the given list rather than appending to it;
     * notifyDataSetChanged makes every visible row rebind.
     */
    fun addItem(logs: List<GLPInfo.TempGlpInfo>) {
        items = logs
        notifyDataSetChanged()
    }

    /**
     * viewType comes from getItemViewType, so only position 0 gets the header layout.
     */
    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val viewHolder: RecyclerView.ViewHolder
        if (viewType == HEADER_ITEM) {
            val view: View = LayoutInflater.from(context)
                .inflate(R.layout.item_glp_temp_header, viewGroup, false)
            viewHolder = HeaderViewHolder(view)
        } else {
            val view: View =
                LayoutInflater.from(context).inflate(R.layout.item_glp_orp, viewGroup, false)
            viewHolder = ItemViewHolder(view)
        }
        return viewHolder
    }

    // The first row is shown with the header layout
    override fun getItemViewType(position: Int): Int {
        return if (position == 0) {
            HEADER_ITEM
        } else {
            METER_ITEM
        }
    }

    override fun getItemCount(): Int {
        return items.size
    }

    /**
     * The record at position 0 fills the header and is not repeated as a row, so rows begin with
     * the second record.
     */
    override fun onBindViewHolder(layout: RecyclerView.ViewHolder, position: Int) {
        if (layout is HeaderViewHolder) {
            layout.lastCalibration.text =
                IntervalCalculator.convertToSystemTypeDateMeter(items[position].date.uppercase(Locale.getDefault()))
                    .uppercase(Locale.getDefault())

            // Splits the reading at spaces: for "4.01 pH" the value view gets "4.01" and the unit
            // view gets " pH", keeping the leading space. A reading with no space puts all its
            // text in the value view and leaves the unit view empty.
            val beaker1 = items[position].point.split(" ")
            layout.beaker1.text = beaker1[0]
            layout.beakerUnit1.text = items[position].point.replace(beaker1[0], "")

        } else if (layout is ItemViewHolder) {
            layout.lastCalibration.text =
                IntervalCalculator.convertToSystemTypeDateMeter(items[position].date.uppercase(Locale.getDefault()))
                    .uppercase(Locale.getDefault())
            val beaker1 = items[position].point.split(" ")
            layout.beaker1.text = beaker1[0]
            layout.beakerUnit1.text = items[position].point.replace(beaker1[0], "")
            // Only rows set this label; the header is bound without it.
            layout.lblDate.text = "Date & Time:"
        }
    }
}
