package com.rennolix.efw.game;

/**
 * What an Animation drives on a sprite.
 */
public interface ISprite {

    void setFrame(int index);

    int getFrameSequenceLength();
}
