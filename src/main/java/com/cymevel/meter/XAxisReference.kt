/*
 * A mutable property reference to MeterGraphFragment.xAxis. Get and set read and write the bound
 * fragment's xAxis, while owner, name and the JVM getter signature describe the property to Kotlin
 * reflection.
 */
package com.cymevel.meter

import com.rentavan.charts.DateTimeAxis
import kotlin.jvm.internal.MutablePropertyReference0
import kotlin.jvm.internal.Reflection
import kotlin.reflect.KDeclarationContainer

private class XAxisReference(fragment: MeterGraphFragment) : MutablePropertyReference0(fragment) {
    override fun get(): Any? {
        return (this.receiver as MeterGraphFragment).xAxis
    }

    override fun getOwner(): KDeclarationContainer {
        return Reflection.getOrCreateKotlinClass(MeterGraphFragment::class.java)
    }

    override val name: String get() {
        return "xAxis"
    }

    override fun getSignature(): String {
        return "getXAxis()Lcom/rentavan/charts/DateTimeAxis;"
    }

    /**
     * Any value that is not a DateTimeAxis throws ClassCastException.
     */
    override fun set(value: Any?) {
        (this.receiver as MeterGraphFragment).xAxis = value as DateTimeAxis
    }
}
