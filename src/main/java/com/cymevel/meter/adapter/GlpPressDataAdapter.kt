/*
 * Shows a list of GLPInfo.AtmPrGlpInfo entries in a RecyclerView. Position 0 uses
 * item_glp_press_header and every later position uses item_glp_orp, the same row layout as the ORP
 * adapter. addItem replaces the whole list and redraws it. onBindViewHolder fills each holder with
 * the converted date and with the point split into value and unit. Unlike the ORP adapter, it
 * binds no offset views.
 */
package com.cymevel.meter.adapter

import android.annotation.SuppressLint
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

class GlpPressDataAdapter(private val context: Context) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private var HEADER_ITEM = 0
    private val METER_ITEM = 1
    /**
     * The list is assigned by reference in addItem. It stays empty, with a count of 0, until then.
     */
    private var items: List<GLPInfo.AtmPrGlpInfo> = ArrayList()

    @SuppressLint("NotifyDataSetChanged")
    fun addItem(logs:List<GLPInfo.AtmPrGlpInfo>) {
        // Replacing rather than appending means the header is always the first entry of the latest
        // list.
        items = logs
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val itemView: View
        if (viewType == HEADER_ITEM) {
            itemView = LayoutInflater.from(context).inflate(R.layout.item_glp_press_header, parent, false)
            return HeaderViewHolder(itemView)
        } else {
            // The ORP row layout is reused here, but ItemViewHolder looks up only the date, label
            // and point views in it.
            itemView = LayoutInflater.from(context).inflate(R.layout.item_glp_orp, parent, false)
            return ItemViewHolder(itemView)
        }
    }

    override fun getItemViewType(position: Int): Int {
        // Only position 0 is the header, and it is a real data entry, so getItemCount needs no
        // extra slot.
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
            // The date is uppercased before and after conversion, so the text shown is all
            // capitals in the device locale.
            holder.lastCalibration.text = IntervalCalculator.convertToSystemTypeDateMeter(items.get(position).date.uppercase(Locale.getDefault())).uppercase(Locale.getDefault())
            // First token of the point is the value, the remainder is its unit
            val parts = items.get(position).point.split(" ")
            holder.beaker1.text = parts[0]
            // The unit is the point with the value token removed, keeping its leading space. For
            // example, "1013 hPa" gives "1013" and " hPa".
            holder.beakerUnit1.text = items.get(position).point.replace(parts[0],"")
        } else if (holder is ItemViewHolder) {
            holder.lastCalibration.text = IntervalCalculator.convertToSystemTypeDateMeter(items.get(position).date.uppercase(Locale.getDefault())).uppercase(Locale.getDefault())
            val parts = items.get(position).point.split(" ")
            holder.beaker1.text = parts[0]
            holder.beakerUnit1.text = items.get(position).point.replace(parts[0],"")
            // The fixed label is set only on row holders, because the header holder has no
            // tv_lbl_dt view.
            holder.lblDate.text="Date & Time:"
        }
    }

    inner class HeaderViewHolder(itemView: View) :
        RecyclerView.ViewHolder(itemView) {
        val lastCalibration: TextView = itemView.findViewById(R.id.glp_last_calibration_date)
        val beaker1: TextView = itemView.findViewById(R.id.tv_ph_beaker1)
        val beakerUnit1: TextView = itemView.findViewById(R.id.tv_mv_beaker1)
    }


    inner class ItemViewHolder(itemView: View) :
        RecyclerView.ViewHolder(itemView) {
        val lastCalibration: TextView = itemView.findViewById(R.id.glp_last_calibration_date)
        val lblDate: TextView = itemView.findViewById(R.id.tv_lbl_dt)
        val beaker1: TextView = itemView.findViewById(R.id.tv_ph_beaker1)
        val beakerUnit1: TextView = itemView.findViewById(R.id.tv_mv_beaker1)

        fun setListeners(logs:Logs) {
            // A click calls showMeterLogDetails on the context, which must implement
            // UserInteraction, or the cast throws ClassCastException.
            itemView.setOnClickListener {
                (context as UserInteraction).showMeterLogDetails(logs)
            }
        }

    }
}
