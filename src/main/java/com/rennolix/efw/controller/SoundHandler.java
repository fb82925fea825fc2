/*
 * Keeps one prefetched MMAPI player per sound path in a table. load fills the table, play starts a
 * player by its path, and the volume and enabled flag kept here apply to all players. The handler
 * is one shared instance, so every screen sees the same loaded sounds.
 */
package com.rennolix.efw.controller;

import java.util.Enumeration;
import java.util.Hashtable;

import javax.microedition.media.Manager;
import javax.microedition.media.Player;
import javax.microedition.media.control.VolumeControl;

/**
 * Plays the sounds of the application with MMAPI players. While it is
 * disabled nothing is played.
 */
public class SoundHandler {

    private static final SoundHandler instance = new SoundHandler();
    /**
     * Maps each resource path to its Player; a path has at most one player.
     */
    private final Hashtable players = new Hashtable();
    private boolean enabled = true;
    /**
     * Last level set, applied again to players loaded later; MMAPI levels run from 0 to 100.
     */
    private int volume = 100;

    private SoundHandler() {
    }

    public static SoundHandler getInstance() {
        return instance;
    }

    public void load(String[] paths) {
        for (int i = 0; i < paths.length; i++) {
            Player player = null;
            try {
                // The content type comes from the extension only: a ".mid" path plays as MIDI, any
                // other path as WAV.
                player = Manager.createPlayer(getClass().getResourceAsStream(paths[i]),
                        paths[i].endsWith(".mid") ? "audio/midi" : "audio/x-wav");
                player.realize();
                player.prefetch();
                // The old player for the same path is closed only after the new one has
                // prefetched, so a failed reload keeps the old sound.
                clear(paths[i]);
                players.put(paths[i], player);
            } catch (Exception e) {
                if (player != null) {
                    // Closes a player that was created but could not be realized or prefetched.
                    player.close();
                }
                System.out.println("Sound could not be loaded: " + paths[i]);
            }
        }
        // Applies the stored level to the players just loaded.
        setVolume(volume);
    }

    public void play(String path) {
        Player player = (Player) players.get(path);
        // Disabling only blocks new starts; sounds already playing go on.
        if (!enabled || player == null) {
            return;
        }
        try {
            player.start();
        } catch (Exception e) {
            System.out.println("Sound could not be played: " + path);
        }
    }

    public boolean isPlaying() {
        Enumeration e = players.elements();
        while (e.hasMoreElements()) {
            // Returns true as soon as any player is in the STARTED state.
            if (((Player) e.nextElement()).getState() == Player.STARTED) {
                return true;
            }
        }
        return false;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setVolume(int volume) {
        this.volume = volume;
        Enumeration e = players.elements();
        while (e.hasMoreElements()) {
            // A player that has no VolumeControl is skipped.
            VolumeControl control = (VolumeControl) ((Player) e.nextElement()).getControl("VolumeControl");
            if (control != null) {
                control.setLevel(volume);
            }
        }
    }

    public void clear() {
        Enumeration e = players.keys();
        while (e.hasMoreElements()) {
            // Each player is closed and removed through clear(path).
            clear((String) e.nextElement());
        }
    }

    public void clear(String path) {
        Player player = (Player) players.remove(path);
        if (player != null) {
            player.close();
        }
    }
}
