/*
 * A RecyclerView adapter that shows a list of Logs entries for recall. Each row shows the log
 * number, start time, an end time only for lot files, and the log count. Every bind reads an
 * edit-mode flag from the meter shared preferences. In edit mode a row shows a checkbox whose
 * state is written back to its Logs item. Otherwise ticks are cleared and an options menu offers
 * download or share through the hosting ManagerActivity. Row taps go to the context as
 * UserInteraction, and addItem and clearAdapter replace the whole list before a full refresh.
 */
package com.cymevel.meter.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.LinearLayout
import android.widget.PopupMenu
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.cymevel.hannalab.IntervalCalculator
import com.cymevel.hannalab.ManagerActivity
import com.cymevel.hannalab.R
import com.cymevel.meter.BLEConnectionManager
import com.cymevel.meter.UserInteraction
import com.cymevel.meter.models.Logs

import java.util.Locale

/**
 * The context is cast to ManagerActivity and UserInteraction only inside click listeners, so a
 * context of another type throws ClassCastException on the first click, not at construction.
 */
class LogRecallAdapter(val context: Context): RecyclerView.Adapter<LogRecallAdapter.ViewHolder>() {

    /**
     * addItem stores the caller's list itself, so ticks set here and later changes by the caller
     * are shared.
     */
    var items: MutableList<Logs> = ArrayList()
    /**
     * Holds only the most recently opened options menu; each tap on an options view replaces it.
     */
    var popupMenu: PopupMenu? = null

    init {
        // getItemId returns the position, so these stable ids name row slots rather than
        // particular Logs entries.
        setHasStableIds(true)
    }

    fun clearAdapter() {
        // Emptying the old list first also empties it for any caller still holding the list passed
        // to addItem.
        items.clear()
        items = arrayListOf()
        notifyDataSetChanged()
    }

    fun getItem(position: Int): Logs{
        return items[position]
    }
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_logsrecall, parent, false))
    }

    fun addItem( logs: MutableList<Logs>){
        items = logs
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // Edit mode is read on each bind, so toggling the preference changes rows only once they
        // are rebound.
        val sharedPreferences = context.getSharedPreferences(BLEConnectionManager.PREFS_METER, Context.MODE_PRIVATE)
        val checkValue = sharedPreferences.getBoolean("LOGS_RECALL_EDIT_MODE",false)
        // Lot files show start, end and count; other rows format the number through str_lod_file
        // and hide the end fields with INVISIBLE, which keeps their space in the layout.
        if (items[position].isLotFile == true) {
            holder.tv_startTime.visibility = View.VISIBLE
            holder.tv_endTime.visibility = View.VISIBLE
            holder.tv_logsCount.visibility = View.VISIBLE
            holder.tv_start.visibility = View.VISIBLE
            holder.tv_end.visibility = View.VISIBLE
            holder.tv_number_logs.visibility = View.VISIBLE
            holder.tv_srNo.text = items[position].logNo
            // The time string is uppercased both before and after IntervalCalculator converts it.
            holder.tv_startTime.text = IntervalCalculator.convertToSystemTypeDateMeter(items[position].startTime.uppercase(Locale.getDefault())).uppercase(Locale.getDefault())
            holder.tv_endTime.text = IntervalCalculator.convertToSystemTypeDateMeter(items[position].endTime.uppercase(Locale.getDefault())).uppercase(Locale.getDefault())
            holder.tv_logsCount.text = items[position].noOfLogs.toString()
        } else {
            holder.tv_srNo.text = context.getString(R.string.str_lod_file, items[position].logNo)
            holder.tv_startTime.text = IntervalCalculator.convertToSystemTypeDateMeter(items[position].startTime.uppercase(Locale.getDefault())).uppercase(Locale.getDefault())
            holder.tv_logsCount.text = items[position].noOfLogs.toString()
            holder.tv_startTime.visibility = View.VISIBLE
            holder.tv_endTime.visibility = View.INVISIBLE
            holder.tv_logsCount.visibility = View.VISIBLE
            holder.tv_start.visibility = View.VISIBLE
            holder.tv_end.visibility = View.INVISIBLE
            holder.tv_number_logs.visibility = View.VISIBLE
        }

        // Edit mode shows the checkboxes and hides the options menu
        if (checkValue== true) {
            holder.chkbox_log_recall!!.visibility = View.VISIBLE
            holder.chkbox_log_recall!!.isChecked = items[position].isChecked
            holder.tv_Options.visibility = View.GONE
        } else {
            holder.chkbox_log_recall!!.visibility = View.GONE
            // Leaving edit mode clears the tick on the data item itself, so ticks do not carry
            // into the next edit session once a row is rebound.
            items[position].isChecked = false
            holder.chkbox_log_recall!!.isChecked = items[position].isChecked
            holder.tv_Options.visibility = View.VISIBLE
        }
        // A tick is kept on the file, where the recall screen's Download looks for it.
        holder.chkbox_log_recall!!.setOnClickListener { items[position].isChecked = (it as CheckBox).isChecked }


        // Set click listener on the item view
        holder.setListeners(items[position])

        // Each tap builds a new popup anchored to the options view, using the position captured at
        // this bind.
        holder.tv_Options.setOnClickListener {
            popupMenu = PopupMenu(context, holder.tv_Options)
            popupMenu?.inflate(R.menu.menu_logrecall)

            popupMenu?.setOnMenuItemClickListener { item ->
                when (item.itemId) {
                    R.id.menu_download-> {

                        // If checkIfFileExists reports a match on number, size, reference date and
                        // meter id, an error is shown; otherwise downloadFileData runs with both
                        // flags false, relying on the earlier cast.
                        if ((context as ManagerActivity).checkIfFileExists(items[position].logNo, items[position].fileSize,
                                items[position].referencedate, items[position].meterid) ){
                            (context as ManagerActivity).showErrorMessage()
                        }
                        else  {
                            (context).downloadFileData(items[position], false, false)
                        }

                        // Returning true marks the click handled, which the else branch also does
                        // for unknown ids.
                        true
                    }
                    R.id.menu_share -> {
                        (context as ManagerActivity).shareLogs(items[position])
                        true
                    }
                    else -> true
                }
            }

            popupMenu?.show()
        }
    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    inner class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val tv_srNo: TextView = view.findViewById(R.id.tv_srNo)
        val tv_startTime: TextView = view.findViewById(R.id.tv_startTime)
        val tv_endTime: TextView = view.findViewById(R.id.tv_endTime)
        val tv_logsCount: TextView = view.findViewById(R.id.tv_logsCount)
        val linearL_logRecall: LinearLayout = view.findViewById(R.id.linearL_logRecall)
        val tv_Options: TextView = view.findViewById(R.id.tv_Options)
        val tv_start: TextView = view.findViewById(R.id.tv_start)
        val tv_end: TextView = view.findViewById(R.id.tv_end)
        val tv_number_logs: TextView = view.findViewById(R.id.tv_number_logs)
        /**
         * The checkbox is looked up as nullable, but binding dereferences it with !!, so the row
         * layout must contain it.
         */
        val chkbox_log_recall: CheckBox? = itemView.findViewById(R.id.chkbox_log_recall)


        fun bind(value: Logs, isActivated: Boolean = false) {
            itemView.isActivated = isActivated
        }

        /**
         * The tap hands over the Logs object bound at this time, not one looked up by position
         * when clicked.
         */
        fun setListeners(logs: Logs){
            itemView.setOnClickListener{
                (context as UserInteraction).meterLogRecallListener(logs)
            }
        }
    }
}
