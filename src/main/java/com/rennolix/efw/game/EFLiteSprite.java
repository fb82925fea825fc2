package com.rennolix.efw.game;

import com.rennolix.efw.controller.ImageHandler;

import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

/**
 * The light sprite of the UI components: an ImageHandler image, whole or cut
 * into frames.
 */
public class EFLiteSprite extends Sprite implements ISprite {

    public EFLiteSprite(String imagePath, int frameWidth, int frameHeight, int imageWidth, int imageHeight, boolean flag) {
        super(image(imagePath), frameWidth, frameHeight);
    }

    public EFLiteSprite(String imagePath, int imageWidth, int imageHeight, boolean flag) {
        super(image(imagePath));
    }

    private static Image image(String imagePath) {
        ImageHandler.getInstance().load(imagePath);
        return ImageHandler.getInstance().getImage(imagePath);
    }
}
