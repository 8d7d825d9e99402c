package cn.nodemedia;

/**
 * Stand-in for the NodeMedia video player SDK, which can't be had here: the player's event
 * callback (1001 = the stream started).
 */
public interface NodePlayerDelegate {
    void onEventCallback(NodePlayer player, int event, String msg);
}
