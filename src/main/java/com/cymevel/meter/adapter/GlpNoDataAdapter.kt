/*
 * Shows a fixed placeholder table when there are no GLP records: it takes no data and always
 * reports five rows. Position 0 is inflated from the pH header layout and the other four from the
 * pH item layout. onBindViewHolder fills every beaker cell with "Empty" and the calibration date
 * with dashes, whatever the position.
 */
package com.cymevel.meter.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.cymevel.hannalab.R

class GlpNoDataAdapter(private val context: Context) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private val METER_ITEM = 1
    private var HEADER_ITEM = 0


    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return if (viewType == HEADER_ITEM) {
            val view = LayoutInflater.from(context).inflate(R.layout.item_glp_ph_header, viewGroup, false)
            HeaderViewHolder(view)
        } else {
            val view = LayoutInflater.from(context).inflate(R.layout.item_glp_ph, viewGroup, false)
            ItemViewHolder(view)
        }
    }

    override fun getItemViewType(position: Int): Int {
        // Only the first of the five rows is a header; positions 1 to 4 all get the item layout.
        return if (position == 0) HEADER_ITEM else METER_ITEM
    }

    override fun onBindViewHolder(layout: RecyclerView.ViewHolder, position: Int) {
        if (layout is HeaderViewHolder) {
            val logRowHeader = layout
            // The header holder's beaker fields are bound to the tv_mv_beaker ids of the header
            // layout, so these cells read "Empty" where beaker values would go.
            logRowHeader.beaker1.text = "Empty"
            logRowHeader.beaker2.text ="Empty"
            logRowHeader.beaker3.text ="Empty"
        } else if (layout is ItemViewHolder) {
            val logRowItem = layout
            // Every item row gets identical text because nothing here depends on position.
            logRowItem.lblDate.text="Date & Time:"
            logRowItem.lastCalibration.text = "----"
            logRowItem.beakerUnit1.text ="Empty"
            logRowItem.beakerUnit2.text ="Empty"
            logRowItem.beakerUnit3.text ="Empty"

        }

    }

    /**
     * Fixed count of one header plus four placeholder rows; changing it changes only how many
     * identical item rows appear.
     */
    override fun getItemCount(): Int {
        return 5
    }

    inner class HeaderViewHolder internal constructor(view: View) : RecyclerView.ViewHolder(view) {

        val beaker1 = itemView.findViewById<TextView>(R.id.tv_mv_beaker1)
        val beaker2 = itemView.findViewById<TextView>(R.id.tv_mv_beaker2)
        val beaker3 = itemView.findViewById<TextView>(R.id.tv_mv_beaker3)
    }

    /**
     * Uses the same beaker cell ids as the header but looks them up in the item layout, which also
     * holds the date label and last calibration views.
     */
    inner class ItemViewHolder internal constructor(itemView: View) : RecyclerView.ViewHolder(itemView) {

        val lblDate = itemView.findViewById<TextView>(R.id.tv_lbl_dt)
        val lastCalibration: TextView= itemView.findViewById(R.id.glp_last_calibration_date)
        val beakerUnit1 = itemView.findViewById<TextView>(R.id.tv_mv_beaker1)
        val beakerUnit2 = itemView.findViewById<TextView>(R.id.tv_mv_beaker2)
        val beakerUnit3 = itemView.findViewById<TextView>(R.id.tv_mv_beaker3)
    }

}
