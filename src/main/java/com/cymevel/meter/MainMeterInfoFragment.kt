package com.cymevel.meter

import android.content.Context
import android.content.SharedPreferences
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import com.cymevel.hannalab.ManagerActivity
import com.cymevel.hannalab.R

/**
 * A subclass fragment used to build the meter information layout
 * Use the [MainMeterInfoFragment.newInstance] factory method to
 * create an instance of this fragment.
 *
 */
class MainMeterInfoFragment : Fragment() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Throws if the fragment is not attached to an activity.
        val sharedPreferences: SharedPreferences = activity!!.getSharedPreferences("PREFERENCE_DATA", Context.MODE_PRIVATE)
        val view = inflater.inflate(R.layout.activity_meterinfo, container, false)
        var mFW = ""
        var mSN = ""
        var mID = ""
        // go and get file list
        (activity as ManagerActivity).logRecallViewModel.isMeterConnected.observe(this, Observer { isConnected ->
            if (isConnected) {
                // Requests the file list each time the connection state turns true.
                BLEConnectionManager.getFileList("info")
            }
        })
        // meter info string firmware, serial number, meter ID
        (activity as ManagerActivity).logRecallViewModel.meterInfoString.observe(this, Observer {
            if (it.isNotEmpty()) {
                // Expects at least three "label:value" fields separated by ", ". Fewer fields, or
                // a field with no colon, throws. Only the text between the first and second colon
                // is kept.
                val split = it.split(", ")
                // pull out the important info for firmware, s/n, ID, etc
                mFW = split[0].split(":")[1].trim()
                // " -." is a range from space to '.', so characters like '#', ',' and '-' are kept
                // too.
                mSN = split[1].split(":")[1].trim().replace("[^A-Za-z0-9 -.]".toRegex(), "")
                mID = split[2].split(":")[1].trim().replace("[^A-Za-z0-9 -.]".toRegex(), "")
                // The "----" placeholder is saved to preferences like a real value.
                if (mSN.isBlank()) {
                    mSN = "----"
                }
                if (mID.isBlank()) {
                    mID = "----"
                }
                view.findViewById<TextView>(R.id.tv_meter_id).text = mID.trim()
                with(sharedPreferences.edit()) {
                    putString("METER_SERIAL_NO", mSN)
                    putString("METER_FW", mFW)
                    putString("METER_NAME", mID)
                    // apply() writes to disk in the background, but readers in this process see
                    // the new values at once.
                    apply()
                }
                view.findViewById<TextView>(R.id.tv_meter_fw).text = mFW
                view.findViewById<TextView>(R.id.tv_meter_sn).text = mSN
                view.findViewById<TextView>(R.id.tv_meter_id).text = mID
            }
        })
        return view
    }

    companion object {
        private const val TAG = "MainMeterInfoFragment"

            /**
         * Use this factory method to create a new instance of
         * MainMeterInfoFragment.
         *
         * @return A new instance of fragment MainMeterInfoFragment.
         */
        @JvmStatic
        fun newInstance() =
            MainMeterInfoFragment()
    }
}
