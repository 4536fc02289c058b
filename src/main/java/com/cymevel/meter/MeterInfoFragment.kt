/*
 * Shows the details of one meter log. onCreate reads the Logs parcel from the arguments, derives
 * the file ID and the parameter list, and gets the ViewModel. onCreateView inflates the layout,
 * hides the probe rows for LOD files, and observes the meter info for that file ID to fill the
 * meter, probe, lot and date fields. It also watches the host ManagerActivity's share-loading flag
 * to show or dismiss a progress dialog. onCreateView relies on logs, fileID and the ViewModel that
 * onCreate sets.
 */
package com.cymevel.meter

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProviders
import com.cymevel.hannalab.GlobalData
import com.cymevel.hannalab.IntervalCalculator
import com.cymevel.hannalab.ManagerActivity
import com.cymevel.hannalab.R
import com.cymevel.meter.models.Logs
import com.cymevel.meter.models.MeterInfo
import com.cymevel.meter.viewmodels.MeterInfoViewModel

class MeterInfoFragment : Fragment() {

    /**
     * Assigned only in onCreate when arguments exist, yet onCreateView reads it with no check, so
     * the fragment needs its "logs" argument.
     */
    private lateinit var logs: Logs
    /**
     * Kept as text and parsed with toInt() when the observer is registered, so it must hold a
     * plain integer.
     */
    private var fileID: String = "0"
    private var enabledParams: String = "0"
    private lateinit var pDialog: Dialog
    /* *
     *  A reference to this Fragment's ViewModel
     */
    private lateinit var meterInfoViewModel: MeterInfoViewModel
    var isLodFile: Boolean = false
    var twoPane: Boolean = false
    /**
     * Comma-split of enabledParams, e.g. "pH,ORP" gives ["pH", "ORP"]; an empty string gives [""],
     * not an empty list.
     */
    var enableParams: List<String> = emptyList()

    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)
        /* Check if there exist a log for specific Meter Logs */
        if (arguments != null) {

            logs = arguments!!.getParcelable("logs")!!
            fileID = logs.fileID.toString()
            enabledParams = logs.enabledParams
            enableParams = logs.enabledParams.split(",")
            // Negation of logs.isLotFile; when true, onCreateView hides the four probe rows.
            isLodFile = !logs.isLotFile

            // twoPane is false when arguments were supplied and true otherwise.
            twoPane = false
        } else {

            twoPane = true


        }
        // Scoped to this fragment through ViewModelProviders.of(this), so it is shared only within
        // this fragment's lifetime.
        meterInfoViewModel = ViewModelProviders.of(this).get(MeterInfoViewModel::class.java)

    }

    override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {

        /* Inflate the layout for Meter Information fragment */

        val rootView = inflater.inflate(R.layout.fragment_meterinfo, container, false)

        /* Condition on criteria to show if its an LOT or LOD File */
        if (isLodFile) {
            rootView.findViewById<LinearLayout>(R.id.layout_probenm).visibility = View.GONE
            rootView.findViewById<LinearLayout>(R.id.layout_probesn).visibility = View.GONE
            rootView.findViewById<LinearLayout>(R.id.layout_probefw).visibility = View.GONE
            rootView.findViewById<LinearLayout>(R.id.layout_probeid).visibility = View.GONE
        }

        /* Attributes for Meter Information fragment*/
        rootView.findViewById<TextView>(R.id.txt_filename).text = logs.logNo
        // Selection is what lets a TextView with marquee ellipsizing scroll long text.
        rootView.findViewById<TextView>(R.id.txt_filename).isSelected = true
        rootView.findViewById<ImageView>(R.id.bt_meterInfo).setBackgroundResource(R.color.glp_basic_color)
        rootView.findViewById<ImageView>(R.id.bt_meterInfo).setColorFilter(ContextCompat.getColor(activity as AppCompatActivity, android.R.color.black))
        // The meter-info button is highlighted and made non-interactive on this screen.
        rootView.findViewById<ImageView>(R.id.bt_meterInfo).isEnabled = false
        rootView.findViewById<ImageView>(R.id.bt_meterInfo).isClickable = false
        // The slide icon follows the shared GlobalData.isExpanded flag: the expand icon when
        // collapsed, the collapse icon when expanded.
        if (!GlobalData.isExpanded) {
            rootView.findViewById<ImageView>(R.id.bt_slide).setImageResource(R.drawable.ic_action_expand)
        }
        else {
            rootView.findViewById<ImageView>(R.id.bt_slide).setImageResource(R.drawable.ic_action_collapse)
        }

         /* Initialize the dialog */
        pDialog = Dialog(context!!)
        // Not cancelable, so the user cannot dismiss it while the share flag is true.
        pDialog.setCancelable(false)
        pDialog.setContentView(R.layout.progress_dialog)
        pDialog.window?.setBackgroundDrawableResource(android.R.color.transparent)

        /* Initialize the observer for the Meter Files from meter Info Fragment */
        meterInfoViewModel.getMeterInfoByFileID(fileID.toInt()).observe(this, androidx.lifecycle.Observer<List<MeterInfo>> {
            // Only the first row is shown; an empty result leaves the layout's default texts.
            if (it.isNotEmpty()) {
                /* Attributes for Meter View */
                rootView.findViewById<TextView>(R.id.tv_meter_name).text = it[0].meterName
                // Keeps letters, digits and the range from space to '.', which includes
                // punctuation such as '!', '#' and '-'; e.g. "AB_12" becomes "AB12" because '_'
                // lies outside the set.
                rootView.findViewById<TextView>(R.id.tv_meter_id).text = it[0].meterID.replace("[^A-Za-z0-9 -.]".toRegex(), "") /* eliminate the extra ascii characters when displaying */
                rootView.findViewById<TextView>(R.id.tv_meter_id).isSelected = true
                rootView.findViewById<TextView>(R.id.tv_meter_srNo).text = it[0].meterSN
                rootView.findViewById<TextView>(R.id.tv_meter_fw).text = it[0].meterFW

                /* Attributes for Probe View */
                rootView.findViewById<TextView>(R.id.tv_probe_id).text = it[0].meterProbeID
                rootView.findViewById<TextView>(R.id.tv_probe_id).isSelected = true
                rootView.findViewById<TextView>(R.id.tv_probe_name).text = it[0].meterProbeName
                rootView.findViewById<TextView>(R.id.tv_probe_name).isSelected = true
                rootView.findViewById<TextView>(R.id.tv_probe_sNo).text = it[0].meterProbeSN
                rootView.findViewById<TextView>(R.id.tv_probe_fw).text = it[0].meterProbeFW

                /* Attributes for LOT View */
                rootView.findViewById<TextView>(R.id.tv_meterLotName).text = it[0].meterLotName
                rootView.findViewById<TextView>(R.id.tv_meterLotName).isSelected = true

                /* Attributes for Tab Layout of Meter Information fragment */
                rootView.findViewById<TextView>(R.id.tv_meter_startdate).text =
                        IntervalCalculator.convertToSystemTypeDateMeter(logs.startTime.toUpperCase()).toUpperCase()
                // Times are uppercased before and after conversion, so the displayed date is all
                // capitals.
                rootView.findViewById<TextView>(R.id.tv_meter_enddate).text =
                        IntervalCalculator.convertToSystemTypeDateMeter(logs.endTime.toUpperCase()).toUpperCase()
                rootView.findViewById<TextView>(R.id.tv_number_logs).text = logs.noOfLogs.toString()
            }
        })

        // The cast throws if the host is not a ManagerActivity, since its meterShareViewModel is
        // needed.
        val parentActivity = (activity as ManagerActivity)

        // Registered with the fragment as lifecycle owner, so updates stop when the fragment is
        // destroyed.
        parentActivity.meterShareViewModel.isShareLoading.observe(this, androidx.lifecycle.Observer<Boolean> {

            if(it){
                // The dialog text is set on each show, because the same dialog instance is reused.
                pDialog.findViewById<TextView>(R.id.dialog_text).text = "Creating File..."
                pDialog.show()
            } else{
                pDialog.dismiss()
            }
        })

        return rootView
    }

    companion object {

        private const val TAG = "MeterInfoFragment"

        @JvmStatic
        fun newInstance(logs: Logs): MeterInfoFragment {
            // Stores the log under the "logs" key that onCreate reads back with getParcelable.
            return MeterInfoFragment().apply { arguments = Bundle().apply { putParcelable("logs", logs) } }
        }
    }

}
