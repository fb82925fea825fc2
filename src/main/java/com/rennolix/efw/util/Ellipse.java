package com.rennolix.efw.util;

/**
 * An ellipse with half axes a and b around its centre, turned by an angle;
 * the elliptical layout places components on it.
 */
public class Ellipse {

    private int a;
    private int b;
    private int angle;
    private int x;
    private int y;

    public void setAB(int a, int b) {
        this.a = a;
        this.b = b;
    }

    public void setAngle(int degrees) {
        angle = degrees;
    }

    public void setPosition(int x, int y) {
        this.x = x;
        this.y = y;
    }

    /**
     * @return the point of the ellipse at the angle (degrees), {x, y}
     */
    public int[] getPoint(int degrees) {
        double t = Math.toRadians(degrees);
        double turn = Math.toRadians(angle);
        double px = a * Math.cos(t);
        double py = b * Math.sin(t);
        return new int[] {x + (int) (px * Math.cos(turn) - py * Math.sin(turn)),
                y + (int) (px * Math.sin(turn) + py * Math.cos(turn))};
    }
}
