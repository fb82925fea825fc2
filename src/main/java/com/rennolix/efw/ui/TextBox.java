/*
 * An on-screen keyboard: typed text is shown centred at the top and a grid of characters below it,
 * one grid cell per charSet entry. charSet always ends with three control entries: a space, "c",
 * which deletes the last character, and "OK", which gives up focus. initializePositions lays out
 * the grid and must run, through setSize or setCharOffsetX, before paint or up/down keys, since
 * columnCount starts at 0. keyPressed moves selectedIndex and edits text; paint draws the grid
 * with a pulsing highlight on the selected entry.
 */
package com.rennolix.efw.ui;

import com.rennolix.efw.text.TextWriter;

import javax.microedition.lcdui.Graphics;

public class TextBox extends Component implements Selectable {

    /**
     * Horizontal gap in pixels between grid cells.
     */
    private int charOffsetX;
    private int charOffsetY;
    /**
     * Y of the first grid row; the typed text is drawn above it at y = 0.
     */
    private int textCharSetOffsetY;
    private int charWidth;
    private int charHeight;
    private int rowCount;
    private int columnCount;
    /**
     * Characters beyond this length are not appended.
     */
    private int maxTextSize;
    // for text effect
    private int highlightAlpha;
    private boolean alphaRising;
    /**
     * Set by setText; the next confirm press empties the text first, so preset text is replaced
     * rather than extended.
     */
    private boolean textPending;
    /**
     * 36 letters and digits plus the space, "c" and "OK" entries, 39 in all.
     */
    private String[] charSet = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S",
        "T", "U", "V", "W", "X", "Y", "Z", "1", "2", "3", "4", "5", "6", "7", "8", "9", "0", " ", "c", "OK"};
    /**
     * Hold the top-left of each charSet entry, same index as charSet; they stay null until
     * initializePositions runs.
     */
    private int[] charXPositions;
    private int[] charYPositions;
    private String text;
    private int selectedIndex;
    private boolean focused;
    private boolean selected;

    public TextBox(String id) {
        super(id);

        // With no font set, the writer is switched to string mode so later measuring and drawing
        // use it.
        if (TextWriter.getInstance().getFont() == null) {
            TextWriter.getInstance().setWriterType(TextWriter.WRITER_TYPE_STRING);
        }

        selected = false;
        focused = false;
        posX = 0;
        posY = 0;
        textPending = false;
        fgColor = 0x000000;
        borderColor = 0xFF0000;
        width = 145;
        autoResize = true;
        charOffsetX = 5;
        charOffsetY = 5;
        highlightAlpha = 0x00;
        alphaRising = true;
        textCharSetOffsetY = 40;
        charWidth = 0;
        charHeight = 0;
        rowCount = 0;
        columnCount = 0;
        maxTextSize = 8;
        text = "";
        selectedIndex = 0;
    }

    /**
     * Re-runs the layout; setCharOffsetY, setTextCharSetOffsetY and setCharSet do not and take
     * effect only at the next initializePositions.
     */
    public void setCharOffsetX(int charOffsetX) {
        this.charOffsetX = charOffsetX;
        initializePositions();
    }

    public void setSize(int width, int height) {
        super.setSize(width, height);
        initializePositions();
    }

    public void setCharOffsetY(int charOffsetY) {
        this.charOffsetY = charOffsetY;
    }

    /**
     * Appends the three control entries, e.g. 10 given entries become 13, with space at 10, "c" at
     * 11 and "OK" at 12.
     */
    public void setCharSet(String[] charSet) {

        String[] cs = new String[charSet.length + 3];
        System.arraycopy(charSet, 0, cs, 0, charSet.length);
        cs[cs.length - 3] = " ";
        cs[cs.length - 2] = "c";
        cs[cs.length - 1] = "OK";

        this.charSet = cs;
    }

    public void setMaxTextSize(int maxTextSize) {
        this.maxTextSize = maxTextSize;
    }

    /**
     * No range check is done; the index should stay within 0 to charSet.length - 1.
     */
    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
    }

    public void setText(String text) {
        textPending = true;
        this.text = text;
    }

    public void setTextCharSetOffsetY(int textCharSetOffsetY) {
        this.textCharSetOffsetY = textCharSetOffsetY;
    }

    /**
     * Returns the first char of each entry except the last three control entries.
     */
    public char[] getCharSet() {
        char[] c = new char[charSet.length - 3];
        for (int i = 0; i < c.length; i++) {
            c[i] = charSet[i].charAt(0);
        }
        return c;
    }

    public int getMaxTextLength() {
        return maxTextSize;
    }

    public String getText() {
        return text;
    }

    public int getTextCharSetOffsetY() {
        return textCharSetOffsetY;
    }

    /**
     * charWidth is the widest single-character entry; multi-character ones such as "OK" are not
     * counted, and charWidth is never reset, so it only grows across calls.
     */
    public void initializePositions() {
        charXPositions = new int[charSet.length];
        charYPositions = new int[charSet.length];

        for (int i = 0; i < charSet.length; i++) {
            if ((TextWriter.getInstance().getTextWidth(charSet[i]) > charWidth)
                    && charSet[i].length() == 1) {
                charWidth = TextWriter.getInstance().getTextWidth(charSet[i]);
            }

        }

        charHeight = TextWriter.getInstance().getTextHeight(charSet[0]);
        // E.g. width 145, charWidth 10 and charOffsetX 5 give 145 / 15 = 9 columns.
        columnCount = width / (charWidth + charOffsetX);

        // Rows are rounded up: 39 entries in 9 columns give 4 rows plus 1 for the 3 left over, 5
        // rows.
        if (charSet.length % columnCount == 0) {
            rowCount = charSet.length / columnCount;
        } else {
            rowCount = (charSet.length / columnCount) + 1;
        }

        int index = 0;

        // Fills positions row by row; with 9 columns, entry 38 ("OK") lands in row 4, column 2.
        for (int i = 0; i < rowCount; i++) {
            for (int j = 0; j < columnCount; j++) {
                charXPositions[index] = j * (charWidth + charOffsetX);

                charYPositions[index] = textCharSetOffsetY
                        + (i * (charHeight + charOffsetY));
                index++;

                if (index == charSet.length) {
                    break;
                }
            }
        }

        // Height ends one gap below the last row, e.g. offset 40, charHeight 12, charOffsetY 5:
        // last row y = 40 + 4 * 17 = 108, height = 108 + 12 + 5 = 125.
        if (autoResize) {
            super.setSize(width,
                    charYPositions[charSet.length - 1] + charHeight + charOffsetY);
        }

        // When there is more than one row, the grid is centred by shifting every x by half the
        // free space: 145 - 120 - 10 = 15, shift 7.
        if (columnCount < charXPositions.length) {
            int tmpDif = width - charXPositions[columnCount - 1] - charWidth;

            if (tmpDif != 0) {
                for (int j = 0; j < charXPositions.length; j++) {
                    charXPositions[j] += (tmpDif / 2);
                }
            }
        }
    }

    /**
     * Keys fall into five groups: -203/205/225 confirm, 206/224 next, 204/223 previous, 208/222
     * down a row and 202/221 up a row.
     */
    public void keyPressed(int keyCode) {

        if (!enabled) {
            return;
        }

        switch (keyCode) {
            case -203:
            case 205:
            case 225:
                // This clear happens even when the confirm lands on "c" or "OK".
                if (textPending) {
                    textPending = false;
                    text = "";
                }

                // "c" removes the last character; on empty text nothing changes.
                if (selectedIndex == charSet.length - 2) {
                    if (text.length() != 0) {
                        text = text.substring(0, text.length() - 1);
                    }
                } else if (selectedIndex == charSet.length - 1) {
                    // leave the text box
                    setFocused(false);
                } else {
                    // Ordinary entries, space included, are appended only while below maxTextSize.
                    if (text.length() < maxTextSize) {
                        text += charSet[selectedIndex];
                    }
                }
                break;
            case 206:
            case 224:
                // Wraps from "OK" back to the first entry.
                selectedIndex = (selectedIndex + 1) % charSet.length;
                break;
            case 204:
            case 223:
                // Wraps from the first entry to "OK".
                selectedIndex = selectedIndex - 1;

                if (selectedIndex < 0) {
                    selectedIndex = charSet.length - 1;
                }
                break;
            case 208:
            case 222:
                // Moving down past the end goes to the same column of the first row, e.g. 9
                // columns, index 35: 44 is past 39, so 35 % 9 = 8.
                if (selectedIndex + columnCount < charSet.length) {
                    selectedIndex = selectedIndex + columnCount;
                } else {
                    selectedIndex = selectedIndex % columnCount;
                }
                break;
            case 202:
            case 221:
                // Moving up from the first row goes to the bottom of that column.
                if (selectedIndex - columnCount >= 0) {
                    selectedIndex = selectedIndex - columnCount;
                } else {
                    // With 39 entries and 9 columns the last row holds 3: index 1 goes to 39 - 3 +
                    // 1 = 37, while index 5 goes to the full row above, 36 - 9 + 5 = 32.
                    if (selectedIndex < charSet.length % columnCount) {
                        selectedIndex = charSet.length - (charSet.length % columnCount) + selectedIndex;
                    } else {
                        selectedIndex = (charSet.length - (charSet.length % columnCount)) - columnCount + selectedIndex;
                    }
                }
                break;
        }
    }

    /**
     * Translates first, then clips to the box, so all drawing uses box-relative coordinates.
     */
    public void paint(Graphics g) {

        if (!visible) {
            return;
        }

        g.translate(posX, posY);
        saveClip(g);
        g.setClip(0, 0, width, height);

        if (bgColor != -1) {
            g.setColor(bgColor);
            g.fillRect(0, 0, width, height);
        }

        g.setColor(fgColor);

        if (bg != null) {
            bg.paint(g);
        }

        // The text is centred, then moved charOffsetX to the left.
        TextWriter.getInstance().drawText(g, text,
                (width / 2) - TextWriter.getInstance().getTextWidth(text) / 2 - charOffsetX, 0);
        for (int i = 0; i < charSet.length; i++) {

            g.setColor(fgColor);
            TextWriter.getInstance().drawText(g, charSet[i], charXPositions[i], charYPositions[i]);

            // highlight the selected character
            if (enabled && focused && i == selectedIndex) {
                // The highlight level moves by 50 per paint of the selected entry: 0, 50 up to
                // 250, then clamps at 255 and falls back to 0.
                int colorOffset = alphaRising ? 50 : -50;

                highlightAlpha += colorOffset;

                if (highlightAlpha >= 255) {
                    highlightAlpha = 255;
                    alphaRising = false;
                } else if (highlightAlpha <= 0) {
                    highlightAlpha = 0;
                    alphaRising = true;
                }

                // Red plus equal green and blue, so the colour fades between red at 0 and white at
                // 255.
                g.setColor(0xFF0000 + (highlightAlpha << 8) + highlightAlpha);
                g.drawRect(charXPositions[i], charYPositions[i],
                        TextWriter.getInstance().getTextWidth(charSet[i]), charHeight);
                restoreClip(g);
                g.setClip(0, 0, width, height);
            }
        }

        // The caret sits charOffsetX right of the text's end and is drawn only while more
        // characters can be added.
        if (enabled && focused && (text.length() < maxTextSize)) {

            g.setColor(0xFF0000 + (highlightAlpha << 8) + highlightAlpha);
            g.drawLine((width + TextWriter.getInstance().getTextWidth(text)) / 2, 0,
                    (width + TextWriter.getInstance().getTextWidth(text)) / 2, charHeight);
        }

        if (fg != null) {
            fg.paint(g);
        }

        // draw a border 
        g.setColor(borderColor);

        // Draws borderSize nested rectangles, each inset 1 px more than the last.
        for (int i = 0; i < borderSize; i++) {
            g.drawRect(i, i, width - i * 2 - 1, height - i * 2 - 1);
        }

        // A dotted grey frame marks a selected box that does not have focus.
        if (selected && !focused) {
            g.setStrokeStyle(Graphics.DOTTED);

            g.setColor(0x797777);
            g.drawRect(0, 0, width - 1, height - 1);


        }

        restoreClip(g);
        g.translate(-posX, -posY);
    }

    public void setFocused(boolean focus) {
        this.focused = focus;
    }

    public boolean isFocused() {
        return focused;
    }

    public void setSelected(boolean selected) {
        // The listener is told only when the selected state actually changes.
        if ((actionListener != null) && (this.selected != selected)) {
            if (selected) {
                actionListener.onSelected();
            } else {
                actionListener.onDeselected();
            }
        }

        this.selected = selected;
    }

    public boolean isSelected() {
        return selected;
    }
}
