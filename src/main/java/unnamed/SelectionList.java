/*
 * Keeps a header text page and a list of int values. With more than one value, moveSelection
 * cycles selectedIndex over 1 to size - 1, and render draws the page at that index under the
 * header.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

import java.util.Vector;

public class SelectionList {

	private Vector		pages		= new Vector(2, 1);

	private Vector		rowValues	= new Vector(2, 1);

	public int			selectedIndex;
	private int			rowSpacing;
	private BitmapFont	font;
	private int			height;

	public SelectionList(String text, int rowValue, int lineSpacing, BitmapFont font) {
		this.selectedIndex = 0;
		this.rowSpacing = lineSpacing;
		this.font = font;

		ScrollText page = new ScrollText(text, this.rowSpacing, this.font);
		// Height covers only the header page plus 2 pixels.
		this.height = (page.getTotalHeight() + 2);
		this.pages.addElement(page);

		addRowValue(rowValue);
	}

	public void render(Graphics g, int x, int y, int width) {
		ScrollText firstRow = (ScrollText) this.pages.elementAt(0);

		firstRow.paintLines(g, x, y, width);

		if (hasMultipleRows()) {
			int firstRowHeight = firstRow.getTotalHeight() + 2;

			ScrollText page = (ScrollText) this.pages.elementAt(this.selectedIndex);

			page.paintLines(g, x, y + firstRowHeight, width);
		}
	}

	public int getHeight() {
		return this.height;
	}

	public boolean hasMultipleRows() {
		return rowValues.size() > 1;
	}

	public int getFirstValue() {
		return (Integer) rowValues.elementAt(0);
	}

	public void addRowValue(int value) {
		rowValues.addElement(new Integer(value));
	}

	/**
	 * Direction 2 steps back and 3 or 4 step forward, wrapping within 1 to size - 1, and the
	 * selected value is returned; e.g. with 3 values, back from 1 gives 2 and forward from 2 gives
	 * 1. Other directions return -1, and with one value the first value comes back unchanged.
	 */
	public int moveSelection(int direction) {
		int result = -1;

		// Without several rows, cases 2 and 3 fall through to case 4
		switch (direction) {
			case 2:
				if (hasMultipleRows()) {
					selectedIndex -= 1;
					if (selectedIndex < 1) {
						selectedIndex = (rowValues.size() - 1);
					}
					result = (Integer) rowValues.elementAt(selectedIndex);
					break;
				}
			case 3:
				if (hasMultipleRows()) {
					selectedIndex += 1;
					if (selectedIndex == rowValues.size()) {
						selectedIndex = 1;
					}
					result = (Integer) rowValues.elementAt(selectedIndex);
					break;
				}
			case 4:
				if (hasMultipleRows()) {
					selectedIndex += 1;
					if (selectedIndex == rowValues.size()) {
						selectedIndex = 1;
					}
				}
				result = (Integer) rowValues.elementAt(selectedIndex);
				break;
		}

		return result;
	}
}
