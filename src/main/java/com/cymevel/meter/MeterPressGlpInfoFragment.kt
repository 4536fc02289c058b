/*
 * Displays the data getMeterAtmPGlpInfoByFileID returns for one log file. The file ID comes from
 * the Logs parcelable under "logs" in the arguments, read in onCreate; onCreateView creates a
 * GlpPressDataAdapter, subscribes to the fragment-scoped MeterGlpInfoViewModel result for that ID,
 * and passes each emitted value to the adapter's addItem before attaching the adapter to the
 * RecyclerView.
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
import com.cymevel.meter.adapter.GlpPressDataAdapter
import com.cymevel.meter.models.Logs
import com.cymevel.meter.viewmodels.MeterGlpInfoViewModel

class MeterPressGlpInfoFragment: Fragment() {
    private lateinit var viewManager: RecyclerView.LayoutManager
    private lateinit var dataAdapter: GlpPressDataAdapter
    private lateinit var meterGlpViewModel: MeterGlpInfoViewModel
    /**
     * Assigned only when arguments exist; reading it otherwise throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var logs: Logs
    private var fileID: String = "0"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        if (arguments != null) {
            logs = arguments!!.getParcelable<Logs>("logs")!!
            fileID = logs.fileID.toString()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        var view = inflater.inflate(R.layout.fragment_glp, container, false)
        dataAdapter= GlpPressDataAdapter(context!!)
        viewManager = LinearLayoutManager(context!!)

        // ViewModelProviders.of(this) returns the same instance for this fragment on every call,
        // including after its view is recreated.
        meterGlpViewModel = ViewModelProviders.of(this).get(MeterGlpInfoViewModel::class.java)
        // Each emission reaches addItem while this fragment's view is active.
        meterGlpViewModel.getMeterAtmPGlpInfoByFileID(fileID.toInt()).observe(viewLifecycleOwner, Observer {
            dataAdapter.addItem(it)
        })
        var rvGlpInfo : RecyclerView = view.findViewById(R.id.recv_glp)

        rvGlpInfo.apply {
            setHasFixedSize(true)
            layoutManager = viewManager
            adapter = dataAdapter
        }

        return view
    }
}
