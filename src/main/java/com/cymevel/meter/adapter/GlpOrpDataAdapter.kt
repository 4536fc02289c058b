/*
 * Shows a list of ORP GLP entries in a RecyclerView. The first entry is drawn with a header layout
 * and every later entry with a row layout. addItem swaps in a whole new list and redraws it.
 * getItemViewType picks the layout by position, onCreateViewHolder inflates the matching holder,
 * and onBindViewHolder fills that holder from the entry at the same position. Both holder kinds
 * show the converted date, the point split into value and unit, and the offset.
 */
package com.cymevel.meter.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.cymevel.hannalab.IntervalCalculator
import com.cymevel.hannalab.R
import com.cymevel.meter.UserInteraction
import com.cymevel.meter.models.GLPInfo
import com.cymevel.meter.models.Logs

import java.util.Locale

class GlpOrpDataAdapter(private val context: Context) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * View type returned for position 0; onCreateViewHolder compares against it to choose the
     * header layout.
     */
    private var HEADER_ITEM = 0
    private val METER_ITEM = 1
    /**
     * The list is assigned by reference in addItem. It starts empty, so nothing is shown until
     * addItem runs.
     */
    private var items: List<GLPInfo.ORPGlpInfo> = ArrayList()

    @SuppressLint("NotifyDataSetChanged")
    fun addItem(logs:List<GLPInfo.ORPGlpInfo>) {
        // The new list replaces the old one rather than being appended, and the full redraw
        // rebinds the header row too.
        items = logs
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val itemView: View
        if (viewType == HEADER_ITEM) {
            itemView = LayoutInflater.from(context).inflate(R.layout.item_glp_orp_header, parent, false)
            return HeaderViewHolder(itemView)
        } else {
            itemView = LayoutInflater.from(context).inflate(R.layout.item_glp_orp, parent, false)
            return ItemViewHolder(itemView)
        }
    }

    override fun getItemViewType(position: Int): Int {
        // The header is the first data entry, not an extra row, so it is counted by getItemCount
        // and bound from items[0].
        return if (position == 0) {
            HEADER_ITEM
        } else{
            METER_ITEM
        }
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onBindViewHolder(holder:  RecyclerView.ViewHolder, position: Int) {
        if (holder is HeaderViewHolder) {
            // The date is uppercased both before and after conversion, so the text shown is all
            // capitals in the device locale.
            holder.lastCalibration.text = IntervalCalculator.convertToSystemTypeDateMeter(items.get(position).date.uppercase(Locale.getDefault())).uppercase(Locale.getDefault())
            // First token of the point is the value, the remainder is its unit
            val parts = items.get(position).point.split(" ")
            holder.beaker1.text = parts[0]
            // Removing the value token leaves the rest with its leading space. For example, "250.0
            // mV" gives the value "250.0" and the unit " mV". replace removes every occurrence of
            // the token, not only the first.
            holder.beakerUnit1.text = items.get(position).point.replace(parts[0],"")
            // The offset row is set visible on every bind and filled from the entry's offset.
            holder.layoutOffset.visibility = View.VISIBLE
            holder.glpOffset.text = items.get(position).offset
        } else if (holder is ItemViewHolder) {
            holder.lastCalibration.text = IntervalCalculator.convertToSystemTypeDateMeter(items.get(position).date.uppercase(Locale.getDefault())).uppercase(Locale.getDefault())
            val parts = items.get(position).point.split(" ")
            holder.beaker1.text = parts[0]
            holder.beakerUnit1.text = items.get(position).point.replace(parts[0],"")
            // Only row holders set this label, because HeaderViewHolder does not look up
            // tv_lbl_dt.
            holder.lblDate.text="Date & Time:"
            holder.layoutOffset.visibility = View.VISIBLE
            holder.glpOffset.text = items.get(position).offset
        }
    }

    inner class HeaderViewHolder(itemView: View) :
        RecyclerView.ViewHolder(itemView) {
        val lastCalibration: TextView = itemView.findViewById(R.id.glp_last_calibration_date)
        val beaker1: TextView = itemView.findViewById(R.id.tv_ph_beaker1)
        val beakerUnit1: TextView = itemView.findViewById(R.id.tv_mv_beaker1)
        val layoutOffset: LinearLayout = itemView.findViewById(R.id.layout_offset)
        val glpOffset: TextView = itemView.findViewById(R.id.glp_offset)
    }


    inner class ItemViewHolder(itemView: View) :
        RecyclerView.ViewHolder(itemView) {
        val lastCalibration: TextView = itemView.findViewById(R.id.glp_last_calibration_date)
        val lblDate: TextView = itemView.findViewById(R.id.tv_lbl_dt)
        val beaker1: TextView = itemView.findViewById(R.id.tv_ph_beaker1)
        val beakerUnit1: TextView = itemView.findViewById(R.id.tv_mv_beaker1)
        val layoutOffset: LinearLayout = itemView.findViewById(R.id.layout_offset)
        val glpOffset: TextView = itemView.findViewById(R.id.glp_offset)

        fun setListeners(logs:Logs) {
            // A click calls showMeterLogDetails on the context. The context must implement
            // UserInteraction, or the cast throws ClassCastException.
            itemView.setOnClickListener {
                (context as UserInteraction).showMeterLogDetails(logs)
            }
        }

    }
}
