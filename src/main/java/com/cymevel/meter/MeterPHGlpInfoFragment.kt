/*
 * Shows the data getMeterPHGlpInfoByFileID returns for the file ID of the Logs passed in the
 * arguments under "logs". onCreate stores that ID as text before onCreateView runs; onCreateView
 * converts it with toInt, which throws NumberFormatException on text that is not an Int, observes
 * the result and routes each value into a new GlpPhDataAdapter shown through a vertical
 * LinearLayoutManager.
 */
package com.cymevel.meter

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.cymevel.hannalab.R
import com.cymevel.meter.adapter.GlpPhDataAdapter
import com.cymevel.meter.models.Logs
import com.cymevel.meter.viewmodels.MeterGlpInfoViewModel

class MeterPHGlpInfoFragment: Fragment() {
    private lateinit var viewManager: RecyclerView.LayoutManager
    private lateinit var dataAdapter: GlpPhDataAdapter
    private lateinit var meterGlpPhViewModel: MeterGlpInfoViewModel
    private lateinit var logs: Logs
    /**
     * Left at "0" if the fragment was created without arguments.
     */
    private var fileID: String = "0"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        if (arguments != null) {
            // Without a "logs" parcelable in non-null arguments, the !! throws here and logs stays
            // unassigned.
            logs = arguments!!.getParcelable<Logs>("logs")!!
            fileID = logs.fileID.toString()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        var view = inflater.inflate(R.layout.fragment_glp, container, false)
        dataAdapter= GlpPhDataAdapter(context!!)
        viewManager = LinearLayoutManager(context!!)

        meterGlpPhViewModel = ViewModelProviders.of(this).get(MeterGlpInfoViewModel::class.java)
        // Each value the observed data emits goes to addItem while this fragment's view is active.
        meterGlpPhViewModel.getMeterPHGlpInfoByFileID(fileID.toInt()).observe(viewLifecycleOwner, Observer {
            dataAdapter.addItem(it)
        })
        var rvGlpInfo : RecyclerView = view.findViewById(R.id.recv_glp)

        rvGlpInfo.apply {
            // Fixed size lets the RecyclerView skip re-measuring itself each time items are added.
            setHasFixedSize(true)
            layoutManager = viewManager
            adapter = dataAdapter
        }

        return view
    }
}
