/*
 * Renders a scrolling tile map through an off-screen image used as a ring buffer of tiles, two
 * tiles wider and taller than the viewport. updateView, called with true by the constructor and
 * with false by scrollTo, converts a pixel position to a tile position. It then either repaints
 * the whole buffer through redrawAll or paints only the rows and columns that scrolled in,
 * wrapping offsetCol and offsetRow. drawView copies the buffer to the target in up to four pieces
 * so the wrapped contents appear in map order. The copy is shifted by the position within a tile,
 * and by a wobble while the map animates.
 */
package unnamed;

import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.Graphics;

public class TileMapView
{
    public int tileCount;
    public SpriteSheet tileSprite;
    public int tileSize;
    public TileMap tileMap;
    public int viewCols;
    public int viewRows;
    /**
     * Buffer column and row that hold the view's left column and top row, kept within 0 to
     * viewCols - 1 and 0 to viewRows - 1.
     */
    public int offsetCol;
    public int offsetRow;
    public StatusRecord[] tiles;
    /**
     * Map tile column and row currently held at offsetCol and offsetRow.
     */
    public int lastTileX;
    public int lastTileY;
    private int srcWidth;
    private int srcHeight;
    private int srcX;
    private int srcY;
    public Image buffer;
    public Graphics graphics;
    
    public TileMapView(TileMap map)
    {
        tileMap = map;
        tiles = map.cells;
        tileCount = map.cells.length;
        tileSprite = map.tileSet;
        tileSize = map.tileSize;
        // For a 240-pixel viewport and 16-pixel tiles, viewCols is 15 + 2 = 17 and the buffer is
        // 272 pixels wide; at least one extra column is needed because drawView shifts the image
        // by up to tileSize - 1 pixels.
        viewCols = map.viewport.width / tileSize + 2;
        viewRows = map.viewport.height / tileSize + 2;
        offsetCol = 0;
        offsetRow = 0;
        lastTileX = 0;
        lastTileY = 0;
        buffer = Image.createImage(viewCols * tileSize, viewRows * tileSize);
        graphics = buffer.getGraphics();
        updateView(0, 0, true);
    }
    
    public void updateView(int x, int y, boolean force)
    {
        // Pixel position to tile position by integer division; with 16-pixel tiles, x 40 gives
        // tile 2.
        int tileX = (x / tileSize);
        int tileY = (y / tileSize);
        // A jump of a full view width or height leaves no reusable tiles, so the whole buffer is
        // repainted.
        if (Math.abs(tileX - lastTileX) >= viewCols || Math.abs(tileY - lastTileY) >= viewRows)
        {
            force = true;
        }
        if (force)
        {
            redrawAll(tileX, tileY);
        }
        else
        {
            // The buffer wraps around; only the rows and columns that scrolled into view are redrawn
            int dx = tileX - lastTileX;
            int dy = tileY - lastTileY;
            int newOffsetCol = (offsetCol + dx);
            int newOffsetRow = (offsetRow + dy);
            // A smaller move is less than a full view, so one add or subtract brings the offset
            // back into range: with viewCols 17, offsetCol 15 and dx 3, 18 becomes 1.
            if (newOffsetCol < 0)
            {
                newOffsetCol = (newOffsetCol + viewCols);
            }
            if (newOffsetCol >= viewCols)
            {
                newOffsetCol = (newOffsetCol - viewCols);
            }
            if (newOffsetRow < 0)
            {
                newOffsetRow = (newOffsetRow + viewRows);
            }
            if (newOffsetRow >= viewRows)
            {
                newOffsetRow = (newOffsetRow - viewRows);
            }
            // New rows: moving down, the map rows below the old view go into the buffer rows the
            // top rows leave, starting at the old offsetRow; moving up, the rows above go in
            // starting at newOffsetRow. For viewRows 12, lastTileY 5, offsetRow 3 and dy 2, map
            // rows 17 and 18 fill buffer rows 3 and 4, and row 7 becomes the top at buffer row 5.
            if (dy != 0)
            {
                int startCol = lastTileX;
                int startRow = (lastTileY + viewRows);
                if (dy < 0)
                {
                    startRow = (lastTileY + dy);
                }
                int bufferRow = offsetRow;
                if (dy < 0)
                {
                    bufferRow = newOffsetRow;
                }
                int row = 0;
                while (row < Math.abs(dy))
                {
                    int destY = (((bufferRow + row) % viewRows) * tileSize);
                    int rowStart = ((startRow + row) * tileMap.cols);
                    int col = 0;
                    while (col < viewCols)
                    {
                        int index = (startCol + col + rowStart);
                        int destX = (((offsetCol + col) % viewCols) * tileSize);
                        // Tiles past the end of the cell array, or with a value above the sheet's
                        // frame count, are painted black instead.
                        if (index >= tileCount || tiles[index].value > tileSprite.getFrameCount())
                        {
                            graphics.setColor(0);
                            graphics.fillRect(destX, destY, tileSize, tileSize);
                        }
                        else
                        {
                            tileSprite.drawFrame(graphics, destX, destY, tiles[index].value, 20);
                        }
                        col = col + 1;
                    }
                    row = row + 1;
                }
            }
            // New columns are filled the same way, across the old rows.
            if (dx != 0)
            {
                int startRow = lastTileY;
                int startCol = (lastTileX + viewCols);
                if (dx < 0)
                {
                    startCol = (lastTileX + dx);
                }
                int bufferCol = offsetCol;
                if (dx < 0)
                {
                    bufferCol = newOffsetCol;
                }
                int row = 0;
                while (row < viewRows)
                {
                    int destY = (((offsetRow + row) % viewRows) * tileSize);
                    int rowStart = ((startRow + row) * tileMap.cols);
                    int col = 0;
                    while (col < Math.abs(dx))
                    {
                        int index = (startCol + col + rowStart);
                        int destX = (((bufferCol + col) % viewCols) * tileSize);
                        if (index >= tileCount || tiles[index].value > tileSprite.getFrameCount())
                        {
                            graphics.setColor(0);
                            graphics.fillRect(destX, destY, tileSize, tileSize);
                        }
                        else
                        {
                            tileSprite.drawFrame(graphics, destX, destY, tiles[index].value, 20);
                        }
                        col = col + 1;
                    }
                    row = row + 1;
                }
            }
            // Runs after both strips, because each strip writes tiles that have left the view into
            // the corner slots; this pass puts the correct tiles, from the new rows and new
            // columns, there.
            if (dx != 0 && dy != 0)
            {
                int startCol = (viewCols + lastTileX);
                int startRow = (lastTileY + viewRows);
                if (dx < 0)
                {
                    startCol = (lastTileX + dx);
                }
                if (dy < 0)
                {
                    startRow = (lastTileY + dy);
                }
                int bufferCol = offsetCol;
                int bufferRow = offsetRow;
                if (dx < 0)
                {
                    bufferCol = newOffsetCol;
                }
                if (dy < 0)
                {
                    bufferRow = newOffsetRow;
                }
                int row = 0;
                while (row < Math.abs(dy))
                {
                    int destY = (((bufferRow + row) % viewRows) * tileSize);
                    int rowStart = ((startRow + row) * tileMap.cols);
                    int col = 0;
                    while (col < Math.abs(dx))
                    {
                        int index = (startCol + col + rowStart);
                        int destX = (((bufferCol + col) % viewCols) * tileSize);
                        if (index >= tileCount || tiles[index].value > tileSprite.getFrameCount())
                        {
                            graphics.setColor(0);
                            graphics.fillRect(destX, destY, tileSize, tileSize);
                        }
                        else
                        {
                            tileSprite.drawFrame(graphics, destX, destY, tiles[index].value, 20);
                        }
                        col = col + 1;
                    }
                    row = row + 1;
                }
            }
            // The new tile position and offsets are stored only after all three passes, which read
            // the old values.
            lastTileY = tileY;
            offsetRow = newOffsetRow;
            lastTileX = tileX;
            offsetCol = newOffsetCol;
        }
    }
    
    /**
     * fineX and fineY are the pixel offset within the top-left tile, and the buffer is drawn that
     * far up and left of dest. The first piece runs from the offset slot to the buffer's right and
     * bottom ends; the other pieces draw the wrapped part to its right, below it and at the
     * corner.
     */
    public void drawView(Graphics target, Placement dest, int x, int y)
    {
        int shakeX = 0;
        int shakeY = 0;
        int fineX = ((x % tileSize));
        int fineY = (y % tileSize);
        if (tileMap.isAnimating())
        {
            // The sign flips every wobblePeriod ticks: with wobblePeriod 4 and animTick 5, 5 / 4 %
            // 2 is 1, so shakeX is -wobbleX and the image moves wobbleX pixels left.
            shakeX = (((1 - (tileMap.animTick / tileMap.wobblePeriod % 2) * 2) * tileMap.wobbleX));
            shakeY = (((1 - (tileMap.animTick / tileMap.wobblePeriod % 2) * 2) * tileMap.wobbleY));
            fineX = fineX - shakeX;
            fineY = fineY - shakeY;
        }
        // The wrapped buffer is drawn in up to four pieces
        srcX = (offsetCol * tileSize);
        srcY = (offsetRow * tileSize);
        // With viewCols 17, 16-pixel tiles and offsetCol 5, the first piece is 192 pixels wide
        // starting at x 80, and the second, 80 wide, follows at dest.posX + 192 - fineX.
        srcWidth = ((viewCols - offsetCol) * tileSize);
        srcHeight = ((viewRows - offsetRow) * tileSize);
        SpriteSheet.drawAligned(target, buffer, dest.posX - fineX, dest.posY - fineY, srcX, srcY, srcWidth, srcHeight, 20);
        if (srcX > 0)
        {
            Placement piece = new Placement();
            piece.width = ((viewCols * tileSize) - srcWidth);
            piece.height = srcHeight;
            piece.posY = srcY;
            SpriteSheet.drawAligned(target, buffer, dest.posX + srcWidth - fineX, dest.posY - fineY, piece.posX, piece.posY, piece.width, piece.height, 20);
        }
        if (srcY > 0)
        {
            Placement piece = new Placement();
            piece.width = srcWidth;
            piece.height = ((viewRows * tileSize) - srcHeight);
            piece.posX = srcX;
            SpriteSheet.drawAligned(target, buffer, dest.posX - fineX, dest.posY + srcHeight - fineY, piece.posX, piece.posY, piece.width, piece.height, 20);
        }
        if (srcX > 0 && srcY > 0)
        {
            Placement piece = new Placement();
            piece.width = ((viewCols * tileSize) - srcWidth);
            piece.height = ((viewRows * tileSize) - srcHeight);
            SpriteSheet.drawAligned(target, buffer, dest.posX + srcWidth - fineX, dest.posY + srcHeight - fineY, piece.posX, piece.posY, piece.width, piece.height, 20);
        }
    }
    
    /**
     * Incremental update; updateView still repaints everything after a jump of a full view.
     */
    public void scrollTo(int x, int y)
    {
        updateView(x, y, false);
    }
    
    /**
     * Resets the ring so that buffer slot (col, row) holds map tile (tileX + col, tileY + row);
     * the loops start from offsetCol and offsetRow, both just set to 0. With 100 map columns,
     * tileX 3 and row 2, cells from index 203 onward are read.
     */
    private void redrawAll(int tileX, int tileY)
    {
        offsetCol = 0;
        offsetRow = 0;
        lastTileX = tileX;
        lastTileY = tileY;
        int row = offsetCol;
        while (row < viewRows)
        {
            int destY = (((offsetRow + row) * tileSize));
            int rowStart = ((tileY + row) * tileMap.cols);
            int col = offsetRow;
            while (col < viewCols)
            {
                int index = (tileX + col + rowStart);
                int destX = (((offsetCol + col) * tileSize));
                if (index >= tileCount || tiles[index].value > tileSprite.getFrameCount())
                {
                    graphics.setColor(0);
                    graphics.fillRect(destX, destY, tileSize, tileSize);
                }
                else
                {
                    tileSprite.drawFrame(graphics, destX, destY, tiles[index].value, 20);
                }
                col = col + 1;
            }
            row = row + 1;
        }
    }
    
}
