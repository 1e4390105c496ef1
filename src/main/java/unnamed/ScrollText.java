/*
 * Wraps text to a pixel width with a BitmapFont and draws the wrapped lines, optionally inside a
 * box that scrolls by whole lines and shows a proportional scroll bar. setText fills lines and
 * totalHeight, scroll moves scrollOffset within the content, and paintScrollBar uses that offset
 * both to shift paintLines and to place the thumb. The text-only constructor leaves bounds null,
 * so scroll and paintScrollBar do nothing for it.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public class ScrollText
{	
	public String text;
	public String[] lines;
	/** Determines height of each line with pixels */
	public int lineHeight;
	/** Total height of all lines, in pixels */
	public int totalHeight;
	/** Determines the width of each line, pixels */
	public int width;
	private int pageLines;
	private int scrollOffset;
	private int visibleHeight = 0;
	
	private boolean atEnd;
	private Placement bounds;
	private int mode;
	private boolean centered;
	private int offsetX;
	// 0xFF00FF means no color for both
	private int barColor;
	private int trackColor;
	
	public BitmapFont font;
	
	private boolean visible;
	
	public ScrollText( String str, int fw, BitmapFont use )
	{
		init( str, fw, use );
	}
	
	/**
	 * The text width leaves room for the 6-pixel scroll bar plus 4 more pixels; pageLines counts
	 * whole lines that fit, e.g. height 100 with line height 12 gives 8.
	 */
	public ScrollText( Placement fb, int bg, int fg, BitmapFont use )
	{
		bounds = new Placement( fb );
		init( null, fb.width - 6 - 4, use );
		
		pageLines = bounds.height / ( font.getCharHeight() + 2 );
		barColor = fg;
		trackColor = bg;
		
		atEnd = true;
		visible = true;
	}

	private void init(String text2, int fw, BitmapFont use)
	{
		text = text2;
		centered = false;
		// Value 20 has bit 4 set, so setAlignment takes its left branch, which never reads bounds;
		// this keeps init usable before bounds exists.
		setAlignment( 20 ); // top | left
		font = use;
		lineHeight =  font.getCharHeight() + 2;
		width = fw;
		
		if( text2 != null ) 
		{
			setText(text2);		
		}
		else
		{
			lines = null;
			totalHeight = 0;
		}
	}

	public void paintScrollBar( Graphics g )
	{
		if( bounds != null )
		{
			int old = g.getColor();
			int clipX = g.getClipX();
			int clipY = g.getClipY();
			int clipWidth = g.getClipWidth();
			int clipHeight = g.getClipHeight();
			int offsetY;
			
			g.clipRect( bounds.posX, bounds.posY, bounds.width, bounds.height);
			
			if( barColor != 0xFF00FF )
			{
				g.setColor( barColor );
				g.fillRect( bounds.posX, bounds.posY, bounds.width, bounds.height );
			}
			
			// Centering shifts the text down by half the unused page lines: pageLines 8 with 3
			// lines gives (5 / 2) = 2 line heights.
			if( centered )
				offsetY = (( pageLines - lines.length) / 2) * (font.getCharHeight() + 2 );
			else
				offsetY = 0;
			
			paintLines( g, bounds.posX + 2 + offsetX, offsetY + (bounds.posY - scrollOffset), mode );
			
			if( ( trackColor != 0xFF00FF ) &&
			     (bounds.height < this.totalHeight ) )
			{
		    	g.setColor( trackColor );
				g.drawRect( bounds.posX + bounds.width - 6 - 1, bounds.posY, 6, bounds.height - 1);
				
				// Thumb size and position scale by bounds.height / totalHeight: height 100 and
				// totalHeight 400 give a 25-pixel thumb, and scrollOffset 300 puts it at posY +
				// 75, touching the bottom.
				int thumbHeight = bounds.height * bounds.height / this.totalHeight;
				int thumbY = ((scrollOffset * bounds.height / this.totalHeight) + bounds.posY);

				g.fillRect( bounds.posX + bounds.width - 6 - 1, thumbY, 6, thumbHeight);
			}
			
			g.setColor( old );
			g.setClip( clipX, clipY, clipWidth, clipHeight );
		}
	}
	
	public void paintLines( Graphics g, int x, int y, int mode )
	{
		if( lines == null )
			return;

		// The caller's clip is captured before narrowing, so the visible-line range below uses it
		// and it can be restored at the end.
		int clipX = g.getClipX();
		int clipY = g.getClipY();
		int clipWidth = g.getClipWidth();
		int clipHeight = g.getClipHeight();
		int physicalY = y;
		int left = x;
		int top = y;
		
		// anchor bits: 1 horizontal center, 8 right, 2 vertical center, 0x20 bottom
		if( (mode & 1 ) != 0 )
			left -= width / 2;
		else if( (mode & 8 ) != 0 )
			left -= width;			
		
		if( (mode & 2 ) != 0 )
			top -= totalHeight / 2;
		else if( (mode & 0x20 ) != 0 )
			top -= totalHeight;
		
		// The anchor bits only move this clip box; each line is still drawn at x, with mode passed
		// on to drawCaption.
		g.clipRect( left, top, width, totalHeight);
		
		int size = font.getCharHeight() + 2;			
		// Visible lines come from the caller's clip relative to y: clipY 40, y 10 and line height
		// 10 give first 3, and clipHeight 100 then gives num 14, capped to lines.length.
		int first = ( clipY - physicalY ) / size;
		int num = clipHeight / size + first + 1;
		
		physicalY -= visibleHeight;
		
		if( first < 0 )
		{
			first = 0;
		}
		
		if( num > lines.length )
		{
			num = lines.length;
		}
		
		for( int i = first; i < num; i++ )
		{
			SpriteSheet.drawCaption(g, x, ( size * i ) + physicalY, mode, lines[i]);
		}
		
		g.setClip( clipX, clipY, clipWidth, clipHeight );
	}
	
	public void setVisible( boolean show ){
		visible = show;
	}
	
	
	public String getText(){
		if(this.text != null){
			return this.text;
		} else {
			return "";
		}
	}
	
	public int getTotalHeight(){
		return this.totalHeight;
	}
	
	
	public boolean hasLines()
	{
		return lines != null;
	}
	
	public void clearLines()
	{
		atEnd = false;
		scrollOffset = 0;
		
		if( lines != null )	lines = null;			
	}
	
	public void setText(String str)
	{
		if( lines != null )
		{
			clearLines();
		}
		
		// When lines already existed, clearLines has reset scrolling to the top; atEnd is true
		// when the last line fits on the page from the current offset, e.g. pageLines 8 with 5
		// lines.
		lines = font.wrap(str, width );
		totalHeight = lines.length * (font.getCharHeight() + 2 );
		
		if( scrollOffset + pageLines >= lines.length )
		{
			atEnd = true;
		} else {
			atEnd = false;
		}
	}
	
	public void setAlignment( int alignment )
	{		
		centered = false;
		
		// Left is tested before right and right before center, so with several bits set the first
		// match wins; only centering sets centered, which paintScrollBar also uses to center lines
		// vertically.
		if( ( alignment & 4 ) != 0 ) // left
		{
			offsetX = 0;
		}
		else if( ( alignment & 8 ) != 0 ) // right
		{
			offsetX = bounds.width;
		}
		else if( ( alignment & 1 ) != 0 ) // horizontal center
		{
			centered = true;
			offsetX = bounds.width / 2 - 3 - 2;		
		}
			
		mode = alignment;
	}
	
	public void scroll( int direction )
	{
		if( bounds != null )
		{
			// Directions 0 and 9 move up one line, and 1 and 15 move down one line; the lower
			// limit keeps the last page filling the box, e.g. totalHeight 400 and height 100 stop
			// at 300, and content shorter than the box stays at 0.
			if( ( direction == 0 ) ||
				( direction == 9 ) )
			{
				scrollOffset -= lineHeight;
				
				if( scrollOffset < 0 )
				{
					scrollOffset = 0;
				}
			}

			if( ( direction == 1 ) ||
				( direction == 15 ) )
			{
				scrollOffset += lineHeight;
				
				if( scrollOffset >= (totalHeight - bounds.height) )
				{
					scrollOffset = (totalHeight - bounds.height);
				}
				
				if( scrollOffset < 0 )
				{
					scrollOffset = 0;
				}
			}
		}
	}
}
