/*
 * Update thread at a fixed rate: each tick advances the shared animation world time, animates,
 * then calls the user canvas's tick.
 */
package com.rennolix.efw.ui;

import com.rennolix.efw.controller.AnimationHolder;

final class GameLoop implements Runnable {

    private EMidlet midlet;
    private volatile boolean running;
    private volatile boolean paused;

    /**
     * @param midlet
     */
    public GameLoop(EMidlet midlet) {
        this.midlet = midlet;
        this.running = true;
        this.paused = false;
    }

    public final boolean isPaused() {
        return paused;
    }

    /**
     * @param paused
     */
    public final void setPaused(boolean paused) {
        this.paused = paused;
    }

    /**
     * The loop ends after its current sleep, not at once.
     */
    public final void stop() {
        this.running = false;
    }

    public final void run() {
        while (running) {
            long s = System.currentTimeMillis();
            if (!paused) {
                int worldTime = AnimationHolder.getInstance().getLastWorldTime();
                // World time grows by exactly tickDuration per tick, however much real time
                // passed.
                worldTime += midlet.userCanvas.tickDuration;
                AnimationHolder.getInstance().animate(worldTime);
                midlet.userCanvas.tick();
            }
            try {
                // Sleeps what is left of the tick, at least 1 ms; with tickDuration 40 it sleeps
                // 25 after 15 ms of work, and only 1 after 60.
                Thread.sleep(Math.max(1, midlet.userCanvas.tickDuration - System.currentTimeMillis() + s));
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }
}
