/*
 * Feeds a RecyclerView with conductivity GLP records, one row for each entry of the list passed to
 * addItem. Position 0 is inflated from the header layout and every later position from the item
 * layout. Both kinds bind the record at their own position, so the first record appears in header
 * form and is not skipped. Each row splits the record's point text into a leading value and a
 * remaining unit. Dashed units are split across two lines, and the date, coefficient and offset
 * fields are filled in.
 */
package com.cymevel.meter.adapter

import android.content.Context
import android.text.Html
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

class GlpEcDataAdapter(val context: Context) : RecyclerView.Adapter<RecyclerView.ViewHolder>()  {

    /**
     * View type codes returned by getItemViewType and matched in onCreateViewHolder; only position
     * 0 gets HEADER_ITEM.
     */
    private val METER_ITEM = 1
    private var HEADER_ITEM = 0

    private var items: MutableList<GLPInfo.ConductivityGlpInfo> = ArrayList()

    /**
     * Keeps the caller's list object itself as the backing data, so later changes the caller makes
     * to it show up only after another notify call; every row is redrawn.
     */
    fun addItem(logs: MutableList<GLPInfo.ConductivityGlpInfo>) {
        items= logs
        notifyDataSetChanged()

    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return if (viewType == HEADER_ITEM) {
            val view = LayoutInflater.from(context).inflate(R.layout.item_glp_ec_header, viewGroup, false)
            HeaderViewHolder(view)
        } else {
            val view = LayoutInflater.from(context).inflate(R.layout.item_glp_conductivity, viewGroup, false)
            ItemViewHolder(view)
        }
    }

    override fun getItemViewType(position: Int): Int {
        return if (position == 0) HEADER_ITEM else METER_ITEM
    }

    override fun getItemCount(): Int {
        return items!!.size
    }

    override fun onBindViewHolder(layout: RecyclerView.ViewHolder, position: Int) {
        if (layout is HeaderViewHolder) {
            val logRowHeader = layout
            // The date is uppercased before conversion, and the converted text is uppercased again
            // for display.
            logRowHeader.lastCalibration.text = IntervalCalculator.convertToSystemTypeDateMeter(items!![position].date.uppercase(Locale.getDefault())).uppercase(Locale.getDefault())
            // Example: point "1413 uS/cm" splits into "1413" for beaker1, and removing that token
            // leaves " uS/cm", leading space included, as the unit; every occurrence of the token
            // is removed, not only the first.
            var beaker1Gain = items!![position].point.split(" ")
            logRowHeader.beaker1.text = beaker1Gain[0]
            var unit= items!![position].point.replace(beaker1Gain[0], "")
            // Dashed values get a line break after their first six characters
            if (!unit.contains("Quick") && unit.contains("----")) {
                // With unit " ----- mS", the first six characters " -----" go on one line and "
                // mS" goes on the next.
                unit=StringBuilder()
                    .append(unit.subSequence(0,6).toString()).append("\n").append(unit.subSequence(6,unit.length)).toString()
                logRowHeader.beakerUnit1.text = unit

            }else{
                // Header rows show the unit as plain text, while item rows parse it as HTML.
                logRowHeader.beakerUnit1.text = unit
            }

            logRowHeader.glpTcoff.text = items!![position].cellCoefficient
            logRowHeader.glpoff.text = items!![position].offset

        } else if (layout is ItemViewHolder) {
            val logRowItem = layout

            logRowItem.lastCalibration.text = IntervalCalculator.convertToSystemTypeDateMeter(items!![position].date.uppercase(Locale.getDefault())).uppercase(Locale.getDefault())
            var beaker1Gain = items!![position].point.split(" ")
            logRowItem.beaker1.text = beaker1Gain[0]
            var unit= items!![position].point.replace(beaker1Gain[0], "")
            // Dashed values get a line break after their first six characters
            if (!unit.contains("Quick") && unit.contains("----")) {
                unit=StringBuilder()
                    .append(unit.subSequence(0,6).toString()).append("\n").append(unit.subSequence(6,unit.length)).toString()
                logRowItem.beakerUnit1.text = unit

            }else{
                var units = "EC UNIT:$unit"
                println(units)
                // Parsed as HTML, so any markup inside the point text is rendered and not shown
                // literally.
                logRowItem.beakerUnit1.text = Html.fromHtml(unit)
            }
            logRowItem.glpTcoff.text = items!![position].cellCoefficient
            // Item layouts carry a date label that the header layout lacks, so it is set only
            // here.
            logRowItem.lblDate.text="Date & Time:"

            logRowItem.glpoff.text = items!![position].offset
        }

    }

    /**
     * Holds the header layout's views; unlike ItemViewHolder it has no date label field.
     */
    inner class HeaderViewHolder internal constructor(view: View) : RecyclerView.ViewHolder(view) {

        val lastCalibration: TextView= itemView.findViewById(R.id.glp_last_calibration_date_conduct)
        val beaker1 = itemView.findViewById<TextView>(R.id.tv_ph_beaker1_conduct)
        val beakerUnit1 = itemView.findViewById<TextView>(R.id.tv_mv_beaker1)
        val glpTcoff= itemView.findViewById<TextView>(R.id.glp_tcoff)
        val glpoff= itemView.findViewById<TextView>(R.id.glp_offset)
    }

    inner class ItemViewHolder internal constructor(itemView: View) : RecyclerView.ViewHolder(itemView) {

        val lblDate = itemView.findViewById<TextView>(R.id.tv_lbl_dt)
        val lastCalibration: TextView= itemView.findViewById(R.id.glp_last_calibration_date_conduct)
        val beaker1 = itemView.findViewById<TextView>(R.id.tv_ph_beaker1_conduct)
        val beakerUnit1 = itemView.findViewById<TextView>(R.id.tv_mv_beaker1)
        val glpTcoff= itemView.findViewById<TextView>(R.id.glp_tcoff)
        val glpoff= itemView.findViewById<TextView>(R.id.glp_offset)

        /**
         * Clicking the row forwards logs to the hosting context, which must implement
         * UserInteraction or the cast throws at click time.
         */
        fun setListeners(logs: Logs) {
            itemView.setOnClickListener { (context as UserInteraction).showMeterLogDetails(logs) }
        }
    }

}
