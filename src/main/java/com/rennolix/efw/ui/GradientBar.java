/*
 * Paints one horizontal band of a bar split into segmentCount equal-height bands. It fills the
 * whole bar with the background, then fills the band at segmentIndex either flat with fgColor or,
 * when gradientColor is nonzero, with a left-to-right blend of gradientColor into fgColor. It then
 * draws an optional rounded border. A colour of 0 paints light gray and -1 paints nothing.
 * segmentCount must be nonzero before paint, since every band edge divides by it.
 */
package com.rennolix.efw.ui;

import com.rennolix.efw.util.ColorEx;

import javax.microedition.lcdui.Graphics;

final class GradientBar
   extends Component
{
   private int gradientColor;
   private int segmentCount;
   private int segmentIndex;
   
   GradientBar(final String aName)
   {
      super( aName );
      this.segmentIndex = 0;
      // Copies fgColor as it stands at construction, so unless setGradientColor changes it the
      // gradient branch runs only when that value is nonzero.
      this.gradientColor = this.fgColor;
   }
   
   public final void paint(final Graphics graphics)
   {
      if( !this.visible )
      {
         return;
      }
      
      if( this.bgColor == 0 )
      {
         graphics.setColor( 240, 240, 240 );
         graphics.fillRect( this.posX, this.posY, this.width, this.height );
      }
      else if( this.bgColor != 0 && this.bgColor != -1 )
      {
         graphics.setColor( this.bgColor );
         graphics.fillRect( this.posX, this.posY, this.width, this.height );
      }
      if( this.gradientColor == 0 )
      {
         
         if( this.fgColor == 0 )
         {
            graphics.setColor( 240, 240, 240 );
            // Top and height come from floored divisions of the same expression, so neighbouring
            // bands meet without gaps: height 30, 3 segments, band 1 gives top 10 and height 20 -
            // 10 = 10.
            graphics.fillRect( this.posX, this.posY + this.segmentIndex
               * this.height / this.segmentCount, this.width,
               (this.segmentIndex + 1) * this.height / this.segmentCount
               - this.segmentIndex * this.height / this.segmentCount );
         }
         else if( this.fgColor != 0 && this.fgColor != -1 )
         {
            graphics.setColor( this.fgColor );
            graphics.fillRect( this.posX, this.posY + this.segmentIndex
               * this.height / this.segmentCount, this.width,
               (this.segmentIndex + 1) * this.height / this.segmentCount
               - this.segmentIndex * this.height / this.segmentCount );
         }
      }
      else
      {
         
         for( int i = this.width - 1; i >= 0; i-- )
         {
            
            // step runs from 1 at the left column to width at the right, so the right edge is
            // exactly fgColor; with width 4 the fgColor weights are 1/4, 2/4, 3/4 and 4/4.
            graphics.setColor( ColorEx.getMidColor( this.fgColor,
               this.gradientColor, this.width - i, this.width ) );
            graphics.drawLine( this.posX + this.width - 1 - i, this.posY
               + this.segmentIndex * this.height / this.segmentCount,
               this.posX + this.width - 1 - i, this.posY
                  + (this.segmentIndex + 1) * this.height / this.segmentCount );
         }
      }
      if( this.borderSize != 0 && this.borderColor != -1 )
      {
         graphics.setColor( this.borderColor );
         for( int i = 0; i < this.borderSize; i++ )
         {
            // Each pass insets the rectangle by one more pixel, giving a border borderSize pixels
            // thick inside the bounds.
            graphics.drawRoundRect( i + this.posX, i + this.posY, this.width
               - i * 2 - 1, this.height - i * 2 - 1, 4, 4 );
         }
      }
   }
   
   public final int getSegmentCount()
   {
      return this.segmentCount;
   }
   
   final void setSegmentCount(final int segmentCount)
   {
      this.segmentCount = segmentCount;
   }
   
   public final int getSegmentIndex()
   {
      return this.segmentIndex;
   }
   
   final void setSegmentIndex(final int segmentIndex)
   {
      this.segmentIndex = segmentIndex;
   }
   
   public final void setGradientColor(final int gradientColor)
   {
      this.gradientColor = gradientColor;
   }
}
