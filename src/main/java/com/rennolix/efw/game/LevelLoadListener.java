/*
 * A memory listener that LevelHolder installs while a level loads. When the image handler reports
 * loading done, it first calls the listener it replaced, then tells the user canvas the new level
 * index and unpauses the game.
 */
package com.rennolix.efw.game;

import com.rennolix.efw.controller.IMemoryListener;
import com.rennolix.efw.ui.EMidlet;

final class LevelLoadListener implements IMemoryListener
{
    private final IMemoryListener delegate;
    private final int levelIndex;

    LevelLoadListener( final LevelHolder holder, final IMemoryListener delegate, final int levelIndex )
    {
        this.delegate = delegate;
        this.levelIndex = levelIndex;
    }

    public final void onHandlerLoaded()
    {
        if ( this.delegate != null )
        {
            this.delegate.onHandlerLoaded();
        }
        EMidlet.getInstance().getUserCanvas().levelChanged( this.levelIndex );
        EMidlet.getInstance().pauseGame( false );
    }
}
