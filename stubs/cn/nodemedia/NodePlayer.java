package cn.nodemedia;

import android.content.Context;

/**
 * Stand-in for the NodeMedia video player SDK, which can't be had here. It plays nothing: start()
 * reports event 1001 (the stream started) to the delegate from a background thread, as the SDK
 * does, stop() ends playback and release() frees the player, which the SDK needs once it is no
 * longer used.
 */
public class NodePlayer {

    private NodePlayerDelegate delegate;
    private NodePlayerView playerView;
    private String inputUrl;
    private int bufferTime;
    private int maxBufferTime;
    private volatile boolean playing;

    public NodePlayer(Context context) {
    }

    public void setPlayerView(NodePlayerView view) {
        this.playerView = view;
    }

    public void setBufferTime(int ms) {
        this.bufferTime = ms;
    }

    public void setMaxBufferTime(int ms) {
        this.maxBufferTime = ms;
    }

    public void setNodePlayerDelegate(NodePlayerDelegate delegate) {
        this.delegate = delegate;
    }

    public void setInputUrl(String url) {
        this.inputUrl = url;
    }

    public int start() {
        playing = true;
        new Thread(() -> {
            NodePlayerDelegate d = delegate;
            if (playing && d != null) {
                d.onEventCallback(this, 1001, "NetStream.Play.Start");
            }
        }).start();
        return 0;
    }

    public int stop() {
        playing = false;
        return 0;
    }

    public void release() {
        playing = false;
        delegate = null;
    }
}
