/*
 * Lays out a string as words on wrapped lines inside the component's box, keeps an x and y
 * position for every word, and scrolls those positions either by key presses or automatically
 * while painting. Each change of text, size, alignment or background reruns layoutLines, which
 * rebuilds the word arrays, the line breaks and the optional GradientBar scroll bar; paint and the
 * scroll methods afterwards only move the stored y positions. scrollOffset adds up how far the
 * lines have moved up so resetScroll can put them back, and scrollCarry collects sub-line
 * automatic movement until a whole line has passed. Selection and focus drive the listener
 * callbacks and whether the bar is shown.
 */
package com.rennolix.efw.ui;

import com.rennolix.efw.controller.ResolutionHandler;
import com.rennolix.efw.game.EFLiteSprite;
import com.rennolix.efw.text.LocalizationSupport;
import com.rennolix.efw.text.TextWriter;
import com.rennolix.efw.util.StringEx;

import javax.microedition.lcdui.Graphics;

/**
 * Label is a multi line visual component.  The text can be limited to a
 * box and a scroll bar can be displayed if necessary.
 */
public class Label extends Component implements Selectable {    

    /** Align the text to left */
    public static final byte LEFT = 0;

    /** Align horizontally the text to center */
    public static final byte CENTER = 1;

    /** Align the text to right */
    public static final byte RIGHT = 2;

    /** Align the text to top*/
    public static final byte TOP = 0;

    /** Align vertically the text to middle */
    public static final byte MIDDLE = 4;

    /** Align the text to bottom*/
    public static final byte BOTTOM = 8;

    /** The text.*/
    private String text;
    /**
     * Key last given to the localizable setText; setText(String) on its own leaves it unchanged.
     */
    private String textKey;

    /** The words. */
    private String[] words;

    /** The text width. */
    private int textWidth;

    /** The text height. */
    private int textHeight;

    /** The x position of each word. */
    private int[] lineX;

    /** The y position of each word. */
    private int[] lineY;

    /** The alignment. */
    private int alignment;

    /**
     * Starting y of the first line; only layoutLines reads it, so a new value applies at the next
     * relayout.
     */
    private int verticalOffset;

    /**
     * Starting x of every line; like verticalOffset it applies only at the next relayout.
     */
    private int horizontalOffset;

    /** The margin between lines. */
    private int lineSpacing;

    /** The scroll bar. */
    private GradientBar scrollBar;

    /** The scroll bar width. */
    private int scrollBarWidth;    

    /**
     * While true, automatic shifting in paint is paused and the selected border replaces the
     * normal one.
     */
    private boolean selected;
    /**
     * Set through setFocused; the handled scroll and release keys clear it.
     */
    private boolean focused;

    /**
     * Color of the border drawn only while selected.
     */
    private int selectedBorderColor;
    /**
     * Number of nested one-pixel rectangles in the selected border; zero draws none.
     */
    private int selectedBorderSize;

    /** Whether the text shifts automatically. */
    private boolean automaticShift;

    /**
     * Visibility preference applied when layoutLines creates a new scroll bar.
     */
    private boolean scrollBarVisible;

    /** The shift velocity. */
    private int shiftVelocity;

    /** The scroll carry. */
    private int scrollCarry;

    /** The frame counter. */
    private int frameCounter;

    /** The total shifted offset. */
    private int scrollOffset;

    /**
     * Instantiates a new label.
     * 
     * @param id the id
     * @param text the text
     */
    public Label(final String id, final String text) {
        // The text goes through the localizable setText, so it is looked up as a key; null and
        // empty input are rejected before any layout.
        super(id);
        if (text == null) {
            throw new NullPointerException();
        }
        if (text.equals("")) {
            throw new IllegalArgumentException();
        }
        alignment = LEFT;
        scrollBarWidth = 0;

        setBgColor(0xFFFFFF);
        setFgColor(0);
        setSelectedBorderColor(0xFF0000);


        setText(text, true);
        setPosition(0, 0);
    }

    /**
     * Same as the other constructor, but with an automatic shift speed and the scroll bar starting
     * hidden.
     */
    public Label(final String id, final String text, final int shiftVelocity) {
        super(id);
        if (text == null) {
            throw new NullPointerException();
        }
        if (text.equals("")) {
            throw new IllegalArgumentException();
        }

        alignment = LEFT;
        scrollBarWidth = 0;
        scrollCarry = 0;
        setBgColor(0xFFFFFF);
        setFgColor(0);
        setSelectedBorderColor(0xFF0000);
        
        setText(text, true);
        setPosition(0, 0);
        // Runs after setText so lineY already exists and the speed can be capped against the
        // laid-out text height.
        setShiftVelocity(shiftVelocity);
        setScrollBarVisibility(false);
    }

    /** Constructs the layout pattern for text fragments */
    private void layoutLines() {
        // The width of two spaces separates words, and a " \n " width is taken off a line-break
        // token's x so the token sits left of the line start.
        final int spaceWidth = TextWriter.getInstance().getTextWidth(" ");
        final int doubleSpaceWidth = TextWriter.getInstance().getTextWidth("  ");
        final int newlineWidth = TextWriter.getInstance().getTextWidth(" \n ");
        textWidth = TextWriter.getInstance().getTextWidth(text);
        textHeight = TextWriter.getInstance().getTextHeight(text);
        // The box never ends up shorter than one line of text.
        if (height < textHeight) {
            height = textHeight;
        }
        // Area test: once the text's width times height exceeds the box area, 10 pixels are kept
        // for the bar; nothing here sets the width back to zero.
        if ((textWidth*textHeight) > (width*height) ) {
            scrollBarWidth = 10;
        }
        words = StringEx.split(text, " ");
        // A new layout starts unscrolled, so any offset from earlier scrolling is dropped.
        scrollOffset = scrollCarry = 0;
        lineX = new int[words.length];
        lineY = new int[words.length];
        // lineEnd[n] is the index of the last word on line n; a text has at most one line per
        // word, so words.length slots are enough.
        int[] lineEnd = new int[words.length];

        for (int i = words.length - 1; i >= 0; i--) {
            lineEnd[i] = -1;
        }
        int line = 1;

        for (int i = 0; i < words.length; i++) {
            if (i == 0) {
                lineX[i] = horizontalOffset;
                lineY[i] = verticalOffset;
            } else {
                // Each word starts after the previous word plus a double space; e.g. "ab" 30 px at
                // x 0 with an 8 px double space puts the next word at x 38.
                lineX[i] = lineX[i - 1] + TextWriter.getInstance().getTextWidth(words[i - 1]) + doubleSpaceWidth;
                lineY[i] = lineY[i - 1];
                // A word wraps when its right edge would reach the usable width (box width minus
                // bar width), or when it is a "\n" token; e.g. width 100, x 86 and a 30 px word
                // give 116 ≥ 100, so it moves to horizontalOffset one line lower.
                if (lineX[i] + TextWriter.getInstance().getTextWidth(words[i]) >= width - scrollBarWidth || words[i].equals("\n")) {
                    lineX[i] = horizontalOffset;
                    if (words[i].equals("\n")) {
                        lineX[i] = lineX[i] - newlineWidth;
                    }
                    lineEnd[line - 1] = i - 1;
                    line++;
                    lineY[i] = lineY[i - 1] + textHeight + lineSpacing;
                }
            }
        }

        // The last line always ends with the last word.
        lineEnd[line - 1] = words.length - 1;

        // Only the low two bits of alignment choose the horizontal mode; LEFT needs no shift.
        if ((alignment & 0x3) == RIGHT || (alignment & 0x3) == CENTER) {
            for (int l = line - 1; l >= 0; l--) {
                if (lineEnd[l] != -1) {
                    int offset;
                    if ((alignment & 0x3) == RIGHT) {
                        offset = width - (lineX[lineEnd[l]] + TextWriter.getInstance().getTextWidth(words[lineEnd[l]])) - scrollBarWidth;
                    } else {
                        // Centering adds one space width (except for a single word) before halving
                        // the free space, then takes off the bar width.
                        offset = width + (words.length == 1 ? 0 : spaceWidth) - (lineX[lineEnd[l]] + TextWriter.getInstance().getTextWidth(words[lineEnd[l]]));
                        offset = offset / 2 - scrollBarWidth;
                    }
                    lineX[lineEnd[l]] += offset;
                    // All words of line l, walking back from its last word to just after the
                    // previous line's end, get the same offset.
                    int i = lineEnd[l] - 1;
                    if (l != 0) {
                        for (; i != lineEnd[l - 1]; i--) {
                            lineX[i] += offset;
                        }
                    } else {
                        for (i = lineEnd[0] - 1; i >= 0; i--) {
                            lineX[i] += offset;
                        }
                    }
                }
            }
        }
        // Text whose last line bottom lies below the box gets a scroll bar; a zero height never
        // does.
        if (lineY[words.length - 1] + textHeight > height && height != 0) {
            scrollBar = new GradientBar("scroll");

            // The bar is hidden unless visibility was requested, but a zero shift speed always
            // shows it.
            if (!scrollBarVisible) {
                scrollBar.setVisible(false);
            }

            if (shiftVelocity == 0) {
                scrollBar.setVisible(true);
            }
            scrollBar.setSize(scrollBarWidth, height);
            scrollBar.setPosition(width - scrollBar.width, 0);
            scrollBar.setBgColor(0xEDEDED);
            scrollBar.setFgColor(0xBEBEBE);
            scrollBar.setGradientColor(0xC8C8C8);
            // One bar segment per scroll position; e.g. 10 lines, height 40 and 10 px lines give 4
            // visible lines and 7 segments.
            final int visibleLines = height / (textHeight + lineSpacing);
            scrollBar.setSegmentCount(line - visibleLines + 1);
        } else {
            scrollBar = null;
            // Bits 4 and 8 choose vertical placement, used only when everything fits; MIDDLE moves
            // all lines down by half the spare height, BOTTOM by all of it.
            switch (alignment & 0xc) {
                case MIDDLE: {
                    final int dy = (height - (line * (textHeight + lineSpacing))) / 2;
                    for (int i = 0; i < lineY.length; i++) {
                        lineY[i] += dy;
                    }
                    break;
                }
                case BOTTOM: {
                    final int dy = height - line * (textHeight + lineSpacing);
                    for (int i = 0; i < lineY.length; i++) {
                        lineY[i] += dy;
                    }
                    break;
                }
            }
        }
    }

    public int getShiftVelocity() {
        return shiftVelocity;
    }

    /**
     * Caps the speed at the laid-out text bottom (last word's y plus one line height), and any
     * nonzero speed turns automatic shifting on; zero leaves that setting unchanged. Before the
     * first layout lineY is null and the value is stored uncapped.
     */
    public void setShiftVelocity(final int shiftVelocity) {
        this.shiftVelocity = shiftVelocity;

        if (lineY == null) {
            return;
        }

        if (shiftVelocity > lineY[words.length - 1] + TextWriter.getInstance().getTextHeight(words[0])) {
            this.shiftVelocity = lineY[words.length - 1] + TextWriter.getInstance().getTextHeight(words[0]);
        }
        if (shiftVelocity != 0) {
            setAutomaticShift(true);
        }
    }

    /**
     * Paints the label.
     * 
     * @param g the graphics object
     */
    public void paint(final Graphics g) {
        if (!isVisible()) {
            return;
        }
        g.translate(posX, posY);
        saveClip(g);

        if (scrollBar != null && scrollBar.visible) {
            scrollBar.paint(g);
        }

        // Automatic scrolling moves one step every fifth paint, and only while not selected and
        // while a scroll bar exists.
        if (automaticShift && !selected && scrollBar != null) {
            frameCounter++;

            if (frameCounter % 5 == 0) {
                scrollLines(true);
            }
        }

        // Clipping is applied only when the text is wider than the box; with a visible bar the
        // clip leaves out the bar except for one pixel column.
        if (textWidth > width && height != 0 && width != 0) {
            if (scrollBar != null && scrollBar.visible) {
                g.setClip(0, 0, width - scrollBarWidth + 1, height);
            } else {
                g.setClip(0, 0, width, height);
            }
        }
        if (bg != null) {
            bg.paint(g);
        } else if (bgColor != -1) {
            g.setColor(bgColor);
            g.fillRect(0, 0, width, height);
        }
        // A foreground sprite replaces the drawn words.
        if (fg != null) {
            fg.paint(g);
        } else {
            g.setColor(fgColor);
            for (int i = 0; i < words.length; i++) {
                // Line-break tokens exist only to force wrapping and are not drawn.
                if (!words[i].equals("\n")) {
                    TextWriter.getInstance().drawText(g, words[i], lineX[i], lineY[i]);
                }
            }
        }

        if (focused){
            g.setStrokeStyle(Graphics.DOTTED);
        }
        
        // Each pass draws one rectangle a pixel further in, so the border grows inward.
        if (selected) {
            if (selectedBorderSize > 0) {
                g.setColor(selectedBorderColor);
                for (int i = 0; i < selectedBorderSize; i++) {
                    g.drawRect(i, i, width - i * 2 - 1, height - i * 2 - 1);
                }
            }
        } else if (borderSize > 0) {
            g.setColor(borderColor);
            for (int i = 0; i < this.borderSize; i++) {
                g.drawRect(i, i, width - i * 2 - 1, height - i * 2 - 1);
            }
        }

        restoreClip(g);
        g.translate(-posX, -posY);
    }

    /**
     * Gets the margin between lines.
     * 
     * @return the margin between lines
     */
    public int getMarginBetweenLines() {
        return lineSpacing;
    }

    /**
     * Sets the gap between text lines.
     * 
     * @param marginBetweenLines the new margin between lines
     */
    public void setMarginBetweenLines(final int marginBetweenLines) {
        // Does not relayout; the new spacing takes effect at the next layoutLines call.
        this.lineSpacing = marginBetweenLines;
    }

    /**
     * Checks if is auto shift on.
     * 
     * @return true, if is auto shift
     */
    public boolean isAutomaticShiftOn() {
        return automaticShift;
    }

    /**
     * Sets the automatic shift.
     * 
     * @param autoShift the new automatic shift
     */
    public void setAutomaticShift(final boolean autoShift) {
        this.automaticShift = autoShift;
    }

    /**
     * The flag is read again at the next layout; an existing bar changes at once.
     */
    public void setScrollBarVisibility(final boolean isVisible) {
        this.scrollBarVisible = isVisible;

        if (scrollBar != null) {
            scrollBar.setVisible(isVisible);
        }
    }

    public boolean getScrollBarVisibility() {
        return scrollBarVisible;
    }    

    /**
     * Scroll lines.
     * 
     * @param scroll whether this is an automatic shift step
     * 
     * @return true, if successful
     */
    private boolean scrollLines(final boolean scroll) {
        
        // Returns false, moving nothing, when there is no bar or it already shows its last
        // segment.
        if (scrollBar != null) {
            
            if (scrollBar.getSegmentIndex() < scrollBar.getSegmentCount() - 1) {
                
                if(scroll)
                    scrollCarry = scrollCarry + getShiftVelocity();
                
                // Manual steps, a zero speed, or a speed of exactly one line height advance the
                // bar every call; other speeds advance it only once the carry reaches a line
                // height, e.g. speed 3 and 10 px lines add 3, 6, 9, 12, so the fourth step
                // advances and clears the carry.
                if (getShiftVelocity() == 0 || getShiftVelocity() == TextWriter.getInstance().getTextHeight(words[0])||
                        !scroll) {
                    scrollBar.setSegmentIndex(scrollBar.getSegmentIndex() + 1);
                } else if (scrollCarry >= TextWriter.getInstance().getTextHeight(words[0])) {
                    scrollBar.setSegmentIndex(scrollBar.getSegmentIndex() + 1);
                    scrollCarry = 0;
                }
                
                // Automatic scrolling wraps to the top when it reaches the last segment or the
                // last word has moved above the box; that step restores positions instead of
                // moving them.
                if (scroll && (scrollBar.getSegmentIndex() == scrollBar.getSegmentCount() - 1 ||
                        (lineY[words.length - 1] + TextWriter.getInstance().getTextHeight(words[words.length - 1]) <= 0))) {
                    resetScroll();
                    return true;
                }
                // scrollOffset keeps the same total that is taken from lineY, so resetScroll can
                // add it back exactly.
                scrollOffset = scrollOffset + (getShiftVelocity() != 0 && scroll ? getShiftVelocity() : TextWriter.getInstance().getTextHeight(words[0]));

                // Automatic steps move every word by the speed; manual steps move each word by its
                // own text height.
                for (int i = words.length - 1; i >= 0; i--) {
                    if(getShiftVelocity()!=0 && scroll)
                        lineY[i] = lineY[i] - getShiftVelocity();
                    else
                        lineY[i] = lineY[i] - TextWriter.getInstance().getTextHeight(words[i]);
                }
                return true;
            }
            return false;
        }
        return false;
    }

    /**
     * Puts every word back at its laid-out y and returns the bar and counters to the start; with
     * no bar there is nothing to undo.
     */
    private void resetScroll(){

        if (scrollBar != null) {
            for (int i = words.length - 1; i >= 0; i--) {
                lineY[i] = lineY[i] + scrollOffset;
            }
            scrollBar.setSegmentIndex(0);            
            scrollCarry = 0;
            scrollOffset = 0;
        }
    }

    public int getAlignment() {
        return alignment;
    }

    public int getHorizontalOffset() {
        return horizontalOffset;
    }

    public void setHorizontalOffset(int horizontalMargin) {
        this.horizontalOffset = horizontalMargin;
    }

    public int getVerticalOffset() {
        return verticalOffset;
    }

    public void setVerticalOffset(int verticalMargin) {
        this.verticalOffset = verticalMargin;
    }

    /**
     * Horizontal and vertical choices combine by OR, e.g. CENTER | BOTTOM = 9; the layout is
     * rebuilt at once.
     */
    public void setAlignment(final int alignment) {
        this.alignment = alignment;
        layoutLines();
    }   

    public String getText() {
        return text;
    }

    public void setText(final String text) {        
        this.text = text;
        // Text wider than the box but narrower than the screen widens the box to text width plus
        // 4; setSize already relayouts, and layoutLines then runs again.
        if ((TextWriter.getInstance().getTextWidth(text) >= width) && (TextWriter.getInstance().getTextWidth(text) < ResolutionHandler.getInstance().getScreenWidth())) {
            setSize(TextWriter.getInstance().getTextWidth(text) + 4, height);
        }
        layoutLines();
    }

    public void setText(final String text, final boolean localizable) {
        String resolvedText = text;

        // Non-localizable text is used as given and keeps the earlier key.
        if (localizable) {
            this.textKey = text;
            resolvedText = LocalizationSupport.getMessage(this.textKey);
        }

        setText(resolvedText);
    }

    /**
     * Any new size needs a new wrap, line count and bar.
     */
    public void setSize(final int width, final int height) {
        super.setSize(width, height);
        layoutLines();
    }

    /**
     * A background change also reruns the layout.
     */
    public void setBg(final EFLiteSprite sprite) {
        super.setBg(sprite);
        layoutLines();
    }


    public int getSelectedBorderColor() {
        return selectedBorderColor;
    }

    public void setSelectedBorderColor(int selectedBorderColor) {
        this.selectedBorderColor = selectedBorderColor;
    }

    public int getSelectedBorderSize() {
        return selectedBorderSize;
    }

    public void setSelectedBorderSize(int selectedBorderSize) {
        this.selectedBorderSize = selectedBorderSize;
    }       
    
    /**
     * Codes not listed return without touching focus; a handled key releases focus unless it
     * actually moved the text.
     */
    public final void keyPressed(final int keyCode) {
        switch (keyCode) {
            // scroll down
            case 208:
            case 222:
                // Scrolling down reuses the manual path of scrollLines; at the last segment it
                // fails and focus is released.
                if (scrollLines(false))
                    return;
                break;
            // scroll up
            case 202:
            case 221:
                if (scrollBar != null) {
                    if (scrollBar.getSegmentIndex() > 0) {
                        
                        // Moving up mirrors a manual down step: each word moves by its own height,
                        // scrollOffset and the bar index go back one step, and the carry stays at
                        // zero or above.
                        for (int i = words.length - 1; i >= 0; i--) {
                            lineY[i] = lineY[i] + TextWriter.getInstance().getTextHeight(words[i]);
                        }
                        
                        scrollOffset = scrollOffset - TextWriter.getInstance().getTextHeight(words[0]);
                        scrollCarry = scrollCarry - TextWriter.getInstance().getTextHeight(words[0]);
                        if (scrollCarry < 0) {
                            scrollCarry = 0;
                        }

                        scrollBar.setSegmentIndex(scrollBar.getSegmentIndex() - 1);

                        return;
                    }
                }
                break;
            // these keys only release the focus
            case 205:
            case 225:
                break;
            default:
                return;
        }
        setFocused(false);
    }

    /**
     * actionPerformed fires only when focus is gained while the label is selected.
     */
    public void setFocused(boolean focused) {
        this.focused = focused;

        if(focused && selected && actionListener != null){
            actionListener.actionPerformed();
        }
    }    

    public boolean isFocused() {
        return focused;
    }

    public void setSelected(boolean selected) {

        // Labels without a scroll bar, whose text fits, never become selected and fire no
        // callbacks.
        if (scrollBar == null)
            return;
        
        // Listeners hear about the change before the field is updated.
        if (actionListener != null) {
            if (selected) {
                actionListener.onSelected();
            } else {
                actionListener.onDeselected();
            }
        }

        this.selected = selected;        
        // With automatic shifting, the bar shows only while the label is selected.
        if (isAutomaticShiftOn()) {
            setScrollBarVisibility(selected);
        }
    }

    public boolean isSelected() {
        return selected;
    }

    public String getTextKey() {
        return textKey;
    }
}
