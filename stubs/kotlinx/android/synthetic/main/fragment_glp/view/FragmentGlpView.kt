// Stands in for the code the Android-extensions build plugin generated from layout fragment_glp (the plugin doesn't run here).
package kotlinx.android.synthetic.main.fragment_glp.view

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.cymevel.hannalab.R

val View.recv_glp: RecyclerView get() = findViewById(R.id.recv_glp)
