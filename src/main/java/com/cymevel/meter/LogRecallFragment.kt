package com.cymevel.meter

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.cymevel.hannalab.GlobalData
import com.cymevel.hannalab.ManagerActivity
import com.cymevel.hannalab.R
import com.cymevel.meter.adapter.LogRecallAdapter

/**
 * The connected meter's screen: its info (MainMeterInfoFragment), its state
 * (MeterMeasurementFragment) and the list of its log files (LogRecallAdapter). The list is asked
 * for once the meter has answered "info": the meter has one channel. Edit shows the rows'
 * checkboxes; Download then downloads the checked files one after another.
 */
class LogRecallFragment : Fragment() {

    private var containerIds = IntArray(0)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val host = activity as ManagerActivity
        val root = LinearLayout(host).apply { orientation = LinearLayout.VERTICAL }
        // The child fragments' containers keep their ids across a re-creation.
        containerIds = savedInstanceState?.getIntArray("ids") ?: intArrayOf(View.generateViewId(), View.generateViewId())
        containerIds.forEach { root.addView(FrameLayout(host).apply { id = it }) }
        val adapter = LogRecallAdapter(host)
        val edit = Button(host).apply { id = R.id.btnEditMeterLogs }
        val download = Button(host).apply { id = R.id.editOptions; text = "Download" }
        // The adapter reads the edit mode under LOGS_RECALL_EDIT_MODE at each bind; it starts off.
        fun editLogRecall(isEdit: Boolean) {
            edit.text = getString(if (isEdit) R.string.btn_cancel else R.string.btn_edit)
            download.visibility = if (isEdit) View.VISIBLE else View.GONE
            host.getSharedPreferences(BLEConnectionManager.PREFS_METER, 0).edit().putBoolean("LOGS_RECALL_EDIT_MODE", isEdit).apply()
            adapter.notifyDataSetChanged()
        }
        editLogRecall(false)
        edit.setOnClickListener { editLogRecall(download.visibility != View.VISIBLE) }
        // Several files take the app's current units (no unit dialog); each starts when the one
        // before is stored.
        download.setOnClickListener {
            val checked = adapter.items.filter { it.isChecked }
            if (checked.isNotEmpty()) {
                host.logRecallViewModel.getMultipleLogs(checked)
                host.logRecallViewModel.saveDownloadedBinData(checked[0], true)
            }
            editLogRecall(false)
        }
        root.addView(edit)
        root.addView(download)
        root.addView(RecyclerView(host).apply {
            layoutManager = LinearLayoutManager(host)
            this.adapter = adapter
        }, LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f))
        if (savedInstanceState == null) {
            childFragmentManager.beginTransaction().add(containerIds[0], MainMeterInfoFragment.newInstance())
                .add(containerIds[1], MeterMeasurementFragment.getInstance()).commit()
        }
        val viewModel = host.logRecallViewModel
        // Not while a file is coming: the listing would take its replies.
        viewModel.meterInfoString.observe(viewLifecycleOwner, Observer {
            if (it.isNotEmpty() && GlobalData.isMeterChanelFree) viewModel.getFileList()
        })
        viewModel.getSavedLogsN().observe(viewLifecycleOwner, Observer { adapter.addItem(it) })
        return root
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putIntArray("ids", containerIds)
    }
}
