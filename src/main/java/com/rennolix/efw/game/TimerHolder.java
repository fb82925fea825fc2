/*
 * Keeps one synchronized list of java.util.Timer objects that all callers share; removeTimer and
 * clearAll cancel each timer before dropping it from the list.
 */
package com.rennolix.efw.game;

import java.util.Timer;
import java.util.Vector;

/**
 * Holds the timers of the game objects, so that a level can cancel them all.
 */
public class TimerHolder {

    private static final TimerHolder instance = new TimerHolder();
    private final Vector timers = new Vector();

    private TimerHolder() {
    }

    public static TimerHolder getInstance() {
        return instance;
    }

    public synchronized void addTimer(Timer timer) {
        timers.addElement(timer);
    }

    /**
     * Later timers shift down one index, so indices held by callers go stale.
     */
    public synchronized void removeTimer(int index) {
        ((Timer) timers.elementAt(index)).cancel();
        timers.removeElementAt(index);
    }

    public synchronized void clearAll() {
        for (int i = 0; i < timers.size(); i++) {
            ((Timer) timers.elementAt(i)).cancel();
        }
        timers.removeAllElements();
    }
}
