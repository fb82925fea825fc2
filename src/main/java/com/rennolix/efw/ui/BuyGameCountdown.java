/*
 * Timer task that decrements the handler's timeLeft on each run and calls showBuyGame once it
 * reaches zero or below.
 */
package com.rennolix.efw.ui;

import java.util.TimerTask;

final class BuyGameCountdown
   extends TimerTask
{
   private final GameModeHandler handler;

   BuyGameCountdown(final GameModeHandler gameModeHandler)
   {
      this.handler = gameModeHandler;
   }

   public final void run()
   {
      this.handler.timeLeft--;
      if(this.handler.timeLeft <=0 )
      {
         this.handler.showBuyGame();
      }
   }
}
