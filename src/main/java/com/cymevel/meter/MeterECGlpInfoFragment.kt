/*
 * Lists the conductivity GLP records of one log file the same way as the DO page. onCreate takes
 * the Logs parcelable under "logs" and stores its fileID as text. onCreateView asks the view model
 * for conductivity GLP LiveData by that id, feeds each list to the adapter, and attaches adapter
 * and layout manager to recv_glp. fileID must be an integer string, since it is parsed before the
 * query.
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
import com.cymevel.meter.adapter.GlpEcDataAdapter
import com.cymevel.meter.models.GLPInfo
import com.cymevel.meter.models.Logs
import com.cymevel.meter.viewmodels.MeterGlpInfoViewModel

import kotlinx.android.synthetic.main.fragment_glp.view.*

class MeterECGlpInfoFragment : Fragment() {
    private var fileID: String = "0"

    private lateinit var logs: Logs

    private lateinit var viewManager: RecyclerView.LayoutManager
    private lateinit var dataAdapter: GlpEcDataAdapter

    private lateinit var meterGlpViewModel: MeterGlpInfoViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            // Throws if the bundle lacks "logs". Without any arguments, fileID stays "0".
            logs = it.getParcelable("logs")!!
            fileID = logs.fileID.toString()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.fragment_glp, container, false)
        dataAdapter = GlpEcDataAdapter(context!!)
        viewManager = LinearLayoutManager(context!!)

        meterGlpViewModel = ViewModelProviders.of(this).get(MeterGlpInfoViewModel::class.java)
        // Bound to viewLifecycleOwner, so the observer stops when the view is destroyed and a new
        // one is added on each onCreateView.
        meterGlpViewModel.getMeterCondGlpInfoByFileID(fileID.toInt())
            .observe(
                viewLifecycleOwner,
                object : Observer<List<GLPInfo.ConductivityGlpInfo>> {
                    override fun onChanged(it: List<GLPInfo.ConductivityGlpInfo>) {

                        println("GLP ITEM $it")
                        dataAdapter.addItem(it.toMutableList())
                    }
                })

        view.recv_glp.apply {
            setHasFixedSize(true)
            layoutManager = viewManager
            adapter = dataAdapter
        }

        return view
    }
}
