/*
 * Comparator that orders Logs newest-first; any element that is not a Logs fails its cast.
 */
package com.cymevel.meter.viewmodels

import com.cymevel.meter.models.Logs

import java.util.Comparator

import kotlin.comparisons.compareValues

// Orders logs by reference date, newest first
class DescendingReferenceDateComparator<T> : Comparator<T> {
    override fun compare(o1: T, o2: T): Int {
        // Arguments are swapped, so null dates sort last.
        return compareValues((o2 as Logs).referencedate, (o1 as Logs).referencedate)
    }
}
