/*
 * Drives a one-time hint overlay during a level, and holds shared input, timing and save helpers
 * as static state. openMenu starts a hint id at most once while its unlockedMenus flag stays set.
 * After that, renderMenu draws the hint's animated pointer or cursor each frame and renderTitle
 * draws its tip through renderSlide. handleKey folds key events into the inputFlags bitmask, and
 * consumeFlag reads them back. Only one hint is active at a time, and animTick is shared by every
 * animation branch.
 */
package unnamed;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public class GameMenu {
	public static int				frameIndex;
	public static int				tickCount;
	/**
	 * Bitmask of pressed inputs, set by handleKey and cleared by consumeFlag or clearInput; a
	 * digit key and the game action for the same direction share one bit, e.g. key 2 and UP both
	 * set 8.
	 */
	public static int				inputFlags;
	public static Graphics					graphics;
	public static ActivationScreen	gameCanvas;
	public static Font					font				= Font.getFont(32, 0, 8);

	public static BitmapFont		menuFontRenderer	= new BitmapFont(font);

	public static String			currentScreenName	= "";
	public static boolean			soundOn				= true;
	public static boolean			helpShown			= false;
	public static boolean			debugMode			= false;
	public static int				slideWidth;
	/**
	 * Frame counter shared by the reveal animations and renderCursor; openMenu resets it only in
	 * key mode.
	 */
	public static int				animTick;
	public static String			recordStoreName		= "guide_rms";
	public static int				slideOffset;
	public static int				animOffset;
	public static int				savedKeyState;
	public static int				playerBaseY;
	public static int				centerX;
	/**
	 * Eight cursor points around the player, filled by updateMenuPositions and indexed by
	 * frameIndex.
	 */
	public static int[][]			menuPositions;
	public static int[]				levelWidths			= { 239, 315, 0, 0, 540, 0, 1210, 1820, 0, 0, 1910 };
	/**
	 * One flag per hint id 0 to 10; nonzero means the hint was already opened, so openMenu ignores
	 * it.
	 */
	public static byte[]			unlockedMenus		= new byte[11];
	/**
	 * Tip index per activeMenu in key mode, with keyMapAlt used otherwise; e.g. hint 2 shows tip 3
	 * or tip 11.
	 */
	public static int[]				keyMap				= { 0, 1, 3, 2, 5, 4, 6, 7, 0, 8 };
	public static int[]				keyMapAlt			= { 9, 10, 11, 11, 11, 11, 6, 6, 13, 14 };
	/**
	 * Hint being shown, or -1 for none; renderTitle draws nothing while it is negative.
	 */
	public static int				activeMenu			= -1;
	public static int				animStep			= 0;

	/**
	 * Tip index used for hint 10, which bypasses both key tables.
	 */
	public static int				menuItemCount		= 15;

	public static int				slideX				= 0;

	/**
	 * Cleared by openMenu so that the next renderSlide measures the new tip once.
	 */
	public static boolean			slideInitialized	= false;

	public static boolean			slideActive			= false;
	public static boolean			slideReversed		= false;

	/**
	 * Hints 0, 4, 5, 8 and 9 reveal a sprite through a growing clip with a pointer riding its
	 * edge; hints 1, 2, 3, 6, 7 and 10 draw a blinking cursor at a fixed or orbiting point.
	 */
	public static void renderMenu(Graphics g) {
		int mX;
		int mY;
		int mWidth;

		if (activeMenu == 0) {
			if (slideReversed == false) {
				// The reveal accelerates: animTick grows by 12 per frame, so slideOffset goes 12,
				// 36, 72, 120 and passes 100 on the fourth frame. animTick then counts up from 48,
				// and the hold lasts until it exceeds 70; after that the direction flips.
				if (slideOffset > 100) {
					if (animTick > 70) {
						slideOffset = 0;
						animTick = 0;
						slideReversed = true;
					} else {
						animTick++;
					}

				} else {
					animTick += 12;
					slideOffset += animTick;
				}

				// Only the first slideOffset pixels right of x 200 are visible, and the pointer
				// follows that edge at 180 + slideOffset.
				g.setClip(200, 100, slideOffset, 200);
				SpriteSheet.drawButton(g, 200, 100, 20, 0, 4);

				// Restore the full-screen clip so the pointer and later drawing are not cut to the
				// reveal area.
				g.setClip(0, 0, Platform.getScreenWidth(), Platform.getScreenHeight());
				SpriteSheet.drawButton(g, 180 + slideOffset, 109, 20, 0, 0);
			} else {
				if (slideOffset < -100) {
					if (animTick < -70) {
						slideOffset = 0;
						animTick = 0;
						slideReversed = false;
					} else {
						animTick--;
					}

				} else {
					animTick -= 12;
					slideOffset += animTick;
				}

				// slideOffset is negative here, so the clip starts left of 200 and widens
				// leftwards by -slideOffset.
				g.setClip(200 + slideOffset, 100, 0 - slideOffset, 200);
				SpriteSheet.drawButton(g, 200, 100, 24, 2, 4);

				g.setClip(0, 0, Platform.getScreenWidth(), Platform.getScreenHeight());
				SpriteSheet.drawButton(g, 180 + slideOffset, 109, 20, 0, 0);
			}
		} else if (activeMenu == 2) {
			renderCursor(g, menuPositions[frameIndex][0], menuPositions[frameIndex][1]);
		} else if (activeMenu == 5) {
			if (animOffset > 100) {
				if (animTick > 70) {
					animOffset = 0;
					animTick = 0;
				} else {
					animTick++;
				}

			} else {
				animTick += 12;
				animOffset += animTick;
			}

			// Reveals upwards from y 180 in a 40-pixel column while the pointer rises with the
			// edge.
			g.setClip(180, 180 - animOffset, 40, animOffset);
			SpriteSheet.drawButton(g, 180, 180, 36, 6, 4);

			g.setClip(0, 0, Platform.getScreenWidth(), Platform.getScreenHeight());
			SpriteSheet.drawButton(g, 180, 180 - animOffset, 20, 0, 0);
		} else if (activeMenu == 6) {
			renderCursor(g, 30, 10);
		} else if (activeMenu == 7) {
			renderCursor(g, centerX, playerBaseY - 80);
		} else if (activeMenu == 9) {
			if (animOffset > 100) {
				if (animTick > 70) {
					animOffset = 0;
					animTick = 0;
				} else {
					animTick++;
				}

			} else {
				animTick += 12;
				animOffset += animTick;
			}

			// The clip starts at y 60 and grows downward; hint 4 uses the same animation.
			g.setClip(180, 60, 40, animOffset);
			SpriteSheet.drawButton(g, 180, 180, 36, 4, 4);

			g.setClip(0, 0, Platform.getScreenWidth(), Platform.getScreenHeight());
			SpriteSheet.drawButton(g, 180, 60 + animOffset, 20, 0, 0);
		} else if (activeMenu == 1) {
			renderCursor(g, centerX, playerBaseY);
		} else if (activeMenu == 3) {
			renderCursor(g, menuPositions[0][0], menuPositions[0][1]);
		} else if (activeMenu == 4) {
			if (animOffset > 100) {
				if (animTick > 70) {
					animOffset = 0;
					animTick = 0;
				} else {
					animTick++;
				}

			} else {
				animTick += 12;
				animOffset += animTick;
			}

			g.setClip(180, 60, 40, animOffset);
			SpriteSheet.drawButton(g, 180, 180, 36, 4, 4);

			g.setClip(0, 0, Platform.getScreenWidth(), Platform.getScreenHeight());
			SpriteSheet.drawButton(g, 180, 60 + animOffset, 20, 0, 0);
		} else if (activeMenu == 8) {
			// Same rightward reveal as hint 0, but it never reverses.
			if (slideOffset > 100) {
				if (animTick > 70) {
					slideOffset = 0;
					animTick = 0;
				} else {
					animTick++;
				}

			} else {
				animTick += 12;
				slideOffset += animTick;
			}

			g.setClip(200, 100, slideOffset, 200);
			SpriteSheet.drawButton(g, 200, 100, 20, 0, 4);

			g.setClip(0, 0, Platform.getScreenWidth(), Platform.getScreenHeight());
			SpriteSheet.drawButton(g, 180 + slideOffset, 109, 20, 0, 0);
		} else if (activeMenu == 10) {
			// The cursor sits 8 pixels right of 23% of the screen width; e.g. 240 wide gives 55 +
			// 8 = 63.
			mWidth = Platform.getScreenWidth() * 23 / 100;

			mX = (0 + mWidth + 8);
			mY = 10;
			renderCursor(g, mX, mY);
		}
	}

	/**
	 * A tip at least as wide as the screen waits 100 frames, scrolls left 3 pixels per frame, and
	 * ends the hint once its right edge passes x 0. Narrower tips are drawn centred. Hint 10 also
	 * draws a cursor and ends after 91 frames. Hint 3 stops drawing after 61 frames while
	 * activeMenu stays 3.
	 */
	public static void renderSlide(Graphics g, int tipIndex) {
		if (!slideInitialized) {
			slideInitialized = true;
			// Width comes from column 2 of the tip's rectangle entry and is read once per
			// openMenu.
			slideWidth = SpriteSheet.tipRects[tipIndex][2];

			slideActive = !(slideWidth < Platform.getScreenWidth());
		}

		if (slideActive) {
			SpriteSheet.drawTipIcon(g, slideX, gameCanvas.screenHeight, 36, tipIndex);

			if (animStep > 100) {
				slideX -= 3;
			}
			animStep++;
			if (slideX + slideWidth <= 0)
				activeMenu = -1;
		} else {
			int mWidth;
			int mX;
			int mY;
			if (activeMenu == 10) {
				if (animStep > 90) {
					activeMenu = -1;
					return;
				}

				mWidth = Platform.getScreenWidth() * 23 / 100;

				mX = (0 + mWidth + 8);
				mY = 10;
				renderCursor(g, mX, mY);
				animStep++;
			}

			if (activeMenu == 3) {
				if (animStep > 60) {
					return;
				}
				animStep++;
			}

			SpriteSheet.drawTipIcon(g, gameCanvas.screenWidth >> 1, gameCanvas.screenHeight, 33, tipIndex);
		}
	}

	/**
	 * animTick % 6 picks one of three blink phases, and the phase for 0-1 draws the pointer 3
	 * pixels lower. When animTick reaches 6 it resets to 0 and frameIndex moves to the next of the
	 * eight orbit points.
	 */
	public static void renderCursor(Graphics g, int cursorX, int cursorY) {
		if (animTick % 6 >= 4) {
			SpriteSheet.drawButton(g, cursorX - 10, cursorY - 3, 20, 0, 0);
			SpriteSheet.drawButton(g, cursorX, cursorY, 3, 0, 1);
		} else if (animTick % 6 >= 2) {
			SpriteSheet.drawButton(g, cursorX - 10, cursorY - 3, 20, 0, 0);
			SpriteSheet.drawButton(g, cursorX, cursorY, 3, 0, 3);
		} else if (animTick % 6 >= 0) {
			SpriteSheet.drawButton(g, cursorX - 10, cursorY, 20, 0, 0);
			SpriteSheet.drawButton(g, cursorX, cursorY, 3, 0, 2);
		}

		if (animTick >= 6) {
			// Hint 2 hands over to hint 3 when its cursor completes a lap at point 7; openMenu(3)
			// does nothing if hint 3 was already shown.
			if ((activeMenu == 2) && (frameIndex == 7)) {
				openMenu(3);
			}
			frameIndex = (++frameIndex % 8);
			animTick = 0;
		} else {
			animTick++;
		}
	}

	public static void onResume() {
	}

	/**
	 * Tests whether any bit of flag is set and, when consume is true, clears those bits; e.g.
	 * inputFlags 12 with flag 8 returns true and leaves 4.
	 */
	public static boolean consumeFlag(int flag, boolean consume) {
		boolean result = false;

		if ((inputFlags & flag) != 0) {
			if (consume) {
				inputFlags &= (flag ^ 0xFFFFFFFF);
			}
			result = true;
		}

		return result;
	}

	public static void tick() {
		tickCount++;
	}

	public static void handleKey(int keyCode, int gameAction) {
		// Four codes, taken by absolute value, are folded onto digit keys 4, 6, 2 and 8 before the
		// digit switch.
		switch (Math.abs(keyCode)) {
			case 102:
				keyCode = 52;
				break;
			case 104:
				keyCode = 54;
				break;
			case 116:
				keyCode = 50;
				break;
			case 98:
				keyCode = 56;
		}

		// Codes 48 to 57 are the MIDP number keys; 2, 4, 6, 8 and 5 share bits with the UP, LEFT,
		// RIGHT, DOWN and FIRE actions below.
		switch (keyCode) {
			case 50:
				inputFlags |= 8;
				break;
			case 53:
				inputFlags |= 4;
				break;
			case 49:
				inputFlags |= 128;
				break;
			case 51:
				inputFlags |= 256;
				break;
			case 55:
				inputFlags |= 512;
				break;
			case 57:
				inputFlags |= 1024;
				break;
			case 52:
				inputFlags |= 32;
				break;
			case 54:
				inputFlags |= 64;
				break;
			case 56:
				inputFlags |= 16;
				break;
			case 48:
				inputFlags |= 2048;
				break;
			case -7:
				inputFlags |= 2;
				break;
			case -6:
				inputFlags |= 1;
		}

		switch (gameAction) {
			case 1:
				inputFlags |= 8;
				break;
			case 6:
				inputFlags |= 16;
				break;
			case 8:
				inputFlags |= 4;
				break;
			case 5:
				inputFlags |= 64;
				break;
			case 2:
				inputFlags |= 32;
		}
	}

	public static void clearInput() {
		inputFlags = 0;
	}

	public static void setGraphics(Graphics g) {
		graphics = g;
	}

	/**
	 * Writes data as record 1, adding it when the store is empty. The store is opened without
	 * create, so it must already exist, for example from loadRecord; otherwise the exception is
	 * printed and nothing is saved.
	 */
	public static void saveRecord(String recordName, byte[] data) {
		try {
			javax.microedition.rms.RecordStore record = javax.microedition.rms.RecordStore.openRecordStore(recordName, false);
			if (record.getNumRecords() == 0)
				record.addRecord(data, 0, data.length);
			else
				record.setRecord(1, data, 0, data.length);
			record.closeRecordStore();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns null on any exception or when getNumRecords() is 0.
	 */
	public static byte[] loadRecord(String recordName) {
		try {
			// Opening with create set makes an empty store on first use, which later lets
			// saveRecord open it.
			javax.microedition.rms.RecordStore record = javax.microedition.rms.RecordStore.openRecordStore(recordName, true);

			if (record.getNumRecords() != 0) {
				byte[] data = record.getRecord(1);

				record.closeRecordStore();
				return data;
			}
			record.closeRecordStore();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return null;
	}

	/**
	 * Game time from the tick counter at 80 ms per tick; e.g. 25 ticks give 2000.
	 */
	public static long getTimeMs() {
		return tickCount * 80;
	}

	public static void renderTitle(Graphics g) {
		if (activeMenu < 0) {
			return;
		}

		g.setColor(16777215);

		if (activeMenu == 10) {
			renderSlide(g, menuItemCount);
		} else if (activeMenu < keyMap.length) {
			// Any other hint below keyMap.length takes its tip from the table for the current key
			// mode.
			renderSlide(g, GameCanvas.keyMode ? keyMap[activeMenu] : keyMapAlt[activeMenu]);
		}
	}

	public static void updateMenuPositions() {
		// The scene's game state must be a SideScrollingScreen, or the cast throws.
		SideScrollingScreen state = (SideScrollingScreen) GameCanvas.instance.sceneManager.gameState;
		centerX = state.getScreenX() + 14;
		playerBaseY = state.getScreenY() + 25;
		// Points run clockwise from upper right to straight above the anchor, the order
		// renderCursor walks with frameIndex.
		menuPositions = new int[][] { { centerX + 60, playerBaseY - 60 }, { centerX + 80, playerBaseY }, { centerX + 60, playerBaseY + 60 }, { centerX, playerBaseY + 60 }, { centerX - 60, playerBaseY + 60 },
				{ centerX - 100, playerBaseY }, { centerX - 80, playerBaseY - 60 }, { centerX, playerBaseY - 80 } };
	}

	/**
	 * Only while a level runs, and only for hints not yet shown; hint 10 also waits for hint 8 in
	 * key mode or hint 0 otherwise. Anchors are refreshed and counters reset before activeMenu
	 * switches, and the hint is marked so later calls return early.
	 */
	public static void openMenu(int menuId) {
		if (!GameCanvas.instance.isLevelRunning()) {
			return;
		}

		if (isUnlocked(menuId)) {
			return;
		}

		if ((menuId == 10) && (GameCanvas.keyMode ? unlockedMenus[8] != 1 : unlockedMenus[0] != 1)) {
			return;
		}

		// Animation counters are reset only in key mode; otherwise the new hint continues from
		// their previous values.
		if (GameCanvas.keyMode) {
			if (menuId != 10) {
				helpShown = true;
			}
			slideOffset = 0;
			animOffset = 0;

			animTick = 0;
		}
		updateMenuPositions();
		activeMenu = menuId;
		animStep = 0;
		slideX = 0;
		slideInitialized = false;

		unlockedMenus[menuId] = 1;
	}

	public static boolean isUnlocked(int menuId) {
		return unlockedMenus[menuId] != 0;
	}
}
