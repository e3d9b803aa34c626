package album.managers

/**
 * Callbacks for external media received or cleared.
 */
interface ExternalMediaCallbacks {

    /**
     * Callback to notify when external data is received.
     */
    fun onDataReceived()

    /**
     * Callback to notify when external data is cleared.
     */
    fun onDataCleared()
}
