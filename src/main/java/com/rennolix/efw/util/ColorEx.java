/*
 * Colour helpers on packed 0xRRGGBB ints: getMidColor blends two colours by integer weights, and
 * HSLtoRGB builds each channel through hueToComponent and packs the result. The named colours
 * leave the top byte zero. TRANSPARENT is -1, the value GradientBar skips when painting.
 */
package com.rennolix.efw.util;

public class ColorEx
{
   public static final int WHITE = 0x00FFFFFF;
   public static final int BLACK = 0x00000000;
   public static final int RED = 0x00FF0000;
   public static final int BLUE = 0x000000FF;
   public static final int CYAN = 0x0000FFFF;
   public static final int FUSCHIA = 0x00FF00FF;
   public static final int YELLOW = 0x00FFFF00;
   public static final int GREEN = 0x0000FF00;
   public static final int GRAY = 0x00AAAAAA;
   public static final int TRANSPARENT = -1;
   
   private ColorEx()
   {
   }
   
   public static int getMidColor(int color1, int color2, int step, int roundOffFactor)
    {
      int color;
      // The masks drop the top byte of both inputs.
      final int nRed1 = color1 >> 16 & 0x000000ff;
      final int nGreen1 = color1 >> 8 & 0x000000ff;
      final int nBlue1 = color1 & 0x000000ff;
      
      final int nRed2 = color2 >> 16 & 0x000000ff;
      final int nGreen2 = color2 >> 8 & 0x000000ff;
      final int nBlue2 = color2 & 0x000000ff;
      
      // color1 gets weight step and color2 gets roundOffFactor - step. With red 0xFF0000, blue
      // 0x0000FF, step 1 and factor 4, the truncating division gives red 63 and blue 191.
      // roundOffFactor must be nonzero, and keeping step within 0..roundOffFactor keeps each
      // channel within 0..255.
      final int iRed = nRed1 * step + nRed2 * (roundOffFactor - step);
      final int iGreen = nGreen1 * step + nGreen2 * (roundOffFactor - step);
      final int iBlue = nBlue1 * step + nBlue2 * (roundOffFactor - step);
      
      color = iRed / roundOffFactor;
      color <<= 8;
      color |= iGreen / roundOffFactor;
      color <<= 8;
      color |= iBlue / roundOffFactor;
      
      return color;
    }

   private static int hueToComponent(final int p, final int q, int t)
   {
      // If t is out of range, one FP_1 is added or taken away first; comparisons on multiples of t
      // then pick which branch's value is returned.
      if( FP.toInt( t ) < 0 )
         t += FP.FP_1;
      if( t > FP.FP_1 )
         t -= FP.FP_1;
      if( FP.toInt( FP.Mul( FP.FP_6, t ) ) <= 0 )
         return p + FP.Mul( FP.Mul( q - p, FP.FP_6 ), t );
      if( FP.toInt( FP.Mul( FP.FP_2, t ) ) <= 0 )
         return q;
      if( FP.toInt( FP.Mul( FP.FP_3, t ) ) < 2 )
         return p
                  + FP.Mul( FP.Mul( q - p, FP.Div( FP.FP_2, FP.FP_3 ) - t ), FP.FP_6 );
      return p;
   }
   
   public static int HSLtoRGB(int h, int s, int l)
   {
      int r;
      int g;
      int b;
      
      if( FP.toInt( h ) < 0 )
         h = FP.FP_0;
      else if( FP.toInt( h ) > 1 )
      {
         h = FP.FP_1;
      }
      if( FP.toInt( s ) < 0 )
         s = FP.FP_0;
      else if( FP.toInt( s ) > FP.FP_1 )
      {
         s = FP.FP_1;
      }
      if( FP.toInt( l ) < 0 )
         l = FP.FP_0;
      else if( FP.toInt( l ) > 0 )
      {
         l = FP.FP_1;
      }
      
      // At saturation of one hundredth or less, the result is a gray, with all three channels
      // taken from the same product of l.
      if( s - FP.Div( FP.FP_1, FP.FP_100 ) <= 0 )
      {
         r = FP.toInt( FP.Mul( l, FP.FP_255 ) );
         g = FP.toInt( FP.Mul( l, FP.FP_255 ) );
         b = FP.toInt( FP.Mul( l, FP.FP_255 ) );
      }
      else
      {
         final int q;
         if( l < FP.FP_1 / 2 )
            q = FP.Mul( l, FP.FP_1 + s );
         else
         {
            q = l + s - FP.Mul( s, l );
         }
         final int p = FP.Mul( FP.FP_2, l ) - q;
         
         // Red and blue sample hueToComponent at h plus and minus FP.Div(FP.FP_1, FP.FP_3), and
         // green samples it at h itself.
         r = FP.toInt( FP.Mul( FP.FP_255, hueToComponent( p, q, h
            + FP.Div( FP.FP_1, FP.FP_3 ) ) ) );
         g = FP.toInt( FP.Mul( FP.FP_255, hueToComponent( p, q, h ) ) );
         b = FP.toInt( FP.Mul( FP.FP_255, hueToComponent( p, q, h
            - FP.Div( FP.FP_1, FP.FP_3 ) ) ) );
      }
      // Only the low byte of each channel is kept before shifting it into place.
      return ((r & 0xff) << 16) + ((g & 0xff) << 8) + (b & 0xff);
   }
}
