/*
 * A grid layer that draws fixed-size tiles cut from one image, which it fetches from the
 * ImageHandler singleton by path. The constructor checks that the image splits evenly into tiles,
 * sizes the cell grid, and has loadTiles record each tile's top-left pixel offset. Each cell holds
 * 0 for empty, a positive static tile index, or a negative animated-tile index that paint resolves
 * through animatedTiles. An animated index must come from createAnimatedTile before setCell or
 * fillCells will accept it.
 */
package com.rennolix.efw.game;

import com.rennolix.efw.controller.ImageHandler;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.Sprite;

public class EFTiledLayer extends EFLayer
{
    private int cellHeight;
    private int cellWidth;
    private int rows;
    private int columns;
    private int[][] cells;
    private int tileCount;
    String imagePath;
    int[] tileX;
    int[] tileY;
    private int[] animatedTiles;
    private int animatedTileCount;

    public EFTiledLayer( int columns, int rows, String imagePath, int tileWidth, int tileHeight )
    {
        // The layer's pixel size is the grid size times the tile size, for example 10 columns of
        // 16 px giving 160, or -1 when either factor is not positive.
        super( columns > 0 && tileWidth > 0 ? columns * tileWidth : -1, rows > 0 && tileHeight > 0 ? rows * tileHeight : -1 );
        // The image's width and height must both be whole multiples of the tile size; a 64x32
        // image with 16x16 tiles passes.
        if ( 0 != ImageHandler.getInstance().getImage( imagePath ).getWidth() % tileWidth || 0 != ImageHandler.getInstance().getImage( imagePath ).getHeight() % tileHeight )
        {
            throw new IllegalArgumentException();
        }
        this.columns = columns;
        this.rows = rows;
        this.cells = new int[ rows ][ columns ];
        // tile 0 is the empty tile, so image tiles are numbered from 1
        final int imageTileCount = ImageHandler.getInstance().getImage( imagePath ).getWidth() / tileWidth * ( ImageHandler.getInstance().getImage( imagePath ).getHeight() / tileHeight ) + 1;
        // With the 64x32 image and 16x16 tiles the count is 4 * 2 + 1 = 9, so static indices 1 to
        // 8 are valid.
        this.loadTiles( imagePath, imageTileCount, tileWidth, tileHeight, true );
    }

    /**
     * Slot 0 of animatedTiles is never used, so the first call returns -1, the second -2, and so
     * on; the starting tile may be 0, which draws nothing.
     */
    public int createAnimatedTile( final int tile )
    {
        if ( tile < 0 || tile >= this.tileCount )
        {
            throw new IndexOutOfBoundsException();
        }
        if ( this.animatedTiles == null )
        {
            this.animatedTiles = new int[ 4 ];
            this.animatedTileCount = 1;
        }
        else if ( this.animatedTileCount == this.animatedTiles.length )
        {
            // The array starts with 4 slots and doubles when full: slot 0 plus three animated
            // tiles fill it, so the fourth call grows it to 8.
            final int[] array = new int[ this.animatedTiles.length << 1 ];
            System.arraycopy( this.animatedTiles, 0, array, 0, this.animatedTiles.length );
            this.animatedTiles = array;
        }
        this.animatedTiles[ this.animatedTileCount++ ] = tile;
        return -( this.animatedTileCount - 1 );
    }

    public void setAnimatedTile( final int animatedTileIndex, final int staticTileIndex )
    {
        if ( staticTileIndex < 0 || staticTileIndex >= this.tileCount )
        {
            throw new IndexOutOfBoundsException();
        }
        // Animated indices are negative, so valid values run from -1 down to -(animatedTileCount -
        // 1).
        final int index = -animatedTileIndex;
        if ( this.animatedTiles == null || index <= 0 || index >= this.animatedTileCount )
        {
            throw new IndexOutOfBoundsException();
        }
        this.animatedTiles[ index ] = staticTileIndex;
    }

    public int getAnimatedTile( final int animatedTileIndex )
    {
        final int index = -animatedTileIndex;
        if ( this.animatedTiles == null || index <= 0 || index >= this.animatedTileCount )
        {
            throw new IndexOutOfBoundsException();
        }
        return this.animatedTiles[ index ];
    }

    public void setCell( final int col, final int row, final int tileIndex )
    {
        if ( col < 0 || col >= this.columns || row < 0 || row >= this.rows )
        {
            throw new IndexOutOfBoundsException();
        }
        // Index 0 is always accepted and clears the cell; a positive index must be below
        // tileCount, and a negative one must name an animated tile already created.
        if ( tileIndex > 0 )
        {
            if ( tileIndex >= this.tileCount )
            {
                throw new IndexOutOfBoundsException();
            }
        }
        else if ( tileIndex < 0 && ( this.animatedTiles == null || -tileIndex >= this.animatedTileCount ) )
        {
            throw new IndexOutOfBoundsException();
        }
        this.cells[ row ][ col ] = tileIndex;
    }

    public int getCell( final int col, final int row )
    {
        if ( col < 0 || col >= this.columns || row < 0 || row >= this.rows )
        {
            throw new IndexOutOfBoundsException();
        }
        return this.cells[ row ][ col ];
    }

    public void fillCells( final int col, final int row, final int numCols, final int numRows, final int tileIndex )
    {
        // The start cell must lie inside the grid even when numCols or numRows is 0, and the end
        // of each range is exclusive.
        if ( col < 0 || col >= this.columns || row < 0 || row >= this.rows || numCols < 0 || col + numCols > this.columns || numRows < 0 || row + numRows > this.rows )
        {
            throw new IndexOutOfBoundsException();
        }
        if ( tileIndex > 0 )
        {
            if ( tileIndex >= this.tileCount )
            {
                throw new IndexOutOfBoundsException();
            }
        }
        else if ( tileIndex < 0 && ( this.animatedTiles == null || -tileIndex >= this.animatedTileCount ) )
        {
            throw new IndexOutOfBoundsException();
        }
        for ( int i = row; i < row + numRows; ++i )
        {
            for ( int j = col; j < col + numCols; ++j )
            {
                this.cells[ i ][ j ] = tileIndex;
            }
        }
    }

    public final int getCellWidth()
    {
        return this.cellWidth;
    }

    public final int getCellHeight()
    {
        return this.cellHeight;
    }

    public final int getColumns()
    {
        return this.columns;
    }

    public final int getRows()
    {
        return this.rows;
    }

    public final void paint( final Graphics graphics )
    {
        if ( graphics == null )
        {
            throw new NullPointerException();
        }
        if ( this.visible )
        {
            // Rows are drawn top to bottom from the layer's position, with each step moving
            // cellHeight down or cellWidth right.
            int drawY = this.y;
            for ( int i = 0; i < this.cells.length; ++i, drawY += this.cellHeight )
            {
                int drawX = this.x;
                for ( int j = 0, length = this.cells[ i ].length; j < length; ++j, drawX += this.cellWidth )
                {
                    int tile;
                    if ( ( tile = this.cells[ i ][ j ] ) != 0 )
                    {
                        if ( tile < 0 )
                        {
                            // getAnimatedTile negates its argument, so the cell's negative value
                            // can be passed straight in; an animated tile that maps to 0 draws
                            // nothing.
                            tile = this.getAnimatedTile( tile );
                        }
                        if ( tile != 0 )
                        {
                            // The image is looked up by path for every tile drawn, so it must
                            // still be loaded in ImageHandler whenever the layer is painted.
                            graphics.drawRegion( ImageHandler.getInstance().getImage( this.imagePath ), this.tileX[ tile ], this.tileY[ tile ], this.cellWidth, this.cellHeight, Sprite.TRANS_NONE, drawX, drawY, Graphics.TOP | Graphics.LEFT );
                        }
                    }
                }
            }
        }
    }

    /**
     * Stores the cell size and tile count, then scans the image row by row, left to right, storing
     * each tile's pixel origin; with 64x32 and 16 px tiles, tile 5 starts at (0, 16).
     */
    private void loadTiles( final String imagePath, final int tileCount, final int cellWidth, final int cellHeight, final boolean flag )
    {
        this.cellWidth = cellWidth;
        this.cellHeight = cellHeight;
        final int width = ImageHandler.getInstance().getImage( imagePath ).getWidth();
        final int height = ImageHandler.getInstance().getImage( imagePath ).getHeight();
        this.imagePath = imagePath;
        this.tileCount = tileCount;
        this.tileX = new int[ this.tileCount ];
        this.tileY = new int[ this.tileCount ];
        // Numbering starts at 1 so that entry 0 stays free for the empty tile.
        int n = 1;
        for ( int i = 0; i < height; i += cellHeight )
        {
            for ( int j = 0; j < width; j += cellWidth )
            {
                this.tileX[ n ] = j;
                this.tileY[ n ] = i;
                ++n;
            }
        }
    }
}
