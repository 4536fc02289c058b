/*
 * Shows a list of dissolved-oxygen GLP calibration records in a RecyclerView, with the record at
 * position 0 drawn in a header layout and every later record in a row layout. The caller hands
 * over the whole list through addItem, which swaps it in and redraws everything. Binding turns
 * each record's date into display form through IntervalCalculator and splits its free-text point
 * description into value and unit fields for one or two calibration points. A placeholder date
 * containing "----" skips the parsing and shows dashes instead.
 */
package com.cymevel.meter.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.cymevel.hannalab.IntervalCalculator
import com.cymevel.hannalab.R
import com.cymevel.meter.UserInteraction
import com.cymevel.meter.models.GLPInfo
import com.cymevel.meter.models.Logs

import java.util.Locale

/**
 * Needs a Context both for inflating layouts and, in the row click listener, to be cast to
 * UserInteraction.
 */
class GlpDoDataAdapter(val context: Context) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private val HEADER_ITEM = 0
    private val METER_ITEM = 1
    /**
     * The first element is not a separate header entry: it is a real record that is simply drawn
     * with the header layout.
     */
    private var items: MutableList<GLPInfo.DOGlpInfo> = mutableListOf()

    /**
     * Keeps the caller's list reference and refreshes every row, so later changes to that list
     * show up only after another notify call.
     */
    fun addItem(logs: MutableList<GLPInfo.DOGlpInfo>) {
        this.items = logs
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return if (viewType == HEADER_ITEM) {
            val view = LayoutInflater.from(context).inflate(R.layout.item_glp_do_header, viewGroup, false)
            HeaderViewHolder(view)
        } else {
            val view = LayoutInflater.from(context).inflate(R.layout.item_glp_orp, viewGroup, false)
            ItemViewHolder(view)
        }
    }

    override fun getItemViewType(position: Int): Int {
        // Only position 0 gets the header type, so getItemCount equals the record count and there
        // is no extra row for the header.
        return if (position == 0) HEADER_ITEM else METER_ITEM
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onBindViewHolder(layout: RecyclerView.ViewHolder, position: Int) {
        if (layout is HeaderViewHolder) {
            // A date containing "----" marks a record with no calibration, and it is shown as it
            // stands without being parsed.
            if (items[position].date.contains("----")) {
                layout.lastCalibration.text = items[position].date
                layout.beaker1.text = "----"
                layout.beakerUnit1.text = "----"
            } else {
                layout.lastCalibration.text =
                    IntervalCalculator.convertToSystemTypeDateMeter(items[position].date.uppercase(Locale.getDefault()))
                        .uppercase(Locale.getDefault())
                // A two-point text must have "Point1:" before "Point2:", and each chunk must have
                // at least two space-separated tokens. Otherwise the index lookups below throw.
                if (items[position].point.contains("Point2")) {
                    // Two-point calibration: split the text into value and unit for each point
                    val arrayPoint = items[position].point.split("Point2:")
                    val arrayPoint0 = arrayPoint[0].split("Point1:")
                    val arrayPoint0_ = arrayPoint0[1].split(" ")
                    val arrayPoint1_ = arrayPoint[1].split(" ")

                    // Token 1 is the value because token 0 is whatever comes before the first
                    // space in the chunk. The unit is the chunk with tokens 0 and 1 removed.
                    layout.beaker1.text = arrayPoint0_[1]
                    layout.beakerUnit1.text =
                        arrayPoint0[1].replace(arrayPoint0_[0], "").replace(arrayPoint0_[1], "")

                    // Visibility is set on every bind because recycled holders keep whatever state
                    // they had at their previous position.
                    layout.layout_two.visibility = View.VISIBLE
                    layout.beaker2.text = arrayPoint1_[1]
                    layout.beakerUnit2.text =
                        arrayPoint[1].replace(arrayPoint1_[0], "").replace(arrayPoint1_[1], "")
                } else {
                    val array = items[position].point.split(" ")
                    layout.layout_two.visibility = View.INVISIBLE
                    // Quick Calibration records have no numeric point, so the value stays blank
                    // and the label goes in the unit field.
                    if (items[position].point.contains("Quick Calibration")) {
                        layout.beaker1.text = ""
                        layout.beakerUnit1.text = "Quick Calibration"
                    } else {
                        // For example, "Slope 98.5 %" splits to ["Slope", "98.5", "%"], which
                        // gives the value "98.5" and the unit "  %" once "Slope" and "98.5" are
                        // removed.
                        layout.beaker1.text = array[1]
                        layout.beakerUnit1.text =
                            items[position].point.replace(array[0], "").replace(array[1], "")
                    }
                }
            }
        } else if (layout is ItemViewHolder) {
            if (items[position].date.contains("----")) {
                layout.lastCalibration.text = items[position].date
                // Rows set the date label in every branch, so a recycled row always shows the same
                // caption.
                layout.lblDate.text = "Date & Time:"
                layout.beaker1.text = "----"
                layout.beakerUnit1.text = ""
                // Rows hide the second point for placeholder records, so a recycled two-point row
                // does not keep stale values.
                layout.layout_two.visibility = View.INVISIBLE
            } else {
                layout.lastCalibration.text =
                    IntervalCalculator.convertToSystemTypeDateMeter(items[position].date.uppercase(Locale.getDefault()))
                        .uppercase(Locale.getDefault())
                if (items[position].point.contains("Point2")) {
                    // Two-point calibration: split the text into value and unit for each point
                    val arrayPoint = items[position].point.split("Point2:")
                    val arrayPoint0 = arrayPoint[0].split("Point1:")
                    val arrayPoint0_1 = arrayPoint0[1].split(" ")
                    val arrayPoint1_1 = arrayPoint[1].split(" ")


                    layout.beaker1.text = arrayPoint0_1[1]
                    layout.beakerUnit1.text =
                        arrayPoint0[1].replace(arrayPoint0_1[0], "").replace(arrayPoint0_1[1], "")

                    layout.layout_two.visibility = View.VISIBLE
                    layout.beaker2.text = arrayPoint1_1[1]
                    layout.beakerUnit2.text =
                        arrayPoint[1].replace(arrayPoint1_1[0], "").replace(arrayPoint1_1[1], "")

                    layout.lblDate.text = "Date & Time:"

                } else {
                    val array = items[position].point.split(" ")
                    layout.layout_two.visibility = View.INVISIBLE
                    if (items[position].point.contains("Quick Calibration")) {
                        layout.beaker1.text = ""
                        layout.beakerUnit1.text = "Quick Calibration"
                    } else {
                        layout.beaker1.text = array[1]
                        layout.beakerUnit1.text =
                            items[position].point.replace(array[0], "").replace(array[1], "")
                    }
                    layout.lblDate.text = "Date & Time:"
                }
            }
        }
    }


    /**
     * Matches the ids in the row holder except for the date label, which the header layout does
     * not bind.
     */
    inner class HeaderViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val lastCalibration: TextView = itemView.findViewById(R.id.glp_last_calibration_date)
        val beaker1: TextView = itemView.findViewById(R.id.tv_ph_beaker1)
        val beaker2: TextView = itemView.findViewById(R.id.tv_ph_beaker2)
        val beakerUnit1: TextView = itemView.findViewById(R.id.tv_mv_beaker1)
        val beakerUnit2: TextView = itemView.findViewById(R.id.tv_mv_beaker2)
        val layout_two: RelativeLayout = itemView.findViewById(R.id.layout_two)
    }

    inner class ItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val lastCalibration: TextView = itemView.findViewById(R.id.glp_last_calibration_date)
        val beaker1: TextView = itemView.findViewById(R.id.tv_ph_beaker1)
        val beaker2: TextView = itemView.findViewById(R.id.tv_ph_beaker2)
        val beakerUnit1: TextView = itemView.findViewById(R.id.tv_mv_beaker1)
        val beakerUnit2: TextView = itemView.findViewById(R.id.tv_mv_beaker2)
        val layout_two: RelativeLayout = itemView.findViewById(R.id.layout_two)
        val lblDate: TextView = itemView.findViewById(R.id.tv_lbl_dt)

        /**
         * The click handler casts the Context to UserInteraction, so it throws ClassCastException
         * if the host does not implement that interface.
         */
        fun setListeners(logs: Logs) {
            itemView.setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View?) {
                    val details = context as UserInteraction
                    details.showMeterLogDetails(logs)
                }
            })
        }
    }
}
