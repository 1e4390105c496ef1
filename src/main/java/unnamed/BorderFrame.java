/*
 * Draws a framed panel around a rectangle. The top and bottom edges are tiled from one sprite
 * sheet and the left and right edges from another. Four corner frames sit just outside the
 * rectangle, and the inside is filled with a sprite or a solid color. The constructor loads every
 * sprite once through Platform.getSprite. Each paint call sets a clip for every strip and for the
 * fill, and puts the caller's clip back after the edges and again at the end.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public class BorderFrame
{
    private SpriteSheet cornerImages;
    private SpriteSheet horizontalEdge;
    private SpriteSheet verticalEdge;
    private Placement bounds;
    /**
     * Only one fill is used: fillImage when the constructor's useImage is true, otherwise
     * fillColor, which then holds the fill argument as a color.
     */
    private SpriteSheet fillImage;
    private int fillColor;
    
    public BorderFrame(Placement area, int cornerId, int horizontalId, int verticalId, boolean useImage, int fill)
    {
        cornerImages = Platform.getSprite(cornerId);
        horizontalEdge = Platform.getSprite(horizontalId);
        verticalEdge = Platform.getSprite(verticalId);
        bounds = new Placement(area);
        if (useImage)
        {
            fillImage = Platform.getSprite(fill);
        }
        else
        {
            fillImage = null;
            fillColor = fill;
        }
    }
    
    public void paint(Graphics g, boolean altCorner)
    {
        int offset = 0;
        Placement oldClip = new Placement(g.getClipX(), g.getClipY(), g.getClipWidth(), g.getClipHeight());
        // Each edge strip is clipped to its own band just outside the rectangle, so the last tile
        // is cut at the rectangle's end; with width 50 and 16-pixel frames, tiles start at 0, 16,
        // 32 and 48 and only 2 pixels of the last one show.
        g.setClip(bounds.posX, bounds.posY - horizontalEdge.getImageHeight(), bounds.width, horizontalEdge.getImageHeight());
        while (offset < bounds.width)
        {
            horizontalEdge.drawFrame(g, bounds.posX + offset, bounds.posY - horizontalEdge.getImageHeight(), 0, 20);
            offset = offset + horizontalEdge.getFrameWidth();
        }
        g.setClip(bounds.posX, bounds.posY + bounds.height, bounds.width, horizontalEdge.getImageHeight());
        offset = 0;
        while (offset < bounds.width)
        {
            horizontalEdge.drawFrame(g, bounds.posX + offset, bounds.posY + bounds.height, 1, 20);
            offset = offset + horizontalEdge.getFrameWidth();
        }
        g.setClip(bounds.posX - verticalEdge.getFrameWidth(), bounds.posY, verticalEdge.getFrameWidth(), bounds.height);
        offset = 0;
        while (offset < bounds.height)
        {
            verticalEdge.drawFrame(g, bounds.posX - verticalEdge.getFrameWidth(), bounds.posY + offset, 0, 20);
            offset = offset + verticalEdge.getImageHeight();
        }
        g.setClip(bounds.posX + bounds.width, bounds.posY, verticalEdge.getFrameWidth(), bounds.height);
        offset = 0;
        while (offset < bounds.height)
        {
            verticalEdge.drawFrame(g, bounds.posX + bounds.width, bounds.posY + offset, 1, 20);
            offset = offset + verticalEdge.getImageHeight();
        }
        // The clip is restored before the corners so they can be drawn outside the edge bands.
        g.setClip(oldClip.posX, oldClip.posY, oldClip.width, oldClip.height);
        cornerImages.drawFrame(g, bounds.posX - 1, bounds.posY - 1, 0, 40);
        cornerImages.drawFrame(g, bounds.posX - 1, bounds.posY + bounds.height, 2, 24);
        if (altCorner)
        {
            cornerImages.drawFrame(g, bounds.posX + bounds.width, bounds.posY - 1, 4, 36);
        }
        else
        {
            cornerImages.drawFrame(g, bounds.posX + bounds.width, bounds.posY - 1, 1, 36);
        }
        cornerImages.drawFrame(g, bounds.posX + bounds.width, bounds.posY + bounds.height, 3, 20);
        // The fill is clipped to the rectangle; a fill image is drawn once at the top-left corner,
        // not tiled, so a smaller image leaves the rest of the inside undrawn.
        g.setClip(bounds.posX, bounds.posY, bounds.width, bounds.height);
        if (fillImage != null)
        {
            fillImage.drawFrame(g, bounds.posX, bounds.posY, 0, 20);
        }
        else
        {
            g.setColor(fillColor);
            g.fillRect(bounds.posX, bounds.posY, bounds.width, bounds.height);
        }
        g.setClip(oldClip.posX, oldClip.posY, oldClip.width, oldClip.height);
    }
    
    /**
     * Returns the stored rectangle itself, so changes the caller makes to it move the frame on the
     * next paint.
     */
    public Placement getBounds()
    {
        return bounds;
    }
    
}
