/*
 * Shows a list with no data source: onCreateView inflates the no-data layout, builds a
 * GlpNoDataAdapter and a vertical LinearLayoutManager from the fragment's context, and attaches
 * both to the RecyclerView, so whatever it shows comes from the adapter alone.
 */
package com.cymevel.meter

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.cymevel.hannalab.R
import com.cymevel.meter.adapter.GlpNoDataAdapter

class MeterNoDataGlpInfoFragment: Fragment() {
    private lateinit var viewManager: RecyclerView.LayoutManager
    private lateinit var dataAdapter: GlpNoDataAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        var view = inflater.inflate(R.layout.fragment_glp_no_data, container, false)

        // Both constructors need the fragment's context, which is non-null while the fragment is
        // attached; the !! throws otherwise.
        dataAdapter= GlpNoDataAdapter(context!!)
        viewManager = LinearLayoutManager(context!!)
        var rvGlpInfo : RecyclerView = view.findViewById(R.id.recv_glp)

        rvGlpInfo.apply {
            setHasFixedSize(true)
            layoutManager = viewManager
            adapter = dataAdapter
        }

        return view
    }
}
