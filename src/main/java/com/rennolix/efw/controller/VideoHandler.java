/*
 * Plays videos on a canvas, with one MMAPI player per resource URL. load only records the URLs,
 * and initializeVideosOn must run next to create each player, realize it and attach it to the
 * canvas. After that, play, stop and the size getters work by URL. play remembers that video's
 * VideoControl, which setDisplayLocation and setFullScreen then act on. End of media and player
 * errors come back through playerUpdate to the listener.
 */
package com.rennolix.efw.controller;

import java.util.Enumeration;
import java.util.Hashtable;

import javax.microedition.lcdui.Canvas;
import javax.microedition.media.Manager;
import javax.microedition.media.Player;
import javax.microedition.media.PlayerListener;
import javax.microedition.media.control.VideoControl;

/**
 * Plays the videos of the application on a canvas. A video that ends, or that
 * cannot be created or played, is reported to the listener as finished.
 */
public class VideoHandler implements PlayerListener {

    private static final VideoHandler instance = new VideoHandler();
    private final Hashtable players = new Hashtable();
    /**
     * URLs waiting for initializeVideosOn; empty until load is called.
     */
    private String[] urls = new String[0];
    private IVideoListener listener;
    /**
     * Control of the video last passed to play; null before any play and after clear().
     */
    private VideoControl control;

    private VideoHandler() {
    }

    public static VideoHandler getInstance() {
        return instance;
    }

    public void load(String[] urls) {
        this.urls = urls;
    }

    public void setListener(IVideoListener listener) {
        this.listener = listener;
    }

    /**
     * Creates the players of the loaded videos and shows them on the canvas;
     * a video that cannot be created is left out.
     */
    public void initializeVideosOn(Canvas canvas) {
        for (int i = 0; i < urls.length; i++) {
            Player player = null;
            try {
                // Every video is opened as MPEG, whatever its file extension.
                player = Manager.createPlayer(getClass().getResourceAsStream(urls[i]), "video/mpeg");
                player.realize();
                // The player is realized first so that its VideoControl is available.
                VideoControl vc = (VideoControl) player.getControl("VideoControl");
                vc.initDisplayMode(VideoControl.USE_DIRECT_VIDEO, canvas);
                vc.setVisible(true);
                // This handler receives the events of every player through playerUpdate.
                player.addPlayerListener(this);
                players.put(urls[i], player);
            } catch (Exception e) {
                // Closes a player that failed part way through setup.
                if (player != null) {
                    player.close();
                }
                System.out.println("Video could not be created: " + urls[i]);
            }
        }
    }

    public void play(String url) {
        Player player = (Player) players.get(url);
        try {
            // A URL with no player throws here, so the catch reports it as finished, the same as a
            // failed start.
            control = (VideoControl) player.getControl("VideoControl");
            player.start();
        } catch (Exception e) {
            listener.onVideoFinished();
        }
    }

    public void stop(String url) {
        Player player = (Player) players.get(url);
        if (player != null) {
            try {
                player.stop();
            } catch (Exception e) {
            }
        }
    }

    public int getVideoWidth(String url) {
        // Returns 0 for a URL that has no player; the same holds for the height.
        return players.containsKey(url) ? ((VideoControl) ((Player) players.get(url)).getControl("VideoControl")).getSourceWidth() : 0;
    }

    public int getVideoHeight(String url) {
        return players.containsKey(url) ? ((VideoControl) ((Player) players.get(url)).getControl("VideoControl")).getSourceHeight() : 0;
    }

    public void setDisplayLocation(int x, int y) {
        if (control != null) {
            control.setDisplayLocation(x, y);
        }
    }

    public void setFullScreen(boolean fullScreen) {
        try {
            // Before any play the control is null, and the call does nothing.
            control.setDisplayFullScreen(fullScreen);
        } catch (Exception e) {
        }
    }

    public void clear() {
        Enumeration e = players.elements();
        while (e.hasMoreElements()) {
            ((Player) e.nextElement()).close();
        }
        players.clear();
        // Forgetting the control makes later setDisplayLocation calls do nothing.
        control = null;
    }

    public void clear(String url) {
        Player player = (Player) players.remove(url);
        if (player != null) {
            player.close();
        }
    }

    public void playerUpdate(Player player, String event, Object data) {
        if (event.equals(PlayerListener.END_OF_MEDIA) || event.equals(PlayerListener.ERROR)) {
            listener.onVideoFinished();
        }
    }
}
