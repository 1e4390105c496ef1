/*
 * Breaks text into lines that fit a pixel width, as measured by a BitmapFont. wrapText trims the
 * text and splits it at newlines with splitLines. It keeps each line that fits and passes each
 * wider line to splitWord, which cuts it by growing a piece one character at a time. Spaces are
 * not break points; only '@', '.' or the width limit break a line.
 */
package unnamed;

import java.util.Vector;

public final class TextWrap
{
    private TextWrap()
    {
    }
    
    /**
     * If 5 characters fit, "abcdefgh" first overflows at "abcdef", so "abcde" is cut off and the
     * piece restarts at "f"; the loop runs on to the end of the text, and the rest, "fgh", is
     * added last.
     */
    private static Vector splitWord(int maxWidth, String text, BitmapFont font)
    {
        String piece = "";
        Vector parts = new Vector();
        int start = 0;
        int end = 0;
        while (end <= text.length())
        {
            piece = text.substring(start, end);
            if (font.getTextWidth(piece) > maxWidth)
            {
                // Prefer breaking after '@', then after '.', else before the last character; the
                // last character, which made the piece too wide, is not a break point
                int lastDot = piece.lastIndexOf(46, piece.length() - 2);
                int lastAt = piece.lastIndexOf(64, piece.length() - 2);
                if (lastAt != -1)
                {
                    parts.addElement(piece.substring(0, lastAt + 1));
                    start = start + (lastAt + 1);
                }
                else if (lastDot != -1)
                {
                    parts.addElement(piece.substring(0, lastDot + 1));
                    start = start + (lastDot + 1);
                }
                else
                {
                    // end - 1 - start is the piece length minus one, which drops the character
                    // that caused the overflow.
                    parts.addElement(piece.substring(0, end - 1 - start));
                    start = end - 1;
                }
            }
            end = end + 1;
        }
        parts.addElement(text.substring(start, text.length()));
        return parts;
    }
    
    /**
     * Each newline ends a line and is trimmed away with the spaces around it, so a, two newlines,
     * b gives a, an empty line and b, and empty text gives one empty line.
     */
    private static Vector splitLines(String text)
    {
        int lineStart = 0;
        text = text.trim();
        Vector lines = new Vector();
        int index = 0;
        while (index < text.length())
        {
            char ch = text.charAt(index);
            if (ch == '\n')
            {
                lines.addElement(text.substring(lineStart, index + 1).trim());
                lineStart = index + 1;
            }
            index = index + 1;
        }
        lines.addElement(text.substring(lineStart, text.length()).trim());
        return lines;
    }
    
    /**
     * Returns the lines in order in a new array; a line that fits is kept whole, and an over-wide
     * one is replaced by all of splitWord's parts.
     */
    public static String[] wrapText(int maxWidth, String text, BitmapFont font)
    {
        String prefix = "";
        String joined = "";
        String[] result = null;
        Vector lines = splitLines(text);
        Vector wrapped = new Vector();
        int lineIndex = 0;
        while (lineIndex < lines.size())
        {
            String line = (String)lines.elementAt(lineIndex);
            if (font.getTextWidth(new StringBuffer(String.valueOf(prefix)).append(line).toString()) > maxWidth)
            {
                Vector parts = splitWord(maxWidth, new StringBuffer(String.valueOf(prefix)).append(line).toString(), font);
                int partIndex = 0;
                while (partIndex < parts.size())
                {
                    String part = (String)parts.elementAt(partIndex);
                    wrapped.addElement(part);
                    partIndex = partIndex + 1;
                }
                prefix = "";
            }
            else
            {
                joined = new StringBuffer(String.valueOf(prefix)).append(line).toString();
                wrapped.addElement(joined.substring(0, joined.length()));
                prefix = "";
                joined = "";
            }
            lineIndex = lineIndex + 1;
        }
        result = new String[wrapped.size()];
        int index = 0;
        while (index < wrapped.size())
        {
            result[index] = (String)wrapped.elementAt(index);
            index = index + 1;
        }
        return result;
    }
    
}
