package com.rennolix.efw.particle;

import com.rennolix.efw.util.ColorEx;
import com.rennolix.efw.util.FP;

import java.util.Random;

import javax.microedition.lcdui.Graphics;

/**
 * Fire effect on a heat map of values 0..255, each drawn through a 256-entry palette. Heat enters
 * on the bottom row and is averaged upward.
 */
public class Fire extends ParticleSystem {

	/** Random number generator. */
	private static Random random = new Random();

	/** Color palette used to paint fire. */
	private int palette[];

	/** Data buffer used to store pixels. */
	private int pixelBuffer[];

	/**
	 * Indexed [x][y]. The bottom row, y = height - 1, is the heat source.
	 */
	private int heatMap[][];

	/** Operation lock. */
	private static Object lock = new Object();

	/** Height of the fire. */
	private int decay;

	/** Status flag. */
	private boolean ready = true;

	/**
	 * Constructs a new Fire object.
	 * 
	 * @param width
	 *            Width of particle system.
	 * @param height
	 *            Height of particle system.
	 */
	public Fire(int width, int height) {
		super(width, height);
		// Set after init, which runs from the superclass constructor while decay is still 0, so
		// init must not depend on it.
		this.decay = 8;
	}

	/**
	 * Initialises the particle system.
	 */
	final void init() {

		// These fields must have no initialisers. init runs inside the superclass constructor, and
		// any initialiser would overwrite these arrays once it returns.
		this.palette = new int[256];
		this.pixelBuffer = new int[width * height];
		this.heatMap = new int[width][height];

		for (int x = width - 1; x >= 0; x--) {
			for (int y = height - 1; y >= 0; y--) {
				heatMap[x][y] = 0;
				pixelBuffer[x * y + y] = 0;
			}
		}

		// Compute look-up table
		int h, s, l;
		for (int i = 255; i >= 0; --i) {
			h = FP.Div(FP.intToFP(i), FP.intToFP(768));
			s = FP.FP_1;
			// Lightness grows linearly with the index and is full from index 150 on.
			l = Math.min(FP.FP_1, FP.Div(FP.intToFP(i), FP.intToFP(150)));
			// Above 60 the colour is opaque. Below that, alpha equals the index (index 30 gets
			// alpha 30), so cool areas fade out when painted with blend.
			if (i > 60) {
				palette[i] = 0xFF000000 | (0xFFFFFF & ColorEx
						.HSLtoRGB(h, s, l));
			} else {
				palette[i] = (i << 24) | (0xFFFFFF & ColorEx.HSLtoRGB(h,
						s, l));
			}
		}

		ready = true;
	}

	/**
	 * Releases allocated resources
	 */
	final void release() {
		// Cleared before taking the lock so update and paint return early. update checks the flag
		// again inside the lock.
		ready = false;
		synchronized (lock) {
			palette = null;
			pixelBuffer = null;
			heatMap = null;
		}
	}

	/**
	 * Gets the color from specified index from fire color palette.
	 * 
	 * @param index
	 *            Index of the color.
	 * @return Color
	 */
	public int getPaletteColor(int index) {
		return palette[index];
	}

	/**
	 * Sets the color of specifed index in fire color palette to specified
	 * color.
	 * 
	 * @param index
	 *            Index of the color.
	 * @param color
	 *            Color.
	 */
	public void setPaletteColor(int index, int color) {
		palette[index] = color;
	}

	/**
	 * Gets the height of the fire.
	 * 
	 * @return Height of the fire.
	 */
	public int getFireHeight() {
		return decay;
	}

	/**
	 * Sets the height of the fire.
	 * 
	 * @param height
	 */
	public void setFireHeight(int height) {
		// Must be positive, so the divisor 4 * decay + 1 in update never reaches zero.
		if (height <= 0) {
			throw new IllegalArgumentException();
		}
		this.decay = height;
	}

	/**
	 * Performs an update calculations before painting frame to back-buffer.
	 */
	public void update() {

		if (!ready) {
			return;
		}

		synchronized (lock) {
			if (!ready) {
				return;
			}
			for (int x = 0; x < width; x++) {
				// The unsigned shift keeps the random value non-negative, so the bottom row gets
				// 0..255.
				heatMap[x][height - 1] = (random.nextInt() >>> 1)
						% palette.length;
			}

			// Rows run top to bottom, so each row reads rows y + 1 and y + 2 before this pass
			// rewrites them. The exception is the second-last row, whose y + 2 wraps to row 0. x
			// wraps at the edges.
			for (int y = 0; y < height - 1; ++y) {
				for (int x = 0; x < width; ++x) {
					// Four values sum to at most 1020, and decay / (4 * decay + 1) is below 1/4,
					// so the result stays within 0..254. With decay 8: 1020 * 8 / 33 = 247. A
					// larger decay cools slower and the flame rises higher.
					heatMap[x][y] = (heatMap[(x - 1 + width) % width][(y + 1)
							% height]
							+ heatMap[(x) % width][(y + 1) % height]
							+ heatMap[(x + 1) % width][(y + 1) % height]
							+ heatMap[(x) % width][(y + 2) % height]
					)
							* decay / (4 * decay + 1);
				}
			}
		}
	}

	/**
	 * Paints active particle system to back-buffer.
	 * 
	 * @param g
	 *            Graphics object.
	 * @param x
	 *            X-axis position.
	 * @param y
	 *            Y-axis position.
	 * @param blend
	 *            Use alpha channel, or not.
	 */
	public void paint(Graphics g, int x, int y, boolean blend) {

		if (!ready) {
			return;
		}

		int i = 0;
		for (int h = 0; h < height; ++h) {
			for (int w = 0; w < width; ++w) {
				// Row-major: row h fills pixelBuffer[h * width .. h * width + width - 1], which
				// matches the scanlength width passed to drawRGB.
				pixelBuffer[i++] = palette[heatMap[w][h]];
			}
		}
		g.drawRGB(pixelBuffer, 0, width, x, y, width, height, blend);
	}
}
