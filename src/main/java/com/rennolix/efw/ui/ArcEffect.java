package com.rennolix.efw.ui;

import com.rennolix.efw.controller.ResolutionHandler;
import com.rennolix.efw.util.Ellipse;

/**
 * Holds the bounds, angle range and layout type for a screen layout. By default it covers the
 * whole current screen and a full 0 to 360 turn.
 */
final class ArcEffect {
    /**
     * Default x coordinate of top left of arc effect.
     */
    int rectX = 0;
    /**
     * Default y coordinate of top left of arc effect.
     */
    int rectY = 0;
    /**
     * Default width of arc effect.
     */
    int rectWidth = ResolutionHandler.getInstance().getCurrentWidth();
    /**
     * Default height of arc effect.
     */
    int rectHeight = ResolutionHandler.getInstance().getCurrentHeight();
    /**
     * Default start of arc effect with a rotation angle
     */
    int startAngle = 0;
    /**
     * Default end of arc effect with a rotation angle
     */
    int endAngle = 360;
    /**
     * Default layout type of the components (1: free, see LayoutPanel).
     */
    int layoutType = 1;
    Ellipse ellipse;

    /**
     * Default ArcEffect constructor
     */
    public ArcEffect() {

    }

    /**
     * Defines the x/y coordinates and the width & height of arc effect.
     */
    public final void setRect(int rx, int ry, int rw, int rh) {
        this.rectX = rx;
        this.rectY = ry;
        this.rectWidth = rw;
        this.rectHeight = rh;
    }

    /**
     * Defines the angles of arc effect.
     */
    public final void setAngles(int sa, int ea) {
        this.startAngle = sa;
        this.endAngle = ea;

    }

    /**
     * Defines the layout type of the components.
     */
    public final void setLayoutType(int t) throws IllegalArgumentException {
        // Values up to 10 pass, including 0 and negatives. Only 11 and above throw.
        if (t > 10)
            throw new IllegalArgumentException();
        else
            this.layoutType = t;
    }
}
