/*
 * Lists the data getMeterTempGlpInfoByFileID returns for the log file passed in the arguments.
 * onCreate pulls the Logs parcelable stored under "logs" and turns its file ID into text,
 * defaulting to "0" with no arguments; onCreateView parses the text to an Int, observes the result
 * through a fragment-scoped MeterGlpInfoViewModel with a fresh GlpTempDataAdapter as receiver, and
 * mounts the adapter in the RecyclerView.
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
import com.cymevel.meter.adapter.GlpTempDataAdapter
import com.cymevel.meter.models.Logs
import com.cymevel.meter.viewmodels.MeterGlpInfoViewModel

class MeterTempGlpInfoFragment: Fragment() {
    private lateinit var viewManager: RecyclerView.LayoutManager
    private lateinit var dataAdapter: GlpTempDataAdapter
    private lateinit var meterGlpViewModel: MeterGlpInfoViewModel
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
        // Both constructors take the attached fragment's context; the !! throws if there is none.
        dataAdapter= GlpTempDataAdapter(context!!)
        viewManager = LinearLayoutManager(context!!)

        meterGlpViewModel = ViewModelProviders.of(this).get(MeterGlpInfoViewModel::class.java)
        // Bound to this fragment's view lifecycle, and each emitted value is passed to addItem.
        meterGlpViewModel.getMeterTempGlpInfoByFileID(fileID.toInt()).observe(viewLifecycleOwner, Observer {
            dataAdapter.addItem(it)
        })

        var rvGlpInfo : RecyclerView = view.findViewById(R.id.recv_glp)

        rvGlpInfo.apply {
            // setHasFixedSize(true) lets the list skip re-measuring itself as items arrive through
            // addItem.
            setHasFixedSize(true)
            layoutManager = viewManager
            adapter = dataAdapter
        }

        return view
    }
}
