/*
 * Draws animation frames cut side by side from one RecordStore page, and draws captions, icons,
 * shop and tip graphics and buttons from shared images by looking up source rectangles in static
 * tables. The constructor reads frame width and frame count hints from RecordStore extras and
 * hands them to loadImage, which settles frameWidth and frameCount from the page width. drawFrame
 * and drawFrameMirrored then fetch the page again by imageId on every call and slice it by frame
 * index. shopImage, tipImage, wordImage and congratsImage start null and are loaded by the first
 * draw call that needs them. drawAligned and drawAlignedClipped turn a Graphics anchor into a
 * top-left position themselves before drawing.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import java.io.IOException;

/**
 * Frame strip cut from one RecordStore page, plus static rectangle tables for shared interface
 * images. Each table row is srcX, srcY, width, height, in the order drawImage takes them. Entries
 * not set stay 0.
 */
public class SpriteSheet
{
  /**
   * Frames laid side by side across the page; also the upper bound that drawFrame checks the frame
   * index against.
   */
  private int frameCount = 0;
  /**
   * Pixel width of one frame, the step from one frame's srcX to the next.
   */
  private int frameWidth = 0;
  /**
   * Every frame uses the full page height.
   */
  public int imageHeight = 0;
  /**
   * Divided by the frame width or count to derive the other; stays 0 if the page was missing at
   * load time.
   */
  public int imageWidth = 0;
  /**
   * -1 until loadImage runs; the page is looked up again by this id on each draw.
   */
  private int imageId = -1;
  /**
   * Shared by all sheets. buttonImage is only read in this class, and drawButton draws nothing
   * while it is null.
   */
  public static Image shopImage = null;
  public static Image buttonImage = null;
  public static Image congratsImage = null;
  public static Image wordImage = null;
  public static Image tipImage = null;
  /**
   * Read by drawIcon; rows 27 to 29 are cut from congratsImage and all others from wordImage.
   */
  public static int[][] iconRects;
  /**
   * Read by drawShopIcon against shopImage.
   */
  public static int[][] shopRects;
  /**
   * Read by drawTipIcon against tipImage.
   */
  public static int[][] tipRects;
  /**
   * Read by drawButton against buttonImage.
   */
  public static int[][] buttonRects;

  /**
   * Each row starts as a zeroed int[4] and only nonzero entries are set, so an unset srcX or srcY
   * means the rectangle starts at the image's left or top edge.
   */
  static
  {
    // 31 icon rows. Rows 0 to 6 sit at srcX 0 and step down by 22 pixels, from srcY 219 to 351,
    // each 22 high except row 6 at 23.
    int[][] icons = new int[31][];
    int[] icon0 = new int[4];
    icon0[1] = 219;
    icon0[2] = 59;
    icon0[3] = 22;
    icons[0] = icon0;
    int[] icon1 = new int[4];
    icon1[1] = 241;
    icon1[2] = 74;
    icon1[3] = 22;
    icons[1] = icon1;
    int[] icon2 = new int[4];
    icon2[1] = 263;
    icon2[2] = 56;
    icon2[3] = 22;
    icons[2] = icon2;
    int[] icon3 = new int[4];
    icon3[1] = 285;
    icon3[2] = 57;
    icon3[3] = 22;
    icons[3] = icon3;
    int[] icon4 = new int[4];
    icon4[1] = 307;
    icon4[2] = 91;
    icon4[3] = 22;
    icons[4] = icon4;
    int[] icon5 = new int[4];
    icon5[1] = 329;
    icon5[2] = 56;
    icon5[3] = 22;
    icons[5] = icon5;
    int[] icon6 = new int[4];
    icon6[1] = 351;
    icon6[2] = 92;
    icon6[3] = 23;
    icons[6] = icon6;
    int[] icon7 = new int[4];
    icon7[1] = 198;
    icon7[2] = 41;
    icon7[3] = 21;
    icons[7] = icon7;
    int[] icon8 = new int[4];
    icon8[1] = 153;
    icon8[2] = 39;
    icon8[3] = 22;
    icons[8] = icon8;
    // Row 9 has neither srcX nor srcY set, so it is the 40 by 21 block at the image's top-left
    // corner.
    int[] icon9 = new int[4];
    icon9[2] = 40;
    icon9[3] = 21;
    icons[9] = icon9;
    int[] icon10 = new int[4];
    icon10[1] = 22;
    icon10[2] = 41;
    icon10[3] = 21;
    icons[10] = icon10;
    int[] icon11 = new int[4];
    icon11[1] = 44;
    icon11[2] = 40;
    icon11[3] = 21;
    icons[11] = icon11;
    int[] icon12 = new int[4];
    icon12[1] = 88;
    icon12[2] = 40;
    icon12[3] = 21;
    icons[12] = icon12;
    int[] icon13 = new int[4];
    icon13[1] = 66;
    icon13[2] = 40;
    icon13[3] = 21;
    icons[13] = icon13;
    int[] icon14 = new int[4];
    icon14[1] = 110;
    icon14[2] = 41;
    icon14[3] = 21;
    icons[14] = icon14;
    int[] icon15 = new int[4];
    icon15[1] = 131;
    icon15[2] = 40;
    icon15[3] = 22;
    icons[15] = icon15;
    // Rows 16 and 17 hold the same rectangles as rows 11 and 10.
    int[] icon16 = new int[4];
    icon16[1] = 44;
    icon16[2] = 40;
    icon16[3] = 21;
    icons[16] = icon16;
    int[] icon17 = new int[4];
    icon17[1] = 22;
    icon17[2] = 41;
    icon17[3] = 21;
    icons[17] = icon17;
    int[] icon18 = new int[4];
    icon18[1] = 417;
    icon18[2] = 41;
    icon18[3] = 22;
    icons[18] = icon18;
    // Rows 19 and 20 lie side by side at srcY 396, both 23 by 21, with row 20 starting at srcX 24.
    int[] icon19 = new int[4];
    icon19[1] = 396;
    icon19[2] = 23;
    icon19[3] = 21;
    icons[19] = icon19;
    int[] icon20 = new int[4];
    icon20[0] = 24;
    icon20[1] = 396;
    icon20[2] = 23;
    icon20[3] = 21;
    icons[20] = icon20;
    int[] icon21 = new int[4];
    icon21[1] = 153;
    icon21[2] = 94;
    icon21[3] = 22;
    icons[21] = icon21;
    int[] icon22 = new int[4];
    icon22[1] = 175;
    icon22[2] = 77;
    icon22[3] = 23;
    icons[22] = icon22;
    int[] icon23 = new int[4];
    icon23[1] = 374;
    icon23[2] = 88;
    icon23[3] = 22;
    icons[23] = icon23;
    int[] icon24 = new int[4];
    icon24[2] = 20;
    icon24[3] = 21;
    icons[24] = icon24;
    int[] icon25 = new int[4];
    icon25[1] = 88;
    icon25[2] = 21;
    icon25[3] = 21;
    icons[25] = icon25;
    int[] icon26 = new int[4];
    icon26[0] = 38;
    icon26[1] = 374;
    icon26[2] = 39;
    icon26[3] = 22;
    icons[26] = icon26;
    // Rows 27 and 28 share the top strip of congratsImage: row 27 spans srcX 0 to 50 and row 28
    // starts at 51; row 29 sits just below at srcY 17.
    int[] icon27 = new int[4];
    icon27[2] = 51;
    icon27[3] = 17;
    icons[27] = icon27;
    int[] icon28 = new int[4];
    icon28[0] = 51;
    icon28[2] = 107;
    icon28[3] = 17;
    icons[28] = icon28;
    int[] icon29 = new int[4];
    icon29[1] = 17;
    icon29[2] = 68;
    icon29[3] = 17;
    icons[29] = icon29;
    int[] icon30 = new int[4];
    icon30[0] = 56;
    icon30[1] = 153;
    icon30[2] = 38;
    icon30[3] = 22;
    icons[30] = icon30;
    iconRects = icons;
    // 22 shop rows. Rows 0 to 10 form one strip along the top edge, each 10 high, each starting at
    // or one pixel past the right edge of the row before; row 1 spans srcX 10 to 20 and row 2
    // starts at 22.
    int[][] shop = new int[22][];
    int[] shop0 = new int[4];
    shop0[2] = 10;
    shop0[3] = 10;
    shop[0] = shop0;
    int[] shop1 = new int[4];
    shop1[0] = 10;
    shop1[2] = 11;
    shop1[3] = 10;
    shop[1] = shop1;
    int[] shop2 = new int[4];
    shop2[0] = 22;
    shop2[2] = 20;
    shop2[3] = 10;
    shop[2] = shop2;
    int[] shop3 = new int[4];
    shop3[0] = 43;
    shop3[2] = 8;
    shop3[3] = 10;
    shop[3] = shop3;
    int[] shop4 = new int[4];
    shop4[0] = 51;
    shop4[2] = 17;
    shop4[3] = 10;
    shop[4] = shop4;
    int[] shop5 = new int[4];
    shop5[0] = 68;
    shop5[2] = 8;
    shop5[3] = 10;
    shop[5] = shop5;
    int[] shop6 = new int[4];
    shop6[0] = 76;
    shop6[2] = 16;
    shop6[3] = 10;
    shop[6] = shop6;
    int[] shop7 = new int[4];
    shop7[0] = 93;
    shop7[2] = 9;
    shop7[3] = 10;
    shop[7] = shop7;
    int[] shop8 = new int[4];
    shop8[0] = 102;
    shop8[2] = 16;
    shop8[3] = 10;
    shop[8] = shop8;
    int[] shop9 = new int[4];
    shop9[0] = 118;
    shop9[2] = 8;
    shop9[3] = 10;
    shop[9] = shop9;
    int[] shop10 = new int[4];
    shop10[0] = 126;
    shop10[2] = 16;
    shop10[3] = 10;
    shop[10] = shop10;
    // Rows 11 to 17 start at the left edge below that strip, from srcY 11 downward; row 13 alone
    // starts at srcX 1.
    int[] shop11 = new int[4];
    shop11[1] = 11;
    shop11[2] = 97;
    shop11[3] = 19;
    shop[11] = shop11;
    int[] shop12 = new int[4];
    shop12[1] = 11;
    shop12[2] = 156;
    shop12[3] = 19;
    shop[12] = shop12;
    int[] shop13 = new int[4];
    shop13[0] = 1;
    shop13[1] = 29;
    shop13[2] = 112;
    shop13[3] = 18;
    shop[13] = shop13;
    int[] shop14 = new int[4];
    shop14[1] = 29;
    shop14[2] = 171;
    shop14[3] = 18;
    shop[14] = shop14;
    int[] shop15 = new int[4];
    shop15[1] = 47;
    shop15[2] = 60;
    shop15[3] = 18;
    shop[15] = shop15;
    int[] shop16 = new int[4];
    shop16[1] = 83;
    shop16[2] = 66;
    shop16[3] = 18;
    shop[16] = shop16;
    int[] shop17 = new int[4];
    shop17[1] = 65;
    shop17[2] = 66;
    shop17[3] = 18;
    shop[17] = shop17;
    int[] shop18 = new int[4];
    shop18[0] = 72;
    shop18[1] = 50;
    shop18[2] = 6;
    shop18[3] = 17;
    shop[18] = shop18;
    int[] shop19 = new int[4];
    shop19[0] = 73;
    shop19[1] = 50;
    shop19[2] = 10;
    shop19[3] = 18;
    shop[19] = shop19;
    int[] shop20 = new int[4];
    shop20[0] = 105;
    shop20[1] = 48;
    shop20[2] = 21;
    shop20[3] = 22;
    shop[20] = shop20;
    int[] shop21 = new int[4];
    shop21[0] = 84;
    shop21[1] = 48;
    shop21[2] = 20;
    shop21[3] = 22;
    shop[21] = shop21;
    shopRects = shop;
    // 19 tip rows, most 20 high; rows 0 to 2 run across the top at srcX 0, 177 and 284.
    int[][] tips = new int[19][];
    int[] tip0 = new int[4];
    tip0[2] = 166;
    tip0[3] = 20;
    tips[0] = tip0;
    int[] tip1 = new int[4];
    tip1[0] = 177;
    tip1[2] = 100;
    tip1[3] = 20;
    tips[1] = tip1;
    int[] tip2 = new int[4];
    tip2[0] = 284;
    tip2[2] = 81;
    tip2[3] = 20;
    tips[2] = tip2;
    int[] tip3 = new int[4];
    tip3[1] = 21;
    tip3[2] = 196;
    tip3[3] = 20;
    tips[3] = tip3;
    int[] tip4 = new int[4];
    tip4[1] = 41;
    tip4[2] = 166;
    tip4[3] = 20;
    tips[4] = tip4;
    int[] tip5 = new int[4];
    tip5[0] = 176;
    tip5[1] = 41;
    tip5[2] = 166;
    tip5[3] = 20;
    tips[5] = tip5;
    int[] tip6 = new int[4];
    tip6[1] = 63;
    tip6[2] = 181;
    tip6[3] = 20;
    tips[6] = tip6;
    int[] tip7 = new int[4];
    tip7[0] = 187;
    tip7[1] = 63;
    tip7[2] = 164;
    tip7[3] = 20;
    tips[7] = tip7;
    int[] tip8 = new int[4];
    tip8[1] = 84;
    tip8[2] = 214;
    tip8[3] = 20;
    tips[8] = tip8;
    int[] tip9 = new int[4];
    tip9[1] = 107;
    tip9[2] = 181;
    tip9[3] = 20;
    tips[9] = tip9;
    int[] tip10 = new int[4];
    tip10[0] = 187;
    tip10[1] = 107;
    tip10[2] = 149;
    tip10[3] = 20;
    tips[10] = tip10;
    int[] tip11 = new int[4];
    tip11[1] = 152;
    tip11[2] = 134;
    tip11[3] = 20;
    tips[11] = tip11;
    int[] tip12 = new int[4];
    tip12[0] = 140;
    tip12[1] = 152;
    tip12[2] = 101;
    tip12[3] = 20;
    tips[12] = tip12;
    int[] tip13 = new int[4];
    tip13[1] = 173;
    tip13[2] = 166;
    tip13[3] = 20;
    tips[13] = tip13;
    int[] tip14 = new int[4];
    tip14[0] = 172;
    tip14[1] = 173;
    tip14[2] = 213;
    tip14[3] = 20;
    tips[14] = tip14;
    int[] tip15 = new int[4];
    tip15[1] = 195;
    tip15[2] = 352;
    tip15[3] = 20;
    tips[15] = tip15;
    int[] tip16 = new int[4];
    tip16[1] = 130;
    tip16[2] = 335;
    tip16[3] = 20;
    tips[16] = tip16;
    // Rows 17 and 18 are both 92 by 22 at srcY 84, 97 pixels apart in srcX.
    int[] tip17 = new int[4];
    tip17[0] = 217;
    tip17[1] = 84;
    tip17[2] = 92;
    tip17[3] = 22;
    tips[17] = tip17;
    int[] tip18 = new int[4];
    tip18[0] = 314;
    tip18[1] = 84;
    tip18[2] = 92;
    tip18[3] = 22;
    tips[18] = tip18;
    tipRects = tips;
    // 5 button rows; rows 1 to 3 are square, 49, 23 and 35 pixels on a side.
    int[][] buttons = new int[5][];
    int[] button0 = new int[4];
    button0[2] = 56;
    button0[3] = 59;
    buttons[0] = button0;
    int[] button1 = new int[4];
    button1[0] = 59;
    button1[2] = 49;
    button1[3] = 49;
    buttons[1] = button1;
    int[] button2 = new int[4];
    button2[0] = 110;
    button2[1] = 3;
    button2[2] = 23;
    button2[3] = 23;
    buttons[2] = button2;
    int[] button3 = new int[4];
    button3[0] = 98;
    button3[1] = 55;
    button3[2] = 35;
    button3[3] = 35;
    buttons[3] = button3;
    int[] button4 = new int[4];
    button4[1] = 61;
    button4[2] = 94;
    button4[3] = 28;
    buttons[4] = button4;
    buttonRects = buttons;
  }

  /**
   * A value missing from RecordStore becomes 0, and loadImage then derives it from the image
   * width.
   */
  public SpriteSheet(int id)
  {
    // Key 1 feeds loadImage's frame width and key 2 its frame count; each is read as an Integer.
    Integer widthValue = (Integer)RecordStore.getExtra(id, 1);
    int width = widthValue != null ? widthValue.intValue() : 0;
    Integer countValue = (Integer)RecordStore.getExtra(id, 2);
    loadImage(id, width, countValue != null ? countValue.intValue() : 0);
  }

  /**
   * Passes transform and anchor straight to drawRegion; index must be 0 to 4, and nothing is drawn
   * while buttonImage is null.
   */
  public static void drawButton(Graphics g, int x, int y, int anchor, int transform, int index)
  {
    if (buttonImage != null)
      g.drawRegion(buttonImage, buttonRects[index][0], buttonRects[index][1], buttonRects[index][2], buttonRects[index][3], transform, x, y, anchor);
  }

  /**
   * Null text draws nothing. Thirteen fixed caption strings are drawn as prebuilt images through
   * drawIcon instead of a font; any other text is drawn as a string in the current font.
   */
  public static void drawCaption(Graphics g, int x, int y, int anchor, String text)
  {
    if (text != null)
    {
      // Each known string maps to one iconRects row, e.g. the first to row 21; the three mapped to
      // rows 27 to 29 are drawn from congratsImage.
      if (text.equals("返回主菜单"))
        drawIcon(g, x, y, anchor, 21);
      else if (text.equals("退出游戏"))
        drawIcon(g, x, y, anchor, 22);
      else if (text.equals("是"))
        drawIcon(g, x, y, anchor, 19);
      else if (text.equals("否"))
        drawIcon(g, x, y, anchor, 20);
      else if (text.equals("继续"))
        drawIcon(g, x, y, anchor, 14);
      else if (text.equals("商店"))
        drawIcon(g, x, y, anchor, 15);
      else if (text.equals("帮助"))
        drawIcon(g, x, y, anchor, 11);
      else if (text.equals("选项"))
        drawIcon(g, x, y, anchor, 10);
      else if (text.equals("开"))
        drawIcon(g, x, y, anchor, 24);
      else if (text.equals("关"))
        drawIcon(g, x, y, anchor, 25);
      else if (text.equals("恭喜你"))
        drawIcon(g, x, y, anchor, 27);
      else if (text.equals("游戏通关"))
        drawIcon(g, x, y, anchor, 28);
      else if (text.equals("游戏结束"))
        drawIcon(g, x, y, anchor, 29);
      else
      {
        // 16777215 is 0xFFFFFF, white; the color stays set on g after the call.
        g.setColor(16777215);
        g.drawString(text, x, y, anchor);
      }
    }
  }

  /**
   * Draws with TOP|LEFT (20), so only the HCENTER, RIGHT, VCENTER and BOTTOM bits of anchor
   * matter; any other anchor puts the region's top-left at x, y. HCENTER wins over RIGHT, and
   * VCENTER over BOTTOM, when both are set.
   */
  public static void drawAligned(Graphics g, Image image, int x, int y, int srcX, int srcY, int width, int height, int anchor)
  {
    // With anchor HCENTER|VCENTER (3), x 100, y 50 and a 30 by 20 region the top-left is 85, 40;
    // with RIGHT|BOTTOM (40) it is 70, 30.
    drawImage(g, image, srcX, srcY, width, height, 0, (anchor & 0x1) != 0 ? x - width / 2 : (anchor & 0x8) != 0 ? x - width : x,
        (anchor & 0x2) != 0 ? y - height / 2 : (anchor & 0x20) != 0 ? y - height : y, 20);
  }

  /**
   * Same anchor handling as drawAligned, but the transform is passed on to drawRegion; the offset
   * uses the untransformed width and height.
   */
  public static void drawAlignedClipped(Graphics g, Image image, int x, int y, int srcX, int srcY, int width, int height, int anchor, int transform)
  {
    drawImage(g, image, srcX, srcY, width, height, transform, (anchor & 0x1) != 0 ? x - width / 2 : (anchor & 0x8) != 0 ? x - width : x,
        (anchor & 0x2) != 0 ? y - height / 2 : (anchor & 0x20) != 0 ? y - height : y, 20);
  }

  /**
   * Argument order is source rectangle, transform, then destination and anchor, unlike
   * drawAligned, which takes the destination first.
   */
  public static void drawImage(Graphics g, Image image, int srcX, int srcY, int width, int height, int transform, int x, int y, int anchor)
  {
    g.drawRegion(image, srcX, srcY, width, height, transform, x, y, anchor);
  }

  /**
   * Stores the hints, then derives the missing one from the page width when the page exists; if
   * getPage returns null the hints stay as given and imageWidth and imageHeight stay 0.
   */
  private void loadImage(int imageId, int frameWidth, int frameCount)
  {
    this.imageId = imageId;
    this.frameWidth = frameWidth;
    this.frameCount = frameCount;
    Image image = RecordStore.getPage(imageId);
    if (image != null)
    {
      // A given frame count wins over a given width: imageWidth 120 with count 4 gives width 30
      // whatever width was passed; count 0 with width 40 gives count 3. Division truncates, so 100
      // across 3 frames gives width 33.
      this.imageWidth = image.getWidth();
      this.imageHeight = image.getHeight();
      // Derive whichever of frame width and frame count was not given
      if (frameCount > 0)
        this.frameWidth = this.imageWidth / frameCount;
      else if (frameWidth > 0)
        this.frameCount = this.imageWidth / frameWidth;
      else
      {
        // Neither hint given, so the whole page is one frame.
        this.frameCount = 1;
        this.frameWidth = this.imageWidth;
      }
    }
  }

  /**
   * Skips frame indexes below 0 or above frameCount, and draws nothing when the page is not
   * available.
   */
  public void drawFrame(Graphics g, int x, int y, int frame, int anchor)
  {
    if (frame >= 0 && frame <= this.frameCount)
    {
      // Fetched on each draw by imageId rather than kept in a field.
      Image image = RecordStore.getPage(this.imageId);
      if (image != null)
      {
        // A single-frame sheet is drawn whole, with the anchor handed straight to Graphics and the
        // frame index ignored; otherwise srcX is frame * frameWidth, e.g. frame 2 at width 30
        // starts at 60.
        if (this.frameCount == 1)
          g.drawImage(image, x, y, anchor);
        else
          drawAligned(g, image, x, y, frame * this.frameWidth, 0, this.frameWidth, this.imageHeight, anchor);
      }
    }
  }

  /**
   * Like drawFrame but always goes through drawAlignedClipped with transform 2,
   * Sprite.TRANS_MIRROR, flipping the frame horizontally.
   */
  public void drawFrameMirrored(Graphics g, int x, int y, int frame, int anchor)
  {
    if (frame >= 0 && frame <= this.frameCount)
    {
      Image image = RecordStore.getPage(this.imageId);
      if (image != null)
      {
        // The single-frame branch cuts from srcX 0 using frameWidth and imageHeight instead of
        // drawing the page with drawImage.
        if (this.frameCount == 1)
          drawAlignedClipped(g, image, x, y, 0, 0, this.frameWidth, this.imageHeight, anchor, 2);
        else
          drawAlignedClipped(g, image, x, y, frame * this.frameWidth, 0, this.frameWidth, this.imageHeight, anchor, 2);
      }
    }
  }

  /**
   * The derived count, or the constructor's hint unchanged when the page was missing at load time.
   */
  public int getFrameCount()
  {
    return this.frameCount;
  }

  /**
   * Derived from the page width unless the page was missing at load time.
   */
  public int getFrameWidth()
  {
    return this.frameWidth;
  }

  public int getImageHeight()
  {
    return this.imageHeight;
  }

  /**
   * Loads wordImage and congratsImage on first use; an IOException is printed and drawing goes on
   * with whichever image is set.
   */
  public static void drawIcon(Graphics g, int x, int y, int anchor, int index)
  {
    try
    {
      if (wordImage == null)
        wordImage = Image.createImage("/word.png");
      if (congratsImage == null)
        congratsImage = Image.createImage("/gongxi.png");
    }
    catch (IOException e)
    {
      e.printStackTrace();
    }
    Image image = (index == 27 || index == 29 || index == 28) ? congratsImage : wordImage;
    // Replaces any clip the caller set with the whole screen, and it stays replaced after return.
    g.setClip(0, 0, Platform.getScreenWidth(), Platform.getScreenHeight());
    g.drawRegion(image, iconRects[index][0], iconRects[index][1], iconRects[index][2], iconRects[index][3], 0, x, y, anchor);
  }

  /**
   * Loads shopImage on first use; a failed load leaves it null and is tried again on the next
   * call. index must be 0 to 21.
   */
  public static void drawShopIcon(Graphics g, int x, int y, int anchor, int index)
  {
    if (shopImage == null)
    {
      try
      {
        shopImage = Image.createImage("/shangdian.png");
      }
      catch (IOException e)
      {
        e.printStackTrace();
      }
    }
    g.drawRegion(shopImage, shopRects[index][0], shopRects[index][1], shopRects[index][2], shopRects[index][3], 0, x, y, anchor);
  }

  /**
   * Loads tipImage like drawShopIcon loads shopImage; index must be 0 to 18, and unlike drawIcon
   * the clip is left as it is.
   */
  public static void drawTipIcon(Graphics g, int x, int y, int anchor, int index)
  {
    if (tipImage == null)
    {
      try
      {
        tipImage = Image.createImage("/tishi.png");
      }
      catch (IOException e)
      {
        e.printStackTrace();
      }
    }
    g.drawRegion(tipImage, tipRects[index][0], tipRects[index][1], tipRects[index][2], tipRects[index][3], 0, x, y, anchor);
  }
}
