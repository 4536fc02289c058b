/*
 * Wraps one observable Glps stream so observers receive each update.
 */
package com.cymevel.meter.models

import androidx.lifecycle.LiveData

data class MeterGLPDatas(val data: LiveData<Glps>)
