/*
 * Carries a connectivity flag, read through isConnected, so listeners can react when the device
 * goes offline or back online.
 */
package net.wellavik.android.wedshoots.entity.events;

public class NoInternetWarningEvent {
    private boolean connected;
    
    public NoInternetWarningEvent(boolean connected) {
        this.connected = connected;
    }

    public boolean isConnected() {
        return connected;
    }
    
}
