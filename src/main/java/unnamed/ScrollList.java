/*
 * Shows a vertical list of SelectionList rows inside a fixed rectangle and tracks one selected
 * row. handleKey either moves selectedIndex with wrap-around or passes the action to the selected
 * row. draw and itemAt use the same layout: each row takes its height plus a 4-pixel gap, and the
 * scroll offset keeps the selected row centred. draw paints the visible rows under a clip, and
 * itemAt hit-tests them and changes the selection. Because both depend on selectedIndex, a click
 * is tested against the layout that was drawn for the current selection.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public final class ScrollList {
	public BitmapFont renderer = null;
	
	public int backColor = 0;
	
	public int scrollY = 0;
	public int initialScrollY = 0;
	public int selectedIndex = 0;
	public int originX;
	public int originY;
	public int width;
	public int height;
	/**
	 * Holds SelectionList objects only, since every read casts elements to that type.
	 */
	public Vector items = new Vector(2, 1);

    /**
     * Actions 0 and 9 move up and wrap from the first row to the last; actions 1 and 15 move down
     * and wrap to the first. The listed other actions go to the selected row's moveSelection, and
     * its result is returned. Any other action returns -1.
     */
    public int handleKey(int action) {
        SelectionList list;
        int selectedValue = -1;

        switch (action) {
            case 0:
            case 9: {
                --selectedIndex;
                if (selectedIndex < 0) selectedIndex = items.size() - 1;
                break;
            }

            case 1:
            case 15: {
                ++selectedIndex;
                if (selectedIndex == items.size()) selectedIndex = 0;
                break;
            }

            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
            case 11:
            case 12:
            case 13: {
                // Before forwarding, 11 becomes 2, 13 becomes 3, and both 12 and 5 become 4; every
                // other forwarded action passes through unchanged.
                list = (SelectionList) items.elementAt(selectedIndex);
                // map the alternate actions onto the ones the list understands
                if (action == 11) action = 2;
                if (action == 13) action = 3;
                selectedValue = list.moveSelection(action == 12 || action == 5 ? 4 : action);
                break;
            }
        }
        return selectedValue;
    }

    /**
	 * Draws the current scroll list.
	 */
	public void draw(Graphics g, int justification) {
		// The caller's clip and colour are saved here and restored at the end, so drawing the list
		// leaves the Graphics state unchanged.
		int clipX = g.getClipX();
		int clipY = g.getClipY();
		int clipW = g.getClipWidth();
		int clipH = g.getClipHeight();
		int color = g.getColor();
		SelectionList item;

		int selectedTop = 0;
		int totalHeight = 0;
		int selectedHeight = 0;
		for (int index = 0; index < items.size(); ++index) {
			if (index == selectedIndex) {
				selectedHeight = ((SelectionList)(items.elementAt(index))).getHeight();
				selectedTop = totalHeight;
			}
			totalHeight += ((SelectionList)(items.elementAt(index))).getHeight() + 4;
		}
		// keep the selected item centred inside the visible area
		int scrollOffset = 0;
		// Each row takes its height and a 4-pixel gap. Worked example: height 100, three rows of 36
		// (total 120), selection 1 gives selectedTop 40. 18+40 is not below 50 and not above 70, so
		// the offset is 40-(50-18)=8. Offset is 0 when the list is shorter than the area, and
		// totalHeight-height at the bottom.
		if (selectedHeight / 2 + selectedTop < height / 2 || totalHeight < height)
			scrollOffset = 0;
		else if (selectedHeight / 2 + selectedTop > totalHeight - height / 2)
			scrollOffset = totalHeight - height;
		else
			scrollOffset = selectedTop - (height / 2 - selectedHeight / 2);

        // The colour 0xFF00FF skips the background fill, so whatever is already drawn shows
        // through.
        if (backColor != 0xFF00FF) {
            g.setColor(backColor);
            g.fillRect(originX, originY, width, height);
        }

		// Justification bit 1 moves the text anchor to the horizontal centre and bit 8 moves it to
		// the right edge; the same flags are passed on to each row's render.
		int textX = originX;
		if ((justification & 1) != 0)
			textX += width / 2;
		if ((justification & 8) != 0) {
			textX += width;
		}
		g.clipRect(originX, originY, width, height);
		int itemY = -scrollOffset;
		for (int index = 0; index < items.size(); ++index) {
			item = (SelectionList)items.elementAt(index);
			// Rows outside the area are skipped; every row advances by its height and a 4-pixel gap.
			if (item.getHeight() + itemY < 0 || itemY >= height) {
				itemY += item.getHeight() + 4;
				continue;
			}
			if (index == selectedIndex);
			item.render(g, textX, originY + itemY + 2, justification);
			if (((index != selectedIndex) || (!item.hasMultipleRows()))) {
				itemY += item.getHeight() + 4;
				continue;
			}
			// A selected row with more than one value gets arrows at the left and right edges,
			// centred on the row's height.
			renderer.drawText(g, "<", originX, originY + itemY + item.getHeight() / 2, 6);
			renderer.drawText(g, ">", originX + width, originY + itemY + item.getHeight() / 2, 10);

			itemY += item.getHeight() + 4;
		}
		g.setClip(clipX, clipY, clipW, clipH);
		g.setColor(color);
	}

	public void addItem(SelectionList item) {
		items.addElement(item);
	}

	/**
	 * Returns the first value of the visible row that contains (x, y) and selects that row, or -1
	 * when no row is hit. Rows scrolled out of the area cannot be hit.
	 */
	public int itemAt(int x, int y) {
		int selectedHeight = 0;
		int selectedTop = 0;
		int totalHeight = 0;
		SelectionList item;
		for (int i = 0; i < items.size(); ++i) {
			if (i == selectedIndex) {
				selectedHeight = ((SelectionList)(items.elementAt(i))).getHeight();
				selectedTop = totalHeight;
			}
			totalHeight += ((SelectionList)(items.elementAt(i))).getHeight() + 4;
		}
		int itemY = 0;
		// The same centring rule as draw, so the hit areas match the rows as they appear on
		// screen.
		if (selectedHeight / 2 + selectedTop < height / 2 || totalHeight < height)
			itemY = 0;
		else if (selectedHeight / 2 + selectedTop > totalHeight - height / 2)
			itemY = totalHeight - height;
		else
			itemY = selectedTop - (height / 2 - selectedHeight / 2);

		itemY = -itemY;
		for (int i = 0; i < items.size(); ++i) {
			item = (SelectionList)items.elementAt(i);
			if (item.getHeight() + itemY < 0 || itemY >= height) {
				itemY += item.getHeight() + 4;
				continue;
			}
			if (GameCanvas.inRect(x, y, originX, originY + itemY, width, item.getHeight())) {
				selectedIndex = i;
				return item.getFirstValue();
			}
			itemY += item.getHeight() + 4;
		}
		return -1;
	}

    /**
     * Each new row is given the list's full area height as its height argument.
     */
    public void addText(String text, int value) {
        addItem(new SelectionList(text, value, height, renderer));
    }


	/**
	 * Constructs a new scroll list adjoined to a given screen spot.
	 */
	public ScrollList(Placement spot,
					  int scroll,
					  int color,
					  BitmapFont renderer) {
        // The list takes its position and size from spot; scrollY and initialScrollY both start at
        // scroll.
        this.renderer = renderer;
        this.originX = spot.posX;
        this.originY = spot.posY;
        this.width = spot.width;
        this.height = spot.height;
		backColor = color;
		this.scrollY = initialScrollY = scroll;
	}
}
