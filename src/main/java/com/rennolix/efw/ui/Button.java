/*
 * Draws a button in a normal or a selected look. Each look has its own background sprite or
 * rounded fill, foreground sprite, text colour and rounded border. Text and foreground sprites are
 * placed by LEFT, RIGHT or CENTER alignment plus offsets. setAlignment, setPosition and move
 * re-place the sprites, and both sprite alignment and label drawing widen the button when the text
 * is wider than it. Selection changes go to the action listener as onSelected or onDeselected, and
 * focusing calls actionPerformed instead of keeping focus. Text can be set directly or looked up
 * by key through LocalizationSupport.
 */
package com.rennolix.efw.ui;

import com.rennolix.efw.game.EFLiteSprite;
import com.rennolix.efw.text.LocalizationSupport;
import com.rennolix.efw.text.TextWriter;

import javax.microedition.lcdui.Graphics;

/**
 * <code>Button</code> class lets application to design
 * touch screen environments easily.
 * 
 * size, position, background and appearance properties can also 
 * be changed at run time.
 * 
 * If one requires Button class with normal state(non selected)
 * and selected(focused) state, the class can be extended, and implemented
 * paint(Graphics g) function.
 */
public class Button extends Component implements Selectable {

    /**
     * Left aligned
     */
    public static final byte LEFT = 0x00;
    /**
     * Right aligned
     */
    public static final byte RIGHT = 0x01;
    /**
     * Center alligned
     */
    public static final byte CENTER = 0x02;
    /**
     * Chooses which of the two looks paint draws; setSelected changes it and tells the listener.
     */
    boolean selected;
    private int alignment;
    /**
     * A value of -1 makes paint skip the selected fill or border; selectedBgColor starts at -1 and
     * the constructor sets the other two to -1.
     */
    private int selectedFgColor, selectedBgColor = -1,
            selectedBorderColor;
    /**
     * Zero at first, so no selected border is drawn until a size is set or setSelectedBorderColor
     * raises it to 1.
     */
    private int selectedBorderSize;
    /**
     * The vertical offset applies to every alignment; the horizontal one applies only to LEFT and
     * RIGHT. Neither setter re-places the sprites, so setAlignment must be called afterwards.
     */
    private int verticalOffset = 0;
    private int horizontalOffset = 0;
    private EFLiteSprite selectedBg;
    private EFLiteSprite selectedFg;
    String text;
    private String textKey;

    // width of the button before it was widened to fit the text
    int visibleTextWidth;

    /**
     * The -1 colours turn off fills and borders. setAlignment runs before any sprite is set, so
     * here it only stores CENTER.
     */
    public Button(String id) {
        super(id);
        bgColor = -1;
        fgColor = -1;
        borderColor = -1;
        selectedBorderColor = -1;
        selectedFgColor = -1;
        setAlignment(CENTER);
    }

    public void paint(Graphics g) {

        if (!visible) {
            return;
        }

        g.translate(posX, posY);
        saveClip(g);

        if (!selected) {
            // A background sprite takes precedence; the colour fill is used only without one, and
            // only when the colour is not -1.
            if (bg != null) {
                bg.paint(g);
            } else {
                if (bgColor != -1) {
                    g.setColor(bgColor);
                    g.fillRoundRect(0, 0, width - 1, height - 1, 8, 8);
                }
            }
            if (fg != null) {
                fg.paint(g);
            }

            // The label is drawn over the foreground sprite. drawLabel may widen the button, and
            // the border drawn after it then uses the new width.
            if (text != null && !text.equals("")) {
                g.setColor(fgColor);
                drawLabel(g);
            }

            // A border needs both a positive size and a colour. Component's default size is 1, but
            // the colour is -1 here, so no border shows until a colour is set.
            if (borderSize > 0 && borderColor != -1) {
                g.setColor(borderColor);

                for (int t = 0; t < borderSize; t++) {
                    // Each ring is inset by t and shrunk by 2t; the -1 is there because
                    // drawRoundRect covers one pixel more than its width, so each ring exactly
                    // fills its inset area.
                    g.drawRoundRect(t, t, width - t * 2 - 1, height - t * 2 - 1,
                            8, 8);
                }
            }

        } else {
            if (selectedBg != null) {
                selectedBg.paint(g);
            } else {
                if (selectedBgColor != -1) {
                    g.setColor(selectedBgColor);
                    g.fillRoundRect(0, 0, width - 1, height - 1, 8, 8);
                }
            }

            if (selectedFg != null) {
                selectedFg.paint(g);
            }

            if (text != null && !text.equals("")) {
                g.setColor(selectedFgColor);
                drawLabel(g);
            }
            if (selectedBorderSize > 0 && selectedBorderColor != -1) {
                g.setColor(selectedBorderColor);
                for (int t = 0; t < selectedBorderSize; t++) {
                    g.drawRoundRect(t, t, width - t * 2 - 1, height - t * 2 - 1,
                            8, 8);
                }
            }
        }

        restoreClip(g);
        g.translate(-posX, -posY);
    }

    /**
     * Sprite positions are relative to the button, since paint translates first; realigning here
     * also reapplies the text-width widening.
     */
    public void setPosition(int x, int y) {
        super.setPosition(x, y);
        setAlignment(alignment);
    }

    public void move(int dx, int dy) {
        super.move(dx, dy);
        setAlignment(alignment);
    }

    public int getAlignment() {
        return alignment;
    }

    /**
     * Sprite, size and offset setters don't re-place the sprites, so this call is the way to
     * refresh their placement.
     */
    public void setAlignment(int alignment) {

        this.alignment = alignment;
        if (getFg() != null) {
            alignSprite(getFg());
        }
        if (getSelectedFg() != null) {
            alignSprite(getSelectedFg());
        }
    }

    /**
     * With width 100, height 40, a 20 by 10 sprite and vertical offset 2, CENTER gives (40, 17),
     * and RIGHT with horizontal offset 5 gives (75, 17). Any other alignment value leaves the
     * sprite where it is.
     */
    private void alignSprite(EFLiteSprite sprite) {

        switch (alignment) {
        case LEFT:
            sprite.setPosition(horizontalOffset, (height - sprite.getHeight())
                    / 2 + verticalOffset);
            break;
        case RIGHT:
            sprite.setPosition(width - sprite.getWidth() - horizontalOffset,
                    (height - sprite.getHeight()) / 2 + verticalOffset);
            break;
        case CENTER:
            sprite.setPosition((width - sprite.getWidth()) / 2,
                    (height - sprite.getHeight()) / 2 + verticalOffset);
            break;
        }

        // Widens to exactly the text width, unlike drawLabel's extra 4. Sprites already placed
        // above stay aligned to the old width until realigned.
        if (text != null
                && TextWriter.getInstance().getTextWidth(text) > width) {
            setSize(TextWriter.getInstance().getTextWidth(text), height);
        }
    }

    public int getHorizontalOffset() {
        return horizontalOffset;
    }

    public void setHorizontalOffset(int horizontalOffset) {
        this.horizontalOffset = horizontalOffset;
    }

    public int getVerticalOffset() {
        return verticalOffset;
    }

    public void setVerticalOffset(int verticalOffset) {
        this.verticalOffset = verticalOffset;
    }

    public EFLiteSprite getSelectedBg() {
        return selectedBg;
    }

    public void setSelectedBg(EFLiteSprite selectedBg) {
        this.selectedBg = selectedBg;
    }

    public int getSelectedBgColor() {
        return selectedBgColor;
    }

    public void setSelectedBgColor(int selectedBgColor) {
        this.selectedBgColor = selectedBgColor;
    }

    /**
     * Also copies the colour to the selected look, so a different selected colour must be set
     * after this call; setFgColor below does the same.
     */
    public void setBgColor(int bgColor) {
        super.setBgColor(bgColor);
        setSelectedBgColor(bgColor);
    }

    public void setFgColor(int fgColor) {
        super.setFgColor(fgColor);
        setSelectedFgColor(fgColor);
    }

    public int getSelectedBorderColor() {
        return selectedBorderColor;
    }

    /**
     * Setting a selected border colour also turns on a 1-pixel selected border if none was set.
     */
    public void setSelectedBorderColor(int selectedBorderColor) {
        this.selectedBorderColor = selectedBorderColor;
        if (getSelectedBorderSize() == 0) {
            setSelectedBorderSize(1);
        }
    }

    public int getSelectedBorderSize() {
        return selectedBorderSize;
    }

    public void setSelectedBorderSize(int selectedBorderSize) {
        this.selectedBorderSize = selectedBorderSize;
    }

    public EFLiteSprite getSelectedFg() {
        return selectedFg;
    }

    public void setSelectedFg(EFLiteSprite selectedFg) {
        this.selectedFg = selectedFg;
    }

    public int getSelectedFgColor() {
        return selectedFgColor;
    }

    public void setSelectedFgColor(int selectedFgColor) {
        this.selectedFgColor = selectedFgColor;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    /**
     * Set localized text to the button. if the localized is <code>true</code>,
     * <code>String</code> will be used as the unique key to obtain the text.
     * 
     * @param textKey
     *            the text, or its key when localized
     * @param localized
     *            whether the text is looked up by key
     */
    public void setText(String textKey, boolean localized) {
        // When not localized, textKey is left unchanged, so getTextKey can still return an earlier
        // key.
        String key = textKey;
        if (localized) {
            this.textKey = key;
            key = LocalizationSupport.getMessage(this.textKey);
        }
        setText(key);
    }

    /**
     * Draws the text with the current alignment and widens the button
     * if the text does not fit it.
     * 
     * @param g
     *            graphics context
     */
    private void drawLabel(Graphics g) {
        // The text is placed using the current width; CENTER ignores the horizontal offset.
        // Widening happens after drawing: a 130-wide label on a 100-wide button is drawn at the
        // old width, then visibleTextWidth becomes 100 and width becomes 134.
        switch (alignment) {

        case LEFT:
            TextWriter.getInstance().drawText(g, text, 0 + horizontalOffset,
                    (height - TextWriter.getInstance().getTextHeight(text)) / 2
                            + verticalOffset);
            break;
        case RIGHT:
            TextWriter.getInstance().drawText(
                    g,
                    text,
                    width
                            - horizontalOffset
                            - TextWriter.getInstance().getTextWidth(text),
                    (height - TextWriter.getInstance().getTextHeight(text)) / 2
                            + verticalOffset);
            break;
        case CENTER:
            TextWriter
                    .getInstance()
                    .drawText(
                            g,
                            text,
                            (width - TextWriter.getInstance().getTextWidth(
                                    text)) / 2,
                            (height - TextWriter.getInstance().getTextHeight(
                                    text)) / 2 + verticalOffset);
        }
        if (text != null
                && TextWriter.getInstance().getTextWidth(text) > width) {
            visibleTextWidth = width;
            setSize(TextWriter.getInstance().getTextWidth(text) + 4, height);
        }
    }

    public boolean isSelected() {
        return selected;
    }

    /**
     * The listener hears only real changes; unlike AdPanel there is no mode check.
     */
    public void setSelected(boolean selected) {

        if (actionListener != null && this.selected != selected) {
            if (selected) {
                actionListener.onSelected();
            } else {
                actionListener.onDeselected();
            }
        }
        this.selected = selected;
    }

    /**
     * Each focus request becomes a click through actionPerformed; isFocused stays false, so it can
     * fire again.
     */
    public void setFocused(boolean focused) {
        if (focused && actionListener != null) {
            actionListener.actionPerformed();
        }
    }

    public boolean isFocused() {
        return false;
    }

    public void keyPressed(int keyCode) {
    }

    /**
     * get Key text, it will be get if the text is set to the button by
     * setText(key, true) call.
     * 
     * @return text unique key
     */
    public String getTextKey() {
        return textKey;
    }
}
