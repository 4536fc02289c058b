/*
 * Shows a list of meter log entries in a RecyclerView. Entries whose headerTag is true render as
 * meter-name headers, and all others render as log rows with a file name and start and stop times.
 * The caller supplies the list through addItem, which replaces the backing list. Each bind and
 * each click reads the LOGS_EDIT_MODE flag from the meter preferences, which decides whether
 * checkboxes show and whether a tapped row gets highlighted. A click hands the tapped Logs to the
 * hosting Context, which must implement UserInteraction, and then rebinds every row so the
 * highlight follows the tap.
 */
package com.cymevel.meter.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.cymevel.hannalab.IntervalCalculator
import com.cymevel.hannalab.R
import com.cymevel.meter.BLEConnectionManager
import com.cymevel.meter.UserInteraction
import com.cymevel.meter.models.Logs

class MeterLogHistoryAdapter(val context: Context) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * View type codes returned by getItemViewType; onCreateViewHolder inflates the header layout
     * for 0 and the item layout for anything else.
     */
    private var HEADER_ITEM = 0
    private val METER_ITEM = 1
    private var items: MutableList<Logs> = ArrayList()

    /**
     * Adapter position of the highlighted row, or -1 for none; a click sets it outside edit mode,
     * and removeSelection clears it.
     */
    var selectedpos = -1

    fun addItem(logs: MutableList<Logs>) {
        // The adapter keeps the caller's list object rather than its own copy, so later edits to
        // that list show up on the next rebind.
        items = logs
        notifyDataSetChanged()
    }

    fun removeSelection() {
        selectedpos = -1
        notifyDataSetChanged()
    }

    //Create a view holder for the two types of UI
    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val viewHolder: RecyclerView.ViewHolder
        if (viewType == HEADER_ITEM) {
            val v1 = LayoutInflater.from(context).inflate(R.layout.log_meter_header, viewGroup, false)
            viewHolder = HeaderViewHolder(v1)
        } else {
            val v2 = LayoutInflater.from(context).inflate(R.layout.log_meter_item, viewGroup, false)
            viewHolder = ItemViewHolder(v2)
        }
        return viewHolder
    }

    /*
        Use getItemViewType method to know which view a position
        item is suited for
    */
    override fun getItemViewType(position: Int): Int {
        return if (isPositionHeader(position)) {
            HEADER_ITEM
        } else {
            METER_ITEM
        }
    }

    /*
        Returns whether the item at a position is a header item or not,
        based on the item's header tag
     */
    private fun isPositionHeader(position: Int): Boolean {
        // Every item needs a non-null headerTag, or this throws as soon as the view type is
        // requested.
        return items[position].headerTag!!
    }

    fun getItem(position: Int): Logs {
        return items[position]
    }

    override fun getItemCount(): Int {
        return items.size
    }

    // Bind the data to the item and suitable view holder
    @SuppressLint("WrongConstant")
    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        val prefs = context.getSharedPreferences(BLEConnectionManager.PREFS_METER, Context.MODE_PRIVATE)
        val isEditEnabled = prefs.getBoolean("LOGS_EDIT_MODE", false)

        if(getItemViewType(position) == HEADER_ITEM){
            val holder = viewHolder as HeaderViewHolder
            holder.tv_meter_header.text = context.getString(R.string.str_header_model, items[position].metername)
        } else {
            val holder = viewHolder as ItemViewHolder

            // Lot files show logNo unchanged, while other files get " (LOD)" appended, e.g. logNo
            // "L12" becomes "L12 (LOD)". The time formatting is the same in both branches, and
            // startTime and endTime must be non-null.
            if (items[position].isLotFile){
                holder.tv_meter_filename.text = items[position].logNo
                holder.tv_startTime.text = IntervalCalculator.convertToSystemTypeDateMeter(items[position].startTime!!.uppercase()).uppercase()
                holder.tv_stopTime.text = IntervalCalculator.convertToSystemTypeDateMeter(items[position].endTime!!.uppercase()).uppercase()
            } else {
                holder.tv_meter_filename.text = items[position].logNo + " (LOD)"
                holder.tv_startTime.text = IntervalCalculator.convertToSystemTypeDateMeter(items[position].startTime!!.uppercase()).uppercase()
                holder.tv_stopTime.text = IntervalCalculator.convertToSystemTypeDateMeter(items[position].endTime!!.uppercase()).uppercase()
            }


            if(isEditEnabled){
                holder.chkbox_logs.visibility = View.VISIBLE
                // In edit mode the checkbox mirrors the stored isChecked value, which must be
                // non-null.
                holder.chkbox_logs.isChecked = items[position].isChecked!!

            } else {
                holder.chkbox_logs.visibility = View.GONE
                // Outside edit mode the model's check is reset to false, so leaving edit mode
                // clears earlier checks as each row is bound again.
                items[position].isChecked = false
                holder.chkbox_logs.isChecked = items[position].isChecked!!
            }


            holder.setListeners(items[position], position)

            // The default background is set first because a recycled view may still carry the
            // pressed color from another position.
            holder.layout_meter_history.setBackgroundColor(context.resources.getColor(R.color.table_item_even))


            // Only the row at selectedpos gets the pressed color; with -1 no row matches.
            if(selectedpos == position){
                holder.layout_meter_history.setBackgroundColor(context.resources.getColor(R.color.item_pressed))

            }

        }
    }

    inner class HeaderViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val tv_meter_header = view.findViewById<TextView>(R.id.tv_meter_header)!!
    }

    inner class ItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val tv_meter_filename = itemView.findViewById<TextView>(R.id.tv_meter_filename)!!
        val tv_startTime = itemView.findViewById<TextView>(R.id.tv_startTime)!!
        val tv_stopTime = itemView.findViewById<TextView>(R.id.tv_endTime)!!
        val layout_meter_history = itemView.findViewById<LinearLayout>(R.id.layout_meter_history)!!
        val chkbox_logs = itemView.findViewById<CheckBox>(R.id.chkbox_logs)!!

        /**
         * The position is captured at bind time; because every click calls notifyDataSetChanged,
         * rows are rebound and the captured value is refreshed.
         */
        fun setListeners(model: Logs, position: Int){
            itemView.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    // The hosting Context must implement UserInteraction, otherwise this cast
                    // throws on the first tap.
                    val interaction = context as UserInteraction
                    val prefs = context.getSharedPreferences(BLEConnectionManager.PREFS_METER, Context.MODE_PRIVATE)
                    val isEditEnabled = prefs.getBoolean("LOGS_EDIT_MODE", false)

                        // In edit mode a tap clears any highlight instead of moving it, but the
                        // details are still shown in both modes.
                        if(isEditEnabled){
                            selectedpos = -1
                        } else {
                            selectedpos = position
                        }

                    /*
                        call the activity and pass the data of this particular
                        meter when it is clicked.
                     */
                    interaction.showMeterLogDetails(model)
                    notifyDataSetChanged()
                }
            })
        }

    }

}
