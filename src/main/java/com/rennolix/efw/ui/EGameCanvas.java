/*
 * Base for game screens that takes the screen size from ResolutionHandler, key states from
 * KeyCodeAdapter's adaptor canvas and pointer support from EMidlet's gameView. Subclasses must
 * implement paint and tick, and they override the key, pointer and levelChanged hooks, which do
 * nothing here.
 */
package com.rennolix.efw.ui;

import com.rennolix.efw.controller.ResolutionHandler;
import com.rennolix.efw.input.KeyCodeAdapter;

import javax.microedition.lcdui.Graphics;

/**  
 * EGameCanvas is EFW UI class which implement game canvas methods
 * and adapts the general canvas input methods for non-touchscreen 
 * and touchscreen devices.
 */
public abstract class EGameCanvas {

	/**
	 * Both durations default to 50 and are only stored and returned in this class; their unit
	 * isn't set here.
	 */
	int paintDuration = 50;
	int tickDuration = 50;

	public EGameCanvas() {
	}

	public int getWidth() {
		return ResolutionHandler.getInstance().getScreenWidth();
	}

	public int getHeight() {
		return ResolutionHandler.getInstance().getScreenHeight();
	}

	public int getPaintDuration() {
		return paintDuration;
	}

	public void setPaintDuration(int p) {
		paintDuration = p;
	}

	public int getTickDuration() {
		return tickDuration;
	}

	public void setTickDuration(int p) {
		tickDuration = p;
	}

	public int getKeyStates() {
		return KeyCodeAdapter.getInstance().getAdaptorCanvas().getKeyStates();
	}

	public boolean hasPointerEvents() {
		return EMidlet.getInstance().gameView.hasPointerEvents();
	}

	public boolean hasPointerMotionEvents() {
		return EMidlet.getInstance().gameView.hasPointerMotionEvents();
	}

	public boolean hasRepeatEvents() {
		return EMidlet.getInstance().gameView.hasRepeatEvents();
	}

	public void levelChanged(int lastLevel) {
	}

	public abstract void paint(Graphics g);

	public abstract void tick();

	public void keyPressed(int keyCode) {
	}

	public void keyRepeated(int keyCode) {
	}

	public void keyReleased(int keyCode) {
	}

	public void pointerPressed(int x, int y) {
	}

	public void pointerDragged(int x, int y) {
	}

	public void pointerReleased(int x, int y) {
	}
}
