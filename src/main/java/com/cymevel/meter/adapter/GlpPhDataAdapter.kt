/*
 * Shows a list of pH calibration entries in a RecyclerView: the first row uses a header layout and
 * the rest use a per-entry layout. addItem replaces the backing list and triggers a full rebind;
 * getItemViewType then picks the layout by position, and onBindViewHolder fills in the calibration
 * date, offset, up to three beaker values and the slopes. The beaker data comes from one
 * '#'-separated string per entry, and the slope values from numeric strings. The header row also
 * shows data, so the list's first entry appears there.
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

/**
 * The context inflates every row and, in ItemViewHolder click handling, is cast to
 * UserInteraction, so a clickable row needs a host that implements it.
 */
class GlpPhDataAdapter(val context: Context) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * View-type codes returned by getItemViewType and tested in onCreateViewHolder; the two values
     * must stay different.
     */
    private var HEADER_ITEM = 0
    private val METER_ITEM = 1
    /**
     * Starts empty, so the adapter reports zero rows until addItem is called.
     */
    private var items: List<GLPInfo.PHGlpInfo> = mutableListOf()

    /**
     * Swaps in the caller's list instead of copying it, then rebinds every visible row because
     * notifyDataSetChanged gives no finer change information.
     */
    fun addItem(logs: List<GLPInfo.PHGlpInfo>) {
        items = logs
        notifyDataSetChanged()
    }

    /**
     * Row for position 0; it binds the same GLPInfo fields as a normal entry but has no date label
     * or click handling.
     */
    inner class HeaderViewHolder(view: View) :
        RecyclerView.ViewHolder(view) {
        val lastCalibration: TextView = itemView.findViewById(R.id.glp_last_calibration_date)
        val offset: TextView = itemView.findViewById(R.id.glp_offset)
        val slope: TextView = itemView.findViewById(R.id.glp_average_slope)

        val beaker1: TextView = itemView.findViewById(R.id.tv_ph_beaker1)
        val beakerUnit1: TextView = itemView.findViewById(R.id.tv_mv_beaker1)
        val beaker2: TextView = itemView.findViewById(R.id.tv_ph_beaker2)
        val beakerUnit2: TextView = itemView.findViewById(R.id.tv_mv_beaker2)
        val beaker3: TextView = itemView.findViewById(R.id.tv_ph_beaker3)
        val beakerUnit3: TextView = itemView.findViewById(R.id.tv_mv_beaker3)

        val slope1lbl = itemView.findViewById<TextView>(R.id.tv_slope1_lbl)
        val slope1 = itemView.findViewById<TextView>(R.id.tv_slope1_val)
        val slope2lbl = itemView.findViewById<TextView>(R.id.tv_slope2_lbl)
        val slope2 = itemView.findViewById<TextView>(R.id.tv_slope2_val)

    }

    // Hold a reference to the type of Views you're working with
    inner class ItemViewHolder(view: View) :
        RecyclerView.ViewHolder(view) {
        /**
         * The label text is set at bind time, not taken from the layout.
         */
        val lblDate: TextView = itemView.findViewById(R.id.tv_lbl_dt)
        val lastCalibration: TextView = itemView.findViewById(R.id.glp_last_calibration_date)
        val offset: TextView = itemView.findViewById(R.id.glp_offset)
        val slope: TextView = itemView.findViewById(R.id.glp_average_slope)

        val beaker1: TextView = itemView.findViewById(R.id.tv_ph_beaker1)
        val beakerUnit1: TextView = itemView.findViewById(R.id.tv_mv_beaker1)
        val beaker2: TextView = itemView.findViewById(R.id.tv_ph_beaker2)
        val beakerUnit2: TextView = itemView.findViewById(R.id.tv_mv_beaker2)
        val beaker3: TextView = itemView.findViewById(R.id.tv_ph_beaker3)
        val beakerUnit3: TextView = itemView.findViewById(R.id.tv_mv_beaker3)

        val slope1lbl = itemView.findViewById<TextView>(R.id.tv_slope1_lbl)
        val slope1 = itemView.findViewById<TextView>(R.id.tv_slope1_val)
        val slope2lbl = itemView.findViewById<TextView>(R.id.tv_slope2_lbl)
        val slope2 = itemView.findViewById<TextView>(R.id.tv_slope2_val)
        /**
         * Clicking casts the context to UserInteraction, so the cast throws ClassCastException if
         * the host does not implement it; the listener is set again on each call, replacing the
         * previous one.
         */
        fun setListeners(logs: Logs) {
            itemView.setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View?) {
                    (context as UserInteraction).showMeterLogDetails(logs)
                }
            })
        }
    }

    /**
     * Any view type other than HEADER_ITEM gets the entry layout.
     */
    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        if (viewType == HEADER_ITEM) {
            val view = LayoutInflater.from(context).inflate(
                R.layout.item_glp_ph_header, viewGroup, false
            )
            return HeaderViewHolder(view)

        } else {
            val view = LayoutInflater.from(context).inflate(
                R.layout.item_glp_ph, viewGroup, false
            )
            return ItemViewHolder(view)
        }

    }

    /**
     * Only position 0 is a header, so the header always shows items[0] and the entries start at
     * index 1 with no offset.
     */
    override fun getItemViewType(position: Int): Int {
        return if (position == 0) {
            HEADER_ITEM
        } else {
            METER_ITEM
        }
    }

    /**
     * No extra header row is added to the count, because the header shows the first entry rather
     * than sitting on top of the list.
     */
    override fun getItemCount(): Int {

        return items.size
    }

    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(layout: RecyclerView.ViewHolder, position: Int) {
        if (layout is HeaderViewHolder) {
            val date = items[position].date.split(" ")
            layout.lastCalibration.text =
                IntervalCalculator.convertToSystemTypeDateMeter(items[position].date.uppercase(Locale.getDefault())).uppercase(Locale.getDefault())
           println("items[position].buffer"+ items[position].buffer)
            layout.offset.text = items[position].offset
            // Buffers are '#'-separated; each entry starts with the beaker value
            val buffers = items[position].buffer.split("#")
            // Splitting on a space only isolates the leading beaker token; anything after it is
            // kept by the replace below.
            val beaker1 = buffers[0].split(" ")

            // Beakers Text
            layout.beaker1.text = "${beaker1[0]}"
            // replace removes every occurrence of the leading token, not just the first. Example:
            // "4.01 12.3" gives beaker "4.01" and remainder " 12.3", which is shown as "pH 12.3".
            var pH = buffers[0].replace(beaker1[0], "")

            // A remainder that is empty or contains "Quick" is shown without the "pH" prefix.
            if (pH.contains("Quick") || pH.isEmpty()){
                layout.beakerUnit1.text=pH
            } else{
                layout.beakerUnit1.text = "pH${pH}"
            }

            // Beakers 2 and 3 are filled only when the string has that many '#' parts; otherwise
            // those views keep their layout text.
            if (buffers.size>1){
                var beaker2=buffers[1].split(" ")
                layout.beaker2.text = "${beaker2[0]}"
                pH= buffers[1].replace(beaker2[0],"")
                if (pH.contains("Quick") || pH.isEmpty()){
                    layout.beakerUnit2.text=pH
                } else{
                    layout.beakerUnit2.text = "pH${pH}"
                }
            }
            if (buffers.size>2){
                var beaker3=buffers[2].split(" ")
                layout.beaker3.text = "${beaker3[0]}"
                pH= buffers[2].replace(beaker3[0],"")
                if (pH.contains("Quick") || pH.isEmpty()){
                    layout.beakerUnit3.text=pH
                } else{
                    layout.beakerUnit3.text = "pH${pH}"
                }
            }
            if(!items[position].slope.contains("--")){
                var slope1:Double= items[position].slope1.toDouble()
                var slope2:Double= items[position].slope2.toDouble()
                var slopavg:Double=0.0
                // A zero slope is left out of the average when the other slope is non-zero.
                // Example: slope1=0, slope2=98 gives 98.0; 95 and 97 give 96.0; two zeros give
                // 0.0.
                if(slope1 == 0.0 && slope2!=0.0){
                   slopavg=slope2
                }else if (slope2 == 0.0 && slope1!=0.0){
                    slopavg=slope1
                }else{
                    slopavg=(slope1+slope2)/2
                }

                layout.slope.text = "${slopavg}%"

                // The number of '#' parts decides how many slope rows show: one buffer hides both,
                // and two show only the first.
                when (buffers.size) {
                    1 -> {
                        layout.slope1lbl.visibility=View.INVISIBLE
                        layout.slope1.visibility=View.INVISIBLE
                        layout.slope2lbl.visibility=View.INVISIBLE
                        layout.slope2.visibility=View.INVISIBLE
                    }
                    2 -> {
                        layout.slope1lbl.text = "Slope:"
                        layout.slope1.text = "${slope1}%"

                        layout.slope2lbl.visibility=View.INVISIBLE
                        layout.slope2.visibility=View.INVISIBLE

                    }
                    else -> {
                        // With three or more buffers, slope2 is shown in the first row and slope1
                        // in the second.
                        layout.slope1lbl.text = "Slope:"
                        layout.slope1.text = "${slope2}%"
                        layout.slope2lbl.text = "Slope:"
                        layout.slope2.text = "${slope1}%"
                    }
                }
            }

        } else if (layout is ItemViewHolder) {
            // The entry layout repeats the header parsing for items[position].
            layout.lastCalibration.text =
                IntervalCalculator.convertToSystemTypeDateMeter(items[position].date.uppercase(Locale.getDefault())).uppercase(Locale.getDefault())
            println("items[position].buffer"+ items[position].buffer)
            layout.offset.text = items[position].offset
            val buffers = items[position].buffer.split("#")
            val beaker1 = buffers[0].split(" ")

            // Beakers Text
            layout.beaker1.text = "${beaker1[0]}"
            var pH = buffers[0].replace(beaker1[0], "")
            if (pH.contains("Quick") || pH.isEmpty()){
                layout.beakerUnit1.text=pH
            } else{
                layout.beakerUnit1.text = "pH${pH}"
            }

            // Recycled views can still hold an earlier entry's beakers, so beakers 2 and 3 are
            // blanked before the size checks fill only what this entry has.
            layout.beaker2.text = ""
            layout.beakerUnit2.text = ""
            layout.beaker3.text = ""
            layout.beakerUnit3.text = ""
            if (buffers.size>1){
                var beaker2=buffers[1].split(" ")
                layout.beaker2.text = "${beaker2[0]}"
                pH= buffers[1].replace(beaker2[0],"")
                if (pH.contains("Quick") || pH.isEmpty()){
                    layout.beakerUnit2.text=pH
                } else{
                    layout.beakerUnit2.text = "pH${pH}"
                }
            }
            if (buffers.size>2){
                var beaker3=buffers[2].split(" ")
                layout.beaker3.text = "${beaker3[0]}"
                pH= buffers[2].replace(beaker3[0],"")
                if (pH.contains("Quick") || pH.isEmpty()){
                    layout.beakerUnit3.text=pH
                } else{
                    layout.beakerUnit3.text = "pH${pH}"
                }
            }
            if(!items[position].slope.contains("----")){
                var slope1:Double= items[position].slope1.toDouble()
                var slope2:Double= items[position].slope2.toDouble()
                var slopavg:Double=0.0
                if(slope1 == 0.0 && slope2!=0.0){
                    slopavg=slope2
                }else if (slope2 == 0.0 && slope1!=0.0){
                    slopavg=slope1
                }else{
                    slopavg=(slope1+slope2)/2
                }
                layout.slope.text = "${slopavg}%"

                // All four slope views are made visible first so that a view hidden for an earlier
                // entry in this recycled holder shows again; the when below hides what this buffer
                // count does not use.
                layout.slope1lbl.visibility=View.VISIBLE
                layout.slope1.visibility=View.VISIBLE
                layout.slope2lbl.visibility=View.VISIBLE
                layout.slope2.visibility=View.VISIBLE
                // For two buffers, the second slope text is set but stays hidden; for one buffer,
                // only the labels are set and all four views are hidden.
                when (buffers.size) {
                    1 -> {
                        layout.slope1lbl.text = "Slope:"
                        layout.slope1lbl.visibility=View.INVISIBLE
                        layout.slope1.visibility=View.INVISIBLE
                        layout.slope2lbl.text = "Slope:"
                        layout.slope2lbl.visibility=View.INVISIBLE
                        layout.slope2.visibility=View.INVISIBLE
                    }
                    2 -> {
                        layout.slope1lbl.text = "Slope:"
                        layout.slope1.text = "${slope1}%"
                        layout.slope2lbl.text = "Slope:"
                        layout.slope2lbl.visibility=View.INVISIBLE
                        layout.slope2.text = "${slope2}%"
                        layout.slope2.visibility=View.INVISIBLE

                    }
                    else -> {
                        // As in the header, the first slope row shows slope2 and the second shows
                        // slope1.
                        layout.slope1lbl.text = "Slope:"
                        layout.slope1.text = "${slope2}%"
                        layout.slope2lbl.text = "Slope:"
                        layout.slope2.text = "${slope1}%"
                    }
                }
            }
            // Set on every bind, so the label is the same for all entries.
            layout.lblDate.text="Date & Time:"

        }


    }

}
