/*
 * A Button that, while selected, draws a red frame and a rounded black text box with a small
 * pointer joining it to the button. updateLayout sizes the box from the text and places it on the
 * side facing the screen centre; it runs again on each setPosition and setText. paint draws in
 * button-relative coordinates, so the box may lie outside the button's bounds.
 */
package com.rennolix.efw.ui;

import com.rennolix.efw.controller.ResolutionHandler;
import com.rennolix.efw.text.TextWriter;

import javax.microedition.lcdui.Graphics;

public class ShareButton extends Button {

	private int boxX;
	private int boxY;
	private int boxWidth;
	private int boxHeight;

	/**
	 * True when the box sits above the button and the pointer tip touches its top edge, false when
	 * the box sits below.
	 */
	private boolean above;
	/**
	 * X of the pointer's left corner relative to the button; the tip is 4 px to its right.
	 */
	private int pointerX;

	public ShareButton(String id) {
		super(id);
	}

	public void setPosition(int x, int y) {
		super.setPosition(x, y);
		updateLayout();
	}

	public void setText(String text) {
		super.setText(text);
		updateLayout();
	}

	/**
	 * After the translate all coordinates are relative to the button's top-left corner, which is
	 * why the box and pointer can use negative y.
	 */
	public void paint(Graphics g) {

		saveClip(g);
		g.translate(posX, posY);

		if (bg != null) {
			bg.paint(g);
		}

		if (fg != null) {
			fg.paint(g);
		}

		if (selected) {
			g.setColor(0xFF0000);
			g.drawRect(0, 0, width - 1, height - 1);

			TextWriter.getInstance().saveState();
			TextWriter.getInstance().setWriterType(TextWriter.WRITER_TYPE_STRING);
			g.setColor(0x000000);
			g.fillRoundRect(boxX, boxY, boxWidth, boxHeight, 8, 8);
			g.setColor(0xFFFFFF);
			g.drawRoundRect(boxX, boxY, boxWidth, boxHeight, 8, 8);

			g.setColor(0x000000);
			// The filled triangle has its base 9 px outside the button edge and its tip on the
			// edge, e.g. above: base at y = -9, tip at y = 0.
			g.fillTriangle(pointerX, above ? -9 : height + 8,
					pointerX + 8, above ? -9 : height + 8,
					pointerX + 4, above ? 0 : height);

			g.setColor(0xFFFFFF);
			// Two white lines trace the triangle's slanted sides, from the tip to 8 px outside the
			// button.
			g.drawLine(pointerX + 4, above ? 0 : height, pointerX,
					above ? -8 : height + 8);
			g.drawLine(pointerX + 4, above ? 0 : height,
					pointerX + 8, above ? -8 : height + 8);

			g.setColor(0xFFFFFF);
			// Text starts 5 px inside the box, matching half of the 10 px added to the width in
			// updateLayout.
			TextWriter.getInstance().drawText(g, text, boxX + 5, boxY + 1);

			TextWriter.getInstance().restoreState();

		}
		g.translate(-posX, -posY);
		restoreClip(g);
	}

	// places the text box beside the button, towards the centre of the screen
	private void updateLayout() {

		// With no text the box fields keep their earlier values, zero before the first layout.
		if (text == null) {
			return;
		}
		// The writer state is saved and restored so measuring in string mode does not change the
		// writer for other callers.
		TextWriter.getInstance().saveState();
		TextWriter.getInstance().setWriterType(TextWriter.WRITER_TYPE_STRING);
		boxWidth = 10 + TextWriter.getInstance().getTextWidth(text);
		boxHeight = TextWriter.getInstance().getTextHeight(text);

		// A button in the left half gets its box aligned to its own left edge; in the right half
		// the box's right edge lines up with the button's, e.g. width 40 and boxWidth 60 give boxX
		// = -20.
		if (posX < ResolutionHandler.getInstance().getCurrentWidth() / 2) {
			boxX = 0;
			pointerX = 8;
		} else {
			boxX = width - boxWidth;
			pointerX = 0;
		}

		// In the top half the box goes 8 px below the button; otherwise it goes 8 px above, its
		// top at -(boxHeight + 8).
		if (posY < ResolutionHandler.getInstance().getCurrentHeight() / 2) {
			boxY = height + 8;
			above = false;
		} else {
			boxY = -boxHeight - 8;
			above = true;
		}
		TextWriter.getInstance().restoreState();
	}
}
