/*
 * Defines one plain data record per measurement kind, each holding a date and its readings as
 * strings plus fileID, recordID and id integers that default to zero. There is no behaviour beyond
 * what Kotlin generates for data classes: equals, hashCode, toString, copy and componentN.
 */
package com.cymevel.meter.models

/**
 * GLPInfo has no members of its own and only namespaces the nested classes; they are nested, not
 * inner, so GLPInfo.PHGlpInfo(...) needs no GLPInfo instance.
 */
class GLPInfo {
    /**
     * fileID and recordID are val and fixed once built, while id is var and can be reassigned
     * later.
     */
    data class PHGlpInfo(var date: String,
                         var offset: String,
                         var slope: String,
                         var buffer: String,
                         var slope1: String,
                         var slope2: String,
                         val fileID: Int = 0,
                         val recordID: Int = 0,
                         var id: Int = 0)

    data class ORPGlpInfo(var date: String,
                          var point: String,
                          var offset: String,
                          val fileID: Int = 0,
                          val recordID: Int = 0,
                          var id: Int = 0)

    /**
     * Only DOGlpInfo defaults doInfo and pressure, so it can be built from date and point alone.
     */
    data class DOGlpInfo(var date: String,
                         var point: String,
                         var doInfo: String = "",
                         var pressure: String = "",
                         val fileID: Int = 0,
                         val recordID: Int = 0,
                         var id: Int = 0)

    /**
     * Generated equality compares every constructor property, id included, so records with
     * identical readings but different ids are unequal.
     */
    data class ConductivityGlpInfo(var date: String,
                                   var cellCoefficient: String,
                                   var point: String,
                                   var offset: String,
                                   val fileID: Int = 0,
                                   val recordID: Int = 0,
                                   var id: Int = 0)

    data class TempGlpInfo(var date: String,
                           var point: String,
                           val fileID: Int = 0,
                           val recordID: Int = 0,
                           var id: Int = 0)

    /**
     * AtmPrGlpInfo has the same shape as TempGlpInfo, but the types stay distinct and their
     * instances never compare equal.
     */
    data class AtmPrGlpInfo(var date: String,
                            var point: String,
                            val fileID: Int = 0,
                            val recordID: Int = 0,
                            var id: Int = 0)
}
