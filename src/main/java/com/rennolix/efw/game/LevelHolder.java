/*
 * A singleton that keeps the ordered list of levels and the index of the one being played.
 * Switching levels unloads the current level, then wraps ImageHandler's listener in a
 * LevelLoadListener before loading the new level, so the game hears about the change once loading
 * ends. The total scores add up the per-level values, and the best total opens the record store
 * once for each level.
 */
package com.rennolix.efw.game;

import com.rennolix.efw.controller.IMemoryListener;
import com.rennolix.efw.controller.ImageHandler;

import java.util.Vector;

public class LevelHolder
{
    private static final LevelHolder INSTANCE;
    private int currentLevel;
    private Vector levels;

    public static LevelHolder getInstance()
    {
        return LevelHolder.INSTANCE;
    }

    private LevelHolder()
    {
        this.levels = new Vector();
    }

    public int getCurrentTotalScore()
    {
        int n = 0;
        for ( int i = 0; i < this.levels.size(); ++i )
        {
            n += ( (Level)this.levels.elementAt( i ) ).getCurrentScore();
        }
        return n;
    }

    public int getBestTotalScore()
    {
        int n = 0;
        for ( int i = 0; i < this.levels.size(); ++i )
        {
            n += ( (Level)this.levels.elementAt( i ) ).getBestScore();
        }
        return n;
    }

    public int getCurrentLevel()
    {
        return this.currentLevel;
    }

    /**
     * Moves ahead only when not on the last level, and returns the resulting level as a 1-based
     * number: with 3 levels and index 2, it stays at 2 and returns 3.
     */
    public int nextLevel()
    {
        if ( this.currentLevel < this.levels.size() - 1 )
        {
            this.setCurrentLevel( this.currentLevel + 1 );
        }
        return this.currentLevel + 1;
    }

    public Level getLevel( final int index )
    {
        return (Level)this.levels.elementAt( index );
    }

    /**
     * The level at the old index is unloaded first, even on the first call, when the index is
     * still 0. The new index must be valid for Vector.elementAt.
     */
    public void setCurrentLevel( final int currentLevel )
    {
        if ( !this.levels.isEmpty() )
        {
            ((Level)this.levels.elementAt( this.currentLevel )).unload();
        }
        this.currentLevel = currentLevel;
        // The previous listener becomes the delegate so it is still called, and it is replaced
        // before load so the new one is in place when loading completes.
        final IMemoryListener listener = ImageHandler.getInstance().getListener();
        final LevelLoadListener levelListener = new LevelLoadListener( this, listener, currentLevel );
        ImageHandler.getInstance().setListener( levelListener );
        ( (Level)this.levels.elementAt( this.currentLevel ) ).load();
    }

    public int getLevelCount()
    {
        return this.levels.size();
    }

    public void addLevel( final Level level )
    {
        this.levels.addElement( level );
    }

    public void removeLevel( final int index )
    {
        this.levels.removeElementAt( index );
    }

    public void clearAll()
    {
        this.levels.removeAllElements();
    }

    static
    {
        INSTANCE = new LevelHolder();
    }
}
