package unnamed;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/**
 * Implements Entity with an empty onShow. The context screen supplies the player passed to
 * enemies, the boss drawn by render and the level number checked by getSpawnPoint.
 */
public class TileMap implements Entity
{
	/**
	 * Pixel size of one square tile. loadMap reads it from the map data, or picks 16 or 8 by
	 * screen width for a blank map, and derives gravity from it.
	 */
	public int tileSize;
	/**
	 * Grid width in tiles; cells is row-major, so tile (x, y) is cells[y * cols + x].
	 */
	public int cols;
	public int rows;
	/**
	 * Camera's left edge in map pixels. The constructor's -1 is replaced by 0 in loadMap, and
	 * centerCamera sets it from then on.
	 */
	public int scrollX;
	public int scrollY;
	/**
	 * Scroll bound whose axis depends on edgeType. For 0 it is a left bound that only moves right,
	 * for 2 a right bound on scrollX plus the viewport width, and for 1 a bottom bound on scrollY
	 * plus the viewport height.
	 */
	public int scrollLimitX;
	public int gravity;
	/**
	 * Set by freezeX and lockY; while true, centerCamera leaves that axis's scroll unchanged, and
	 * no method in this class clears them.
	 */
	public boolean fixedX;
	public boolean fixedY;
	/**
	 * Screen rectangle the map is drawn into; every draw offset starts from its corner.
	 */
	public Placement viewport;
	/**
	 * Holds the clip that saveClip found, so applyClip can put it back.
	 */
	public Placement clipRect;
	public SideScrollingScreen context;
	
	/**
	 * When true, tiles are drawn through renderer. A backdrop-settings layer (id 11) clears it,
	 * which makes render draw each tile itself and makes centerCamera skip renderer.scrollTo.
	 */
	public boolean tiled = true;
	/**
	 * Set by an edge-type layer (id 12); parseLayers starts it at -1, which matches none of the 0,
	 * 1 and 2 cases tested here.
	 */
	public byte edgeType;
	
	/**
	 * One record per tile: value is the tile-set frame from loadMap, and statusCode holds the
	 * collision bits from parseLayers.
	 */
	public StatusRecord[] cells = null;
	public TileMapView renderer = null;
	
	public SpriteSheet tileSet = null;
	/**
	 * Set by loadMap when the resource id is 130. Such a map has no tile set and no renderer, and
	 * its default cells are sized from sprite 42.
	 */
	public boolean isBlank = false;
	/**
	 * Backdrop parameters from layer 11; render calls drawBackdrop only while wrapped is true.
	 */
	public LayoutInfo layerInfo;
	
	/**
	 * Object lists filled by parseLayers from its layer groups; after a successful parse, any
	 * still null get empty arrays there.
	 */
	public FrameState[] ledgeZones;
	public FrameState[] hazardZones;
	public FrameState[] triggerZones;
	public Sprite[] springs;
	public Sprite[][] conveyorBelts;
	public Sprite[] doorSprites;
	public Sprite[] tempSprites;
	public FrameState checkpointZone;
	public Enemy[] enemies;
	/**
	 * Reset to an empty Vector on each parseLayers call.
	 */
	public Vector shots;
	public Sprite backdrop;
	public BoundsHolder effectTrigger;
	public FrameState finishZone;
	
	/**
	 * Centering margins set by loadMap when the map is narrower or shorter than the viewport; the
	 * draw code adds them to the offsets.
	 */
	public int offsetX;
	public int offsetY;
	
	/**
	 * Shake amplitude. While isAnimating, the draw offsets add it with a sign that flips every
	 * wobblePeriod ticks.
	 */
	public int wobbleX;
	public int wobbleY;
	public int animTick;
	public int wobblePeriod;
	/**
	 * Start time and length of the shake; isAnimating compares the elapsed time from
	 * Platform.getTime(1) against the window.
	 */
	public long animStart;
	public long animWindow;
	
	/**
	 * Last offset computed by drawEntity or drawSprite.
	 */
	public int drawX;
	public int drawY;
	
	/**
	 * Phase of the scrolling backdrop in pixels; drawBackdrop shifts it by the scroll deltas and
	 * wraps it within one image period.
	 */
	public int backdropStartX;
	/**
	 * How far the camera moved in the last centerCamera call; zero when the previous scroll was
	 * not positive.
	 */
	public int scrollDeltaX;
	public int scrollDeltaY;
	/**
	 * Map name taken from the record store entry of the layer resource.
	 */
	public String mapName;
	
	public Graphics gfx;

	/**
	 * scrollX starts at -1 and gravity at 1 until loadMap reads the real map; loadMap also
	 * replaces tileSize.
	 */
	public TileMap(Placement r, int tilesize, SideScrollingScreen ctx)
	{		
		context = ctx;
		this.tileSize = tilesize;
		viewport = new Placement(r);
		scrollX = -1;
		scrollY = 0;
		gravity = 1;
		animStart = 0L;
		animWindow = 0L;
		drawX = 0;
		drawY = 0;
		gfx = null;
		backdropStartX = 0;
		scrollDeltaX = 0;
		scrollDeltaY = 0;
		scrollLimitX = 0;
		fixedX = false;
		fixedY = false;
		clipRect = new Placement();
		
	}
	
	/**
	 * Resets animTick so the shake starts with a positive sign. The period must be positive, since
	 * every draw offset divides animTick by it while the window is open. Example: a period of 3
	 * gives +x for ticks 0 to 2 and -x for ticks 3 to 5.
	 */
	public void startAnimation(int x, int y, long duration, int period)
	{
		animTick = 0;
		wobblePeriod = period;
		wobbleX = x;
		wobbleY = y;
		animStart = Platform.getTime(1);
		animWindow = duration;
	}
	
	//centers the camera on the given point, clamped to the map and to the scroll limit
	public void centerCamera(int centerX, int centerY, boolean noReset)
	{
		// The previous scroll is kept for the deltas at the end and for the vertical smoothing
		// rules.
		int oldX = scrollX;
		int oldY = scrollY;
				
		int w = viewport.width;

		// A map narrower than the viewport is not scrolled; loadMap's offsetX centers it instead.
		if(!fixedX)
		{
			if(w > (cols * tileSize))
			{
				scrollX = 0;
			}
			else
			{
				// Puts the point in the middle: a 240-pixel viewport and centerX 500 give scrollX
				// 380. Negative results clamp to 0, and edge type 0 then raises scrollX to at
				// least scrollLimitX.
				scrollX = centerX - (w / 2);
				if(scrollX < 0)
					scrollX = 0;
								
				// EDGETYPE
				
				if(edgeType == 0 && scrollX < scrollLimitX)
					scrollX = scrollLimitX;
				else if(edgeType == 2 && (scrollX + w > scrollLimitX))
				{
					// For edge type 2 the view is pulled back so its right side sits on the limit:
					// a limit of 600 and width 240 give scrollX 360. If the limit is smaller than
					// the viewport, the limit is moved out to the view's right edge instead.
					if((scrollLimitX - w) > 0)
						scrollX = (scrollLimitX - w);
					else
						scrollLimitX = scrollX + w;
				}
				
				// Clamp to the map's right edge, applied last so it wins over the edge limits: 50
				// tiles of 16 pixels and a width of 240 allow at most 560.
				if((scrollX + w) >= (cols * tileSize))
					scrollX = (cols * tileSize) - w;			
			}	
		}

		int h = viewport.height;
			
		if(!fixedY)
		{
			// As for the horizontal axis, a map shorter than the viewport stays at scrollY 0.
			if(h > (rows * tileSize))
			{
				scrollY = 0;
			}
			else
			{								
				scrollY = centerY - (h / 2);
				
				if(scrollY < 0)
				{
					// Above the top: if the camera was more than 20 pixels down and resets are
					// allowed, it moves halfway up instead of jumping to 0, so 60 becomes 30.
					if(oldY > 20 && !noReset)
						scrollY = oldY / 2;
					else
						scrollY = 0;
				}
				else
				{
					// Unless noReset is set, a computed 0 after a scroll above 20 becomes 13, and
					// so does any target when the old scroll was exactly 0. The limits below can
					// still change it.
					if( !noReset && (scrollY == 0) && oldY > 20)
							scrollY = 13;
					if( !noReset && oldY == 0)
							scrollY = 13;							
				}
				
				// EDGETYPE
				if(edgeType == 1 && (scrollY + h > scrollLimitX))
				{
					// Edge type 1 bounds the bottom: scrollY plus the viewport height may not pass
					// scrollLimitX. If the limit is shorter than the viewport, the limit is pushed
					// down instead.
					if((scrollLimitX - h) > 0)
						scrollY = (scrollLimitX - h);
					else
						scrollLimitX = scrollY + h;
				}
				
				// Clamp to the map bottom, the last vertical rule.
				if((scrollY + h) >= (rows * tileSize)) scrollY = (rows * tileSize) - h;				
			}
		}
			
		// EDGETYPE
		if(edgeType == 0 && scrollX > scrollLimitX)
			scrollLimitX = scrollX;
		else if(edgeType == 2 && ((scrollX + w) <= scrollLimitX))
		{
			// After clamping, the limit ratchets. Type 0 raises it to scrollX when that is larger,
			// so the camera cannot return left. Type 2 lowers it to the view's right edge and type
			// 1 to the view's bottom, so the view cannot later go right or down past where it now
			// stands.
			scrollLimitX = w + scrollX;
		}
		else if(edgeType == 1 && ((scrollY + h) <= scrollLimitX))		
			scrollLimitX = scrollY + h;
		
		// The deltas feed drawBackdrop's parallax: an old value of 100 and a new one of 108 give
		// 8, while an old value of 0 or -1 gives 0.
		if(oldX > 0)
			scrollDeltaX = scrollX - oldX;
		else
			scrollDeltaX = 0;
		
		if(oldY > 0)
			scrollDeltaY = scrollY - oldY;
		else
			scrollDeltaY = 0;
		
		// Only the tiled renderer keeps its own scroll; untiled maps are drawn from scrollX and
		// scrollY in render.
		if(!isBlank && tiled)
		{
			renderer.scrollTo(scrollX, scrollY);
		}
	
	}
	
	/**
	 * Moves a widget by its velocity for one step and resolves it against the tile status bits,
	 * writing the result to e.bounds and calling e.reset, e.select, e.onSizeChanged or e.onClose
	 * as cases arise. ignoreTiles skips the edge and tile checks, allDirections skips snapping on
	 * landing tiles, and ignoreSlopes drops bit 4 from the match.
	 */
	public void moveEntity(Widget e, boolean ignoreTiles, boolean allDirections, boolean passupEdges, boolean ignoreSlopes)
	{
		// This applies gravity: the vertical speed velocityY grows by gravity (tileSize / 8,
		// so 2 for 16-pixel tiles) on each call unless the entity is dragging or focused.
		if(!e.dragging && !e.focused)
			e.velocityY += gravity;
 		
		// Gravity has already been applied, so even an unchecked move still accelerates downward.
		if(ignoreTiles)
		{
			e.bounds.posX += e.velocityX;
			e.bounds.posY += e.velocityY;
			return;			
		}
		
		// A tile-space rectangle. It first holds the map size in tiles for the edge checks, then
		// is reused as the tile range to scan, where width and height become the inclusive last
		// column and row indexes.
		Placement viewPort = new Placement();
		viewPort.posX = 0;
		viewPort.posY = 0;
		viewPort.width = cols;
		viewPort.height = rows;	

		int tileSize = this.tileSize;
		
		//clamp the vertical speed to one tile
		if (e.velocityY > tileSize)
			e.velocityY = tileSize;
				
		// Only cells whose statusCode shares a bit with matchFlag are tested. Bits 16 and 0x20 are
		// always set; 1 means moving right, 2 moving left, 8 falling, and 4 falling with slopes
		// enabled. Example: velocityX -3 and velocityY 2 with slopes give 0x3E.
		byte matchFlag = 16;
			
		if (e.velocityX > 0)
			matchFlag |= 1;
		
		if (e.velocityX < 0)
			matchFlag |= 2;
		
		if (e.velocityY > 0)
			matchFlag |= 8;
					
		if (e.velocityY > 0 && !ignoreSlopes)
			matchFlag |= 4;
		
		matchFlag |= 0x20;
			
		// The map edges do not hold a hovered widget. It is closed once it is more than two of its
		// widths outside the screen rectangle in the direction it moves: with a screen left of 300
		// and a width of 16, a left-moving widget closes at posX 268.
		if (e.hovered)
		{
			if((e.velocityX < 0 && e.bounds.posX <= getScreenRect().posX - (2 * e.bounds.width)) ||
					(e.velocityX > 0 && e.bounds.posX >= getScreenRect().posX + getScreenRect().width + (2 * e.bounds.width)))
			{
				e.onClose();
			}
		}
		else if(e.bounds.posX > 0 && (edgeType != 0 || e.bounds.posX > scrollLimitX))
		{				
			// Right edge: a widget moving right whose right side reaches the map width, or
			// scrollLimitX for edge type 2, is snapped back against that edge, reset, and stopped
			// horizontally.
			if((((e.bounds.posX + e.bounds.width) >= (viewPort.width * tileSize)) ||
					// EDGETYPE				
					((edgeType == 2) && (e.bounds.posX + e.bounds.width) >= (scrollLimitX))) && e.velocityX > 0)
			{				
				if(edgeType == 2)
					e.bounds.posX = scrollLimitX - e.bounds.width;
				else
					e.bounds.posX = (viewPort.width * tileSize) - e.bounds.width;					
				e.reset();
				e.velocityX = 0;
			}
		}
		else if(e.velocityX < 0)
		{
			// EDGETYPE
			if(edgeType == 0)
				e.bounds.posX = scrollLimitX;
			else
				e.bounds.posX = 0;
			// Left edge: the widget is put on scrollLimitX for edge type 0, else at 0, but
			// velocityX is kept, so unless a tile blocks it the move at the end still applies it.
			e.reset();
		}
			
		// free stays true unless a landing or side block happens; stop is set only by a side block
		// and then suppresses the horizontal move.
		boolean free = true;
		boolean stop = false;
			
		Placement ePos = new Placement();
		
		// eR is the predicted box after this step and is used for the overlap tests. e.bounds
		// still holds the old position, which decides from which side a tile is approached.
		Placement eR = new Placement(e.bounds);

		ePos.width = tileSize;
		ePos.height = tileSize;

		eR.posX += e.velocityX;
		eR.posY += e.velocityY;
				
		int tempBlockIndex = 0;
		
		// The start column is the ceiling of posX over tileSize, minus one: with 16-pixel tiles,
		// posX 40 gives 2 and posX 32 gives 1. The row works the same way.
		viewPort.posX =  (eR.posX / tileSize) + (((eR.posX % tileSize != 0) ? 1 : 0)) - 1;
		if (viewPort.posX < 0)
			viewPort.posX = 0;
		viewPort.posY = (eR.posY / tileSize) + (((eR.posY % tileSize != 0) ? 1 : 0)) - 1;
		
		if (viewPort.posY < 0)
			viewPort.posY = 0;
		
		// The inclusive last column is the tiles covered by the width, plus the start, plus one
		// for a partial tile, plus two. A width of 20 starting at column 2 gives 6, so columns 2
		// to 6 are scanned; the cap keeps it at cols - 1 or less.
		viewPort.width =  (eR.width / tileSize) + ((viewPort.posX) + (((eR.width % tileSize != 0) ? 1 : 0))) + 2;
		if (viewPort.width >= cols)
			viewPort.width = cols - 1;
		
		viewPort.height =  (eR.height / tileSize) + ((viewPort.posY) + (((eR.height % tileSize != 0) ? 1 : 0))) + 2;
		if (viewPort.height >= rows)
			viewPort.height = rows - 1;
		
		// Rows go from the bottom of the range upward, so lower tiles are tested first. Once a
		// landing or head bump zeroes velocityY, the tiles above no longer pass the falling tests.
		for (int y = Math.min(viewPort.posY + viewPort.height, rows - 1); y >= viewPort.posY; y--)
		{
			for (int x = viewPort.posX; x <= viewPort.width; x++)
			{
				tempBlockIndex = (y * cols) + x;
					
				// Only the array end is checked here; the column range was already clamped to the
				// map.
				if(tempBlockIndex < cells.length && (cells[tempBlockIndex].statusCode & matchFlag) != 0)
				{

					ePos.posX = x * tileSize;
					ePos.posY = y * tileSize;
						
					// intersects counts touching edges, so a tile directly beside the predicted
					// box also takes part.
					if (intersects(ePos, eR))
					{									
						// Head bump: moving up into a bit-16 tile whose bottom is at or above the
						// old top puts the widget under it and stops its vertical speed.
						if (e.velocityY < 0 && (cells[tempBlockIndex].statusCode & 16) != 0 && e.bounds.posY >= ePos.posY + ePos.height)
						{				
							e.bounds.posY = ePos.posY + ePos.height;
							eR.posY -= e.velocityY;
							e.velocityY = 0;
						}
						else 
						{
							// For a visible widget with index 2, the landing test uses a height of
							// two tiles instead of the widget's bounds.
							int realH = e.bounds.height;
							
							if(e.visible && e.index == 2)
								realH = 2 * tileSize;
						
							// Landing needs a falling widget and a tile with bit 8 or 4, or with
							// bit 16 while the old left side lies within the tile's span; the old
							// bottom must also be at or above the tile top. Example: tile top 160,
							// realH 32 and posY 128 give a bottom of 160, so the widget lands.
							if ((e.velocityY > 0) && 
							((cells[tempBlockIndex].statusCode & 8) != 0
							|| (cells[tempBlockIndex].statusCode & 4) != 0
							|| ((cells[tempBlockIndex].statusCode & 16) != 0 &&
							e.bounds.posX >= ePos.posX && e.bounds.posX <= ePos.posX + ePos.width))
							&& (realH + e.bounds.posY <= ePos.posY))
							{						
								// Bit-4 tiles pass their corner to onSizeChanged instead of
								// snapping; other landing tiles snap only when allDirections is
								// false.
								if ((cells[tempBlockIndex].statusCode & 4) != 0)
								{
									e.onSizeChanged(ePos.posX, ePos.posY);
								}
								else if (allDirections == false)
								{
									// Snaps the bottom onto the tile top, undoes the predicted
									// vertical move and clears free, so the final step does not
									// clear onGround.
									e.bounds.posY = ePos.posY - e.bounds.height;
									eR.posY -= e.velocityY;
									e.velocityY = 0;
									e.select();
									free = false;
								}											
							}
							else
							{
								// Side block: moving right into a bit-1 tile whose left is at or
								// right of the old left side, or moving left into a bit-2 tile
								// whose right is at or left of it.
								if ((e.velocityX > 0 && (e.bounds.posX <= ePos.posX) && (cells[tempBlockIndex].statusCode & 1) != 0)
								|| (e.velocityX < 0 && (e.bounds.posX >= ePos.posX + ePos.width) && (cells[tempBlockIndex].statusCode & 2) != 0))
								{				
									if (e.velocityX > 0)
										e.bounds.posX = ePos.posX - e.bounds.width;
									else
										e.bounds.posX = ePos.posX + ePos.width;
									// Undoing the predicted horizontal move makes the tiles still
									// to be scanned test the unmoved X.
									eR.posX -= e.velocityX;
									e.reset();
									free = false;
									stop = true;
								}
							}
						}
					}
				}
			}
		}
		
		// The horizontal move is skipped after a side block. The vertical one always runs, with
		// zero speed after a landing or head bump.
		if (!stop)
			e.bounds.posX += e.velocityX;
				
		e.bounds.posY += e.velocityY;
		
		// When nothing supported the entity this call and it is falling, it is no longer
		// on the ground.
		if (free && e.velocityY > 0 && !e.dragging)
		{
			e.onGround = false;
		}
	}

	/**
	 * Restores the clip stored by saveClip, so call saveClip first.
	 */
	public void applyClip(Graphics g)
	{
		g.setClip(clipRect.posX, clipRect.posY, clipRect.width, clipRect.height);
	}

	/**
	 * Stores the current clip, then limits drawing to the viewport; pair it with applyClip
	 * afterward.
	 */
	public void saveClip(Graphics g)
	{
		clipRect.posX = g.getClipX();
		clipRect.posY = g.getClipY();
		clipRect.width = g.getClipWidth();
		clipRect.height = g.getClipHeight();
		
		g.setClip(viewport.posX, viewport.posY, viewport.width, viewport.height);		
	}
	public void onShow() 
	{	
		
	}
	
	/**
	 * Turns map coordinates into screen ones: viewport corner minus scroll, plus the centering
	 * margins when applyOffset is set, plus the shake while animating. Viewport x 0, scrollX 380
	 * and no margin give -380, so map x 400 draws at 20. The offset is stored in drawX and drawY
	 * even when e is null.
	 */
	public void drawEntity(Graphics g, Widget e, boolean applyOffset)
	{
		int drawXOffset = viewport.posX - scrollX;
		
		if (applyOffset)
			drawXOffset += offsetX;
		
		int drawYOffset = viewport.posY - scrollY;
		
		if (applyOffset)
			drawYOffset += offsetY;
		
		if(isAnimating())
		{
			// The sign is 1 minus twice the parity of animTick divided by wobblePeriod: a period
			// of 2 gives +, +, -, - and so on.
			drawXOffset +=  (1 - ((((animTick / wobblePeriod) % 2) * 2))) * wobbleX;
			drawYOffset += (1 - ((((animTick / wobblePeriod) % 2) * 2))) * wobbleY;
		}
		
		drawX = drawXOffset;
		drawY = drawYOffset;
		
		if (e != null)
			e.draw(g, drawXOffset, drawYOffset);
	}
	
	/**
	 * Uses the same offset as drawEntity. The sprite frame is placed at indexX and indexY in map
	 * pixels, and multi selects the mirrored draw.
	 */
	public void drawSprite(Graphics g, int indexX, int indexY, SpriteSheet s, int frame, boolean applyOffset, boolean multi)
	{
		int drawXOffset = viewport.posX - scrollX;
		
		if (applyOffset)
			drawXOffset += offsetX;
		
		int drawYOffset = viewport.posY - scrollY;
		
		if (applyOffset)
			drawYOffset += offsetY;
		
		
		if(isAnimating())
		{			
			drawXOffset +=  (1 - ((((animTick / wobblePeriod) % 2) * 2))) * wobbleX;
			drawYOffset += (1 - ((((animTick / wobblePeriod) % 2) * 2))) * wobbleY;
		}
		
		drawX = drawXOffset;
		drawY = drawYOffset;
		
		if (!multi)
			s.drawFrame(g, drawXOffset + indexX, drawYOffset + indexY, frame, 20);
		else			
			s.drawFrameMirrored(g, drawXOffset + indexX, drawYOffset + indexY, frame, 20);
	}
	
	/**
	 * Reports whether any tile under a pixel rectangle has a status bit in feature. The rectangle
	 * is first cut to the map and then turned into a tile range, and the first matching cell
	 * returns true.
	 */
	public boolean hasTileFlag(Placement eR, byte feature)
	{
		Placement ePos = new Placement();
		Placement aR = new Placement(eR);
		
		if(aR.posX < 0)
		{
			aR.width -= Math.abs(aR.posX);
			aR.posX = 0;
		}			
		else if(aR.posX + aR.width > (cols * tileSize))
			aR.width = (cols * tileSize) - aR.posX;
			
		if(aR.posY < 0)
		{
			aR.height -= Math.abs(aR.posY);
			aR.posY = 0;
		}			
		else if(aR.posY + aR.height > (rows * tileSize))
			aR.height = (rows * tileSize) - aR.posY;
		
		// With 16-pixel tiles, x 40 and width 20 give start column 2 and a span of 2, and the
		// inclusive loop checks columns 2 through 4.
		ePos.posX =  (aR.posX / tileSize);
		if (ePos.posX < 0)
			ePos.posX = 0;
		ePos.posY = (aR.posY / tileSize);
		if (ePos.posY < 0)
			ePos.posY = 0;
		
		ePos.width =  (aR.width / tileSize);
		if (aR.posX % tileSize != 0)
			ePos.width ++;
		// The span cap keeps the last column at cols - 1: with 50 columns, a start of 48 and a
		// span of 3 become a span of 1, covering columns 48 and 49.
		if (ePos.posX + ePos.width >= cols)
			ePos.width = (cols - ePos.posX) - 1;
		ePos.height =  (aR.height / tileSize);
		if (aR.posY % tileSize != 0)
			ePos.height ++;
		// The row span may reach rows - posY, so the loop can visit row index rows; the index
		// check against cols * rows skips that row.
		if (ePos.posY + ePos.height > rows)
			ePos.height = (rows - ePos.posY);
		
		for(int y = ePos.posY; y <= ePos.posY + ePos.height; y++)
		{
			for(int x = ePos.posX; x <= ePos.posX + ePos.width; x++)
			{
				int index = (cols * y) + x;
				
				if((index < (cols * rows)) && ((cells[index].statusCode & feature) != 0))
				{
					return true;
				}
			}
		}
		return false;
	}
	
	/**
	 * Each call advances animTick once, so the shake sign follows the render count. The backdrop
	 * is drawn first, then the boss layer, then the tiles on top.
	 */
	public void render(Graphics g)
	{		
		advanceFrame();
		
		if(layerInfo.wrapped)	
			drawBackdrop(g);

		int xOffset = viewport.posX + offsetX - scrollX;
		int yOffset = viewport.posY + offsetY - scrollY;
		
		if(isAnimating())
		{	
			xOffset +=  (1 - ((((animTick / wobblePeriod) % 2) * 2))) * wobbleX;
			yOffset += (1 - ((((animTick / wobblePeriod) % 2) * 2))) * wobbleY;
		}		
		
		// One extra column and two extra rows cover partly shown tiles: a 240-pixel viewport with
		// 16-pixel tiles draws 16 columns, starting at scrollX / 16.
		int visibleTilesX = (viewport.width / tileSize) + 1;
		int lastTileX = scrollX / tileSize;
		int visibleTilesY = (viewport.height / tileSize) + 2;
		int lastTileY = scrollY / tileSize;
		
		// With the boss's handsHidden flag set, the viewport is cleared to black and the boss is
		// drawn before the tiles, and the per-tile path below is used even on tiled maps.
		if(context.boss != null && context.boss.handsHidden)
		{
			g.setColor(0);
			g.fillRect(viewport.posX, viewport.posY, viewport.width, viewport.height);
			context.boss.draw(g);
		}		
		
		SpriteSheet sprite = tileSet;
		
		if(!isBlank)
		{
			if(!tiled || (context.boss != null && context.boss.handsHidden))
			{
				for(int y = lastTileY; y < lastTileY + visibleTilesY; y++)
				{
					if(y >= rows)
						continue;
						
					for(int x = lastTileX; x < lastTileX + visibleTilesX; x++)
					{
						// loadMap stores 9999 for frames the tile set lacks; this test fills any
						// cell whose value exceeds the frame count with black.
						if((cols * y) + x < cells.length && cells[(cols * y) + x].value <= tileSet.getFrameCount())
							sprite.drawFrame( g, xOffset + (tileSize * x), yOffset + (tileSize * y), cells[(cols * y) + x].value, 20);
						else
						{
							g.setColor(0);
							g.fillRect((tileSize * x) + xOffset , (tileSize * y) + yOffset, tileSize, tileSize);
						}	
					}
				}
			}
			else
			{
				// The renderer gets the viewport shifted by the centering margins.
				Placement r = new Placement(viewport);
				r.posX += offsetX;
				r.posY += offsetY;
				renderer.drawView(g, r, scrollX, scrollY);
			}
		}				
	}
	
	/**
	 * A period of 1 flips the shake sign on every tick.
	 */
	public void startTimedEffect(int x, int y, long duration)
	{
		startAnimation(x, y, duration, 1);
	}
	
	public Placement getViewport()
	{
		return viewport;
	}	
	
	public int getCols()
	{
		return cols;
	}
	public int getRows()
	{
		return rows;
	}
	
	/**
	 * One-way: no method in this class unsets it.
	 */
	public void lockY()
	{
		fixedY = true;
	}
	
	public void freezeX()
	{
		fixedX = true;
	}
	
	/**
	 * Paints black over viewport areas the map does not cover. Horizontally, 10 columns of 16 in a
	 * 240-pixel viewport leave a diff of 40 on each side. Vertically, a band of yOffset pixels is
	 * filled at the viewport top, then a band from the map's bottom to the viewport's end.
	 */
	public void drawOutsideBorders(Graphics g)
	{
		int yOffset = viewport.posY + offsetY - scrollY;
		
		if(((viewport.width / tileSize) + 1) > cols)
		{
			int diff = (viewport.width - (cols * tileSize)) / 2;
			g.setColor(0);
			g.fillRect(viewport.posX, viewport.posY, diff, viewport.height);
			g.fillRect(viewport.posX + viewport.width - diff, viewport.posY, diff, viewport.height);
		}
		
		if(((viewport.height / tileSize) + 1) > rows)
		{
			g.setColor(0);
			g
					.fillRect(viewport.posX, viewport.posY,
							viewport.width, yOffset);
			
			yOffset += (rows * tileSize);
			
			g
					.fillRect(viewport.posX, viewport.posY + yOffset,
							viewport.width, viewport.height - yOffset);

		}
	}
	
	/**
	 * Returns the viewport in map pixels. Its x is scrollX minus offsetX, since the viewport
	 * corner cancels out; with a 40-pixel margin at scrollX 0 it starts at -40, so the margins are
	 * included.
	 */
	public Placement getScreenRect()
	{
		Placement r = new Placement(viewport);
		
		int xoff = viewport.posX + offsetX;		
		int yoff = viewport.posY + offsetY;
		
		r.posX += (scrollX) - xoff;
		r.posY += (scrollY) - yoff;
		
		return r;
	}
	/**
	 * Like getScreenRect, but x is 0 whenever the map is narrower than the viewport.
	 */
	public Placement getScrolledViewport()
	{
		Placement r = new Placement(viewport);
		
		int xoff = viewport.posX + offsetX;		
		int yoff = viewport.posY + offsetY;		
		
		if( viewport.width > cols * tileSize)
			r.posX = 0;
		else
			r.posX +=  scrollX - xoff;
		
		r.posY +=  scrollY - yoff;
		
		return r;
	}
	
	/**
	 * True only if r lies wholly inside the screen rectangle; shared edges count as inside.
	 */
	public boolean isOnScreen(Placement r)
	{
		boolean result = false;
		
		Placement myRect = getScreenRect();
		
		if(myRect.posX <= r.posX && myRect.posY <= r.posY
			&& myRect.posX + myRect.width >= r.posX + r.width 			
			&& myRect.posY + myRect.height >= r.posY + r.height)
			result = true;					
		
		return result;
	}
	
	/**
	 * A window of 0 is never animating. The comparison is strict, so the effect ends once the
	 * elapsed time reaches the window.
	 */
	public boolean isAnimating()
	{
		return (Platform.getTime(1) - animStart) < animWindow;	
	}
	
	public void advanceFrame()
	{
		animTick ++;
	}
	
	public int getTileSize()
	{
		return tileSize;
	}
	
	/**
	 * These tests include edges, so rectangles that only touch, or a zero-size one lying on
	 * another's edge, count as overlapping.
	 */
	public boolean overlapsHorizontal(Placement r1, Placement r2)
	{
		return (r1.posX <= r2.posX + r2.width && r1.posX + r1.width >= r2.posX);
	}
	
	public boolean overlapsVertical(Placement r1, Placement r2)
	{
		return (r1.posY <= r2.posY + r2.height && r1.posY + r1.height >= r2.posY);
	}
	
	public boolean intersects(Placement r1, Placement r2)
	{
		return r1.posX <= r2.posX + r2.width  && r1.posY <= r2.posY + r2.height	&& r1.posX + r1.width >= r2.posX && r1.posY + r1.height >= r2.posY;
	}
	
	public int getEdgeX()
	{
		return scrollLimitX;
	}
	
	public byte getEdgeType()
	{
		return edgeType;
	}
	
	/**
	 * Picks a point on the visible part of the map. The scan uses the scrolled viewport in tiles,
	 * with rows from top to bottom and columns from right to left, and each bit-8 cell overwrites
	 * the result. The winner is therefore the leftmost match, excluding the first column, in the
	 * lowest matching row.
	 */
	public Placement getSpawnPoint()
	{
		Placement p = new Placement();
		p.height = 1;
		p.width = 1;
			
		Placement r = getScrolledViewport();
		r.posX /= tileSize;
		r.posY = r.posY / tileSize;
		r.width = r.width / tileSize;
		r.height = r.height / tileSize;
		
		// Level 10 widens the scan by 20 columns before the caps.
		if (context.levelNumber == 10)
		{
			r.width += 20;
		}
		
		if (r.width > cols - 1)
		{
			r.width = cols - 1;
		}
		
		if (r.height > rows - 1)
		{
			r.height = rows - 1;
		}
		
		if (r.width > cols - 1)
		{
			r.width = cols - 1;
		}
		
		if (r.height > rows - 1)
		{
			r.height = rows - 1;
		}

		Placement btm = new Placement(-1, -1, 0, 0);
		
		for(int y = r.posY; y <= r.posY + r.height; y++)
		{
			// Example: screen x 380, width 240 and 16-pixel tiles give r.posX 23 and a width of
			// 15, so columns 37 down to 24 are checked.
			for(int x = r.posX + r.width - 1; x > r.posX; x--)
			{
				int i = (cols * y) + x;
				
				if(i < (cols * rows) && i >= 0 && ((cells[i].statusCode & 8) != 0))
				{
					btm.posX = x * tileSize;
					btm.posY = y * tileSize;
				} 
			}
		}
		
		// With a backdrop sprite, the scan result is ignored and the point is 3 tiles right and 8
		// tiles down from the screen corner. Without one and with no match, it is 3 tiles right
		// and 4 down.
		if(backdrop != null)
		{
			Placement screen = getScreenRect();
			
			p.posX = screen.posX + getTileSize() * 3;
			p.posY = screen.posY + getTileSize() * 8;
		}
		else 
		{
			// A found tile is returned as its top-left pixel corner with zero size, while the
			// fallback points are 1 by 1.
			if(btm.posX != -1 || btm.posY != -1)
				p = btm;
			else
			{
				Placement screen = getScreenRect();
				
				p.posX = screen.posX + getTileSize() * 3;
				p.posY = screen.posY + getTileSize() * 4;
			}
			
		}	
		
		return p;
	}

	/**
	 * Fills the viewport black, then draws the layer-11 backdrop using the image sprite
	 * layerInfo.originY in the mode given by layerInfo.originX. Modes 0, 2 and 3 scroll sideways
	 * at a quarter of the camera's horizontal delta, and mode 4 at a quarter of its vertical
	 * delta. Mode 1 drifts down on its own, and mode 5 is fixed to the map.
	 */
	public void drawBackdrop(Graphics g)
	{
		Placement overlapRect = getScreenRect();
		
		int xoff = viewport.posX + offsetX - scrollX;
		int yoff = viewport.posY + offsetY - scrollY;
		
		if(isAnimating())
		{	
			xoff +=  (1 - ((((animTick / wobblePeriod) % 2) * 2))) * wobbleX;
			yoff += (1 - ((((animTick / wobblePeriod) % 2) * 2))) * wobbleY;
		}		
		
		g.setColor(0);
		g.fillRect(viewport.posX, viewport.posY, viewport.width, viewport.height);	
		
		if(layerInfo.originX == 0)
		{
			// Quarter-speed parallax: a camera step of 8 moves the backdrop 2, and integer
			// division means steps under 4 leave it still.
			backdropStartX -= scrollDeltaX / 4;
			
			int width = (Platform.getSprite(layerInfo.originY)).getFrameWidth();
			
			// Pulls the phase back toward one frame width; an exact multiple, including 0, resets
			// it to 0.
			if(backdropStartX % width == 0)
				backdropStartX = 0;
			else if(backdropStartX < -(width))
				backdropStartX += width;
			else if(backdropStartX > (width))
				backdropStartX -= width;
				
			int x = backdropStartX + overlapRect.posX;
			int y = yoff;
			
			// Steps x back to the screen's left edge or beyond, then the loop tiles frames
			// rightward until the right edge is passed.
			while(x > overlapRect.posX)
			{
				x -= (Platform.getSprite(layerInfo.originY)).getFrameWidth();
			}
			
			// The image bottom sits at the map's bottom, lifted by span. With 15 rows of 16, an
			// image 100 high, yoff 0 and span 10, its top is at 130, and the area above is filled
			// with the upper color.
			y = ((rows * tileSize) - (Platform.getSprite(layerInfo.originY)).getImageHeight()) + yoff - layerInfo.span;
			while(x < overlapRect.posX + overlapRect.width)
			{				
				(Platform.getSprite(layerInfo.originY)).drawFrame(g, x + xoff, y, 0, 20);
				x += (Platform.getSprite(layerInfo.originY)).getFrameWidth();
			}
			
			if(y > 0)
			{
				g.setColor(layerInfo.rowCount, layerInfo.colorIndex, layerInfo.count);
			
				g.fillRect(0, 0, viewport.width, y);			
			}
			
		}
		else if(layerInfo.originX == 1)
		{
			// Each call lowers the phase by tileSize / 3 minus the vertical delta, so with
			// 16-pixel tiles and a still camera it moves 5 per call, wrapped by the image height.
			backdropStartX -= -scrollDeltaY + (tileSize / 3);
			
			int height = (Platform.getSprite(layerInfo.originY)).getImageHeight();
			
			if(backdropStartX < -(height))
				backdropStartX += height;
			
			int y = -backdropStartX;
			
			while(y > 0)
			{
				y -= (Platform.getSprite(layerInfo.originY)).getImageHeight();
			}
			
			while(y < viewport.height)
			{				
				(Platform.getSprite(layerInfo.originY)).drawFrame(g, xoff, y, 0, 20);
				y += (Platform.getSprite(layerInfo.originY)).getImageHeight();
			}						
		}
		else if(layerInfo.originX == 2)
		{
			backdropStartX -= scrollDeltaX / 4;
			
			// The period is two frames: the image and its mirror drawn side by side.
			int width = (Platform.getSprite(layerInfo.originY)).getFrameWidth() * 2;
			
			if(backdropStartX % width == 0)
				backdropStartX = 0;
			else if(backdropStartX < -(width))
				backdropStartX += width;
			else if(backdropStartX > (width))
				backdropStartX -= width;
			
			int x = backdropStartX + overlapRect.posX;
			int y = yoff;
			
			while(x > overlapRect.posX)
			{
				x -= width;
			}
			
			// The pair is centered vertically on the map, and the upper color fills both above and
			// below it.
			y = yoff + (((rows * tileSize) / 2) - ((Platform.getSprite(layerInfo.originY)).getImageHeight() / 2));
			while(x < overlapRect.posX + overlapRect.width)
			{	
				(Platform.getSprite(layerInfo.originY)).drawFrame(g, x + xoff, y, 0, 20);
				(Platform.getSprite(layerInfo.originY)).drawFrameMirrored(g, ((Platform.getSprite(layerInfo.originY)).getFrameWidth()) + x + xoff, y, 0, 20);
				x += width;
			}
			
			if(y > 0)
			{
				g.setColor(layerInfo.rowCount, layerInfo.colorIndex, layerInfo.count);
				
				if(y > overlapRect.posY)			
					g.fillRect(0, 0, viewport.width, y);
			}
				
			if(y + (Platform.getSprite(layerInfo.originY)).getImageHeight() < (rows * tileSize))
			{
				g.setColor(layerInfo.rowCount, layerInfo.colorIndex, layerInfo.count);
	
				if((overlapRect.posY + overlapRect.height) > y + (Platform.getSprite(layerInfo.originY)).getImageHeight() )
					g.fillRect(0, y + (Platform.getSprite(layerInfo.originY)).getImageHeight(), viewport.width,
							 (overlapRect.posY - y) + ((Platform.getSprite(layerInfo.originY)).getImageHeight()));					
			}
		}	
		else if(layerInfo.originX == 3)
		{
			backdropStartX -= scrollDeltaX / 4;
			
			// Mode 3 stacks the first image over a second one taken from layerInfo.gridWidth; w is
			// their combined height and places the lower fill.
			int w = (Platform.getSprite(layerInfo.originY)).getImageHeight() +
			(Platform.getSprite(layerInfo.gridWidth)).getImageHeight();
			
			if(backdropStartX % (Platform.getSprite(layerInfo.originY)).getFrameWidth() == 0)
				backdropStartX = 0;
			else if(backdropStartX < -((Platform.getSprite(layerInfo.originY)).getFrameWidth()))
				backdropStartX += (Platform.getSprite(layerInfo.originY)).getFrameWidth();
			else if(backdropStartX > ((Platform.getSprite(layerInfo.originY)).getFrameWidth()))
				backdropStartX -= (Platform.getSprite(layerInfo.originY)).getFrameWidth();
			
			int x = backdropStartX + overlapRect.posX;
			int y = yoff;
			
			while(x > overlapRect.posX)
			{
				x -= (Platform.getSprite(layerInfo.originY)).getFrameWidth();
			}
			
			y = yoff + layerInfo.span;
			while(x < overlapRect.posX + overlapRect.width)
			{				
				(Platform.getSprite(layerInfo.originY)).drawFrame(g, x + xoff, y, 0, 20);
				(Platform.getSprite(layerInfo.gridWidth)).drawFrame(g, x + xoff, y + (Platform.getSprite(layerInfo.originY)).getImageHeight(), 0, 20);
				x += (Platform.getSprite(layerInfo.originY)).getFrameWidth();
			}
		
			if(y > 0)
			{
				g.setColor(layerInfo.rowCount, layerInfo.colorIndex, layerInfo.count);
				
				g.fillRect(0, 0, viewport.width, y);
			}
			
			if(y + w < (rows * tileSize))
			{
				// The lower fill takes its color from flags, columnCount and gridHeight, the
				// lower-fill entries of layer 11.
				g.setColor(layerInfo.flags, layerInfo.columnCount, layerInfo.gridHeight);
	
				if((overlapRect.posY + overlapRect.height) > y + w )
					g.fillRect(0, y + w, viewport.width, overlapRect.height - (y + w));					
						
			}
		}
		else if(layerInfo.originX == 4)
		{			
			// Mode 4 tiles the image over the whole screen rectangle, scrolled vertically at a
			// quarter of the camera's vertical delta.
			backdropStartX -= scrollDeltaY / 4;
			
			int h = (Platform.getSprite(layerInfo.originY)).getImageHeight();
			
			if(backdropStartX % h == 0)
				backdropStartX = 0;
			else if(backdropStartX < -(h))
				backdropStartX += h;
			else if(backdropStartX > (h))
				backdropStartX -= h;
				
			int x = overlapRect.posX;
			int y = yoff;
			
			while(x > overlapRect.posX)
			{
				x -= (Platform.getSprite(layerInfo.originY)).getFrameWidth();
			}
			
			y = yoff - backdropStartX;
			
			while(y > 0)
			{
				y -= (Platform.getSprite(layerInfo.originY)).getImageHeight();
			}
			
			while(y < overlapRect.posY + overlapRect.height)
			{				
				while(x < overlapRect.posX + overlapRect.width)
				{				
					(Platform.getSprite(layerInfo.originY)).drawFrame(g, x + xoff, y, 0, 20);
					x += (Platform.getSprite(layerInfo.originY)).getFrameWidth();
				}
				
				x = overlapRect.posX;
				
				while(x > overlapRect.posX)
				{
					x -= (Platform.getSprite(layerInfo.originY)).getFrameWidth();
				}

				y += (Platform.getSprite(layerInfo.originY)).getImageHeight();
			}
		}
		else if(layerInfo.originX == 5)
		{
			(Platform.getSprite(layerInfo.originY)).drawFrame(g, xoff,  yoff, 0, 20);
			(Platform.getSprite(layerInfo.originY)).drawFrameMirrored(g, xoff + ((Platform.getSprite(layerInfo.originY)).getFrameWidth()),  yoff, 0, 20);
		}
			
	}
	
	public SideScrollingScreen getContext()
	{
		return context;
	}
	
	/**
	 * Only edge type 1 has a limit to pass.
	 */
	public boolean isBeyondLimit(int maxX)
	{
		return (edgeType == 1 && maxX > scrollLimitX);
	}
	
	/**
	 * Reads the layer resource. After four skipped ints come the scale, the column and row counts,
	 * one status code per cell row by row, and then the layer records, each value passed through
	 * Platform.decodeInt. cells must already exist, so loadMap calls this after building them. Any
	 * exception ends parsing silently and skips the defaults at the end.
	 */
	public void parseLayers(int layerRID)
	{
		
		layerInfo = new LayoutInfo();
		layerInfo.wrapped = false;	
		tiled = true;
		edgeType = -1;
		
		ByteArrayInputStream bais = new ByteArrayInputStream(Platform.getResourceData(layerRID));
		DataInputStream dis = new DataInputStream(bais);
		String s = (String)RecordStore.getExtra(layerRID, 0);
		mapName = s;
		
		try
	   {
			dis.readInt();
			dis.readInt();
			dis.readInt();
			dis.readInt();
			
			int scale = Platform.decodeInt(dis.readInt());
			int newCols = Platform.decodeInt(dis.readInt());
			int newRows = Platform.decodeInt(dis.readInt());
			
			if(newCols == cols) {}
				
			for(int y = 0; y < newRows; y++)
			{
				for(int x = 0; x < newCols; x++ )
				{			
					cells[(y * newCols) + x].statusCode = (byte)Platform.decodeInt(dis.readInt());
				}
			}
			
			
			//LAYERS 
			
			int numLayers = Platform.decodeInt(dis.readInt());
			// Records come in groups. A header of layer id and count precedes each group, and
			// groupOffset is the index of the group's first record, so i - groupOffset is the
			// slot. Example: groups (3, 2) then (7, 1) read their headers at i 0 and 2.
			int layerID = 0;
			int groupCount = 0;
			int groupOffset = -1;
			
			// Each record has a leading value, a count of extra values, and x and y in units
			// multiplied by scale, followed by the extras from index 4; slots 4 to 29 hold the
			// extras.
			int[] layerData = new int[30];
			
			shots = new Vector();
			
			FrameState tempArea = null;
			backdrop = null;
			finishZone = null;
			
			effectTrigger = null;
			
			for(int i = 0; i < numLayers; i++)
			{								
				if( i > groupCount - 1 + groupOffset || groupOffset == -1)
				{
					layerID = Platform.decodeInt(dis.readInt());
					groupCount = Platform.decodeInt(dis.readInt());
					groupOffset = i;					
				}	
				
				layerData[0] = Platform.decodeInt(dis.readInt());
				layerData[1] = Platform.decodeInt(dis.readInt()); //data size
				layerData[2] = Platform.decodeInt(dis.readInt()); //x
				layerData[3] = Platform.decodeInt(dis.readInt()); //y
									
				for(int y = 0; y < layerData[1]; y++)
				{
					layerData[y + 4] = Platform.decodeInt(dis.readInt());	
				}
				
				switch (layerID)
				{
					case 0:
					case 1: //TRIGGER AREAS
						{
							// Each group allocates its array on its first record, so a later group
							// with the same id replaces an earlier one.
							if(groupOffset == i)
							{
								triggerZones = new FrameState[groupCount];
							}
							
							tempArea = new FrameState();
					
							tempArea.bounds = new Placement();
							tempArea.bounds.posX = layerData[2] * scale;
							tempArea.bounds.posY = layerData[3] * scale;
							tempArea.bounds.width = layerData[5] * scale;
							tempArea.bounds.height = layerData[6] * scale;
							tempArea.y = layerData[4];
							tempArea.x = layerData[7];
							tempArea.width = layerData[8];
							tempArea.startTime = 0;
							tempArea.endTime = 0;
																		
							triggerZones[i - groupOffset] = tempArea;												
							tempArea = null;
						}
						break;
						
					case 2: //PORTALS
						{				
							if(groupOffset == i)
							{
								// Six extra slots are left beyond the map's enemies. The default
								// at the end also gives six, so those slots always exist.
								enemies = new Enemy[groupCount + 6];
							}
							
							Enemy anEnemy = null;
														
							// An enemy count of 0 in the data becomes 25.
							int enemyCount = layerData[5] == 0 ? 25 : layerData[5]; 							
														
							anEnemy = new Enemy(layerData[7], layerData[2] * scale, layerData[3] * scale, layerData[6] != 0, true, context.getPlayer(), context, (byte)layerData[4], (byte)layerData[8], enemyCount, false, false);
							
							enemies[i - groupOffset] = anEnemy;
							
							anEnemy = null;
						}						
						break;
						
					case 3: //DOORS
						{
							if(groupOffset == i)
							{
								doorSprites = new Sprite[groupCount];
							}			
							
							Sprite door = new Sprite((byte)0, 0, 229);
							
							int resourceIndex = 229;
							
							// Type 1 uses sprite 227 and remembers its starting y with phase 0;
							// other types use 229.
							byte type = (byte)layerData[4];
							
							if(type == 1)
							{
								resourceIndex = 227;
							}
														
							door = new Sprite(type, layerData[5], resourceIndex);
							
							door.bounds.posX = layerData[2] * scale;
							door.bounds.posY = layerData[3] * scale;
							
							door.bounds.width = Platform.getSprite(resourceIndex).getFrameWidth();
							door.bounds.height = Platform.getSprite(resourceIndex).getImageHeight();
							
							if(type == 1)
							{
								door.baseY = door.bounds.posY;
								door.phase = 0;
							}
							else if(type == 2)
							{
								// Type 2 is centered on the tile and dropped half a tile: 16-pixel
								// tiles and a 24-pixel sprite shift it 4 right and 8 down.
								door.bounds.posX += (tileSize - (door.bounds.width - tileSize)) / 2;
								door.bounds.posY += tileSize / 2;
							}
							
							doorSprites[i - groupOffset] = door;
													
							door = null;
						}
																
						break;
						
					case 4: //CHECKPOINT
						{
							// Only one checkpoint is kept; a later record replaces it.
							checkpointZone = new FrameState();
												
							checkpointZone.bounds = new Placement();
							checkpointZone.bounds.posX = layerData[2] * scale;
							checkpointZone.bounds.posY = layerData[3] * scale;
							checkpointZone.bounds.width = layerData[5] * scale;
							checkpointZone.bounds.height = layerData[6] * scale;
							checkpointZone.y = layerData[4];
							checkpointZone.x = 0;
							checkpointZone.width = 0;
							checkpointZone.startTime = 0;
							checkpointZone.endTime = 0;
						}
						break;
						
					case 5: //CONVEYOR 
						{
							if(groupOffset == i)
							{
								conveyorBelts = new Sprite[groupCount][];
							}						
							
							// A belt has n pieces, each 2 * scale wide: a first piece from sprite
							// 215, middle pieces alternating 216 and 217, and a last one from 218,
							// all raised by scale / 4. An extra value of 10 gives 5 pieces: 215,
							// 216, 217, 216, 218.
							int animPattern = layerData[4] / 2;
							int x = layerData[2] * scale;
							int moveRate = 2 * scale;
							int y = layerData[3] * scale;
							
							int index = i - groupOffset;
							conveyorBelts[index] = new Sprite[animPattern];			
							
							//LEFT SPRITE
							Sprite ribbon = new Sprite((byte)3, animPattern, 215);
							// Only the first piece gets mode 1 and the piece count as its second
							// argument.
							ribbon.setMode(1);
							ribbon.setDelay(-1L);
							
							ribbon.bounds.posX = x;
							ribbon.bounds.posY = y - (scale / 4);
							
							ribbon.bounds.width = moveRate;
							ribbon.bounds.height = Platform.getSprite(215).getImageHeight();
							
							conveyorBelts[index][0] = ribbon;
						
							int patternCounter = 1;
							
							//MIDDLE SPRITES
							for(patternCounter = 1; patternCounter < animPattern - 1; patternCounter++)
							{
								int image = (patternCounter & 1) == 1 ? 216 : 217;
							
								ribbon = new Sprite((byte)3 , 0, image);		
								ribbon.setMode(0);
								ribbon.setDelay(-1L);
								
								ribbon.bounds.posX = x + (patternCounter * moveRate);
								ribbon.bounds.posY = y - (scale / 4);
								
								ribbon.bounds.width = moveRate;
								ribbon.bounds.height = Platform.getSprite(image).getImageHeight();
								
								conveyorBelts[index][patternCounter] = ribbon;					
							}
													
							//RIGHT SPRITE
							ribbon = new Sprite((byte)3, 0, 218);
							ribbon.setMode(0);
							ribbon.setDelay(-1L);
							
							ribbon.bounds.posX = x + ((animPattern - 1) * moveRate);
							ribbon.bounds.posY = y - (scale / 4);
							
							ribbon.bounds.width = moveRate;
							ribbon.bounds.height = Platform.getSprite(218).getImageHeight();
							
							// For n of 2 or more, patternCounter is n - 1 after the loop, which is
							// the last slot.
							conveyorBelts[index][patternCounter] = ribbon;					
						}
						break;						
						
					case 6: //PLATFORMS
						{
							if(groupOffset == i)
							{
								// Two spare slots beyond the group; the default used when no ledge
								// group exists also has two.
								ledgeZones = new FrameState[groupCount + 2];
							}
							
							tempArea = new FrameState();
					
							tempArea.bounds = new Placement();
							tempArea.bounds.posX = layerData[2] * scale;
							tempArea.bounds.posY = layerData[3] * scale;
							tempArea.bounds.width = layerData[4] * scale;
							tempArea.bounds.height = scale;
							tempArea.y = 0;
							tempArea.x = 0;
							tempArea.width = 0;
							tempArea.startTime = 0;
							tempArea.endTime = 0;
																		
							ledgeZones[i - groupOffset] = tempArea;												
							tempArea = null;
						}
						break;
						
					case 7: //SPRINGS
					{
						if(groupOffset == i)
						{
							springs = new Sprite[groupCount];
						}						
						
						Sprite spriteTemp = new Sprite((byte)4, 0, 219);
						
						spriteTemp.bounds.posX = layerData[2] * scale;
						spriteTemp.bounds.posY = layerData[3] * scale;
						
						spriteTemp.bounds.width = Platform.getSprite(219).getFrameWidth();
						spriteTemp.bounds.height = Platform.getSprite(219).getImageHeight();
												
						springs[i - groupOffset] = spriteTemp;
												
						spriteTemp = null;
					}
					break;
					
					case 8: //EXTERNAL HAZARDS
					{
						if(groupOffset == i)
						{
							hazardZones = new FrameState[groupCount];
						}						
						
						tempArea = new FrameState();
	
						tempArea.bounds = new Placement();
						tempArea.bounds.posX = layerData[2] * scale;
						tempArea.bounds.posY = layerData[3] * scale;
						tempArea.bounds.width = layerData[4] * scale;
						tempArea.bounds.height = scale;
						tempArea.y = layerData[5];
						tempArea.x = layerData[6];
						tempArea.width = layerData[7];
						tempArea.startTime = layerData[8];
						// Hazards take their timing and extra values from indexes 5 to 9 and start
						// with endTime -1.
						tempArea.endTime = -1;
						tempArea.height = layerData[9];
																	
						hazardZones[i - groupOffset] = tempArea;												
						tempArea = null;
					}
					break;
					
					case 9: //BACKDROP DATA
					{
						// Only one backdrop sprite is kept; its presence makes getSpawnPoint skip
						// its tile scan.
						backdrop = new Sprite((byte)5, layerData[4], 220);
						
						backdrop.bounds.posX = layerData[2] * scale;
						backdrop.bounds.posY = layerData[3] * scale;
						
						backdrop.baseY = layerData[5];
					}											
					break;
					
					case 10: //EXIT AREA
					{
						finishZone = new FrameState();
						
						finishZone.bounds = new Placement();
						finishZone.bounds.posX = layerData[2] * scale;
						finishZone.bounds.posY = layerData[3] * scale;
						finishZone.bounds.width = layerData[4] * scale;
						finishZone.bounds.height = scale;
					}
					break;
					
					case 11: //BACKDROP SETTINGS
					{
						// A settings record turns the backdrop on and switches render to per-tile
						// drawing.
						layerInfo.wrapped = true;
						tiled = false;
						
						layerInfo.originX = layerData[4];//LAYER TYPE
						layerInfo.originY = layerData[5];//IMAGE SPRITE
						layerInfo.rowCount = layerData[6];//UPPER FILL RED
						layerInfo.colorIndex = layerData[7];//UPPER FILL GREEN
						layerInfo.count = layerData[8];//UPPER FILL BLUE
						layerInfo.span = layerData[9];//Y OFFSET
						
						layerInfo.flags = layerData[10];//LOWER FILL RED
						layerInfo.columnCount = layerData[11];//LOWER FILL GREEN
						layerInfo.gridHeight = layerData[12];//LOWER FILL BLUE
						
						layerInfo.gridWidth = layerData[13];//SECOND IMAGE SPRITE
						
					}
					break;
					
					case 12: //EDGE TYPE
					{
						edgeType = (byte)layerData[4];
					}
					break;
					
			
					default:break;
				}
				
			}
			
			// Groups that never appeared leave empty arrays here, 2 slots for ledgeZones and 6 for
			// enemies, so every list is non-null after a full parse.
			if(ledgeZones == null)
				ledgeZones = new FrameState[2];
			
			if(hazardZones == null)
				hazardZones = new FrameState[0];
			
			if(triggerZones == null)
				triggerZones = new FrameState[0];
			
			if(springs == null)
				springs = new Sprite[0];
			
			if(conveyorBelts == null)
				conveyorBelts = new Sprite[0][];
			
			if(doorSprites == null)
				doorSprites = new Sprite[0];
			
			if(enemies == null)
				enemies = new Enemy[6];
			
			// A fresh five-slot array on each parse.
			tempSprites = new Sprite[5];			
			
			dis.close();
			bais.close();		
			return;	   	
	   }
	   catch(Exception e)
	   {
	   }	
	   finally
	   {
		   try
		   {
			   if(dis != null)
			   {
				   dis.close();
			   }
		   
			   if(bais != null)
			   {
				   bais.close();
			   }
		   }
		   catch(Exception e)
		   {
			   
		   }
		}
	}

	
	/**
	 * Loads the tile grid and then the layers, returning false only when a non-blank map ends with
	 * no tile set. The header ints here are read raw, unlike the decoded values in parseLayers.
	 * Read errors are swallowed and the method goes on with whatever was filled.
	 */
	public boolean loadMap(int resource, int rid, int layerRid)
	{
		boolean success = true;
		
		int framecount = 0;		
		
		// Resource 130 marks a blank map, which reads no tile data.
		isBlank = resource == 130;
		
		ByteArrayInputStream bais = null;
		DataInputStream dis = null;
		
		if(!isBlank)
		{
			tileSet = Platform.getSprite(resource);
			framecount = tileSet.getFrameCount();  
		
		    bais = new ByteArrayInputStream(Platform.getResourceData(rid));
		    dis = new DataInputStream(bais);
		}
		
		scrollX = 0;
		scrollY = 0;
		
		try
		{
			if(!isBlank)
			{
				tileSize = dis.readInt(); 
									
				cols = dis.readInt();
				rows = dis.readInt();
				
				// Tiles under 8 pixels give a gravity of 0, so moveEntity applies no gravity.
				gravity =  tileSize / 8;
				
				cells = new StatusRecord[cols * rows];
							
				for(int i = 0; i < (cols * rows); i++)
				{
					if(cells[i] == null)
					{
						cells[i] = new StatusRecord();				
					}
					
					cells[i].value = dis.readInt();	
									
					// Frames the tile set lacks become 9999, which render fills black.
					if(cells[i].value >= framecount)
						cells[i].value = 9999;
				}
				dis.close();		
				bais.close();		
			}
			else
			{
				// A blank map sizes its grid from sprite 42, two frames wide and one image high: a
				// 120-pixel frame and 16-pixel tiles give 15 columns.
				tileSize = Platform.getScreenWidth() >= 240 ? 16 : 8;
				
				cols = (2 * Platform.getSprite(42).getFrameWidth()) / tileSize;
				rows = Platform.getSprite(42).getImageHeight() / tileSize;
				
				gravity =  tileSize / 8;
				
				cells = new StatusRecord[cols * rows];					
							
				for(int i = 0; i < (cols * rows); i++)
				{
					if(cells[i] == null)
					{
						cells[i] = new StatusRecord();				
					}
				}
			}
		}
		catch(Exception e)
		{
		}
		finally
		{
			try
			{
				if(dis != null)
				{
					dis.close();
				}
			
				if(bais != null)
				{
					bais.close();
				}
			}
			catch(Exception ex)
			{
				
			}			
		}			
		
		// Centering margin: 10 columns of 16 in a 240-pixel viewport give an offsetX of 40, while
		// a wider map leaves offsetX as it was.
		if((cols * tileSize) < viewport.width)
			offsetX = (viewport.width - (cols * tileSize)) / 2;
		
		if((rows * tileSize) < viewport.height)
			offsetY = (viewport.height - (rows * tileSize)) / 2;
					
		// Layers are parsed after the grid because they write status codes into the cells.
		parseLayers(layerRid);
		
		if(renderer != null)
			renderer = null;
		
		// A new TileMapView is built for each non-blank load once the layers are parsed.
		if(!isBlank)
		{
			renderer = new TileMapView(this);
			if(tileSet == null)
				success = false;
		}
			
		return success;
	}
}
