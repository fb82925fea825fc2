/*
 * One game level: its name, status, current and best scores, the image and sound paths it needs,
 * and any user data. load passes the paths to the ImageHandler and SoundHandler singletons. unload
 * clears those and the TimerHolder and GameObjectHolder singletons, which changes state that all
 * levels share. The best score is kept in the record store named by the midlet, under the key
 * "BestScore" followed by the level name.
 */
package com.rennolix.efw.game;

import com.rennolix.efw.controller.ImageHandler;
import com.rennolix.efw.controller.SoundHandler;
import com.rennolix.efw.io.KeyValuePair;
import com.rennolix.efw.io.RecordHandler;
import com.rennolix.efw.ui.EMidlet;

public class Level
{
    private int levelStatus;
    private String levelName;
    private Object userData;
    private int bestScore;
    private int currentScore;
    private String[] imagePaths;
    private String[] soundPaths;
    /**
     * Status codes for levelStatus; a new level starts as NOT_PLAYED.
     */
    public static final int NOT_PLAYED = 0;
    public static final int FAILED = 1;
    public static final int COMPLETED = 2;

    public Level( final String levelName, final String[] imagePaths, final String[] soundPaths )
    {
        this.levelName = levelName;
        this.imagePaths = imagePaths;
        this.soundPaths = soundPaths;
        this.levelStatus = NOT_PLAYED;
    }

    public void load()
    {
        if ( this.imagePaths != null )
        {
            ImageHandler.getInstance().load( this.imagePaths );
        }
        if ( this.soundPaths != null )
        {
            SoundHandler.getInstance().load( this.soundPaths );
        }
    }

    /**
     * A null array clears its whole handler or holder. Images and sounds are cleared by name, last
     * entry first. For timers and game objects, the holder entries at positions length - 1 down to
     * 0 are removed.
     */
    public void unload( final String[] images, final String[] sounds, final String[] timers, final String[] gameObjects )
    {
        if ( images == null )
        {
            ImageHandler.getInstance().clear();
        }
        else
        {
            for ( int i = images.length - 1; i >= 0; --i )
            {
                ImageHandler.getInstance().clear( images[ i ] );
            }
        }
        if ( sounds == null )
        {
            SoundHandler.getInstance().clear();
        }
        else
        {
            for ( int j = sounds.length - 1; j >= 0; --j )
            {
                SoundHandler.getInstance().clear( sounds[ j ] );
            }
        }
        if ( timers == null )
        {
            TimerHolder.getInstance().clearAll();
        }
        else
        {
            for ( int k = timers.length - 1; k >= 0; --k )
            {
                TimerHolder.getInstance().removeTimer( k );
            }
        }
        if ( gameObjects == null )
        {
            GameObjectHolder.getInstance().clearAll();
        }
        else
        {
            for ( int l = gameObjects.length - 1; l >= 0; --l )
            {
                GameObjectHolder.getInstance().removeGameObject( l );
            }
        }
    }

    public void unload()
    {
        ImageHandler.getInstance().clear();
        SoundHandler.getInstance().clear();
        TimerHolder.getInstance().clearAll();
        GameObjectHolder.getInstance().clearAll();
    }

    /**
     * Each call opens the record store, reads and caches the stored value, and closes the store
     * again. A missing record gives 0, and a stored value that is not a number makes parseInt
     * throw.
     */
    public int getBestScore()
    {
        RecordHandler.getInstance().openRecordStore( EMidlet.getInstance().getGameRecName() );
        final KeyValuePair record = RecordHandler.getInstance().getRecord( "BestScore" + this.levelName );
        if ( record != null )
        {
            this.bestScore = Integer.parseInt( record.getValue() );
        }
        else
        {
            this.bestScore = 0;
        }
        RecordHandler.getInstance().closeRecordStore();
        return this.bestScore;
    }

    public void setBestScore()
    {
        RecordHandler.getInstance().openRecordStore( EMidlet.getInstance().getGameRecName() );
        // getBestScore reloads bestScore from the store first. With 120 stored, a current score of
        // 90 writes 120 back unchanged and 150 writes 150.
        if ( this.currentScore > this.getBestScore() )
        {
            this.bestScore = this.currentScore;
        }
        final KeyValuePair keyValuePair = new KeyValuePair( "BestScore" + this.levelName, String.valueOf( this.bestScore ) );
        RecordHandler.getInstance().saveRecord( keyValuePair );
        // the game's settings are saved over the records when it ends
        EMidlet.getInstance().getSettings().add( keyValuePair );
        RecordHandler.getInstance().closeRecordStore();
    }

    public int getCurrentScore()
    {
        return this.currentScore;
    }

    public void setCurrentScore( final int currentScore )
    {
        this.currentScore = currentScore;
    }

    public String getLevelName()
    {
        return this.levelName;
    }

    public void setLevelName( final String levelName )
    {
        this.levelName = levelName;
    }

    public int getLevelStatus()
    {
        return this.levelStatus;
    }

    public void setLevelStatus( final int levelStatus )
    {
        this.levelStatus = levelStatus;
    }

    public String[] getImagePaths()
    {
        return this.imagePaths;
    }

    public void setImagePaths( final String[] imagePaths )
    {
        this.imagePaths = imagePaths;
    }

    public Object getUserData()
    {
        return this.userData;
    }

    public void setUserData( final Object userData )
    {
        this.userData = userData;
    }
}
