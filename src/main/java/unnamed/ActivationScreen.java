/*
 * Runs the purchase, score-result, ranking, logo and item-shop screens, each as a small state
 * machine: an update method consumes key flags from GameMenu.consumeFlag and advances the shared
 * `state`, and a matching paint method draws that state. A purchase starts with prepareSend, then
 * updateActivation calls sendSms to hand a port and price to the social billing API and waits for
 * smsSender.state to become nonzero. Each counted success raises a per-product byte in sentCounts,
 * which is persisted in a record store. isUnlocked compares those counters with each product's
 * cost, and the shop rows, the revive check and the weapon selectors all read it, so loadProducts
 * must run before any of them. Screen changes are requested by writing an index through setScreen.
 */
package unnamed;

import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Font;
import java.io.IOException;

import me.gall.verdandi.ISocial;

public class ActivationScreen
{

    /**
     * Number of text pages; drawPagedText recomputes it on each paint and the input handlers clamp
     * currentPage against it.
     */
    public int pageCount;
    /**
     * Added to every x coordinate drawPagedText draws, shifting the whole text box, arrows and
     * frame together; textOffsetY does the same vertically.
     */
    public int textOffsetX;
    public int textOffsetY;
    /**
     * When set, paintActivation overlays the revival image for products 3 and 4.
     */
    public boolean purchased;
    /**
     * Counts paintLogo calls; once it passes 20 the logo is dropped and the return screen is
     * requested.
     */
    public int frameCounter;
    /**
     * Set by paintActivation once the last page has been drawn and cleared only by prepareSend;
     * until then updateActivation ignores confirm.
     */
    public boolean atLastPage;
    /**
     * Index into products, sentCounts, smsPorts, smsPrices and productImages for the purchase in
     * progress.
     */
    public int selectedItem;
    public int currentPage;
    public String gameCenterUrl;
    public long startTime;
    /**
     * Step of whichever screen is active; activation, result and rank screens each give it their
     * own meaning, and each entry method resets it to 0.
     */
    public int state;
    /**
     * One byte per product counting counted messages, stored whole as record 1 of the record
     * store.
     */
    public byte[] sentCounts;
    public String pendingText;
    /**
     * Screen index passed to setScreen when the current screen is left.
     */
    public int returnState;
    public Image logoImage;
    public int menuCursor;
    /**
     * Reply for the result and rank screens: index 0 is a status code and index 1 the text;
     * updateResult treats null as no reply yet.
     */
    public String[] resultParts;
    public String[] achievements;
    /**
     * How long updateResult waits after startTime before giving up with state 2.
     */
    public long timeoutMillis;
    public HighscoreTable rankPage;
    public String appId;
    public String channelId;
    public String modelId;
    /**
     * Built by loadProducts from productData, one ItemInfo per row in the same order, so the index
     * matches every other per-product array.
     */
    public ItemInfo[] products;
    public String testMessage;
    public String phoneNumber;
    public int score;
    /**
     * Each row is handed whole to the ItemInfo constructor; the last field is the prompt shown for
     * that product.
     */
    public String[][] productData;
    public Image[] productImages;
    /**
     * Per-product billing port; sendSms passes the entry at the product index.
     */
    public String[] smsPorts;
    /**
     * Per-product price passed to the billing call; for example sendSms(1) passes 4 and sendSms(3)
     * passes 2.
     */
    public int[] smsPrices;
    /**
     * Its length sets how many purchasable rows the shop menu has.
     */
    public String[] menuLabels;
    /**
     * Maps shop row to product index: row 0 buys product 3 and row 1 buys product 4.
     */
    public int[] menuIndices;
    /**
     * Soft-key codes in the negative range common to handsets; keyFire is the centre key.
     */
    public int keySoftLeft;
    public int keySoftRight;
    public int keyFire;
    private ISocial.BillingResultListener billingListener;
    /**
     * Values of the two selector rows, each an index into levelValues.
     */
    public int[] selectedLevels;
    /**
     * Holds 0 to 10; its length of 11 is the modulus that wraps the selectors.
     */
    public int[] levelValues;
    public Contra4 game;
    public GameCanvas gameCanvas;
    public int screenWidth;
    public int screenHeight;
    public Font font;
    /**
     * Half the width of a two-character sample, i.e. one wide character's width; drawPagedText
     * divides the box width by it to get characters per line.
     */
    public int div2Hehe;
    public int lineHeight;
    public Worker smsSender;
    /**
     * When 1, product 0 is the activation item; any other value makes prepareSend and isUnlocked
     * use product 1 in its place.
     */
    public int trialMode;

    /**
     * Builds the fixed product tables, takes screen size and font metrics from the canvas and
     * loads one image per product. A failed image load only prints a stack trace, so later slots
     * stay null. products and sentCounts are not built here.
     */
    public ActivationScreen(Contra4 game, GameCanvas gameCanvas)
    {
        productData = (new String[][]{{
                "01", "4", "1", "01", "01", "1", "\u662f\u5426\u5f00\u542f\u6b63\u7248\u6fc0\u6d3b,\u8d2d\u4e70\u540e\u5c06\u5f00\u542f\u540e\u7eed\u6240\u6709\u5173\u5361\uff01\uff01\u9700\u652f\u4ed8\u4fe1\u606f\u8d394\u5143\uff0c\u9700\u53d1\u90011\u6761\u77ed\u4fe1\uff0c4\u5143/\u6761\uff08\u4e0d\u542b\u901a\u4fe1\u8d39\uff09\u3002"
        }, {
                "01", "2", "2", "01", "01", "1", "\u662f\u5426\u5f00\u542f\u6b63\u7248\u6fc0\u6d3b,\u8d2d\u4e70\u540e\u5c06\u5f00\u542f\u540e\u7eed\u6240\u6709\u5173\u5361\uff01\uff01\u9700\u652f\u4ed8\u4fe1\u606f\u8d394\u5143\uff0c\u9700\u53d1\u90012\u6761\u77ed\u4fe1\uff0c2\u5143/\u6761\uff08\u4e0d\u542b\u901a\u4fe1\u8d39\uff09\u3002"
        }, {
                "02", "2", "1", "02", "02", "0", "\u60a8\u60f3\u539f\u5730\u590d\u6d3b\u5417\uff1f\u590d\u6d3b\u5c06\u4fdd\u7559\u5f53\u524d\u72b6\u6001\u4ece\u73b0\u5728\u4f4d\u7f6e\u7ee7\u7eed\u6e38\u620f\uff01\uff01\u9700\u652f\u4ed8\u4fe1\u606f\u8d392\u5143\uff0c\u9700\u53d1\u90011\u6761\u77ed\u4fe1\uff0c2\u5143/\u6761\uff08\u4e0d\u542b\u901a\u4fe1\u8d39\uff09\u3002"
        }, {
                "03", "2", "1", "04", "03", "1", "\u60f3\u5c06\u521d\u59cb\u547d\u589e\u81f330\u6761\u5417\uff1f\u9700\u652f\u4ed8\u4fe1\u606f\u8d392\u5143\uff0c\u9700\u53d1\u90011\u6761\u77ed\u4fe1\uff0c2\u5143/\u6761\uff08\u4e0d\u542b\u901a\u4fe1\u8d39\uff09\u3002\u4e0d\u5220\u9664\u6e38\u620f\u7684\u60c5\u51b5\u4e0b\u4e00\u76f4\u6709\u6548\uff0c\u65e0\u9700\u518d\u6b21\u8d2d\u4e70\u3002"
        }, {
                "04", "2", "1", "04", "03", "1", "\u83b7\u53d6\u65e0\u654c\u7684S\u5f39\uff0c\u5e76\u80fd\u81ea\u7531\u9501\u5b9a\u4efb\u610f\u6b66\u5668\uff01\uff01\u9700\u652f\u4ed8\u4fe1\u606f\u8d392\u5143\uff0c\u9700\u53d1\u90011\u6761\u77ed\u4fe1\uff0c2\u5143/\u6761\uff08\u4e0d\u542b\u901a\u4fe1\u8d39\uff09\u3002\u4e0d\u5220\u9664\u6e38\u620f\u7684\u60c5\u51b5\u4e0b\u4e00\u76f4\u6709\u6548\uff0c\u65e0\u9700\u518d\u6b21\u8d2d\u4e70\u3002"
        }});
        // Five slots, one per product row; slots 0 and 1 load the same picture.
        productImages = new Image[5];
        menuLabels = (new String[] {
                "\u589e\u52a0\u521d\u59cb\u547d\u6570", "\u6b66\u5668\u680f\u81ea\u7531\u9501\u5b9a"
        });
        menuIndices = (new int[] {
                3, 4
        });
        smsPorts = (new String[] {
                "1", "1", "2", "3", "3"
        });
        smsPrices = (new int[] {
                4, 4, 2, 2, 2
        });
        keySoftLeft = -6;
        keySoftRight = -7;
        keyFire = -5;
        billingListener = new BillingListener(this);
        selectedLevels = new int[2];
        levelValues = new int[] {
                0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 
                10
        };
        this.game = game;
        this.gameCanvas = gameCanvas;
        screenWidth = gameCanvas.getWidth();
        screenHeight = gameCanvas.getHeight();
        font = GameMenu.font;
        // For example, a 24-pixel sample gives 12, so a 200-pixel box holds 16 characters per
        // line.
        div2Hehe = font.stringWidth("回回") >> 1;
        lineHeight = font.getHeight();
        smsSender = new Worker();
        trialMode = 1;
        try
        {
            productImages[0] = Image.createImage("/1_jihuo.png");
            productImages[1] = Image.createImage("/1_jihuo.png");
            productImages[2] = Image.createImage("/2_jihuo.png");
            productImages[3] = Image.createImage("/3_jihuo.png");
            productImages[4] = Image.createImage("/4_jihuo.png");
        }
        catch (IOException ioexception)
        {
            ioexception.printStackTrace();
        }
    }

    public void onEnter()
    {
    }

    public void onExit()
    {
    }

    public void prepareSend(int selectedItem)
    {
        // Index 0 is redirected to 1 unless trialMode is 1; with trialMode 0, prepareSend(0)
        // selects 1 while prepareSend(3) stays 3.
        selectedItem = selectedItem != 0 || trialMode == 1 ? selectedItem : 1;
        this.selectedItem = selectedItem;
        phoneNumber = "13800000000";
        testMessage = "Contra4 TEST MESSAGE";
        // Clearing the sender state makes state 1 of updateActivation wait for a fresh billing
        // result.
        smsSender.state = 0;
        // Starting at page 0 with one page and atLastPage false forces the prompt to be painted
        // through its last page before confirm is accepted.
        currentPage = 0;
        pageCount = 1;
        atLastPage = false;
        state = 0;
    }

    /**
     * Returns 0 while the screen should stay, and a nonzero outcome once it should close. State 0
     * shows the prompt, 1 waits for the billing result and 2 shows it. A refused revive returns 1
     * before sending, and back or a send failure returns 2. In state 2, confirm returns 1 after a
     * success and 2 otherwise.
     */
    public int updateActivation()
    {
        int result = 0;
        switch (state)
        {
            case 0: // '\0'
                if (GameMenu.consumeFlag(8, true))
                {
                    // Pre-decrement then clamp; from page 0 it briefly becomes -1 and is set back
                    // to 0.
                    currentPage = --currentPage >= 0 ? currentPage : 0;
                }
                if (GameMenu.consumeFlag(16, true))
                {
                    // Clamped to the last page; with pageCount 3, page 2 stays 2.
                    currentPage = ++currentPage <= pageCount - 1 ? currentPage : pageCount - 1;
                }
                // Confirm only counts once the last page has been seen and while no Worker is
                // running.
                if (GameMenu.consumeFlag(1, true) && atLastPage && !Worker.running)
                {
                    try
                    {
                        // Product 2 needs the activation product unlocked first; otherwise result
                        // 1 is returned and nothing is sent.
                        if (selectedItem != 2 || isUnlocked(0))
                        {
                            sendSms(selectedItem);
                            state++;
                        } else
                        {
                            result = 1;
                            break;
                        }
                    }
                    catch (Exception e)
                    {
                        // Any exception thrown by the send call closes the screen with result 2.
                        result = 2;
                        break;
                    }
                }
                if (GameMenu.consumeFlag(2, true))
                {
                    result = 2;
                }
                break;

            case 1: // '\001'
                // A sender state of 0 means no result has arrived yet.
                if (smsSender.state != 0)
                {
                    state++;
                    // A message counts only when the sender state is 1 and the product's owned
                    // flag is set.
                    if (smsSender.state == 1 && products[selectedItem].owned)
                    {
                        sentCounts[selectedItem]++;
                        // more messages are still needed for this item
                        if (sentCounts[selectedItem] < products[selectedItem].cost)
                        {
                            // With cost 2, the first success makes the count 1, which is below 2,
                            // so the prompt returns for the second message; after the second the
                            // count is 2 and state stays 2.
                            state = 0;
                        }
                        // Saved after every counted message, so a partly paid product keeps its
                        // count across restarts.
                        saveProducts();
                    }
                }
                break;

            case 2: // '\002'
                if (GameMenu.consumeFlag(1, true))
                {
                    // Confirm closes with 1 after a successful send and 2 for any other sender
                    // state.
                    result = smsSender.state != 1 ? 2 : 1;
                }
                break;
        }
        return result;
    }

    /**
     * Only stores the index; setReturnScreen does the same.
     */
    public void setReturnState(int returnState)
    {
        this.returnState = returnState;
    }

    public void setReturnScreen(int returnState)
    {
        this.returnState = returnState;
    }

    /**
     * Opens the purchase screen for shop row `index`. This happens only when the saved screen
     * index is 102 and the product is not both owned and unlocked. prepareSend and menuIndices are
     * taken from GameMenu.gameCanvas, not this instance.
     */
    public void purchaseMenuItem(int index)
    {
        if (GameMenu.savedKeyState == 102 && index < menuLabels.length && 
            (!products[menuIndices[index]].owned || !isUnlocked(menuIndices[index])))
        {
            GameMenu.gameCanvas.prepareSend(GameMenu.gameCanvas.menuIndices[index]);
            // Requests screen 101, the same index updateMenuInput uses right after prepareSend.
            GameMenu.gameCanvas.setScreen(101);
        }
    }

    /**
     * Clearing resultParts makes updateResult wait again for a new reply; state and paging restart
     * at the first page.
     */
    public void setResult(int score, String[] achievements, int returnState)
    {
        this.score = score;
        this.returnState = returnState;
        state = 0;
        currentPage = 0;
        pageCount = 1;
        resultParts = null;
        this.achievements = achievements;
    }

    /**
     * State 0 polls resultParts: status "0" builds a HighscoreTable from the text and moves to
     * state 1. An empty status moves to state 2. Any other status waits until the timeout.
     */
    public void updateResult()
    {
        switch (state)
        {
            case 0: // '\0'
                // The catch swallows failures from a short or partly null reply, leaving state 0
                // to be retried on the next call.
                try
                {
                    if (resultParts != null && resultParts[1] != null)
                    {
                        if (resultParts[0].equals("0"))
                        {
                            state = 1;
                            rankPage = new HighscoreTable(this, resultParts[1]);
                        } else
                        if (!resultParts[0].equals("-1") && resultParts[0].equals(""))
                        {
                            state = 2;
                        }
                    }
                }
                catch (Exception e) { }
                // Checked on every state 0 call, so a reply that never becomes decisive still ends
                // in state 2 after timeoutMillis.
                if (System.currentTimeMillis() - startTime > timeoutMillis)
                {
                    state = 2;
                }
                break;

            case 1: // '\001'
            case 2: // '\002'
                // In states 1 and 2 confirm is consumed and ignored; only back leaves, and it also
                // frees the table.
                GameMenu.consumeFlag(1, true);
                if (GameMenu.consumeFlag(2, true))
                {
                    setScreen(returnState);
                    releaseRank();
                }
                break;
        }
    }

    /**
     * State 0 pages the result text and confirm moves to state 1. In either state, back requests
     * returnState.
     */
    public void updateResultInput()
    {
        switch (state)
        {
            case 0: // '\0'
                if (GameMenu.consumeFlag(8, true))
                {
                    currentPage = --currentPage >= 0 ? currentPage : 0;
                }
                if (GameMenu.consumeFlag(16, true))
                {
                    currentPage = ++currentPage <= pageCount - 1 ? currentPage : pageCount - 1;
                }
                if (GameMenu.consumeFlag(1, true))
                {
                    String s = "";
                    if (achievements != null)
                    {
                        if (achievements[0] != null)
                        {
                            s = (new StringBuffer(String.valueOf(s))).append("1:").append(achievements[0]).toString();
                        }
                        if (achievements[1] != null)
                        {
                            s = (new StringBuffer(String.valueOf(s))).append("|1:").append(achievements[1]).toString();
                        }
                    }
                    // Confirm switches to state 1 and restarts paging so the reply text shows from
                    // its first page.
                    state = 1;
                    currentPage = 0;
                }
                if (GameMenu.consumeFlag(2, true))
                {
                    setScreen(returnState);
                }
                break;

            case 1: // '\001'
                // Confirm is swallowed here so it cannot leak to the next screen.
                GameMenu.consumeFlag(1, true);
                if (GameMenu.consumeFlag(2, true))
                {
                    setScreen(returnState);
                }
                break;
        }
    }

    /**
     * Moves the cursor over the purchase rows, plus two selector rows once product 4 is unlocked.
     * Confirm buys on a purchase row, and back returns. The side flags step a selector value.
     */
    public void updateMenuInput()
    {
        int itemCount = menuLabels.length;
        // two extra rows for the weapon selectors
        if (isUnlocked(4))
        {
            itemCount += 2;
        }
        if (GameMenu.consumeFlag(8, true))
        {
            // Adding itemCount - 1 instead of subtracting 1 keeps the remainder nonnegative; with
            // 4 rows, cursor 0 wraps to 3.
            menuCursor = (menuCursor + itemCount - 1) % itemCount;
        }
        if (GameMenu.consumeFlag(16, true))
        {
            menuCursor = (menuCursor + 1) % itemCount;
        }
        if (GameMenu.consumeFlag(1, true))
        {
            // Only purchase rows react to confirm, and only while their product is not both owned
            // and unlocked.
            if (menuCursor < menuLabels.length)
            {
                if (!products[menuIndices[menuCursor]].owned || !isUnlocked(menuIndices[menuCursor]))
                {
                    prepareSend(menuIndices[menuCursor]);
                    setScreen(101);
                }
            }
        }
        if (GameMenu.consumeFlag(2, true))
        {
            // The cursor is reset so the shop reopens on its first row.
            menuCursor = 0;
            setScreen(returnState);
            // Resumes the last scene sound unless the current screen name is the pause menu's.
            if (GameMenu.currentScreenName != "ss_PauseMenu")
            {
                Platform.playSound(gameCanvas.sceneManager.lastSoundId, -1, false);
            }
        }
        // Selector rows are the last two; the selector index is menuCursor minus
        // menuLabels.length, so cursor 2 drives selectedLevels[0] and cursor 3 drives
        // selectedLevels[1].
        if (menuCursor >= itemCount - 2 && menuCursor <= itemCount - 1 && isUnlocked(4))
        {
            if (GameMenu.consumeFlag(32, true))
            {
                // Steps down with wrap: adding levelValues.length first turns 0 into 10 instead of
                // -1.
                selectedLevels[menuCursor - menuLabels.length] = (selectedLevels[menuCursor - menuLabels.length] - 1 + levelValues.length) % levelValues.length;
                // The first selector row sets the primary weapon and the second sets the secondary
                // one; the level reads them from selectedLevels.
                ((SideScrollingScreen)gameCanvas.sceneManager.gameState).applyWeapon();
            } else
            if (GameMenu.consumeFlag(64, true))
            {
                // Steps up with wrap: 10 becomes 0.
                selectedLevels[menuCursor - menuLabels.length] = (selectedLevels[menuCursor - menuLabels.length] + 1) % levelValues.length;
                ((SideScrollingScreen)gameCanvas.sceneManager.gameState).applyWeapon();
            }
        }
    }

    /**
     * The first call only loads the logo, and later calls draw it centred (anchor 3 is
     * HCENTER|VCENTER). After frameCounter passes 20 the image is dropped and returnState is
     * requested.
     */
    public void paintLogo(Graphics g)
    {
        g.setClip(0, 0, screenWidth, screenHeight);
        // -1 is all bits set, so the fill is white.
        g.setColor(-1);
        g.fillRect(0, 0, screenWidth, screenHeight);
        try
        {
            if (logoImage == null)
            {
                logoImage = Image.createImage("/qqGameLogo.png");
            } else
            {
                g.drawImage(logoImage, screenWidth >> 1, screenHeight >> 1, 3);
            }
        }
        catch (Exception e) { }
        // frameCounter starts at 0, so this fires on the 22nd call.
        if (frameCounter > 20)
        {
            logoImage = null;
            System.gc();
            setScreen(returnState);
        }
        frameCounter++;
    }

    /**
     * Paints a black screen with two centred lines (anchor 17 is HCENTER|TOP), a left soft-key
     * label at the bottom-left and the right soft-key icon.
     */
    public void paintConfirm(Graphics g)
    {
        g.setColor(0);
        g.fillRect(0, 0, screenWidth, screenHeight);
        g.setColor(0xffffff);
        g.drawString("\u786e\u5b9a\u8bbf\u95ee\u7f51\u7edc", screenWidth / 2, screenHeight / 2 - 20, 17);
        g.drawString("\u5e76\u9000\u51fa\u6e38\u620f\u5417?", screenWidth / 2, screenHeight / 2, 17);
        g.drawString("\u786e\u5b9a", 2, screenHeight - lineHeight - 2, 0);
        SpriteSheet.drawIcon(g, Platform.getScreenWidth(), Platform.getScreenHeight(), 40, 8);
    }

    /**
     * Paints over a checkerboard; state 0 shows the product picture or the not-activated message,
     * 1 a waiting frame and 2 a success or failure frame.
     */
    public void paintActivation(Graphics g)
    {
        fillCheckerboard(g, 0, 0, screenWidth, screenHeight, 20, 5399, 8240);
        switch (state)
        {
            case 0: // '\0'
                String s = products[selectedItem].extra;
                if (products[selectedItem].cost > 1)
                {
                    (new StringBuffer(String.valueOf(s))).append("\u5df2\u53d1\u9001\u4e86").append(sentCounts[selectedItem]).append("\u6761,\u8fd8\u9700\u8981\u53d1\u9001").append(products[selectedItem].cost - sentCounts[selectedItem]).append("\u6761\u77ed\u4fe1\u3002").toString();
                }
                // Mirrors the check in updateActivation, showing a message instead of the product
                // when a revive is asked for before activation.
                if (selectedItem == 2 && !isUnlocked(0))
                {
                    drawShadowText(g, "\u6e38\u620f\u8fd8\u672a\u6fc0\u6d3b", screenWidth / 2, screenHeight / 2 - (lineHeight + 1), 17);
                    drawShadowText(g, "\u514d\u8d39\u590d\u6d3b", screenWidth / 2, screenHeight / 2, 17);
                } else
                {
                    g.drawImage(productImages[selectedItem], Platform.getScreenWidth() >> 1, 20, 17);
                    if ((selectedItem == 3 || selectedItem == 4) && purchased)
                    {
                        if (selectedItem == 3)
                        {
                            g.drawImage(GameCanvas.revivalImage, Platform.getScreenWidth() >> 1, 140, 33);
                        } else
                        if (selectedItem == 4)
                        {
                            g.drawImage(GameCanvas.revivalImage, Platform.getScreenWidth() >> 1, 140, 33);
                        }
                    }
                }
                // The only place atLastPage becomes true, so confirm needs one painted frame after
                // the last page is reached.
                if (currentPage == pageCount - 1)
                {
                    atLastPage = true;
                }
                g.setColor(255, 255, 255);
                if (atLastPage)
                {
                    SpriteSheet.drawIcon(g, 0, Platform.getScreenHeight(), 36, 18);
                }
                SpriteSheet.drawIcon(g, Platform.getScreenWidth(), Platform.getScreenHeight(), 40, 8);
                break;

            case 1: // '\001'
                // Waiting frame while the billing result is pending.
                SpriteSheet.drawShopIcon(g, Platform.getScreenWidth() >> 1, Platform.getScreenHeight() >> 1, 3, 15);
                break;

            case 2: // '\002'
                // Frame 17 for a sender state of 1, frame 16 otherwise, anchored by its bottom
                // centre (33 is HCENTER|BOTTOM).
                if (smsSender.state == 1)
                {
                    SpriteSheet.drawShopIcon(g, Platform.getScreenWidth() >> 1, Platform.getScreenHeight() >> 1, 33, 17);
                } else
                {
                    SpriteSheet.drawShopIcon(g, Platform.getScreenWidth() >> 1, Platform.getScreenHeight() >> 1, 33, 16);
                }
                g.setColor(255, 255, 255);
                SpriteSheet.drawIcon(g, 0, Platform.getScreenHeight(), 36, 18);
                break;
        }
    }

    /**
     * State 0 builds a message with the score and up to two achievement names and pages it. State
     * 1 shows the reply text, or a default text when no reply text exists.
     */
    public void paintResult(Graphics g)
    {
        fillCheckerboard(g, 0, 0, screenWidth, screenHeight, 20, 5399, 8240);
        switch (state)
        {
            case 0: // '\0'
                String s = (new StringBuffer("\u606d\u559c\u60a8\u83b7\u5f97")).append(score).append("\u70b9QQ\u6e38\u620f\u79ef\u5206\uff01").toString();
                if (achievements != null)
                {
                    if (achievements[0] != null)
                    {
                        s = (new StringBuffer(String.valueOf(s))).append("\u5e76\u83b7\u5f97\u6210\u5c31\u3010").append(achievements[0]).append("\u3011").toString();
                    }
                    if (achievements[1] != null)
                    {
                        s = (new StringBuffer(String.valueOf(s))).append("\u3001\u3010").append(achievements[1]).append("\u3011").toString();
                    }
                }
                s = (new StringBuffer(String.valueOf(s))).append("\uff01\u514d\u8d39\u4e0a\u4f20\uff08\u4e0d\u542b\u901a\u4fe1\u8d39\uff09QQ\u6e38\u620f\u79ef\u5206\uff0c\u6311\u6218QQ\u624b\u6e38PK\u53f0\uff0c PK\u82f1\u96c4\u699c\uff0c\u8d62\u53d6\u5927\u5956\uff01").toString();
                g.setColor(255, 255, 255);
                drawShadowText(g, "QQ\u6e38\u620f\u79ef\u5206", screenWidth / 2, 2, 17);
                // The box is centred as if in a 240-pixel-wide area: with screenWidth 240 it
                // starts at x 20 and is 200 wide, and it is 80 pixels shorter than the screen.
                drawPagedText(g, s, (screenWidth - 240) / 2 + 20, lineHeight * 2, 200 + 0, screenHeight - 80, 1);
                g.setColor(0xffffff);
                g.drawString("\u4e0a\u4f20", 2, screenHeight - lineHeight - 2, 0);
                SpriteSheet.drawIcon(g, Platform.getScreenWidth(), Platform.getScreenHeight(), 40, 8);
                break;

            case 1: // '\001'
                String s1 = "\u79ef\u5206\u4e0a\u4f20\u5931\u8d25";
                try
                {
                    // The catch keeps the default text if the reply array is too short.
                    if (resultParts != null && resultParts[1] != null)
                    {
                        s1 = resultParts[1];
                    }
                }
                catch (Exception e) { }
                g.setColor(255, 255, 255);
                drawShadowText(g, "QQ\u6e38\u620f\u79ef\u5206", screenWidth / 2, 2, 17);
                drawPagedText(g, s1, (screenWidth - 240) / 2 + 20, lineHeight * 2, 200 + 0, screenHeight - 80, 1);
                g.setColor(0xffffff);
                g.drawString("\u66f4\u591a\u6311\u6218", 2, screenHeight - lineHeight - 2, 0);
                SpriteSheet.drawIcon(g, Platform.getScreenWidth(), Platform.getScreenHeight(), 40, 8);
                break;
        }
    }

    /**
     * States follow updateResult: 0 shows a connecting line, 1 the loaded table and 2 a retry
     * message.
     */
    public void paintRank(Graphics g)
    {
        fillCheckerboard(g, 0, 0, screenWidth, screenHeight, 20, 5399, 8240);
        switch (state)
        {
            case 0: // '\0'
                g.setColor(0xffffff);
                g.drawString("\u8fde\u63a5\u4e2d...", screenWidth / 2, screenHeight / 2 - lineHeight, 17);
                break;

            case 1: // '\001'
                rankPage.paint(g);
                g.setColor(0xffffff);
                g.drawString("\u6392\u884c\u699c", screenWidth / 2, 2, 17);
                g.setColor(0xffffff);
                g.drawString("\u66f4\u591a\u6311\u6218", 2, screenHeight - lineHeight - 2, 0);
                SpriteSheet.drawIcon(g, Platform.getScreenWidth(), Platform.getScreenHeight(), 40, 8);
                break;

            case 2: // '\002'
                g.setColor(0xffffff);
                g.drawString("\u6392\u884c\u699c", screenWidth / 2, 2, 17);
                g.drawString("\u8bf7\u8fd4\u56de\u91cd\u65b0\u8fde\u63a5", screenWidth / 2, screenHeight / 2 - lineHeight, 17);
                g.setColor(0xffffff);
                g.drawString("\u66f4\u591a\u6311\u6218", 2, screenHeight - lineHeight - 2, 0);
                SpriteSheet.drawIcon(g, Platform.getScreenWidth(), Platform.getScreenHeight(), 40, 8);
                break;
        }
    }

    /**
     * Paints the shop: purchase rows, then the two selectors once product 4 is unlocked, then the
     * soft-key icons.
     */
    public void paintMenu(Graphics g)
    {
        Background.draw(g);
        g.setColor(0xffffff);
        g.setFont(GameMenu.font);
        SpriteSheet.drawIcon(g, screenWidth / 2, 10, 17, 15);
        g.setColor(94, 93, 104);
        for (int i = 0; i < menuLabels.length; i++)
        {
            // Row i uses frame 11 + 2i and the next frame once bought; row 1 shows 13, or 14 after
            // purchase.
            int j = i * 2 + 11;
            // the following frame shows the item as already bought
            if (products[menuIndices[i]].owned && isUnlocked(menuIndices[i]))
            {
                j++;
            }
            // Rows are 30 pixels apart starting 40 above the centre.
            SpriteSheet.drawShopIcon(g, screenWidth / 2, screenHeight / 2 - 40 + i * 30, 17, j);
        }

        if (isUnlocked(4))
        {
            int centerX = screenWidth / 2;
            int listBottom = (screenHeight - (lineHeight + 2) * (menuLabels.length + 2)) / 2 + (lineHeight + 2) * menuLabels.length;
            // The selector labels continue the 30-pixel row spacing at offsets 60 and 90.
            SpriteSheet.drawShopIcon(g, screenWidth / 2, (screenHeight / 2 - 40 + 60) + 3, 17, 18);
            SpriteSheet.drawShopIcon(g, screenWidth / 2, (screenHeight / 2 - 40 + 90) + 3, 17, 19);
            for (int k = 0; k < 2; k++)
            {
                SpriteSheet.drawShopIcon(g, screenWidth / 2 + 20, screenHeight / 2 + 20 + k * 30, 20, 20);
                // The frame number equals the selected value, so values 0 to 10 map to frames 0 to
                // 10.
                SpriteSheet.drawShopIcon(g, screenWidth / 2 + 50, screenHeight / 2 + 20 + k * 30 + 4, 17, levelValues[selectedLevels[k]]);
                SpriteSheet.drawShopIcon(g, screenWidth / 2 + 60, screenHeight / 2 + 20 + k * 30, 20, 21);
            }

        }
        // The buy icon appears only on an unbought row and when GameCanvas.keyMode is false.
        if (menuCursor < menuLabels.length && 
            (!products[menuIndices[menuCursor]].owned || !isUnlocked(menuIndices[menuCursor])) && 
            !GameCanvas.keyMode)
        {
            SpriteSheet.drawIcon(g, 2, screenHeight, 36, 18);
        }
        SpriteSheet.drawIcon(g, Platform.getScreenWidth(), Platform.getScreenHeight(), 40, 8);
    }

    /**
     * Draws a blue copy one pixel right and down, then white on top; the colour is left white.
     */
    public void drawShadowText(Graphics g, String text, int x, int y, int anchor)
    {
        g.setColor(0, 0, 255);
        g.drawString(text, x + 1, y + 1, anchor);
        g.setColor(255, 255, 255);
        g.drawString(text, x, y, anchor);
    }

    // Draws the text wrapped inside the box one page at a time, with scroll arrows and a frame.
    public void drawPagedText(Graphics g, String s, int x, int y, int width, int height, int lineSpacing)
    {
        g.setFont(GameMenu.font);
        int length = s.length();
        // Treats every character as one wide character; width 200 with div2Hehe 12 gives 16 per
        // line.
        int charsPerLine = width / div2Hehe;
        // With lineHeight 16 and spacing 1, a 240-pixel box holds 14 lines per page.
        int linesPerPage = height / (lineHeight + lineSpacing);
        // Ceiling division: 70 characters at 16 per line gives 4 full lines plus a partial one, so
        // 5.
        int lineCount = length / charsPerLine;
        if (length % charsPerLine > 0)
        {
            lineCount++;
        }
        // Also a ceiling; 5 lines at 14 per page gives 1 page. The result is kept in the field for
        // the input handlers' clamping.
        pageCount = lineCount / linesPerPage;
        if (lineCount % linesPerPage > 0)
        {
            pageCount++;
        }
        // Full lines are drawn until the last text line, which takes the rest of the string and
        // ends the loop.
        for (int line = 0; line < linesPerPage; line++)
        {
            if (currentPage * linesPerPage + line < lineCount - 1)
            {
                g.setColor(0, 0, 255);
                // Anchor 36 is LEFT|BOTTOM, so line n's bottom sits n line-steps below y; the blue
                // copy is offset by one pixel for the shadow.
                g.drawString(s.substring((currentPage * linesPerPage + line) * charsPerLine, (currentPage * linesPerPage + line + 1) * charsPerLine), textOffsetX + (x + 1), textOffsetY + (((line + 1) * (lineHeight + lineSpacing) + y) + 1), 36);
                g.setColor(255, 255, 255);
                g.drawString(s.substring((currentPage * linesPerPage + line) * charsPerLine, (currentPage * linesPerPage + line + 1) * charsPerLine), textOffsetX + x, textOffsetY + ((line + 1) * (lineHeight + lineSpacing) + y), 36);
                continue;
            }
            g.setColor(0, 0, 255);
            g.drawString(s.substring((currentPage * linesPerPage + line) * charsPerLine, length), textOffsetX + (x + 1), textOffsetY + (((line + 1) * (lineHeight + lineSpacing) + y) + 1), 36);
            g.setColor(255, 255, 255);
            g.drawString(s.substring((currentPage * linesPerPage + line) * charsPerLine, length), textOffsetX + x, (line + 1) * (lineHeight + lineSpacing) + y + textOffsetY, 36);
            break;
        }

        // An up arrow above the box appears when an earlier page exists, built from bars widening
        // from 1 to 9 pixels.
        if (currentPage > 0)
        {
            int arrowX = (width - 9) / 2 + x;
            int arrowY = y - 9 - 7;
            g.setColor(25, 56, 230);
            g.drawLine(textOffsetX + (arrowX + 4), textOffsetY + arrowY, textOffsetX + (arrowX + 4), textOffsetY + arrowY);
            g.fillRect(textOffsetX + (arrowX + 3), textOffsetY + (arrowY + 1), 3, 2);
            g.setColor(32, 73, 241);
            g.fillRect(textOffsetX + (arrowX + 2), textOffsetY + (arrowY + 3), 5, 2);
            g.setColor(50, 105, 242);
            g.fillRect(textOffsetX + (arrowX + 1), textOffsetY + (arrowY + 5), 7, 2);
            g.setColor(76, 144, 241);
            g.fillRect(arrowX + textOffsetX, arrowY + 7 + textOffsetY, 9, 2);
        }
        // A down arrow below the box appears when a later page exists, built from bars narrowing
        // from 9 to 1 pixel.
        if (currentPage < pageCount - 1)
        {
            int arrowX = (width - 9) / 2 + x;
            int arrowY = y + height + 4;
            g.setColor(76, 144, 241);
            g.fillRect(textOffsetX + arrowX, textOffsetY + arrowY, 9, 2);
            g.setColor(50, 105, 242);
            g.fillRect(textOffsetX + (arrowX + 1), textOffsetY + (arrowY + 2), 7, 2);
            g.setColor(32, 73, 241);
            g.fillRect(textOffsetX + (arrowX + 2), textOffsetY + (arrowY + 4), 5, 2);
            g.setColor(25, 56, 230);
            g.fillRect(textOffsetX + (arrowX + 3), textOffsetY + (arrowY + 6), 3, 2);
            g.drawLine(textOffsetX + (arrowX + 4), textOffsetY + (arrowY + 8), arrowX + 4 + textOffsetX, arrowY + 8 + textOffsetY);
        }
        // The frame is three nested rectangles starting 4 pixels outside the text box.
        int frameX = x - 4;
        int frameY = y - 4;
        int frameWidth = width + 4;
        int frameHeight = height + 4;
        g.setColor(50, 105, 242);
        g.drawRect(textOffsetX + (frameX - 1), textOffsetY + (frameY - 1), frameWidth + 2, frameHeight + 2);
        g.setColor(25, 56, 230);
        g.drawRect(textOffsetX + frameX, textOffsetY + frameY, frameWidth, frameHeight);
        g.setColor(50, 105, 242);
        g.drawRect(frameX + 1 + textOffsetX, frameY + 1 + textOffsetY, frameWidth - 2, frameHeight - 2);
    }

    /**
     * Fills the area with the first colour, then paints cells where row + column is odd; one extra
     * row and column cover partial cells, so 240x320 with 20-pixel cells loops 13 columns by 17
     * rows.
     */
    public void fillCheckerboard(Graphics g, int x, int y, int width, int height, int cellSize, int color, int altColor)
    {
        g.setColor(color);
        g.fillRect(x, y, width, height);
        g.setColor(altColor);
        for (int row = 0; row < height / cellSize + 1; row++)
        {
            for (int column = 0; column < width / cellSize + 1; column++)
            {
                if ((row + column) % 2 != 0)
                {
                    g.fillRect(column * cellSize + x, row * cellSize + y, cellSize, cellSize);
                }
            }

        }

    }

    /**
     * Resets the sender state first so updateActivation's state 1 cannot see an earlier result.
     */
    public void sendSms(int index)
    {
        smsSender.state = 0;
        GameCanvas.instance.social.pay(null, smsPorts[index], smsPrices[index], billingListener);
    }

    public void openUrl(String s)
    {
        // Exceptions from platformRequest are swallowed, so a refused request leaves the game
        // running.
        try
        {
            game.platformRequest(s);
        }
        catch (Exception e) { }
    }

    /**
     * Reads the optional app property, sets fixed identifiers and parses every product row.
     * loadSaved must come last because it sizes fresh counters by products.length.
     */
    public void loadProducts()
    {
        try
        {
            if (game.getAppProperty("GameCenterUrl") != null)
            {
                gameCenterUrl = game.getAppProperty("GameCenterUrl");
            }
        }
        catch (Exception e) { }
        appId = "133";
        channelId = "015";
        modelId = "Z600";
        products = new ItemInfo[productData.length];
        for (int i = 0; i < products.length; i++)
        {
            products[i] = new ItemInfo(productData[i]);
        }

        loadSaved();
    }

    /**
     * On first run it creates one all-zero record, which becomes record 1. Otherwise it reads
     * record 1 back, so sentCounts has whatever length was saved. Errors are only printed.
     */
    public void loadSaved()
    {
        try
        {
            javax.microedition.rms.RecordStore rms = javax.microedition.rms.RecordStore.openRecordStore("qqSms", true);
            if (rms.getNumRecords() == 0)
            {
                sentCounts = new byte[products.length];
                rms.addRecord(sentCounts, 0, sentCounts.length);
                rms.closeRecordStore();
            } else
            {
                sentCounts = rms.getRecord(1);
                rms.closeRecordStore();
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Opens without creating, so it depends on loadSaved having made the store; it overwrites
     * record 1 with the whole array.
     */
    public void saveProducts()
    {
        try
        {
            javax.microedition.rms.RecordStore rms = javax.microedition.rms.RecordStore.openRecordStore("qqSms", false);
            rms.setRecord(1, sentCounts, 0, sentCounts.length);
            rms.closeRecordStore();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * A product is unlocked once its count reaches its cost; with cost 2, a count of 1 gives false
     * and 2 gives true.
     */
    public boolean isUnlocked(int index)
    {
        // When trialMode is not 1, asking about product 0 reads product 1, matching prepareSend's
        // redirect.
        if (index == 0 && trialMode != 1)
        {
            index = 1;
        }
        if (sentCounts[index] < products[index].cost)
        {
            return false;
        }
        return true;
    }

    /**
     * Clears and drops the table when present; the GC hint runs either way.
     */
    public void releaseRank()
    {
        if (rankPage != null)
        {
            rankPage.clear();
            rankPage = null;
        }
        System.gc();
    }

    /**
     * Only stores the index in GameMenu.savedKeyState, the same field purchaseMenuItem compares
     * with 102.
     */
    public void setScreen(int index)
    {
        GameMenu.savedKeyState = index;
    }

    /**
     * `levelIndex` 2 and 3 map to `selectedLevels` 0 and 1. `forward == true` steps the value
     * down. Like `updateMenuInput`, it changes only `selectedLevels` and the level.
     */
    public void cycleLevel(int levelIndex, boolean forward)
    {
        // Does nothing until product 4 is unlocked, matching updateMenuInput's selector guard.
        if (isUnlocked(4))
        {
            if (forward)
            {
                // Wraps like updateMenuInput; levelIndex 3 at value 0 becomes 10.
                selectedLevels[levelIndex - 2] = (selectedLevels[levelIndex - 2] - 1 + levelValues.length) % levelValues.length;
                ((SideScrollingScreen)gameCanvas.sceneManager.gameState).applyWeapon();
            } else
            {
                selectedLevels[levelIndex - 2] = (selectedLevels[levelIndex - 2] + 1) % levelValues.length;
                ((SideScrollingScreen)gameCanvas.sceneManager.gameState).applyWeapon();
            }
        }
    }

}
