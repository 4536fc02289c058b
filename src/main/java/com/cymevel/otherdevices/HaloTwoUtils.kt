package com.cymevel.otherdevices

import java.util.Locale

/**
 * Formats a HALO2 firmware string, e.g. "v112" becomes "v1.12".
 * If it contains 'b', the part before a double space is formatted and
 * the part after it is appended unchanged.
 * An empty string gives an empty result.
 */
fun String.halo2FirmWare(): String {
    return if (this.isNotEmpty()) {
        if (this.contains("b")) {
            val items = this.split("  ")
            // For "v112  b3", items[0] "v112" becomes 112, then 1.12, giving "v1.12b3".
            val value = items[0].replace("v", "").toInt()
            "v" + String.format(Locale.US, "%.2f", value * 0.01) + items[1]
        } else {
            // Everything except 'v' must be digits, or toInt throws.
            val value = this.replace("v","").toInt()
            "v" + String.format(Locale.US, "%.2f", value * 0.01)
        }
    } else {
        ""
    }
}
