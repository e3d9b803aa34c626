package com.bravatec.android.lib.base.classes

/**
 * Reported instead of calling the server when the device is offline.
 */
class NoInternet : ErrorResponse()
