package com.rennolix.efw.ui;

import com.rennolix.efw.controller.Animation;
import com.rennolix.efw.game.ISprite;

final class EnableOnFinishAnimation
   extends Animation
{
   private final String target;
   
   EnableOnFinishAnimation(final UiXmlLoader uiXmlLoader,final String name,
      final ISprite sprite, final int animationFrameDelay,
      final int[] animationFrames, final String componentName)
   {
      super( name, sprite, animationFrameDelay, animationFrames );
      this.target = componentName;
   }
   
   public final void onAnimationFinished()
   {
      final Action action = new Action( this, "SETANIMATIONENABLED",
         this.target );
      action.doAction();
   }
}
