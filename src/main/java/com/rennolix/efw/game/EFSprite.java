package com.rennolix.efw.game;

import com.rennolix.efw.controller.ImageHandler;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

/**
 * An animated layer made of the equal frames of an ImageHandler image, with
 * frame sequences, a transform and a collision rectangle (a MIDP Sprite does
 * the work).
 */
public class EFSprite extends EFLayer {

    private final Sprite sprite;

    public EFSprite(String imagePath) {
        this(new Sprite(image(imagePath)));
    }

    public EFSprite(String imagePath, int frameWidth, int frameHeight) {
        this(new Sprite(image(imagePath), frameWidth, frameHeight));
    }

    private EFSprite(Sprite sprite) {
        super(sprite.getWidth(), sprite.getHeight());
        this.sprite = sprite;
    }

    private static Image image(String imagePath) {
        ImageHandler.getInstance().load(imagePath);
        return ImageHandler.getInstance().getImage(imagePath);
    }

    public void setFrameSequence(int[] sequence) {
        sprite.setFrameSequence(sequence);
    }

    public void nextFrame() {
        sprite.nextFrame();
    }

    public void setFrame(int index) {
        sprite.setFrame(index);
    }

    public void setTransform(int transform) {
        sprite.setTransform(transform);
    }

    public void defineCollisionRectangle(int x, int y, int width, int height) {
        sprite.defineCollisionRectangle(x, y, width, height);
    }

    /**
     * Tests the collision rectangles, also at pixel level: MicroEmulator's
     * pixel test reads outside the frames of a frame image.
     */
    public boolean collidesWith(EFSprite other, boolean pixelLevel) {
        sprite.setPosition(x, y);
        other.sprite.setPosition(other.x, other.y);
        return visible && other.visible && sprite.collidesWith(other.sprite, false);
    }

    public void paint(Graphics g) {
        if (visible) {
            sprite.setPosition(x, y);
            sprite.paint(g);
        }
    }
}
