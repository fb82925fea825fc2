/*
 * A single shared holder passes the world time to each held Animation on every animate call,
 * wrapping it to 0 past an optional limit. suspendAnimations sets the current list aside and
 * restoreSuspended appends it back. Its synchronized methods let a finish callback add animations
 * from the same thread.
 */
package com.rennolix.efw.controller;

import java.util.Vector;

/**
 * Holds the animations and drives them with the world time.
 */
public class AnimationHolder {

    private static final AnimationHolder instance = new AnimationHolder();
    private Vector animations = new Vector();
    private Vector suspended = new Vector();
    private int lastWorldTime;
    private int worldTimeLimit;

    private AnimationHolder() {
    }

    public static AnimationHolder getInstance() {
        return instance;
    }

    public synchronized void addAnimation(Animation animation) {
        animations.addElement(animation);
    }

    public synchronized Animation getAnimation(String name) {
        for (int i = 0; i < animations.size(); i++) {
            Animation animation = (Animation) animations.elementAt(i);
            if (animation.getName().equals(name)) {
                return animation;
            }
        }
        return null;
    }

    /**
     * Moves the world time on and animates every animation; past the world
     * time limit (if any) the world time starts again from 0.
     */
    public synchronized void animate(int worldTime) {
        // With a limit of 5000, a time of 5001 becomes 0. Each Animation then sees a time below
        // its start time and restarts from 0. A limit of 0 means no wrap.
        if (worldTimeLimit > 0 && worldTime > worldTimeLimit) {
            worldTime = 0;
        }
        lastWorldTime = worldTime;
        // Runs from the last index down, so an animation added by a finish callback in this pass
        // waits for the next call.
        for (int i = animations.size() - 1; i >= 0; i--) {
            ((Animation) animations.elementAt(i)).animate(worldTime);
        }
    }

    public int getLastWorldTime() {
        return lastWorldTime;
    }

    public void setWorldTimeLimit(int worldTimeLimit) {
        this.worldTimeLimit = worldTimeLimit;
    }

    /**
     * Puts the animations aside, until restoreSuspended.
     */
    public synchronized void suspendAnimations() {
        // A second call before restoreSuspended replaces the set put aside, which is then no
        // longer held here.
        suspended = animations;
        animations = new Vector();
    }

    public synchronized void restoreSuspended() {
        for (int i = 0; i < suspended.size(); i++) {
            animations.addElement(suspended.elementAt(i));
        }
        suspended = new Vector();
    }

    /**
     * Animations put aside by suspendAnimations are not removed.
     */
    public synchronized void removeAllAnimations() {
        animations.removeAllElements();
    }
}
