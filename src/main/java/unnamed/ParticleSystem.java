/*
 * Runs a fixed pool of 128 reusable particles for sprite effects drawn over the map. Each emit
 * method claims slots whose state is 0, fills in position, velocity, sprite and timing, and sets
 * state to a motion kind. update steps the pool at most once per 50 ms of Platform time, advancing
 * frames, moving particles by state and returning finished ones to state 0. render draws each live
 * particle offset by the map position. When the pool is full, emitters skip particles silently.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public class ParticleSystem {

	/**
	 * Height of sprite 85; random velocities are multiplied by it and divided by 16, so with scale
	 * 32 a roll of 3 gives 6 pixels per step.
	 */
	public int					scale;

	public Particle				particles[]		= new Particle[128];

	/**
	 * Platform time of the last applied step; update ignores calls within 50 ms of it.
	 */
	public long					lastUpdateTime;

	public ParticleSystem() {
		for (int i = 0; i < 128; i++) {
			this.particles[i] = new Particle();
		}
		this.lastUpdateTime = Platform.getTime(1);
		this.scale = Platform.getSprite(85).getImageHeight();
	}

	/**
	 * Adds one particle that plays its seven frames once, with random drift when dispersed. Its
	 * startTime uses the tick clock, which update reads only for particles with a finite lifeTime.
	 */
	public void emit(int x, int y, boolean dispersed) {
		int freeIndex = -1;
		for (int j = 0; j < 128; j++) {
			if (this.particles[j].state == 0) {
				freeIndex = j;
				break;
			}
		}

		if (freeIndex == -1) {
			return;
		}

		this.particles[freeIndex].state = 1;

		this.particles[freeIndex].frame = 0;
		this.particles[freeIndex].frameStart = 0;
		this.particles[freeIndex].duration = 7;

		this.particles[freeIndex].x = x;
		this.particles[freeIndex].y = y;

		this.particles[freeIndex].velocityX = dispersed ? Platform.randomInt(-4, 4) * this.scale / 16 : 0;
		this.particles[freeIndex].velocityY = dispersed ? Platform.randomInt(-4, 4) * this.scale / 16 : 0;

		this.particles[freeIndex].image = Platform.getSprite(225);
		this.particles[freeIndex].color = 0L;
		this.particles[freeIndex].lifeTime = -1L;
		this.particles[freeIndex].startTime = GameMenu.getTimeMs();
	}

	public void render(Graphics g, int mapX, int mapY) {
		int prevColor = g.getColor();

		for (int i = 0; i < 128; i++) {
			if (this.particles[i].state != 0) {

				if (this.particles[i].image != null) {

					// Particles moving left use the mirrored frame; a particle without an image is
					// drawn as one pixel in its color.
					if (this.particles[i].velocityX < 0)
						this.particles[i].image.drawFrameMirrored(g, this.particles[i].x + mapX, this.particles[i].y + mapY, this.particles[i].frame, 3);
					else {
						this.particles[i].image.drawFrame(g, this.particles[i].x + mapX, this.particles[i].y + mapY, this.particles[i].frame, 3);
					}
				} else {
					g.setColor((int) this.particles[i].color);
					g.drawLine(this.particles[i].x + mapX, this.particles[i].y + mapY, this.particles[i].x + mapX, this.particles[i].y + mapY);
				}
			}
		}

		// Restore the caller's color, which the pixel branch changes.
		g.setColor(prevColor);
	}

	/**
	 * Emits up to 18 falling particles into chained free slots, each with a random sprite from 221
	 * to 224 and a 3500 ms life under state 3 gravity.
	 */
	public void emitTrail(int x, int y) {
		int freeSlot = -1;
		for (int j = 0; j < 128; j++) {
			if (this.particles[j].state == 0) {
				freeSlot = j;
				break;
			}
		}

		if (freeSlot != -1) {
			for (int i = 0; i < 18; i++) {
				this.particles[freeSlot].state = 3;

				this.particles[freeSlot].frame = 0;
				this.particles[freeSlot].frameStart = 0;
				this.particles[freeSlot].duration = 1;

				this.particles[freeSlot].x = x;
				this.particles[freeSlot].y = y;

				this.particles[freeSlot].velocityX = Platform.randomInt(-3, 3) * this.scale / 16;
				this.particles[freeSlot].velocityY = Platform.randomInt(-3, -10) * this.scale / 16;

				this.particles[freeSlot].image = Platform.getSprite(Platform.randomInt(221, 224));
				this.particles[freeSlot].color = 0L;
				this.particles[freeSlot].lifeTime = 3500L;
				this.particles[freeSlot].startTime = Platform.getTime(1);

				// Next free slot after the current one; when the current slot is the last one it is reused
				int slot;
				for (slot = freeSlot + 1; slot < 128; slot++) {
					if (this.particles[slot].state == 0) {
						break;
					}
					freeSlot = -1;
				}
				if (slot >= 128) {
					slot = freeSlot;
				}

				// Reaching the end after scanning an occupied slot leaves -1, which ends the burst
				// early.
				if (slot == -1) {
					return;
				}
				freeSlot = slot;
			}

		}
	}

	public void update() {
		long currentTime = Platform.getTime(1);
		// At most one step per 50 ms; a late call gets one step, not catch-up steps.
		if (currentTime - this.lastUpdateTime >= 50L) {
			this.lastUpdateTime = currentTime;

			for (int i = 0; i < 128; i++) {
				if (this.particles[i].state != 0) {

					// A finite lifeTime frees the particle once it has passed; -1 means it lives
					// until its frame run ends.
					if ((this.particles[i].lifeTime != -1L) && (this.particles[i].startTime + this.particles[i].lifeTime < currentTime)) {
						this.particles[i].state = 0;
					} else {
						this.particles[i].frame = (byte) (this.particles[i].frame + 1);

						// At the end of the frame run a particle with lifeTime -1 is freed before
						// moving, and others loop back to frameStart; e.g. duration 7 frees it on
						// the seventh step.
						if (this.particles[i].frame >= this.particles[i].frameStart + this.particles[i].duration) {
							if (this.particles[i].lifeTime == -1L) {
								this.particles[i].state = 0;
								continue;
							}

							this.particles[i].frame = this.particles[i].frameStart;
						}

						int pos;

						switch (this.particles[i].state) {
							case 1:
								this.particles[i].x += this.particles[i].velocityX;
								this.particles[i].y += this.particles[i].velocityY;
								break;
							case 2:
							case 4:
								// pos is the percent of lifeTime elapsed. The x step shrinks from
								// the full velocity toward zero while the y step grows from zero.
								// Each step is kept to at least one pixel in its velocity's
								// direction, or -1 when the velocity is 0.
								pos = (int) ((currentTime - this.particles[i].startTime) * 100L / this.particles[i].lifeTime);

								int newX = this.particles[i].velocityX * (100 - pos) / 100;
								if (Math.abs(newX) == 0) {
									newX = (this.particles[i].velocityX > 0 ? 1 : -1) * 1;
								}

								int newY = pos * this.particles[i].velocityY / 100;
								if (Math.abs(newY) == 0) {
									newY = (this.particles[i].velocityY > 0 ? 1 : -1) * 1;
								}

								this.particles[i].x += newX;
								this.particles[i].y += newY;
								break;
							case 3:
								this.particles[i].x += this.particles[i].velocityX;
								this.particles[i].y += this.particles[i].velocityY;

								// Each step adds 1 to the downward speed.
								this.particles[i].velocityY++;
								break;
							case 5:
								pos = (int) ((currentTime - this.particles[i].startTime) * 100L / this.particles[i].lifeTime);

								// The frame advances every 25 percent of the life and stays at 2.
								this.particles[i].frame = (byte) (pos / 25);

								if (this.particles[i].frame > 2) {
									this.particles[i].frame = 2;
								}

								// y rises by velocityY over the first third, falls back over the
								// second, then rests on baseY; e.g. pos 50 gives baseY - velocityY
								// + velocityY * 17 / 33. x moves linearly toward baseX +
								// velocityX.
								if (pos < 33)
									this.particles[i].y = this.particles[i].baseY - this.particles[i].velocityY * pos / 33;
								else if (pos < 66) {
									pos -= 33;
									this.particles[i].y = this.particles[i].baseY - this.particles[i].velocityY + this.particles[i].velocityY * pos / 33;
								} else {
									this.particles[i].y = this.particles[i].baseY;
								}

								this.particles[i].x = this.particles[i].baseX + pos * this.particles[i].velocityX / 100;
								break;
							case 6:
								this.particles[i].x += this.particles[i].velocityX;
								this.particles[i].y += this.particles[i].velocityY;

								// Speed drops by 2 each step, so a particle that starts moving
								// down slows and turns upward.
								this.particles[i].velocityY -= 2;
						}
					}
				}
			}
		}
	}

	/**
	 * One particle with sprite 213 rising at a random speed and looping its four frames for 1000
	 * ms.
	 */
	public void emitFlash(int x, int y) {
		int freeIndex = -1;
		for (int j = 0; j < 128; j++) {
			if (this.particles[j].state == 0) {
				freeIndex = j;
				break;
			}
		}

		if (freeIndex == -1) {
			return;
		}

		this.particles[freeIndex].state = 1;

		this.particles[freeIndex].frame = 0;
		this.particles[freeIndex].frameStart = 0;
		this.particles[freeIndex].duration = 4;

		this.particles[freeIndex].x = x;
		this.particles[freeIndex].y = y;

		this.particles[freeIndex].velocityX = 0;
		this.particles[freeIndex].velocityY = (Platform.randomInt(-2, -3) * this.scale / 16);

		this.particles[freeIndex].image = Platform.getSprite(213);
		this.particles[freeIndex].color = 0L;
		this.particles[freeIndex].lifeTime = 1000L;
		this.particles[freeIndex].startTime = Platform.getTime(1);
	}

	/**
	 * A burst of up to 15 particles, each like a dispersed emit, placed into chained free slots.
	 */
	public void emitSparks(int x, int y) {
		int freeSlot = -1;
		for (int j = 0; j < 128; j++) {
			if (this.particles[j].state == 0) {
				freeSlot = j;
				break;
			}
		}

		if (freeSlot == -1) {
			return;
		}

		for (int i = 0; i < 15; i++) {
			this.particles[freeSlot].state = 1;

			this.particles[freeSlot].frame = 0;
			this.particles[freeSlot].frameStart = 0;
			this.particles[freeSlot].duration = 7;

			this.particles[freeSlot].x = x;
			this.particles[freeSlot].y = y;

			this.particles[freeSlot].velocityX = Platform.randomInt(-4, 4) * this.scale / 16;
			this.particles[freeSlot].velocityY = Platform.randomInt(-4, 4) * this.scale / 16;

			this.particles[freeSlot].image = Platform.getSprite(225);
			this.particles[freeSlot].color = 0L;
			this.particles[freeSlot].lifeTime = -1L;
			this.particles[freeSlot].startTime = Platform.getTime(1);

			// Next free slot after the current one; when the current slot is the last one it is reused
			int slot;
			for (slot = freeSlot + 1; slot < 128; slot++) {
				if (this.particles[slot].state == 0) {
					break;
				}
				freeSlot = -1;
			}
			if (slot >= 128) {
				slot = freeSlot;
			}

			if (slot == -1) {
				return;
			}
			freeSlot = slot;
		}
	}

	/**
	 * One particle with sprite 45 that starts moving down by an eighth of sprite 85's height and
	 * curves upward, ending after its four frames.
	 */
	public void emitSmoke(int x, int y) {
		int freeSlot = -1;
		for (int j = 0; j < 128; j++) {
			if (this.particles[j].state == 0) {
				freeSlot = j;
				break;
			}
		}

		if (freeSlot == -1) {
			return;
		}

		this.particles[freeSlot].state = 6;

		this.particles[freeSlot].frame = 0;
		this.particles[freeSlot].frameStart = 0;
		this.particles[freeSlot].duration = 4;

		this.particles[freeSlot].x = x;
		this.particles[freeSlot].y = y;

		this.particles[freeSlot].velocityX = 0;
		this.particles[freeSlot].velocityY = (Platform.getSprite(85).getImageHeight() / 8);

		this.particles[freeSlot].image = Platform.getSprite(45);
		this.particles[freeSlot].color = 0L;
		this.particles[freeSlot].lifeTime = -1L;
		this.particles[freeSlot].startTime = GameMenu.getTimeMs();
	}
}
