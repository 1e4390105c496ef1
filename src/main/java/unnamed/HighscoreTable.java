/*
 * Shows a paged highscore table on an ActivationScreen, with three column headings, up to ten
 * rows, page arrows and an outline. setData stores the layout and the raw text. When there is
 * text, setData calls splitEntries, which fills the parallel names and scores arrays, and then
 * works out the rows per page and the page count. paint reads GameMenu flags to change page, then
 * draws from those arrays, or a placeholder line when names is null. Every coordinate is relative
 * to originX and originY and shifted by the screen's text offsets.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public class HighscoreTable
{
    public String rawData;
    public String[] names;
    public String[] scores;
    public int currentPage;
    public int pageCount;
    /**
     * Set only when setData gets non-empty data; otherwise it keeps its earlier value, 0 at first.
     */
    public int rowsPerPage;
    public int originX;
    public int originY;
    public int panelWidth;
    public int panelHeight;
    public int rankColX;
    public int rankColWidth;
    public int scoreColX;
    public int scoreColWidth;
    public int nameColX;
    public int nameColWidth;
    public int rowGap;
    public final ActivationScreen screen;
    
    /**
     * Lays out a fixed 240-pixel-wide panel starting one line below the top, three line heights
     * shorter than the screen, with a 1-pixel gap between rows.
     */
    public HighscoreTable(ActivationScreen owner, String data)
    {
        screen = owner;
        setData(data, 0, owner.lineHeight, 240, owner.screenHeight - owner.lineHeight * 3, 10, 30, 60, 45, 118, 108, 1);
    }
    
    public void paint(Graphics g)
    {
        // When GameMenu.consumeFlag reports flag 8 the page moves back, and flag 16 moves it
        // forward, clamped to 0 and pageCount - 1; with pageCount 2, moving forward on page 1
        // stays on page 1.
        if (GameMenu.consumeFlag(8, true))
        {
            currentPage = --currentPage < 0 ? 0 : currentPage;
        }
        if (GameMenu.consumeFlag(16, true))
        {
            currentPage = ++currentPage > pageCount - 1 ? pageCount - 1 : currentPage;
        }
        g.setColor(255, 255, 255);
        // Headings are centred in their columns and drawn with anchor 36, BOTTOM | LEFT, so their
        // bottom edge is one line below the panel top.
        g.drawString("\u6392\u884c", screen.textOffsetX + (originX + rankColX + (rankColWidth - screen.font.stringWidth("\u6392\u884c")) / 2), screen.textOffsetY + (originY + screen.lineHeight), 36);
        g.drawString("\u5f97\u5206", screen.textOffsetX + (originX + scoreColX + (scoreColWidth - screen.font.stringWidth("\u5f97\u5206")) / 2), screen.textOffsetY + (originY + screen.lineHeight), 36);
        g.drawString("QQ\u6635\u79f0", screen.textOffsetX + (originX + nameColX + (nameColWidth - screen.font.stringWidth("QQ\u6635\u79f0")) / 2), screen.textOffsetY + (originY + screen.lineHeight), 36);
        if (names != null)
        {
            int row = 0;
            while (row < rowsPerPage)
            {
                if (currentPage * rowsPerPage + row < names.length)
                {
                    // Rank numbers are right-aligned: each ends where a centred "1" would end, so
                    // 9 and 10 line up on their last digit. Rows are (lineHeight + rowGap) apart
                    // below two lines plus 9 pixels; with lineHeight 20 and gap 1, row 0 ends at
                    // originY + 49 and row 1 at originY + 70.
                    g.drawString(new StringBuilder().append(currentPage * rowsPerPage + row + 1).toString(), screen.textOffsetX + (originX + rankColX + (rankColWidth + screen.font.stringWidth("1")) / 2 - screen.font.stringWidth(new StringBuilder().append(currentPage * rowsPerPage + row + 1).toString())), screen.textOffsetY + (originY + screen.lineHeight * 2 + 9 + (screen.lineHeight + rowGap) * row), 36);
                    // The first field is right-aligned in the score column, ending where a centred
                    // score heading would end; the second field starts at the left edge of the
                    // name column.
                    g.drawString(names[currentPage * rowsPerPage + row], screen.textOffsetX + (originX + scoreColX + (scoreColWidth + screen.font.stringWidth("\u5f97\u5206")) / 2 - screen.font.stringWidth(names[currentPage * rowsPerPage + row])), screen.textOffsetY + (originY + screen.lineHeight * 2 + 9 + (screen.lineHeight + rowGap) * row), 36);
                    g.drawString(scores[currentPage * rowsPerPage + row], screen.textOffsetX + (originX + nameColX), screen.textOffsetY + (originY + screen.lineHeight * 2 + 9 + (screen.lineHeight + rowGap) * row), 36);
                }
                row = row + 1;
            }
            // The 9-pixel-wide arrows are centred: with width 240 they start at x 115, one line
            // below the panel top and 9 pixels above its bottom.
            drawPageArrows(g, currentPage, pageCount, (panelWidth - 9) / 2, screen.lineHeight, panelHeight - 9);
        }
        else
        {
            g.drawString("\u6392\u884c\u699c\u8fd8\u672a\u4ea7\u751f", screen.textOffsetX + (originX + (panelWidth - screen.font.stringWidth("\u6392\u884c\u699c\u8fd8\u672a\u4ea7\u751f")) / 2), screen.textOffsetY + (originY + (panelHeight + screen.lineHeight) / 2), 36);
        }
        g.setColor(255, 255, 255);
        g.drawRect(screen.textOffsetX + originX, screen.textOffsetY + originY, panelWidth - 1, panelHeight);
    }
    
    /**
     * The up arrow, drawn only when an earlier page exists, grows from a 1-pixel tip to a 9-pixel
     * base in 2-pixel bands, each a lighter blue; the down arrow, drawn only when a later page
     * exists, is the same shape flipped.
     */
    public void drawPageArrows(Graphics g, int page, int pages, int arrowX, int topY, int bottomY)
    {
        if (page > 0)
        {
            int x = originX + arrowX;
            int y = originY + topY;
            g.setColor(25, 56, 230);
            g.drawLine(screen.textOffsetX + (x + 4), screen.textOffsetY + y, screen.textOffsetX + (x + 4), screen.textOffsetY + y);
            g.fillRect(screen.textOffsetX + (x + 3), screen.textOffsetY + (y + 1), 3, 2);
            g.setColor(32, 73, 241);
            g.fillRect(screen.textOffsetX + (x + 2), screen.textOffsetY + (y + 3), 5, 2);
            g.setColor(50, 105, 242);
            g.fillRect(screen.textOffsetX + (x + 1), screen.textOffsetY + (y + 5), 7, 2);
            g.setColor(76, 144, 241);
            g.fillRect(x + screen.textOffsetX, y + 7 + screen.textOffsetY, 9, 2);
        }
        if (page < pages - 1)
        {
            int x = originX + arrowX;
            int y = originY + bottomY;
            g.setColor(76, 144, 241);
            g.fillRect(screen.textOffsetX + x, screen.textOffsetY + y, 9, 2);
            g.setColor(50, 105, 242);
            g.fillRect(screen.textOffsetX + (x + 1), screen.textOffsetY + (y + 2), 7, 2);
            g.setColor(32, 73, 241);
            g.fillRect(screen.textOffsetX + (x + 2), screen.textOffsetY + (y + 4), 5, 2);
            g.setColor(25, 56, 230);
            g.fillRect(screen.textOffsetX + (x + 3), screen.textOffsetY + (y + 6), 3, 2);
            g.drawLine(screen.textOffsetX + (x + 4), screen.textOffsetY + (y + 8), x + 4 + screen.textOffsetX, y + 8 + screen.textOffsetY);
        }
    }
    
    public void setData(String data, int x, int y, int width, int height, int rankX, int rankWidth, int scoreX, int scoreWidth, int nameX, int nameWidth, int gap)
    {
        rawData = data;
        originX = x;
        originY = y;
        panelWidth = width;
        panelHeight = height;
        rankColX = rankX;
        rankColWidth = rankWidth;
        scoreColX = scoreX;
        scoreColWidth = scoreWidth;
        nameColX = nameX;
        nameColWidth = nameWidth;
        rowGap = gap;
        // The text "null" counts as no data, like an empty string, and gives a single page.
        if (rawData.equals("null") || rawData.equals(""))
        {
            currentPage = 0;
            pageCount = 1;
        }
        else
        {
            splitEntries();
            currentPage = 0;
            // With lineHeight 20 on a 320-pixel screen, the constructor's panel height is 260 and
            // rowsPerPage is (260 - 20 - 18) / 21 = 10.
            rowsPerPage = (panelHeight - screen.lineHeight - 18) / (screen.lineHeight + rowGap);
            // For example, 7 or 8 names with 4 rows per page give 2 pages; no entry gives one page.
            pageCount = names == null ? 1 : (names.length + rowsPerPage - 1) / rowsPerPage;
        }
    }
    
    /**
     * After clear, paint shows the placeholder line until setData parses new data.
     */
    public void clear()
    {
        rawData = null;
        names = null;
        scores = null;
        System.gc();
    }
    
    /**
     * Parses at most ten entries. For "A|100|#|B|90|#|" it gives names A and B and scores 100 and
     * 90; any text after the last "|#|" is ignored.
     */
    public void splitEntries()
    {
        int maxEntries = 10;
        String[] firstFields = new String[maxEntries];
        String[] secondFields = new String[maxEntries];
        int position = 0;
        int count = 0;
        // Entries are "first|second|#|"; the second field is shortened with "..." to fit the name column
        while (rawData.indexOf("|#|", position) != -1)
        {
            int separator = rawData.indexOf("|", position);
            int entryEnd = rawData.indexOf("|#|", position);
            firstFields[count] = rawData.substring(position, separator);
            secondFields[count] = rawData.substring(separator + 1, entryEnd);
            if (screen.font.stringWidth(secondFields[count]) > nameColWidth)
            {
                // Truncation grows the prefix one character at a time and stops at the first
                // length where one more character plus "..." would be too wide, keeping the
                // longest prefix that fits.
                int length = 0;
                while (length < secondFields[count].length())
                {
                    if (screen.font.stringWidth(new StringBuilder().append(secondFields[count].substring(0, length + 1)).append("...").toString()) > nameColWidth)
                    {
                        secondFields[count] = new StringBuilder().append(secondFields[count].substring(0, length)).append("...").toString();
                        break;
                    }
                    length = length + 1;
                }
            }
            count = count + 1;
            position = entryEnd + 3;
            if (count >= maxEntries)
            {
                break;
            }
        }
        // The arrays are replaced only when at least one entry was read; otherwise they keep their
        // earlier contents.
        if (count > 0)
        {
            names = new String[count];
            scores = new String[count];
            System.arraycopy(firstFields, 0, names, 0, count);
            System.arraycopy(secondFields, 0, scores, 0, count);
        }
        System.gc();
    }
    
}
