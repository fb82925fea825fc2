/*
 * A mutable integer point, with a helper that sorts where one point lies against another into nine
 * POSITION_STATE codes.
 */
package com.rennolix.efw.input;

public class Point
{
    private int x;
    private int y;
    public static final int POSITION_STATE_UP = 0;
    public static final int POSITION_STATE_LEFT = 1;
    public static final int POSITION_STATE_RIGHT = 2;
    public static final int POSITION_STATE_DOWN = 3;
    public static final int POSITION_STATE_UP_LEFT = 4;
    public static final int POSITION_STATE_UP_RIGHT = 5;
    public static final int POSITION_STATE_DOWN_LEFT = 6;
    public static final int POSITION_STATE_DOWN_RIGHT = 7;
    public static final int POSITION_STATE_SAME = 8;

    public Point( final int x, final int y )
    {
        this.x = x;
        this.y = y;
    }

    /**
     * Leaves the point at (0, 0).
     */
    public Point()
    {
    }

    public int getX()
    {
        return this.x;
    }

    public void setX( final int x )
    {
        this.x = x;
    }

    public int getY()
    {
        return this.y;
    }

    public void setY( final int y )
    {
        this.y = y;
    }

    /**
     * Uses only the two arguments, never this point's own coordinates. A smaller y in point gives
     * a DOWN code, a larger y an UP code, and equal y a LEFT, RIGHT or SAME code. A smaller x
     * gives the LEFT variant, so (2, 5) against (7, 9) is DOWN_LEFT. Equal x is checked first, so
     * the later <= acts as <.
     */
    public int getPositionState( final Point point, final Point point2 )
    {
        if ( point.getY() < point2.getY() )
        {
            if (point.getX() == point2.getX()) return POSITION_STATE_DOWN;
            else if (point.getX() <= point2.getX()) return POSITION_STATE_DOWN_LEFT;
            else if (point.getX() > point2.getX()) return POSITION_STATE_DOWN_RIGHT;
        }
        else if ( point.getY() > point2.getY() )
        {
            if (point.getX() == point2.getX()) return POSITION_STATE_UP;
            else if (point.getX() <= point2.getX()) return POSITION_STATE_UP_LEFT;
            else if (point.getX() > point2.getX())  return POSITION_STATE_UP_RIGHT;
        }
        else if (point.getY() == point2.getY())
        {
            if (point.getX() == point2.getX()) return POSITION_STATE_SAME;
            else if (point.getX() <= point2.getX()) return POSITION_STATE_LEFT;
            else if (point.getX() > point2.getX()) return POSITION_STATE_RIGHT;
        }
        // The y and x branches cover every pair of int values, so this return exists only because
        // Java needs one after a chain of else-if branches.
        return -1;
    }
}
