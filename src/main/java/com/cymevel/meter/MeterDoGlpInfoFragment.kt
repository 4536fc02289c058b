/*
 * Lists the DO GLP records of one log file in a RecyclerView. onCreate unpacks the Logs parcelable
 * under "logs" and keeps its fileID as text. onCreateView then builds the adapter and linear
 * layout manager, fetches the view model's DO GLP LiveData for that id, passes every emitted list
 * to the adapter and wires both into recv_glp. onCreate must run before onCreateView, since the
 * query uses the fileID it stores.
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
import com.cymevel.meter.adapter.GlpDoDataAdapter
import com.cymevel.meter.models.GLPInfo
import com.cymevel.meter.models.Logs
import com.cymevel.meter.viewmodels.MeterGlpInfoViewModel

import kotlinx.android.synthetic.main.fragment_glp.view.*

class MeterDoGlpInfoFragment : Fragment() {
    private var fileID: String = "0"

    private lateinit var logs: Logs

    private lateinit var viewManager: RecyclerView.LayoutManager
    private lateinit var dataAdapter: GlpDoDataAdapter

    private lateinit var meterGlpViewModel: MeterGlpInfoViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            // The !! throws if arguments exist without a "logs" entry. With no arguments at all,
            // fileID stays "0" and file 0 is queried.
            logs = it.getParcelable("logs")!!
            fileID = logs.fileID.toString()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.fragment_glp, container, false)
        dataAdapter = GlpDoDataAdapter(context!!)
        viewManager = LinearLayoutManager(context!!)

        meterGlpViewModel = ViewModelProviders.of(this).get(MeterGlpInfoViewModel::class.java)
        // fileID comes from logs.fileID, so it must parse back as an integer. The observer is tied
        // to this fragment's view lifecycle.
        meterGlpViewModel.getMeterDOGlpInfoByFileID(fileID.toInt())
            .observe(
                viewLifecycleOwner,
                object : Observer<List<GLPInfo.DOGlpInfo>> {
                    override fun onChanged(it: List<GLPInfo.DOGlpInfo>) {
                        // toMutableList hands the adapter a new list, so the LiveData's own list
                        // is never the one passed in.
                        dataAdapter.addItem(it.toMutableList())
                    }
                })

        view.recv_glp.apply {
            // Tells the RecyclerView that item changes never resize the view itself, so it can
            // skip a full relayout on each update.
            setHasFixedSize(true)
            layoutManager = viewManager
            adapter = dataAdapter
        }

        return view
    }
}
