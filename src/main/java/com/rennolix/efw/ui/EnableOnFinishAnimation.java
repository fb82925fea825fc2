/*
 * Animation that, when it finishes, runs a SETANIMATIONENABLED action carrying the argument stored
 * at construction.
 */
package com.rennolix.efw.ui;

import com.rennolix.efw.controller.Animation;
import com.rennolix.efw.game.ISprite;

final class EnableOnFinishAnimation
   extends Animation
{
   private final String argument;
   
   EnableOnFinishAnimation(final UiXmlLoader uiXmlLoader,final String name,
      final ISprite sprite, final int animationFrameDelay,
      final int[] animationFrames, final String argument)
   {
      super( name, sprite, animationFrameDelay, animationFrames );
      this.argument = argument;
   }
   
   public final void onAnimationFinished()
   {
      // A new Action is built on each finish, so the command runs again with the same argument
      // every time this animation ends.
      final Action action = new Action( this, "SETANIMATIONENABLED",
         this.argument );
      action.doAction();
   }
}
