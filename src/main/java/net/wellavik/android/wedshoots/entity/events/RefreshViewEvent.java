/*
 * Asks listeners to refresh a view, optionally naming a home tab index and whether a remote call
 * should run first. The constructors chain into the two-argument one, so an omitted index defaults
 * to 0 and an omitted remote-call flag defaults to false.
 */
package net.wellavik.android.wedshoots.entity.events;

public class RefreshViewEvent {

    /**
     * Tab index of the user profile, for callers that build an event aimed at that tab.
     */
    public static final int TAB_INDEX_USER_PROFILE = 4;
    private int homeTabIndex;
    private boolean executeRemoteCall;

    public RefreshViewEvent() {
        this(0, false);
    }

    public RefreshViewEvent(int homeTabIndex) {
        this(homeTabIndex, false);
    }

    public RefreshViewEvent(boolean executeRemoteCall) {
        this(0, executeRemoteCall);
    }

    public RefreshViewEvent(int homeTabIndex, boolean executeRemoteCall) {
        this.homeTabIndex = homeTabIndex;
        this.executeRemoteCall = executeRemoteCall;
    }

    public boolean isExecuteRemoteCall() {
        return executeRemoteCall;
    }

    public int getHomeTabIndex() {
        return homeTabIndex;
    }

}
