/*
 * Shows the GLP data of one log as tabbed pages, one per measured parameter. onCreate reads the
 * Logs parcelable under "logs" and splits its enabledParams on commas, or sets twoPane when no
 * arguments were given. onCreateView marks the GLP button as the current screen, shows the log
 * number and prepares a non-cancelable progress dialog. It then fills a ViewPager with a page for
 * each parameter that is enabled and whose units slot is not 10, or with one no-data page. The
 * dialog shows or hides as the activity's shared view model reports sharing progress.
 */
package com.cymevel.meter

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.viewpager.widget.ViewPager

import com.google.android.material.tabs.TabLayout
import com.cymevel.hannalab.GlobalData
import com.cymevel.hannalab.ManagerActivity
import com.cymevel.hannalab.R
import com.cymevel.meter.adapter.ViewPagerAdapter
import com.cymevel.meter.models.Logs

class MeterGlpInfoFragmentNew : Fragment() {

    private var fileID: String = "0"
    private var enabledParams: String = "0"
    private lateinit var logs: Logs

    /**
     * List.contains matches whole items only, so "PH,ORP" enables pH and ORP and nothing else.
     */
    var enableParams: List<String> = emptyList()
    /**
     * True only when the fragment was created without arguments.
     */
    var twoPane = false

    private lateinit var pDialog: Dialog

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            logs = it.getParcelable("logs")!!
            fileID = logs.fileID.toString()
            enabledParams = logs.enabledParams

            println("Enable_params $enabledParams")
            enableParams = enabledParams.split(",")
            twoPane = false
        } ?: run {
            twoPane = true
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val root = inflater.inflate(R.layout.fragment_meterglpinfo_new, container, false)

        // Gives this screen's own button the GLP colour background and a black tint, and leaves it
        // disabled and not clickable while the screen is shown.
        root.findViewById<ImageView>(R.id.bt_meter_glp)
            .setBackgroundResource(R.color.glp_basic_color)
        root.findViewById<ImageView>(R.id.bt_meter_glp)
            .setColorFilter(
                ContextCompat.getColor(
                    (activity as AppCompatActivity),
                    android.R.color.black
                )
            )
        root.findViewById<ImageView>(R.id.bt_meter_glp).isEnabled = false
        root.findViewById<ImageView>(R.id.bt_meter_glp).isClickable = false
        root.findViewById<TextView>(R.id.txt_filename).apply {
            // Falls back to "Demo Probe" when logNo is null. Setting isSelected is what lets a
            // marquee-ellipsized TextView scroll.
            text = logs.logNo ?: "Demo Probe"
            isSelected = true
        }
        if (!GlobalData.isExpanded) {
            root.findViewById<ImageView>(R.id.bt_slide).setImageResource(R.drawable.ic_action_expand)
        } else {
            root.findViewById<ImageView>(R.id.bt_slide).setImageResource(R.drawable.ic_action_collapse)
        }
        // Back and outside touches cannot dismiss it, so only the false branch of the observer
        // below closes it. The transparent window background leaves only the progress layout
        // visible.
        pDialog = Dialog(context!!)
        pDialog.setCancelable(false)
        pDialog.setContentView(R.layout.progress_dialog)
        pDialog.window?.setBackgroundDrawableResource(android.R.color.transparent)

        // Every page receives this one bundle and reads the same log from it.
        val bundle = Bundle()
        bundle.putParcelable("logs", logs)
        val device_units_mc = logs.units
        // The slots read are 0 temperature, 1 conductivity, 5 DO, 6 pressure, 7 pH and 9 ORP.
        // units needs at least 10 entries, or indexing throws.
        val device_units = device_units_mc.split(",")


        // The pages are this fragment's children: the activity's manager would hand a later GLP
        // screen the pages (of another log) it keeps under the same tags.
        val adapter = ViewPagerAdapter(childFragmentManager)

        // Tabs are added in the order pH, ORP, DO, EC, temperature, pressure, whatever the order
        // in enabledParams. The infix and evaluates both sides, so each toInt below runs even for
        // disabled parameters. For example, "PH,TEMP" with slot 7 "3" and slot 0 "10" gives only a
        // pH tab. If no enabled parameter passes its check, the pager stays empty and no no-data
        // tab is added.
        if (enabledParams.count() > 0 && hasGLPEnabled()) {
            if ((enableParams.contains(BLEConnectionManager.PARAMS.PH.name))and  (device_units[7].toInt() != 10)) {
                var meterPHGlpInfoFragment = MeterPHGlpInfoFragment().apply {
                    arguments = bundle
                }
                adapter.addFragment(meterPHGlpInfoFragment, getString(R.string.ph))
            }
            if ((enableParams.contains(BLEConnectionManager.PARAMS.ORP.name)) and  (device_units[9].toInt() != 10)) {
                var meterORPGlpInfoFragment = MeterORPGlpInfoFragment().apply {
                    arguments = bundle
                }
                adapter.addFragment(meterORPGlpInfoFragment, getString(R.string.str_orp))
            }
            if ((enableParams.contains(BLEConnectionManager.PARAMS.DO_CONCENRATION.name))and  (device_units[5].toInt() != 10)) {
                var meterDOGlpInfoFragment = MeterDoGlpInfoFragment().apply {
                    arguments = bundle
                }
                adapter.addFragment(meterDOGlpInfoFragment, getString(R.string.do_mg))
            }
            if ((enableParams.contains(BLEConnectionManager.PARAMS.CONDUCTIVITY.name))and  (device_units[1].toInt() != 10)) {
                var meterECGlpInfoFragment = MeterECGlpInfoFragment().apply {
                    arguments = bundle
                }
                adapter.addFragment(meterECGlpInfoFragment, getString(R.string.ec))
            }
            if ((enableParams.contains(BLEConnectionManager.PARAMS.TEMP.name))and  (device_units[0].toInt() != 10)) {
                var meterTempGlpInfoFragment = MeterTempGlpInfoFragment().apply {
                    arguments = bundle
                }
                adapter.addFragment(meterTempGlpInfoFragment, getString(R.string.str_temp))
            }
            if ((enableParams.contains(BLEConnectionManager.PARAMS.ATM_PRESSURE.name))and  (device_units[6].toInt() != 10)) {
                var meterPressGlpInfoFragment = MeterPressGlpInfoFragment().apply {
                    arguments = bundle
                }
                adapter.addFragment(meterPressGlpInfoFragment, getString(R.string.press))
            }
        } else {
            // The no-data page gets no arguments.
            var noDataFragment = MeterNoDataGlpInfoFragment().apply { }
            adapter.addFragment(noDataFragment, getString(R.string.no_glp))

        }
        root.findViewById<ViewPager>(R.id.viewPager).adapter = adapter

        // Tab labels come from the titles passed to addFragment.
        root.findViewById<TabLayout>(R.id.tabs).setupWithViewPager(root.findViewById<ViewPager>(R.id.viewPager))

        (activity as ManagerActivity).meterShareViewModel.isShareLoading.observe(
            this,
            object : Observer<Boolean> {
                // Registered with the fragment rather than its view, so it stays active until the
                // fragment is destroyed, and each onCreateView adds one more.
                override fun onChanged(it: Boolean) {
                    if (it) {
                        pDialog.findViewById<TextView>(R.id.dialog_text).text = "Creating File..."
                        pDialog.show()
                    } else {
                        pDialog.dismiss()
                    }
                }
            })

        return root
    }

    /**
     * Returns false only when all six slots are exactly "10". For example,
     * "10,10,5,5,5,10,10,10,5,10,5,5,5" gives false.
     */
    private fun hasGLPEnabled(): Boolean {
        // The && chain below stops at the first slot that is not "10", so later slots are read
        // only when all earlier ones equal "10".
        val device_units_mc = logs.units
        val device_units = device_units_mc.split(",")

        return !(device_units[0] == "10" &&
                device_units[1] == "10" &&
                device_units[6] == "10" &&
                device_units[7] == "10" &&
                device_units[9] == "10" &&
                device_units[5] == "10")
    }

    companion object {

        private const val TAG = "MeterGlpInfoFragmentNew"

        /**
         * Passes the log as the "logs" argument, which onCreateView reads.
         */
        @JvmStatic
        fun newInstance(logs: Logs) =
            MeterGlpInfoFragmentNew().apply {
                // The pages receive the same log through a separate bundle built in onCreateView.
                arguments = Bundle().apply { putParcelable("logs", logs) }
            }
    }


}
