// Stand-in for androidx.recyclerview:recyclerview-selection's ItemDetailsLookup (not served here): only the members LogRecallItemDetailsLookup uses.
package androidx.recyclerview.selection

import android.view.MotionEvent

abstract class ItemDetailsLookup<K> {

    abstract fun getItemDetails(e: MotionEvent): ItemDetails<K>?

    abstract class ItemDetails<K>
}
