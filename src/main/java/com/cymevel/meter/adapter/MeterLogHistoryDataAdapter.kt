/*
 * Shows a meter's logged readings as rows of a RecyclerView, one row per MeterLogData record. The
 * screen that owns the adapter must pass in a Logs header through getLogs before any row is bound,
 * optionally set the enabled parameter names through getEnabledParams, then fill the list with
 * addItem or insertMoreItem. When a row is bound, ItemViewHolder.manageViewVisibility reads the
 * header's isLotFile flag and its comma-separated units string. Lot files show only the
 * measurement columns that are both enabled and not flagged as hidden. Other files also show
 * probe, cap, EC and GLP details, with "----" for blank fields.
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
import com.cymevel.meter.BLEConnectionManager
import com.cymevel.meter.models.Logs
import com.cymevel.meter.models.MeterLogData
import java.util.Locale

/**
 * The context is used only to get the LayoutInflater that inflates each row layout.
 */
class MeterLogHistoryDataAdapter(private val context: Context) :
    RecyclerView.Adapter<MeterLogHistoryDataAdapter.ItemViewHolder>() {

    /**
     * Header of the log being shown; it must be set before the first bind, because
     * manageViewVisibility dereferences it with !! and would throw a NullPointerException
     * otherwise.
     */
    private var logs: Logs? = null
    /**
     * Holds the very list passed to addItem or insertMoreItem, not a copy, so changes the caller
     * makes to that list show up here.
     */
    private var items: MutableList<MeterLogData> = ArrayList()
    /**
     * Parameter names, matched against BLEConnectionManager.PARAMS names, that decide which
     * measurement columns a lot-file row shows.
     */
    private    var enabledParams: List<String> =  ArrayList()

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): ItemViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.loghistory_data_item, viewGroup, false)
        return ItemViewHolder(view)
    }

    /**
     * The id is the adapter position, so an id belongs to a slot in the list and not to a
     * particular record.
     */
    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    /**
     * Each position gets its own view type, and RecyclerView pools holders by view type, so a
     * holder is never reused for a different position.
     */
    override fun getItemViewType(position: Int): Int {
        return position
    }

    @SuppressLint("ResourceAsColor")
    override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
        // Rows alternate backgrounds: positions 0, 2, 4 use listselector and positions 1, 3, 5 use
        // listselector_odd.
        if (position % 2 == 0) {
            holder.linearL_logData.setBackgroundResource(R.drawable.listselector)
        } else {
            holder.linearL_logData.setBackgroundResource(R.drawable.listselector_odd)
        }
        // The holder is passed to itself as an argument, so inside manageViewVisibility the holder
        // parameter and the implicit receiver are the same object.
        holder.manageViewVisibility(
            enabledParams,
            items[position],
            holder,position
        )
    }

    override fun getItemCount(): Int {
        return items.size
    }

    /**
     * Replaces the list as a whole and redraws every row; the name suggests adding, but earlier
     * items are not kept.
     */
    fun addItem(meterLogData: MutableList<MeterLogData>) {
        items = meterLogData
        notifyDataSetChanged()
    }
    /**
     * Because items is the caller's own list, clear() also empties the list that was handed to
     * addItem or insertMoreItem; a fresh ArrayList then takes its place.
     */
    fun clearAdapter() {
        val oldItems: Int = items.size
        items.clear()
        items = ArrayList()
        notifyDataSetChanged()
    }

    /**
     * Only stores the list; rows already on screen keep their current columns until they are bound
     * again.
     */
    fun getEnabledParams(enabledParams: List<String>) {
        this.enabledParams =   enabledParams
    }
   /**
    * Must be called before any row is bound.
    */
   fun getLogs( logs : Logs){
       this.logs = logs
   }
    /**
     * Expects meterLogData to be the whole list, with the first insertIndex records unchanged. For
     * example, with 20 rows already shown and a new list of 35, insertIndex 20 reports 15 rows
     * inserted at positions 20 to 34.
     */
    fun insertMoreItem(meterLogData: MutableList<MeterLogData>, insertIndex: Int) {
        items = meterLogData
        notifyItemRangeInserted(insertIndex, meterLogData.size - insertIndex)
    }

    /**
     * Looks up every cell of loghistory_data_item once in init and fills them in
     * manageViewVisibility; all cells are non-null vals, so the layout must contain each id.
     */
    inner class ItemViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        /**
         * Counts how many times manageViewVisibility has run on this holder.
         */
        var i = 0
        val tv_recNo: TextView
        val tv_date_time: TextView
        val tv_ph: TextView
        val tv_mv_ph: TextView
        val tv_orp: TextView
        val tv_do: TextView
        val tv_abs_ec: TextView
        val tv_resistivity: TextView
        val tv_tds: TextView
        val tv_salinity: TextView
        val tv_temp: TextView
        val tv_press: TextView
        val tv_sigmat: TextView
        val tv_do_ppm: TextView
        val tv_ec: TextView
        val tv_remark: TextView
        val linearL_logData: LinearLayout
        val tv_metet_id: TextView
        val tv_probe_type: TextView
        val tv_probe_id: TextView
        val tv_probe_sn: TextView
        val tv_probe_fw: TextView
        val tv_cap_model: TextView
        val tv_cap_sn: TextView
        val tv_cap_start_date: TextView
        val tv_ec_ref_temp: TextView
        val tv_ec_temp_coefficient: TextView
        val tv_tds_factor: TextView
        val tv_glp_ph: TextView
        val tv_glp_orp: TextView
        val tv_glp_do: TextView
        val tv_glp_ec: TextView
        val tv_glp_temp: TextView
        val tv_glp_press: TextView

        /**
         * Fills one row from data and shows or hides each column. The record number is position
         * plus one. The date string is uppercased, converted by IntervalCalculator, then
         * uppercased again. Lot files hide all probe, cap and GLP cells, and a measurement appears
         * only if its name is enabled and its units flag is not 10. Other files show all detail
         * cells and decide each measurement's visibility by the units flag alone. The method
         * throws if logs is unset, if dateTime is null, or if units has fewer than 13 integer
         * entries.
         */
        @SuppressLint("SetTextI18n")
        fun manageViewVisibility(
            enabledParams: List<String>,
            data: MeterLogData,
            holder: ItemViewHolder,
            position: Int
        ) {
            println("ID: " + data.probeID)

            holder.tv_recNo.text = (position + 1).toString()
            // dateTime must be non-null, or the !! throws a NullPointerException while binding.
            holder.tv_date_time.text =
                IntervalCalculator.convertToSystemTypeDateMeter(data.dateTime!!.uppercase(Locale.getDefault()))
                    .uppercase(Locale.getDefault())
            holder.tv_remark.text = data.remark
            var enabledParams = enabledParams

            if (!logs!!.isLotFile)
                enabledParams = data.enabledParams.split(",")

            // The units string is read as a list of at least 13 integer flags, one per
            // measurement: 0 temp, 1 conductivity, 2 TDS, 3 resistivity, 4 seawater, 5 DO
            // concentration, 6 pressure, 7 pH, 8 mV, 9 ORP, 10 salinity, 11 actual conductivity,
            // 12 DO saturation. A flag equal to 10 hides that column.
            val param_Flag = logs!!.units.split(",")
            val isLotfile = logs!!.isLotFile
            // In a lot file, the enabled names come from the adapter-wide list set through
            // getEnabledParams.
            if (isLotfile) {
               holder.tv_metet_id.visibility = View.GONE
               holder.tv_probe_type.visibility = View.GONE
               holder.tv_probe_sn.visibility = View.GONE
               holder.tv_probe_fw.visibility = View.GONE
               holder.tv_cap_model.visibility = View.GONE
               holder.tv_cap_sn.visibility = View.GONE
               holder.tv_cap_start_date.visibility = View.GONE
               holder.tv_ec_ref_temp.visibility = View.GONE
               holder.tv_ec_temp_coefficient.visibility = View.GONE
               holder.tv_tds_factor.visibility = View.GONE
               holder.tv_glp_ph.visibility = View.GONE
               holder.tv_glp_orp.visibility = View.GONE
               holder.tv_glp_do.visibility = View.GONE
               holder.tv_glp_ec.visibility = View.GONE
               holder.tv_glp_temp.visibility = View.GONE
               holder.tv_glp_press.visibility = View.GONE
               holder.tv_probe_id.visibility = View.GONE

                // Kotlin's or does not short-circuit, so param_Flag[7] is parsed even when PH is
                // not enabled. A missing entry throws IndexOutOfBoundsException and a non-numeric
                // one throws NumberFormatException. Example: with PH enabled and flag "10", the
                // cell is hidden; with flag "3" it shows data.ph.
                if (!enabledParams.contains(BLEConnectionManager.PARAMS.PH.name) or (param_Flag[7].toInt() == 10)) {
                    tv_ph.visibility = View.GONE
                } else {
                    tv_ph.visibility = View.VISIBLE
                    holder.tv_ph.text = data.ph
                }

                if (!enabledParams.contains(BLEConnectionManager.PARAMS.MV.name) or (param_Flag[8].toInt() == 10)) {
                    tv_mv_ph.visibility = View.GONE
                } else {
                    tv_mv_ph.visibility = View.VISIBLE
                    holder.tv_mv_ph.text = data.mv_ph
                }

                if (!enabledParams.contains(BLEConnectionManager.PARAMS.ORP.name) or (param_Flag[9].toInt() == 10)) {
                    tv_orp.visibility = View.GONE
                } else {
                    tv_orp.visibility = View.VISIBLE
                    holder.tv_orp.text = data.orp
                }

                if (!enabledParams.contains(BLEConnectionManager.PARAMS.DO_SATURATION.name) or (param_Flag[12].toInt() == 10)) {
                    tv_do.visibility = View.GONE
                } else {
                    tv_do.visibility = View.VISIBLE
                    holder.tv_do.text = data.doSat
                }

                // Conductivity uses flag index 1, not the index of its position in this sequence
                // of checks; each check below pairs its parameter with a fixed slot in units.
                if (!enabledParams.contains(BLEConnectionManager.PARAMS.CONDUCTIVITY.name) or (param_Flag[1].toInt() == 10)) {
                    tv_ec.visibility = View.GONE
                } else {
                    tv_ec.visibility = View.VISIBLE
                    holder.tv_ec.text = data.ec
                }

                if (!enabledParams.contains(BLEConnectionManager.PARAMS.RESISTIVITY.name) or (param_Flag[3].toInt() == 10)) {
                    tv_resistivity.visibility = View.GONE
                } else {
                    tv_resistivity.visibility = View.VISIBLE
                    holder.tv_resistivity.text = data.resistivity
                }

                if (!enabledParams.contains(BLEConnectionManager.PARAMS.TDS.name) or (param_Flag[2].toInt() == 10)) {
                    tv_tds.visibility = View.GONE
                } else {
                    tv_tds.visibility = View.VISIBLE
                    holder.tv_tds.text = data.tds
                }

                if (!enabledParams.contains(BLEConnectionManager.PARAMS.SALINITY.name) or (param_Flag[10].toInt() == 10)) {
                    tv_salinity.visibility = View.GONE
                } else {
                    tv_salinity.visibility = View.VISIBLE
                    holder.tv_salinity.text = data.salinity
                }

                // The seawater value goes into the sigma-t cell.
                if (!enabledParams.contains(BLEConnectionManager.PARAMS.SEAWATER.name) or (param_Flag[4].toInt() == 10)) {
                    tv_sigmat.visibility = View.GONE
                } else {
                    tv_sigmat.visibility = View.VISIBLE
                    holder.tv_sigmat.text = data.seawater
                }

                if (!enabledParams.contains(BLEConnectionManager.PARAMS.TEMP.name) or (param_Flag[0].toInt() == 10)) {
                    tv_temp.visibility = View.GONE
                } else {
                    tv_temp.visibility = View.VISIBLE
                    holder.tv_temp.text = data.temp
                }

                // Pressure reads flag index 6, and the last check below, DO concentration, reads
                // index 5.
                if (!enabledParams.contains(BLEConnectionManager.PARAMS.ATM_PRESSURE.name) or (param_Flag[6].toInt() == 10)) {
                    tv_press.visibility = View.GONE
                } else {
                    tv_press.visibility = View.VISIBLE
                    holder.tv_press.text = data.pressure
                }

                if (!enabledParams.contains(BLEConnectionManager.PARAMS.ACTUAL_CONDUCTIVITY.name) or (param_Flag[11].toInt() == 10)) {
                    tv_abs_ec.visibility = View.GONE
                } else {
                    tv_abs_ec.visibility = View.VISIBLE
                    holder.tv_abs_ec.text = data.absEC
                }

                if (!enabledParams.contains(BLEConnectionManager.PARAMS.DO_CONCENRATION.name) or (param_Flag[5].toInt() == 10)) {
                    tv_do_ppm.visibility = View.GONE
                } else {
                    tv_do_ppm.visibility = View.VISIBLE
                    holder.tv_do_ppm.text = data.disO
                }
            } else {
                // its not lot file
                if(!isLotfile) {

               // Every detail cell is made visible in a non-lot row; blank values are shown as
               // "----" instead of being hidden.
               holder.tv_metet_id.visibility = View.VISIBLE
               holder.tv_probe_type.visibility = View.VISIBLE
               holder.tv_probe_sn.visibility = View.VISIBLE
               holder.tv_probe_fw.visibility = View.VISIBLE
               holder.tv_cap_model.visibility = View.VISIBLE
               holder.tv_cap_sn.visibility = View.VISIBLE
               holder.tv_cap_start_date.visibility = View.VISIBLE
               holder.tv_ec_ref_temp.visibility = View.VISIBLE
               holder.tv_ec_temp_coefficient.visibility = View.VISIBLE
               holder.tv_tds_factor.visibility = View.VISIBLE
               holder.tv_glp_ph.visibility = View.VISIBLE
               holder.tv_glp_orp.visibility = View.VISIBLE
               holder.tv_glp_do.visibility = View.VISIBLE
               holder.tv_glp_ec.visibility = View.VISIBLE
               holder.tv_glp_temp.visibility = View.VISIBLE
               holder.tv_glp_press.visibility = View.VISIBLE
               holder.tv_probe_id.visibility = View.VISIBLE


                // ifBlank also treats whitespace-only strings as blank, so they are shown as
                // "----" too.
                holder.tv_metet_id.text = data.meterID.ifBlank { "----" }
                holder.tv_probe_type.text = data.probeType.ifBlank { "----" }
                holder.tv_probe_sn.text = data.probeSN.ifBlank { "----" }
                holder.tv_probe_fw.text = data.probeFW.ifBlank { "----" }
                holder.tv_cap_model.text = data.odocapmodel.ifBlank { "----" }
                holder.tv_cap_sn.text = data.odocapsn.ifBlank { "----" }
                holder.tv_cap_start_date.text = data.odocapstartdate.ifBlank { "----" }
                // The unit suffix is added only when a value is present, so a blank reads "----"
                // rather than " °C".
                holder.tv_ec_ref_temp.text =
                    if(data.ecRefTemp.isBlank()) "----" else data.ecRefTemp + " °C"
                // The stored coefficient is divided by 100. For example, "190" gives "1.9%/ °C". A
                // non-numeric value makes toFloat throw NumberFormatException.
                holder.tv_ec_temp_coefficient.text =
                    if(data.ecTempCoefficient.isBlank()) "----" else "${data.ecTempCoefficient.toFloat() / 100}%/ °C"
                // The TDS factor is also stored scaled by 100. For example, "50" is shown as
                // "0.5".
                holder.tv_tds_factor.text =
                    if(data.tdsFactor.isBlank()) "----" else (data.tdsFactor.toFloat() / 100).toString()

                // Each '#' in the pH GLP string is replaced by a space before the string is shown.
                holder.tv_glp_ph.text =
                    if(data.phGLP.isBlank()) "----" else data.phGLP.replace("#"," ")
                holder.tv_glp_orp.text =  data.orpGLP.ifBlank { "----" }
                holder.tv_glp_do.text = data.doGLP.ifBlank { "----" }
                holder.tv_glp_ec.text = data.ecGLP.ifBlank { "----" }
                holder.tv_glp_temp.text = data.tempGLP.ifBlank { "----" }
                holder.tv_glp_press.text = data.pressGLP.ifBlank { "----" }

                holder.tv_probe_id.text = data.probeID.ifBlank { "----" }

                // The text is set whether or not the cell is shown, so a hidden cell still holds
                // the current record's value; only the units flag at the same index as in the
                // lot-file branch decides visibility here.
                if (param_Flag[7].toInt() == 10) {
                    holder.tv_ph.text = data.ph
                    holder.tv_ph.visibility = View.GONE
                } else {
                    holder.tv_ph.text = data.ph
                    holder.tv_ph.visibility = View.VISIBLE
                }
                if (param_Flag[8].toInt() == 10) {
                    holder.tv_mv_ph.text = data.mv_ph
                    holder.tv_mv_ph.visibility = View.GONE
                } else {
                    holder.tv_mv_ph.text = data.mv_ph
                    holder.tv_mv_ph.visibility = View.VISIBLE
                }
                if (param_Flag[9].toInt() == 10) {
                    holder.tv_orp.text = data.orp
                    holder.tv_orp.visibility = View.GONE
                } else {
                    holder.tv_orp.text = data.orp
                    holder.tv_orp.visibility = View.VISIBLE
                }
                if (param_Flag[12].toInt() == 10) {
                    holder.tv_do.text = data.doSat
                    holder.tv_do.visibility = View.GONE
                } else {
                    holder.tv_do.text = data.doSat
                    holder.tv_do.visibility = View.VISIBLE
                }
                if (param_Flag[11].toInt() == 10) {
                    holder.tv_abs_ec.text = data.absEC
                    holder.tv_abs_ec.visibility = View.GONE
                } else {
                    holder.tv_abs_ec.text = data.absEC
                    holder.tv_abs_ec.visibility = View.VISIBLE
                }
                if (param_Flag[3].toInt() == 10) {
                    holder.tv_resistivity.text = data.resistivity
                    holder.tv_resistivity.visibility = View.GONE
                } else {
                    holder.tv_resistivity.text = data.resistivity
                    holder.tv_resistivity.visibility = View.VISIBLE
                }
                if (param_Flag[2].toInt() == 10) {
                    holder.tv_tds.text = data.tds
                    holder.tv_tds.visibility = View.GONE
                } else {
                    holder.tv_tds.text = data.tds
                    holder.tv_tds.visibility = View.VISIBLE
                }
                if (param_Flag[10].toInt() == 10) {
                    holder.tv_salinity.text = data.salinity
                    holder.tv_salinity.visibility = View.GONE
                } else {
                    holder.tv_salinity.text = data.salinity
                    holder.tv_salinity.visibility = View.VISIBLE
                }
                if (param_Flag[4].toInt() == 10) {
                    holder.tv_sigmat.text = data.seawater
                    holder.tv_sigmat.visibility = View.GONE
                } else {
                    holder.tv_sigmat.text = data.seawater
                    holder.tv_sigmat.visibility = View.VISIBLE
                }
                if (param_Flag[0].toInt() == 10) {
                    holder.tv_temp.text = data.temp
                    holder.tv_temp.visibility = View.GONE
                } else {
                    holder.tv_temp.text = data.temp
                    holder.tv_temp.visibility = View.VISIBLE
                }
                if (param_Flag[6].toInt() == 10) {
                    holder.tv_press.text = data.pressure
                    holder.tv_press.visibility = View.GONE
                } else {
                    holder.tv_press.text = data.pressure
                    holder.tv_press.visibility = View.VISIBLE
                }
                if (param_Flag[1].toInt() == 10) {
                    holder.tv_ec.text = data.ec
                    holder.tv_ec.visibility = View.GONE
                } else {
                    holder.tv_ec.text = data.ec
                    holder.tv_ec.visibility = View.VISIBLE
                }
                if (param_Flag[5].toInt() == 10) {
                    holder.tv_do_ppm.text = data.disO
                    holder.tv_do_ppm.visibility = View.GONE
                } else {
                    holder.tv_do_ppm.text = data.disO
                    holder.tv_do_ppm.visibility = View.VISIBLE
                }
            }
            }
            i++
        }

        /**
         * Binds each cell by id once per holder, so manageViewVisibility never has to search the
         * view tree while a row is being bound.
         */
        init {
            tv_recNo = view.findViewById(R.id.tv_recNo)
            tv_date_time = view.findViewById(R.id.tv_date_time)
            tv_ph = view.findViewById(R.id.tv_ph)
            tv_mv_ph = view.findViewById(R.id.tv_mv_ph)
            tv_orp = view.findViewById(R.id.tv_orp)
            tv_do = view.findViewById(R.id.tv_do)
            tv_abs_ec = view.findViewById(R.id.tv_abs_ec)
            tv_resistivity = view.findViewById(R.id.tv_resistivity)
            tv_tds = view.findViewById(R.id.tv_tds)
            tv_salinity = view.findViewById(R.id.tv_salinity)
            tv_temp = view.findViewById(R.id.tv_temp)
            tv_press = view.findViewById(R.id.tv_press)
            tv_sigmat = view.findViewById(R.id.tv_sigmat)
            tv_do_ppm = view.findViewById(R.id.tv_do_ppm)
            tv_ec = view.findViewById(R.id.tv_ec)
            tv_remark = view.findViewById(R.id.tv_remark)
            linearL_logData = view.findViewById(R.id.linearL_logData)
            tv_metet_id = view.findViewById(R.id.tv_metet_id)
            tv_probe_type = view.findViewById(R.id.tv_probe_type)
            tv_probe_id = view.findViewById(R.id.tv_probe_id)
            tv_probe_sn = view.findViewById(R.id.tv_probe_sn)
            tv_probe_fw = view.findViewById(R.id.tv_probe_fw)
            tv_cap_model = view.findViewById(R.id.tv_cap_model)
            tv_cap_sn = view.findViewById(R.id.tv_cap_sn)
            tv_cap_start_date = view.findViewById(R.id.tv_cap_start_date)
            tv_ec_ref_temp = view.findViewById(R.id.tv_ec_ref_temp)
            tv_ec_temp_coefficient = view.findViewById(R.id.tv_ec_temp_coefficient)
            tv_tds_factor = view.findViewById(R.id.tv_tds_factor)
            tv_glp_ph = view.findViewById(R.id.tv_glp_ph)
            tv_glp_orp = view.findViewById(R.id.tv_glp_orp)
            tv_glp_do = view.findViewById(R.id.tv_glp_do)
            tv_glp_ec = view.findViewById(R.id.tv_glp_ec)
            tv_glp_temp = view.findViewById(R.id.tv_glp_temp)
            tv_glp_press = view.findViewById(R.id.tv_glp_press)
        }
    }
}
