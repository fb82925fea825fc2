/*
 * On a connection error, stamps AdParser's last update time and adds a fixed "More Games" fallback
 * ad through the GameModeHandler singleton; the constructor argument is not kept.
 */
package com.rennolix.efw.ui;

import com.rennolix.efw.connection.ErrorListener;

final class MoreGamesErrorListener
   implements ErrorListener
{
   MoreGamesErrorListener(final GameModeHandler gameModeHandler)
   {
   }
   
   public final void errorRaised(final Throwable ex)
   {
      AdParser.getInstance().lastUpdateTime = System.currentTimeMillis();
      final AdData ad = new AdData();
      
      ad.setType( 0 );
      ad.setAliveTime( 6000 );
      ad.setContent( "More Games" );
      ad.setLink( "http://www.gamestudio.example" );
      
      GameModeHandler.getInstance().addAd( ad );
   }
}
