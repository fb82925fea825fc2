/*
 * Draws a 0 to 100 progress value as a filled box, a filled arc, or a line arc, or by picking
 * frames of background and foreground sprites. A color mode chooses a solid, value-faded or
 * gradient fill between transColor and fgColor. Margin, border and fill offsets shrink the inner
 * area that the fill covers, and paint restores the caller's translation and clip however much a
 * branch translated.
 */
package com.rennolix.efw.ui;

import com.rennolix.efw.game.EFLiteSprite;
import com.rennolix.efw.util.ColorEx;

import javax.microedition.lcdui.Graphics;

/**
 * A progress bar is a visual component to describe loading or process 
 * information to the users.
 */
public class ProgressBar extends Component {

    /** Animate the frames of the background and foreground sprites by progress. */
    public static final int ANIMATION = 10;

    /** Use a simple filled rectangle for progress bar. */
    public static final int BOX_FILL = 11;

    /** Use a simple filled arc for progress bar and make a circle for 100%.*/
    public static final int CIRCULAR_FILL = 12;

    /** Use a simple line arc for progress bar and make a circle for 100%.*/
    public static final int CIRCULAR_LINE = 13;

    /** Use clean single color - foreground - solid color. */
    public static final int NORMAL = 100;

    /** Fade from transparent color to solid color for progress. 
     * @see #setTransColor */
    public static final int FADE = 101;

    /** Use a gradient fill for progress. 
     * @see #setTransColor */
    public static final int GRADIENT = 102;

    /**
     * Progress percentage; paint scales sizes, frames and angles by value / 100.
     */
    private int value = 0;

    private int type = BOX_FILL;

    private int colorMode = NORMAL;

    /**
     * Gap in pixels between the border and the fill on each side.
     */
    private int margin = 1;

    /**
     * Extra inset of the fill; x is taken off both sides of the fill width, y only once from its
     * height.
     */
    private int fillOffsetX = 0;
    private int fillOffsetY = 0;

    /**
     * Start color of the FADE and GRADIENT modes, with fgColor as the end color.
     */
    private int transColor;
    
    /**
     * Instantiates a new progress bar.
     * @param id the id
     */
    public ProgressBar(String id) {
        // Defaults: black background, white fill and border, a 100 by 10 box, box style and solid
        // color.
        super(id);
        bgColor = 0x000000;
        fgColor = 0xFFFFFF;
        borderColor = 0xFFFFFF;
        transColor = 0xCC0000;
        width = 100;
        height = 10;
    }

    /**
     * Gets the color mode.
     * @return the color mode
     */
    public int getColorMode() {
        return colorMode;
    }

    /** Sets the desired color mode.
     * 
     * @param mode normal, fade or gradient.
     */
    public void setColorMode(final int mode) {
        if (type < NORMAL && type > GRADIENT) {
            throw new IllegalArgumentException();
        }
        this.colorMode = mode;
    }

    public int getFillOffsetX() {
        return fillOffsetX;
    }

    public int getFillOffsetY() {
        return fillOffsetY;
    }    

    public void setFillOffset(int offsetX, int offsetY) {
        this.fillOffsetX = offsetX;
        this.fillOffsetY = offsetY;
    }

    public int getMargin() {
        return margin;
    }

    public void setMargin(final int margin) {
        this.margin = margin;
    }

    public int getTransColor() {
        return transColor;
    }

    public void setTransColor(final int transparentColor) {
        this.transColor = transparentColor;
    }

    public int getType() {
        return type;
    }

    public void setType(final int type) {
        if (type < ANIMATION && type > CIRCULAR_LINE) {
            throw new IllegalArgumentException();
        }
        this.type = type;
        // In ANIMATION mode the box fits the foreground sprite plus a border on each side.
        if (type == ANIMATION && fg != null) {
            width = fg.getWidth() + (borderSize << 1);
            height = fg.getHeight() + (borderSize << 1);
        }
    }
    
    /** 
     * Returns current progress value.
     * @return progress value between 0 and 100
     */
    public int getValue() {
        return value;
    }

    /** 
     * Sets the progress value
     * @param val progress value between 0 and 100
     */
    public void setValue(final int val) {
        this.value = val;
    }

    /**
     * {@inheritDoc} 
     */
    public void setFg(final EFLiteSprite sprite) {
        super.setFg(sprite);
        if (type == ANIMATION) {
            // Same sizing as setType, so the order of setType and setFg does not matter.
            width = sprite.getWidth() + (borderSize << 1);
            height = sprite.getHeight() + (borderSize << 1);
        }
    }

    /**
     * {@inheritDoc}
     */
    public void paint(Graphics g) {
        saveClip(g);
        int tx = g.getTranslateX();
        int ty = g.getTranslateY();
        g.translate(posX, posY);
        
        // Inner fill size, e.g. width 100, height 10, border 1, margin 1 and no offsets give r 96
        // and h 6; value 50 then fills 48 pixels.
        int r = width - ((fillOffsetX + borderSize+margin) << 1);
        int h = height - fillOffsetY - ((borderSize+margin) << 1);

        switch (type) {
            case ANIMATION:
                // Sprite mode draws no border, so the border size is cleared for good.
                if (this.borderSize > 0)
                    borderSize = 0;
                if(bg != null){
                    setSize(bg.getWidth(), bg.getHeight());
                    // The frame index grows with progress, e.g. 11 frames at value 50 gives frame
                    // (10 * 50) / 100 = 5.
                    bg.setFrame((bg.getFrameSequenceLength() - 1) * value / 100);
                    bg.paint(g);
                }
                if(fg != null){
                    fg.setFrame((fg.getFrameSequenceLength() - 1) * value / 100);
                    fg.paint(g);
                }
                break;
            case BOX_FILL:
                // A background sprite or a border frame is drawn first, then the origin moves to
                // the fill area; with neither, the fill starts at the box corner.
                if (bg != null) {
                    bg.setPosition(0, 0);
                    bg.paint(g);
                    g.translate(margin+fillOffsetX, margin+fillOffsetY);
                } else if (this.borderSize > 0) {
                    g.setColor(borderColor);
                    g.fillRect(0, 0, width, height);
                    g.setColor(bgColor);
                    g.fillRect(borderSize, borderSize, width - (borderSize << 1), height - (borderSize << 1));
                    g.translate(borderSize+margin+fillOffsetX, borderSize+margin+fillOffsetY);
                }
                if (fg != null) {
                    // The foreground sprite is tiled left to right from x 0 until it covers the
                    // fill width, and the clip cuts the last tile.
                    g.setClip(0, 0, r * value / 100, h);
                    fg.setPosition(0, 0);
                    while (fg.getX() < r * value / 100) {
                        fg.paint(g);
                        fg.move(fg.getWidth(), 0);
                    }
                } else {
                    switch (colorMode) {
                        case NORMAL:
                            g.setColor(fgColor);
                            g.fillRect(0, 0, r * value / 100, h);
                            break;
                        case FADE:
                            // FADE paints the whole fill in one color chosen from value out of
                            // 100.
                            g.setColor(ColorEx.getMidColor(transColor, fgColor, value, 100));
                            g.fillRect(0, 0, r * value / 100, h);
                            break;
                        case GRADIENT:
                            // GRADIENT draws one vertical line per column, colored by the column's
                            // place in the full width r, so a partial bar shows only the start of
                            // the full gradient.
                            for (int i = r * value / 100 - 1; i >= 0; i--) {
                                g.setColor(ColorEx.getMidColor(transColor, fgColor, i, r));
                                g.drawLine(i, 0, i, h - 1);
                            }
                            break;
                    }
                }
                break;
            case CIRCULAR_FILL:
                if (bg != null) {
                    bg.setPosition(0, 0);
                    bg.paint(g);
                    g.translate(margin+fillOffsetX, margin+fillOffsetY);
                } else if (this.borderSize > 0) {
                    g.setColor(borderColor);
                    g.fillArc(0, 0, width, height, 0, 360);
                    g.setColor(bgColor);
                    g.fillArc(borderSize, borderSize, width - (borderSize << 1), height - (borderSize << 1), 0, 360);
                    g.translate(borderSize+margin+fillOffsetX, borderSize+margin+fillOffsetY);
                }
                switch (colorMode) {
                    case NORMAL:
                        g.setColor(fgColor);
                        // In MIDP's counter-clockwise degrees, 450 means 12 o'clock and the arc
                        // ends there; e.g. value 25 sweeps 90 degrees, starting at 360, which is 3
                        // o'clock.
                        g.fillArc(0, 0, r, h, 450 - (value * 360 / 100), value * 360 / 100);
                        break;
                    case FADE:
                        g.setColor(ColorEx.getMidColor(transColor, fgColor, value, 100));
                        g.fillArc(0, 0, r, h, 450 - (value * 360 / 100), value * 360 / 100);
                        break;
                    case GRADIENT:
                        // The gradient arc is built from one-degree slices, each colored by its
                        // distance along the sweep out of 360.
                        int i = value * 360/100;
                        while (i >= 0) {
                            g.setColor(ColorEx.getMidColor(transColor, fgColor, value * 360/100 - i, 360));
                            g.fillArc(0, 0, r, h, 450 - (value * 360/100 - i), 1);
                            i--;
                        }
                        break;
                }
                break;
            case CIRCULAR_LINE:
                if (bg != null) {
                    bg.setPosition(0, 0);
                    bg.paint(g);
                    g.translate(margin+fillOffsetX, margin+fillOffsetY);
                } else if (this.borderSize > 0) {
                    g.setColor(borderColor);
                    g.fillArc(0, 0, width, height, 0, 360);
                    g.setColor(bgColor);
                    g.fillArc(borderSize, borderSize, width - (borderSize << 1), height - (borderSize << 1), 0, 360);
                    g.translate(borderSize+margin+fillOffsetX, borderSize+margin+fillOffsetY);
                }
                switch (colorMode) {
                    case NORMAL:
                        g.setColor(fgColor);
                        // Same angles as the filled style, but only the outline arc is drawn.
                        g.drawArc(0, 0, r, h, 450 - (value * 360 / 100), value * 360 / 100);
                        break;
                    case FADE:
                        g.setColor(ColorEx.getMidColor(transColor, fgColor, value, 100));
                        g.drawArc(0, 0, r, h, 450 - (value * 360 / 100), value * 360 / 100);
                        break;
                    case GRADIENT:
                        int i = value * 360/100;
                        while (i >= 0) {
                            g.setColor(ColorEx.getMidColor(transColor, fgColor, value * 360/100 - i, 360));
                            g.drawArc(0, 0, r, h, 450 - (value * 360/100 - i), 1);
                            i--;
                        }
                        break;
                }
                break;
        }
        // The branches translate by different amounts, so the translation is reset by difference
        // to the value saved on entry.
        g.translate(tx - g.getTranslateX(), ty - g.getTranslateY());
        restoreClip(g);
    }
}
