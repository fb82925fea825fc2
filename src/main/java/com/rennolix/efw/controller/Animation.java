package com.rennolix.efw.controller;

import com.rennolix.efw.game.ISprite;
import com.rennolix.efw.ui.Component;

import javax.microedition.lcdui.Graphics;

/**
 * Steps a target through a list of values, one value every step delay, as the
 * world time of the AnimationHolder goes on:
 * <ul>
 * <li>a sprite: the values are frame indexes, set with setFrame;</li>
 * <li>a component: the values are x,y pairs, the positions it is moved to;</li>
 * <li>a Graphics: the values are colours, set with setColor.</li>
 * </ul>
 * It runs inside its interval of world time (an end of 0 has no end), loop
 * count times (0: for ever) with loop delay between the loops; repeat mode 1
 * plays every second loop backwards. When it ends onAnimationFinished is called.
 */
public class Animation {

    private final String name;
    private ISprite sprite;
    private Component component;
    private Graphics graphics;
    private final int delay;
    private final int[] values;
    private final int steps;
    private int start;
    private int end;
    private int loopCount;
    private int loopDelay;
    private int repeatMode;
    private boolean enabled = true;
    private int startTime = -1;

    public Animation(String name, ISprite sprite, int frameDelay, int[] frames) {
        this(name, frameDelay, frames, 1);
        this.sprite = sprite;
    }

    public Animation(String name, Component component, int time, int[] values) {
        this(name, time, values, 2);
        this.component = component;
    }

    public Animation(String name, Graphics graphics, int time, int[] values) {
        this(name, time, values, 1);
        this.graphics = graphics;
    }

    private Animation(String name, int delay, int[] values, int stride) {
        this.name = name;
        this.delay = Math.max(1, delay);
        this.values = values;
        this.steps = Math.max(1, values.length / stride);
    }

    public String getName() {
        return name;
    }

    public void setInterval(int start, int end) {
        this.start = start;
        this.end = end;
    }

    public void setLoopCount(int loopCount) {
        this.loopCount = loopCount;
    }

    public void setLoopDelay(int loopDelay) {
        this.loopDelay = loopDelay;
    }

    public void setRepeatMode(int repeatMode) {
        this.repeatMode = repeatMode;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
        startTime = -1;
    }

    /**
     * Called when the animation has run its loops or passed its interval.
     */
    public void onAnimationFinished() {
    }

    final void animate(int worldTime) {
        if (!enabled || worldTime < start) {
            return;
        }
        if (startTime < 0 || worldTime < startTime) {
            startTime = worldTime;
        }
        int loopTime = steps * delay + loopDelay;
        int elapsed = worldTime - startTime;
        int loop = elapsed / loopTime;
        if ((loopCount > 0 && loop >= loopCount) || (end > start && worldTime > end)) {
            setEnabled(false);
            onAnimationFinished();
            return;
        }
        int step = Math.min(elapsed % loopTime / delay, steps - 1);
        if (repeatMode == 1 && loop % 2 == 1) {
            step = steps - 1 - step;
        }
        if (sprite != null) {
            sprite.setFrame(values[step]);
        } else if (component != null) {
            component.setPosition(values[step * 2], values[step * 2 + 1]);
        } else if (graphics != null) {
            graphics.setColor(values[step]);
        }
    }
}
