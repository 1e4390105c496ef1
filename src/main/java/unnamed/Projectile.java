package unnamed;

import javax.microedition.lcdui.Graphics;

public class Projectile extends Widget implements Entity {
	public boolean active;
	public long spawnTime;
	public long lastFrameTime; // Last time frame was updated
	public boolean loop; // Should animation loop?
	public int frame; // Current frame number
	public long frameDelay; // Delay between frames
	public boolean solid;
	public int duration;

	public int priority;
	public byte type; // Unit type for behavior scheme
	public boolean ready;
	public boolean collidable;
	public int points;
	public SpriteSheet sprite;
	public int spriteId;
	public int frameCount;
	public int baseHeight;
	public int cachedHeight;
	public int phase;
	public int lifetime;
	public boolean shootable;
	public boolean lethal;
	public byte layers;
	public Placement wobble;
	public boolean bounces;
	public int baseY;
	public SideScrollingScreen world;

	public Projectile(int x, int y, int frameDelay, boolean loop, int velocityX, int velocityY, boolean dragging,
			boolean solid, boolean enabled, int duration,
			boolean bounces,
			int priority, int spriteId, byte type, boolean collidable, int points, SideScrollingScreen s, int lifetime,
			boolean shootable, boolean lethal) {
		this.bounds.posX = x;
		this.baseY = y;
		this.bounds.posY = y;
		this.frameDelay = frameDelay;
		this.loop = loop;
		this.velocityX = velocityX;
		this.velocityY = velocityY;
		this.dragging = dragging;
		this.solid = solid;
		this.enabled = enabled;
		spawnTime = Platform.getTime(1);
		lastFrameTime = spawnTime;
		active = true;

		this.duration = duration;
		this.lifetime = lifetime;
		this.bounces = bounces;
		this.priority = priority;

		this.world = s;
		this.type = type;
		ready = true;
		this.collidable = collidable;
		this.points = points;

		sprite = Platform.getSprite(spriteId);
		this.spriteId = spriteId;
		bounds.width = sprite.getFrameWidth();
		bounds.height = sprite.getImageHeight();
		frameCount = sprite.getFrameCount();
		// Sprite 85's height is the cell size used below for stage width and height.
		baseHeight = Platform.getSprite(85).getImageHeight();
		cachedHeight = baseHeight;
		phase = 0;
		this.shootable = shootable;
		this.lethal = lethal;
		layers = 1;

		if (this.type == 6) {
			wobble = new Placement();
			wobble.width = 64; // Angle into the sine table
			wobble.height = 0;
			// wobble.width holds an angle in 0..255, and adding 64 is a quarter turn. The table
			// entry is scaled by cachedHeight/256, so at angle 0 the offset comes from entries 64
			// and 0.
			wobble.posX = sinTable[(wobble.width + 64) % 256] * cachedHeight / 256; // 256-entry sine table, +64 gives cosine
			wobble.posY = sinTable[wobble.width % 256] * cachedHeight / 256;
			// Raises the body by one radius, since cachedHeight equals baseHeight here.
			bounds.posY -= baseHeight;
			layers = 2;
		}
	}

	@Override
	public void activate() {
		long currentTime = Platform.getTime(1);

		// Deactivate object if it has expired
		if (((currentTime - spawnTime) > duration) && (duration != -1)) {
			active = false;
		} else {
			// Update frame
			if (((currentTime - lastFrameTime) > frameDelay) && (frameDelay != -1)) {
				frame++;
				if (frame >= frameCount) {
					if (loop) {
						frame = 0;
					} else {
						// A non-looping animation holds its last frame.
						frame = frameCount - 1;
					}
				}
				lastFrameTime = currentTime;
			}

			// Rotate the wobble offset around the sine table
			if (type == 6) {
				wobble.posX = sinTable[(wobble.width + 64) % 256] * cachedHeight / 256; // 256-entry sine table, +64 gives cosine
				wobble.posY = sinTable[wobble.width % 256] * cachedHeight / 256;
				if (enabled) {
					// The wrap resets to 0 rather than taking a modulus: 240 + 40 = 280 becomes 0.
					// Reverse wraps to 255 instead.
					wobble.width += 40;
					if (wobble.width >= 255) {
						wobble.width = 0;
					}
				} else { // Rotate in reverse
					wobble.width -= 40;
					if (wobble.width < 0) {
						wobble.width = 255;
					}
				}
			}

			// Enemy behavior logic
			else if (type == 11) {
				// Emit a flash once more than 200 time units have passed since the last one
				long startTime = (phase != 0) ? phase : spawnTime; // Last emission time, or spawn time
				// phase doubles as the last emission time, truncated to int. A value of 0 means
				// nothing has been emitted yet.
				if (((Platform.getTime(1) - startTime) > 200)) {
					phase = (int) Platform.getTime(1); // Remember emission time

					// X is random from a base edge to base plus an offset. The base is the right
					// edge only when disabled and moving. The offset is -w/2 or +w/2 when moving,
					// otherwise the full width.
					world.getEffects().emitFlash(
							Platform.randomInt((!enabled && (velocityX != 0)) ? (bounds.posX + bounds.width)
									: bounds.posX,
									((!enabled && (velocityX != 0)) ? (bounds.posX + bounds.width)
											: bounds.posX)
													+ ((velocityX != 0) ? (enabled ? -bounds.width / 2 : bounds.width / 2) : bounds.width)), // X axis
							bounds.posY + (bounds.height / 2));
				}
			}

			// Crosses the stage, speeds up, turns around and despawns once off stage
			else if (type == 13) {
				int biggestSide = world.levelMap.getCols() * baseHeight; // Stage width in pixels

				if (phase == 0) { // Looking for start cue
					// Start cues sit at 5/8 and 3/8 of the stage. For a 640 px stage that is 400
					// going right and 240 going left.
					if ((((velocityX > 0) && (bounds.posX + bounds.width) >= (biggestSide * 5 / 8))
							|| ((velocityX < 0)
									&& (bounds.posX <= (biggestSide * 3 / 8))))) {
						phase = 1; // Flip phase to accept end cues
						// Integer truncation toward zero: 4 becomes 6 and -3 becomes -4.
						velocityX = (3 * velocityX) / 2; // Speed up
					}
				} else if ((phase == 1) && (velocityX > 0)
						&& (((bounds.posX + bounds.width) >= ((biggestSide) * 7 / 8))
								|| (bounds.posX >= 0))) { // Going right, reached the end cue
					// For example, 6 becomes -18.
					velocityX = -3 * velocityX; // Triple speed and turn around
					phase = 2;
					bounds.posX = ((biggestSide) * 7 / 8) - bounds.width;
					if (bounds.posX > 0) {
						bounds.posX = 0;
					}
				} else if ((phase == 1) && (velocityX < 0)
						&& ((bounds.posX <= ((biggestSide * 1 / 8))
								|| ((bounds.posX + bounds.width) <= biggestSide)))) { // Going left, reached the end cue
					velocityX = -3 * velocityX; // Triple speed and turn around
					phase = 2;
					bounds.posX = ((biggestSide * 1 / 8));
					if ((bounds.posX + bounds.width) < biggestSide) {
						bounds.posX = biggestSide - bounds.width;
					}
				} else if (((velocityX > 0) && (bounds.posX > biggestSide)) || // Going right, out of stage
						((velocityX < 0) && ((bounds.posX + bounds.width) < 0))) { // Going left, out of stage
					// Only removed once the whole body is past the edge in its direction of
					// travel.
					active = false; // Turn off flag, will be deleted next update
				}

			} else if (type == 14) {
				// When it passes the top, mirror the trajectory aimed at the player and switch sprite
				if ((bounds.posY + bounds.height) < 0) {
					velocityY = -velocityY; // Reverse tracking direction
					// Bottom ends on row 1, so the branch does not fire again on the next update.
					bounds.posY = 1 - bounds.height; // Just above the top edge

					// velocityY must be nonzero here, or the division throws ArithmeticException.
					bounds.posX = (world.player.bounds.posX
							- ((world.player.bounds.posY - this.bounds.posY) / velocityY));
					velocityX = 1;
					// Bounds and frame count are refreshed so collisions match the new sprite.
					sprite = Platform.getSprite(spriteId + 1);
					frameCount = sprite.getFrameCount();
					bounds.width = sprite.getFrameWidth();
					bounds.height = sprite.getImageHeight();
				}
			}

			// Once selected, spawns a piece when it reaches the player's center
			else if (type == 15) {
				// phase > 0 is only set by select().
				if ((bounds.posX <= (world.player.bounds.posX + world.player.bounds.width / 2))
						&& (phase > 0)) {
					world.addPiece(17,
							bounds.posX - (Platform.getSprite(17).getFrameWidth() / 2), // Center horizontally
							(bounds.posY + bounds.height) - Platform.getSprite(17).getImageHeight(), // Align bottom edges
							world.levelMap.getScreenRect(), (byte) 23, (byte) 0, true, true, true);
					// Deactivating right away makes the piece spawn once.
					deactivate(); // Vanish object
				}

			}

			// Stops horizontal movement at a quarter of the stage height
			else if (type == 16) {
				if (bounds.posY <= ((world.levelMap.getRows() * baseHeight) / 4)) {
					velocityX = 0;
					// For example, a baseHeight of 16 gives 10.
					velocityY = (baseHeight * 2) / 3;
				}
			}
		}
	}

	@Override
	public void draw(Graphics g, int originx, int originy) {
		if (active) {
			if (enabled) {
				sprite.drawFrame(g, originx + getBounds().posX, originy + getBounds().posY, frame, 20);

				if ((type == 6) && (layers > 1)) {
					int thisFrame = frame;
					// The second layer shows a frame four steps away, stepping back instead when
					// +4 would pass the last frame.
					if ((frame + 4) >= sprite.getFrameCount()) {
						thisFrame = frame - 4;
					} else {
						thisFrame = frame + 4;
					}

					// Second layer drawn at an offset angle
					Placement newWobble = new Placement(wobble);
					// Wraps by adding 255, not 256: angle 40 gives -90 and then 165.
					newWobble.width -= 130;
					if (newWobble.width < 0) {
						newWobble.width += 255;
					}
					newWobble.posX = sinTable[(newWobble.width + 64) % 256] * cachedHeight / 256;
					newWobble.posY = sinTable[newWobble.width % 256] * cachedHeight / 256;

					sprite.drawFrame(g, originx + newWobble.posX + bounds.posX,
							originy + newWobble.posY + bounds.posY, thisFrame, 20);
				}
			} else {
				sprite.drawFrameMirrored(g, originx + getBounds().posX, originy + getBounds().posY,
						frame,
						20);

				if ((type == 6) && (layers > 1)) {
					int thisFrame = frame;
					if ((frame + 4) >= sprite.getFrameCount()) {
						thisFrame = frame - 4;
					} else {
						thisFrame = frame + 4;
					}

					// Second layer drawn at an offset angle
					Placement newWobble = new Placement(wobble);
					newWobble.width -= 130;
					if (newWobble.width < 0) {
						newWobble.width += 255;
					}
					newWobble.posX = sinTable[(newWobble.width + 64) % 256] * cachedHeight / 256;
					newWobble.posY = sinTable[newWobble.width % 256] * cachedHeight / 256;

					sprite.drawFrameMirrored(g, originx + newWobble.posX + bounds.posX,
							originy + newWobble.posY + bounds.posY, thisFrame, 20);
				}
			}
		}
	}

	@Override
	public void onSizeChanged(int w, int h) {
	}

	public boolean isCollidable() {
		return collidable;
	}

	@Override
	public void reset() {
	}

	public boolean isSolid() {
		return solid;
	}

	public boolean isInactive() {
		return !active;
	}

	public boolean isWithinLifetime() {
		// -1 means unlimited. 0 and other negative values are never within lifetime.
		return ((lifetime > 0) && (Platform.getTime(1) - spawnTime) < lifetime) || (lifetime == -1);
	}

	public void deactivate() {
		this.active = false;
	}

	public int getPoints() {
		return points;
	}

	@Override
	public Placement getBounds() {
		Placement out = null;

		if (type == 6) {
			// For other types the live bounds object is returned, so callers mutating it move the
			// enemy.
			out = new Placement(bounds); // Copy so the wobble offset is not stored
			out.posX += wobble.posX;
			out.posY += wobble.posY;
		} else {
			// Send bounds unmodified
			out = bounds;
		}

		return out;
	}

	public byte getType() {
		return type;
	}

	public boolean isShootable() {
		return shootable;
	}

	public boolean isLethal() {
		return lethal;
	}

	@Override
	public void select() {
		// Type 12 is removed on selection, and type 15 is armed for its pickup check.
		if (type == 12) {
			active = false;
		} else if (type == 15) {
			this.phase = 1; // Can pick up player
		}
	}
}
