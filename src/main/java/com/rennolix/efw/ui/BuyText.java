/*
 * Paints a text inside a clipped panel, centred when it fits; otherwise it is word-wrapped with
 * the block centred vertically. The foreground sprite and border are drawn over it afterwards.
 * textX and textY hold the top-left of the last drawn text, though nothing in this class reads
 * them.
 */
package com.rennolix.efw.ui;

import com.rennolix.efw.text.TextWriter;
import com.rennolix.efw.util.StringEx;

import javax.microedition.lcdui.Graphics;

public class BuyText extends Component {

    private String text;
    private int textX;
    private int textY;

    /**
     * Starts at 150 by 150 at the origin, in place of the Component defaults.
     */
    public BuyText(String id) {
        super(id);
        width = 150;
        height = 150;
        posX = 0;
        posY = 0;

    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void paint(Graphics g) {
        if (!visible) {
            return;
        }
        g.translate(posX, posY);
        saveClip(g);
        // The clip cuts off any wrapped lines or long words that run past the panel.
        g.setClip(0, 0, width, height);
        if (bgColor != -1) {
            g.setColor(bgColor);
            g.fillRect(0, 0, width - 1, height - 1);
        }
        if (bg != null) {
            bg.paint(g);
        }

        g.setColor(fgColor);
        String content = text;
        // With width and height 150 and text 90 by 12, the text is drawn at (30, 69).
        if (TextWriter.getInstance().getTextWidth(content) <= width) {
            textX = (width - TextWriter.getInstance().getTextWidth(content)) / 2;
            textY = (height - TextWriter.getInstance().getTextHeight(content)) / 2;

            TextWriter.getInstance().drawText(g, content, textX, textY);
        } else {

            String[] words = StringEx.split(content, " ");
            int colNo;
            // The line count is the total width divided by the panel width, rounded up: 320 in 150
            // gives 3, so the block starts at (150 - 36) / 2 = 57.
            if (TextWriter.getInstance().getTextWidth(content) % width == 0) {
                colNo = TextWriter.getInstance().getTextWidth(content) / width;
            } else {
                colNo = TextWriter.getInstance().getTextWidth(content) / width + 1;
            }

            int offsetX = 0;
            textX = offsetX;
            int offsetY = (height - colNo
                    * TextWriter.getInstance().getTextHeight(content)) / 2;
            textY = offsetY;

            for (int i = 0; i < words.length; i++) {
                TextWriter.getInstance().drawText(g, words[i], offsetX, offsetY);
                offsetX += TextWriter.getInstance().getTextWidth(
                        words[i] + " ");

                // A line breaks before the next word when that word plus a space would pass the
                // right edge; the last word has no successor to test.
                if (i + 2 <= words.length
                        && offsetX
                                + TextWriter.getInstance().getTextWidth(
                                        words[i + 1] + " ") > width) {
                    offsetY += TextWriter.getInstance().getTextHeight(" ");
                    offsetX = 0;
                }
            }
        }
        if (fg != null) {
            fg.paint(g);
        }
        g.setColor(borderColor);
        for (int t = 0; t < borderSize; t++) {
            // The -1 makes each drawRect cover exactly its inset area, since drawRect spans one
            // pixel more than its width.
            g.drawRect(t, t, width - t * 2 - 1, height - t * 2 - 1);
        }
        restoreClip(g);
        g.translate(-posX, -posY);
    }
}
