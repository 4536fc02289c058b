/*
 * Sends a BLE head command for the second space-separated token of a fileList entry.
 */
package com.cymevel.meter.viewmodels

import com.cymevel.meter.BLEConnectionManager

internal fun LogRecallViewModel.requestFileHead(index: Int) {
    BLEConnectionManager.getFileList("head G:/" + fileList[index].split(" ")[1])
}
