package com.rennolix.efw.ui;

import com.rennolix.efw.game.EFLiteSprite;

import javax.microedition.lcdui.Graphics;

/**
 * <code>Component</code> is superclass of all gui objects, it contains 
 * generic methods and attributes for each component, like:
 * 
 * position
 * size
 * background
 * focus
 * visibility
 * borders
 * enable/disable
 * 
 */
public abstract class Component {

    /**
     * These fields are package-private so subclasses in this package read and paint them directly.
     */
    String id;
    int posX;
    int posY;
    int height;
    int width;
    boolean enabled;
    boolean visible;
    boolean autoResize;
    boolean autoPos;

    /*
     * Styling attributes.
     */
    int bgColor;
    int fgColor;
    int borderColor;
    int borderSize;
    EFLiteSprite bg;
    EFLiteSprite fg;

    /*
     * Clip region that masks graphics object.
     */
    private int clipX;
    private int clipY;
    private int clipWidth;
    private int clipHeight;

    /*
     * Graphics attributes.
     */
    private int color;
    private int strokeStyle;
    ActionListener actionListener;

    /**
     * Construct a component with the given id.
     * 
     * @param idx
     *            id of the component.
     * @throws java.lang.NullPointerException
     *             if idx parameter is null.
     * @throws java.lang.IllegalArgumentException
     *             if idx is empty
     */
    public Component(String idx) {
        // The id must be non-null and non-empty.
        if (idx == null) {
            throw new NullPointerException();
        }

        if (idx.equals("")) {
            throw new IllegalArgumentException();
        }

        // Miscellaneous attributes
        this.id = idx;
        visible = true;
        enabled = true;
        // autoResize stays false by default, so setting sprites does not change the size.
        autoPos = true;
        // styling attributes
        borderSize = 1;
        borderColor = -1;
        bgColor = -1;
        fgColor = -1;

        // The default size is 100 by 20.
        width = 100;
        height = 20;
    }

    /**
     * Set a action listener for the component.
     * 
     * @param listener
     *            listener notified of the component's events
     */
    public void setActionListener(ActionListener listener) {
        this.actionListener = listener;

    }

    public boolean isAutoPos() {
        return autoPos;
    }

    public void setAutoPos(boolean autoPos) {
        this.autoPos = autoPos;
    }

    public EFLiteSprite getBg() {
        return bg;
    }

    public void setBg(EFLiteSprite np) {
        bg = np;

        // With autoResize on, np must be non-null; the size becomes the larger of the bg and fg
        // dimensions.
        if (autoResize) {
            width = fg == null ? bg.getWidth() : Math.max(fg.getWidth(),
                    bg.getWidth());

            height = fg == null ? bg.getHeight() : Math.max(fg.getHeight(),
                    bg.getHeight());
        }
    }

    public int getBgColor() {
        return bgColor;
    }

    public void setBgColor(int rgb) {
        bgColor = rgb;
    }

    public int getBorderColor() {
        return borderColor;
    }

    public void setBorderColor(int rgb) {
        borderColor = rgb;
    }

    public int getBorderSize() {
        return borderSize;
    }

    public void setBorderSize(int size) {
        borderSize = size;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean b) {
        enabled = b;
    }

    public EFLiteSprite getFg() {
        return fg;
    }

    public void setFg(EFLiteSprite np) {
        fg = np;

        if (autoResize) {
            // With autoResize on, np must be non-null, as in setBg.
            width = bg == null ? fg.getWidth() : Math.max(fg.getWidth(),
                    bg.getWidth());

            height = bg == null ? fg.getHeight() : Math.max(fg.getHeight(),
                    bg.getHeight());
        }
    }

    public int getFgColor() {
        return fgColor;
    }

    public void setFgColor(int rgb) {
        fgColor = rgb;
    }

    public String getId() {
        return id;
    }

    public boolean isVisible() {
        return visible;
    }

    public boolean isAutoResize() {
        return autoResize;
    }

    public void setAutoResize(boolean autoResize) {
        this.autoResize = autoResize;
    }

    public void setVisible(boolean b) {
        visible = b;
    }

    public int getHeight() {
        return height;
    }

    public int getWidth() {
        return width;
    }

    public void setSize(int swidth, int sheight) {
        width = swidth;
        height = sheight;
    }

    public int getX() {
        return posX;
    }

    public int getY() {
        return posY;
    }

    public void setPosition(int x, int y) {
        posX = x;
        posY = y;
    }

    public void move(int dx, int dy) {
        posX += dx;
        posY += dy;
    }

    /**
     * Saves the clip, color and stroke style of the graphics.
     * 
     * @param g
     *            graphics context
     */
    final void saveClip(final Graphics g) {
        // There is one saved slot per component, so each saveClip must be paired with restoreClip
        // before the next saveClip. A nested call overwrites the saved state.
        clipX = g.getClipX();
        clipY = g.getClipY();
        clipWidth = g.getClipWidth();
        clipHeight = g.getClipHeight();
        color = g.getColor();
        strokeStyle = g.getStrokeStyle();
    }

    /**
     * Restores the clip, color and stroke style of the graphics.
     * 
     * @param g
     *            graphics context
     */
    final void restoreClip(final Graphics g) {
        // Colour and stroke style are restored together with the clip, so colours set while
        // painting do not leak to later components.
        g.setClip(clipX, clipY, clipWidth, clipHeight);
        g.setColor(color);
        g.setStrokeStyle(strokeStyle);
    }

    /**
     * Paint the component at the give graphics context.
     * 
     * @param g
     *            graphics context
     */
    public abstract void paint(Graphics g);

}
