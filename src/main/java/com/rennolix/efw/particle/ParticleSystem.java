package com.rennolix.efw.particle;

import javax.microedition.lcdui.Graphics;

/**
 * Base for effects driven by ParticleController. init and release are package-private, so only
 * this package allocates and frees resources.
 */
public abstract class ParticleSystem {

	/** Width of the particle system. */
	final int width;

	/** Height of the particle system. */
	final int height;

	/**
	 * Constructs a new ParticleSystem object.
	 * 
	 * @param width
	 *            Width of particle system.
	 * @param height
	 *            Height of particle system.
	 */
	public ParticleSystem(int width, int height) {
		this.width = width;
		this.height = height;
		// Runs before the subclass constructor body and field initialisers. width and height are
		// already set, but subclass fields still hold their defaults.
		init();
	}

	/**
	 * Initialises the particle system.
	 */
	abstract void init();

	/**
	 * Releases allocated resources
	 */
	abstract void release();

	/**
	 * Gets the width of the particles system.
	 * 
	 * @return Width of the system.
	 */
	public int getWidth() {
		return width;
	}

	/**
	 * Gets the height of the particles system.
	 * 
	 * @return Height of the system.
	 */
	public int getHeight() {
		return height;
	}

	/**
	 * Paints active particle system to the back-buffer.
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
	public abstract void paint(Graphics g, int x, int y, boolean blend);

	/**
	 * Performs an update calculations before painting frame to back-buffer.
	 */
	public abstract void update();
}
