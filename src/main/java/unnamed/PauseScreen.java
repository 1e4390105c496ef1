/*
 * Pause menu over a level. init builds the option list and soft keys, and paint draws the
 * background, header icon and list. Key or touch input resolves to an option id that handleOption
 * acts on. Resuming restarts the level's music before closing the screen; other options switch the
 * host to help, options, quit confirmation or the shop.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public class PauseScreen implements GameState {

	public boolean	visible;
	public GameHost	host;
	public ScrollList	menu;

	public PauseScreen(GameHost holder, boolean visible) {
		if (host == null) {
			host = holder;
		}

		this.visible = visible;

		init(holder);
	}

	public void init(GameHost holder) {
		GameMenu.currentScreenName = "ss_PauseMenu";

		if (host == null) {
			host = holder;
		}

		// The list starts 60 pixels down, or 50 pixels above the bottom on screens too short for
		// that; e.g. height 100 gives 50.
		int startY = 60;

		if (Platform.getScreenHeight() - 60 < 50) {
			startY = Platform.getScreenHeight() - 50;
		}
		Placement bounds = new Placement(Platform.getScreenRect());
		bounds.posY += startY;
		bounds.height -= startY;

		if (Platform.getFreeMemory() < 177) {
		}

		menu = new ScrollList(bounds, 8947848, 16711935, GameMenu.menuFontRenderer);

		// The second argument is the option id passed to handleOption, so list order and ids
		// differ.
		menu.addText("继续", 0);
		menu.addText("商店", 6);
		menu.addText("帮助", 1);

		menu.addText("选项", 2);

		menu.addText("返回主菜单", 3);

		menu.addText("退出游戏", 4);

		Platform.setLeftSoftKey("返回");
		Platform.setRightSoftKey("确定");
		Platform.setSoftKeysVisible(false);
	}

	@Override
	public void update() {
	}

	@Override
	public void paint(Graphics g) {
		Background.draw(g);

		SpriteSheet.drawIcon(g, Platform.getScreenWidth() / 2, 10, 17, 30);

		this.menu.draw(g, 17);
	}

	public void onTouch(int x, int y) {
		handleOption(menu.itemAt(x, y));
	}

	@Override
	public void pause() {
	}

	@Override
	public void resume() {
	}

	@Override
	public void release() {
	}

	@Override
	public boolean keyPressed(int keyCode) {
		boolean selected = false;
		// Key 7 resumes directly, the same as option 0.
		if (keyCode == 7) {
			if (Platform.getSoundState() == 1) {
				int levelNumber = ((SideScrollingScreen) host).getLevelNumber();
				// Music id per level number, indexed by getLevelNumber.
				int[] levelMusic = { 139, 139, 140, 141, 141, 136, 142, 143, 136, 144, 144, 136, 145, 145, 145, 138 };

				if (levelMusic[levelNumber] != -1) {
					Platform.playSound(levelMusic[levelNumber], -1, false);
				}

				((SideScrollingScreen) host).game.lastSoundId = levelMusic[levelNumber];
			}

			GameMenu.currentScreenName = "level";

			host.closeScreen();
			selected = true;
		} else if ((keyCode == 4) || (keyCode == 12) || (keyCode == 5)) {
			int index = this.menu.handleKey(keyCode);
			if (handleOption(index)) {
				selected = true;
			}
		} else {
			this.menu.handleKey(keyCode);
		}

		return selected;
	}

	@Override
	public boolean keyReleased(int keyCode) {
		return false;
	}

	public boolean handleOption(int index) {
		boolean selected = false;

		switch (index) {
			case 0:
				if (Platform.getSoundState() == 1) {
					int levelNumber = ((SideScrollingScreen) host).getLevelNumber();

					int[] levelMusic = { 139, 139, 140, 141, 141, 136, 142, 143, 136, 144, 144, 136, 145, 145, 145, 138 };

					if (levelMusic[levelNumber] != -1) {
						Platform.playSound(levelMusic[levelNumber], -1, false);
					}
					((SideScrollingScreen) host).game.lastSoundId = levelMusic[levelNumber];
				}

				GameMenu.currentScreenName = "level";

				host.closeScreen();
				selected = true;
				break;
			case 1:
				host.goToScreen("gs_Help");
				selected = true;
				break;
			case 2:
				host.goToScreen("gs_Options");
				selected = true;
				break;
			// Both quit options reach the same confirmation screen, told apart by returnLevel 1 or
			// 2.
			case 3:
				((SideScrollingScreen) host).returnLevel = 1;
				host.goToScreen("gs_QuitConfirm");
				selected = true;
				break;
			case 4:
				((SideScrollingScreen) host).returnLevel = 2;
				host.goToScreen("gs_QuitConfirm");
				selected = true;
				break;
			case 5:
				GameMenu.gameCanvas.onExit();
				selected = true;
				break;
			case 6:
				// Hands control to the saved state, then stores 102 and clears input so pending
				// flags are not seen again.
				GameMenu.gameCanvas.setReturnState(GameMenu.savedKeyState);
				GameMenu.savedKeyState = 102;
				GameMenu.inputFlags = 0;

				selected = true;
		}

		return selected;
	}
}
