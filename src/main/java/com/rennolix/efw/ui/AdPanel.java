/*
 * Paints an ad taken from the GameModeHandler singleton inside a clipped panel, but only while the
 * handler's mode is 2 or 3. Each paint call does one of three things: it fetches an ad when none
 * is held, it removes and reselects the ad once its alive time has run out, or it draws the ad.
 * Type 0 content is drawn as a String, centred when it fits and word-wrapped otherwise; type 1
 * content is drawn as an Image. The content bounds worked out while drawing stay in fields, so the
 * selection outline in this and later calls frames the ad. Focusing the enabled panel opens the
 * ad's link.
 */
package com.rennolix.efw.ui;

import com.rennolix.efw.text.TextWriter;
import com.rennolix.efw.util.StringEx;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Displays the ads supplied by the game mode handler, either as an image or
 * as a text that is wrapped by words when it does not fit the panel.
 * 
 * An ad is replaced with a new one when its alive time has passed.
 */

public class AdPanel extends Component implements Selectable {

    /**
     * Null until selectAd supplies an ad, and null again right after an expired ad is removed.
     */
    private AdData ad;
    /**
     * contentX to contentBottom are the drawn content's bounds in panel coordinates, read by the
     * selection outline; they are all zero right after a fetch.
     */
    private int contentX;
    private int contentY;
    private int contentRight;
    private int contentBottom;
    private boolean selected = false;

    /**
     * Starts at 150 by 150 at the origin, in place of the Component defaults.
     */
    public AdPanel(String id) {
        super(id);
        width = 150;
        height = 150;
        posX = 0;
        posY = 0;
    }

    /**
     * A null from selectAd is ignored; at both call sites the field is already null, so the next
     * paint asks again.
     */
    private void setAd(AdData ad) {
        if (ad == null) {
            return;
        }
        this.ad = ad;
    }

    public void paint(Graphics g) {

        if (!visible) {
            return;
        }
        // Outside modes 2 and 3 nothing is drawn, not even background or border, and the alive
        // time is not checked.
        if (GameModeHandler.getInstance().getMode() != 2
                && GameModeHandler.getInstance().getMode() != 3) {
            return;
        }

        // Translating first lets everything below draw in panel coordinates; restoreClip and the
        // reverse translate at the end undo the clip and the offset.
        g.translate(posX, posY);
        saveClip(g);
        g.setClip(0, 0, width, height);
        if (bgColor != -1) {
            g.setColor(bgColor);
            g.fillRect(0, 0, width, height);
        }
        if (bg != null) {
            bg.paint(g);
        }

        long currentTime = System.currentTimeMillis();

        // A frame that fetches or replaces an ad draws no ad content; the ad appears on the next
        // paint.
        if (ad == null) {
            // ask for a new ad to render
            contentX = 0;
            contentY = 0;
            contentRight = 0;
            contentBottom = 0;
            setAd(GameModeHandler.getInstance().selectAd());
        } else if (ad != null
                && currentTime - ad.shownTime > ad
                        .getAliveTime() * 1000) {
            // Alive time is in seconds and shownTime in milliseconds: an alive time of 10 with
            // shownTime 5000 expires once the current time passes 15000. The ad is removed from
            // the handler before the field is cleared.
            GameModeHandler.getInstance().removeAd(ad);
            ad = null;

            // reselect an ad unless ads are being loaded at that moment
            if (!GameModeHandler.getInstance().isLoadingAds()) {
                // While ads are loading, the field stays null and the next paint's null branch
                // asks again.
                setAd(GameModeHandler.getInstance().selectAd());
            }
        } else if (ad.getType() == 0) {
            // render the text, wrapped by words when it is too wide
            TextWriter.getInstance().saveState();
            // Saving the shared TextWriter's state keeps this writer type from reaching other
            // users; it is restored after drawing.
            TextWriter.getInstance().setWriterType(TextWriter.WRITER_TYPE_STRING);
            g.setColor(fgColor);
            String content = (String) ad.getContent();
            // Single centred line: with width and height 150 and text 90 by 12, the bounds are x
            // 30 to 120 and y 69 to 81.
            if (TextWriter.getInstance().getTextWidth(content) <= width) {
                contentX = (width - TextWriter.getInstance()
                        .getTextWidth(content)) / 2;
                contentY = (height - TextWriter.getInstance().getTextHeight(
                        content)) / 2;
                contentRight = (width + TextWriter.getInstance().getTextWidth(
                        content)) / 2;
                contentBottom = (height + TextWriter.getInstance()
                        .getTextHeight(content)) / 2;
                TextWriter.getInstance().drawText(g, content, contentX,
                        contentY);
            } else {

                String[] words = StringEx.split(content, " ");
                int colNo;
                // The line count is the full text width divided by the panel width, rounded up, so
                // 320 in 150 gives 3. It only centres the block and sizes the outline; the real
                // breaks come from the word loop.
                if (TextWriter.getInstance().getTextWidth(content) % width == 0) {
                    colNo = TextWriter.getInstance().getTextWidth(content)
                            / width;
                } else {
                    colNo = TextWriter.getInstance().getTextWidth(content)
                            / width + 1;
                }

                int offsetX = 0;
                contentX = 0;
                // Wrapped text is treated as spanning the full width for the outline.
                contentRight = width;

                int offsetY = (height - colNo
                        * TextWriter.getInstance().getTextHeight(content)) / 2;
                contentY = offsetY;
                contentBottom = (height + colNo
                        * TextWriter.getInstance().getTextHeight(content)) / 2;

                // Each word is drawn and x advances by the word plus a space. If a next word
                // exists and would pass the right edge, y moves down by a space's height and x
                // returns to 0. A single word wider than the panel stays on its line and is
                // clipped.
                for (int i = 0; i < words.length; i++) {
                    TextWriter.getInstance().drawText(g, words[i], offsetX,
                            offsetY);
                    offsetX += TextWriter.getInstance().getTextWidth(
                            words[i] + " ");

                    if (i + 2 <= words.length
                            && offsetX
                                    + TextWriter.getInstance().getTextWidth(
                                            words[i + 1] + " ") > width) {
                        offsetY += TextWriter.getInstance().getTextHeight(" ");
                        offsetX = 0;
                    }
                }
            }

            TextWriter.getInstance().restoreState();

        } else if (ad.getType() == 1) {
            // render the image centered in the panel
            Image content;
            content = (Image) ad.getContent();

            // An image larger than the panel along an axis is placed at 0 on that axis and
            // clipped. A smaller one is centred: 100 wide in 150 gives x 25 to 125.
            if (content.getWidth() > width) {
                contentX = 0;
                contentRight = width;
            } else {
                contentX = (width - content.getWidth()) / 2;
                contentRight = (width + content.getWidth()) / 2;
            }
            if (content.getHeight() > height) {
                contentY = 0;
                contentBottom = height;
            } else {
                contentY = (height - content.getHeight()) / 2;
                contentBottom = (height + content.getHeight()) / 2;
            }

            // In MIDP an anchor of 0 means top-left, so contentX and contentY are the image's
            // corner.
            g.drawImage(content, contentX, contentY, 0);
        }
        if (fg != null) {
            fg.paint(g);
        }
        g.setColor(borderColor);
        for (int t = 0; t < borderSize; t++) {
            g.drawRect(t, t, width - t * 2, height - t * 2);
        }

        // The red outline uses bounds from this paint or, on fetch frames, the zeros set above.
        if (selected) {
            g.setColor(255, 0, 0);
            g.drawRect(contentX, contentY, contentRight - contentX,
                    contentBottom - contentY);
        }
        restoreClip(g);
        g.translate(-posX, -posY);
    }

    public final void keyPressed(int key) {
    }

    /**
     * Focus acts as activation and opens the ad's link. It does nothing when the panel is disabled
     * or has no ad; isFocused returns false, so focus is never kept.
     */
    public void setFocused(boolean focused) {
        if (focused && enabled && ad != null) {
            Action action = new Action(this, "OPENURL", ad.getLink());
            action.doAction();
        }
    }

    public boolean isFocused() {
        return false;
    }

    public void setSelected(boolean selected) {
        // Outside modes 2 and 3, selection is cleared without telling the listener.
        if (GameModeHandler.getInstance().getMode() != 2
                && GameModeHandler.getInstance().getMode() != 3) {
            this.selected = false;
            return;
        }
        // The listener hears only real changes.
        if (actionListener != null && this.selected != selected) {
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
