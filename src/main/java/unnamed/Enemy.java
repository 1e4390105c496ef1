/*
 * Runs one hostile actor in a side-scrolling level. resetState turns the kind byte into speed,
 * health, reward, hit-box offsets and muzzle points. Each activate call then runs the state's mode
 * machine, which sets velocityX and velocityY, changes mode through setMode and fires Projectiles
 * into the world through fireShot. takeDamage, draw and activate share hitWindowStart,
 * lastDamageTime and finished: a hit opens a 200 ms blink window that also blocks more damage, and
 * a defeat switches to idleMode, adds reward to the score and lets activate mark the enemy
 * finished 750 ms later. getBounds serves a hit box that is cached until the next activate.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * Each kind is mapped by resetState to a behaviour state and per-mode frame lengths. activate
 * advances the animation and that state's mode machine once per update, and draw shows the current
 * frame. The sign of velocityX is the direction.
 */
public class Enemy extends Widget implements Entity {
   /**
    * The player this enemy aims at, chases and measures distances to; activate,
    * getRelativeDirection and getAxisDistance read its bounds without a null check.
    */
   public PlayerCharacter target;
   /**
    * Milliseconds between animation frame advances: 100 by default, 500 for kind 6 and 150 for
    * kind 10.
    */
   public long stepInterval;
   public long lastStepTime;
   public long spawnTime;
   /**
    * Timestamp of the last shot, mode change or pause, depending on the state. For kinds 1, 2, 3,
    * 4, 9 and 22, resetState sets it to -1, and activate replaces that on its first call with a
    * time set back by a per-state amount.
    */
   public long lastActionTime;
   public boolean rendering;
   public boolean finished;
   /**
    * hitOffsetX and hitOffsetY are subtracted from the position in getBounds, and are added to the
    * size when hitWidth and hitHeight are both zero. A negative offset therefore moves the near
    * edge inward and keeps the far edge in place.
    */
   public int hitOffsetX;
   public int hitOffsetY;
   /**
    * hitWidth and hitHeight give an explicit hit-box size; when either is nonzero, both replace
    * the sprite size in getBounds.
    */
   public int hitWidth;
   public int hitHeight;
   public int animSpeed;
   public int extraCount;
   /**
    * Absolute frame index into the sprite sheet, counted across all modes; -1 means no frame is
    * drawn.
    */
   public int stepIndex;
   /**
    * Milliseconds between spawn attempts in state 11 (3000 for kinds 15 and 18).
    */
   public int fireInterval;
   /**
    * Caps the horizontal speed of the lobbed shot in state 3; resetState sets it to half a unit.
    */
   public int maxStep;
   public byte kind;
   public byte mode;
   /**
    * Per-mode shot origins, measured from the left edge when facing right and from the right edge
    * when mirrored. resetState gives them for a 16-pixel unit and then rescales them.
    */
   public int[] muzzleX = new int[5];
   public int[] muzzleY = new int[5];
   public int health;
   public int speed;
   public boolean flying;
   public boolean spent;
   /**
    * Frame count of each mode; the frames of mode m start at the sum of the counts before it. A
    * count of zero means the mode has no frames of its own.
    */
   public byte[] stepLengths;
   public int state;
   public SpriteSheet sprite;
   /**
    * Start of the post-hit blink window, or -1 when none is open; takeDamage only subtracts health
    * while it is -1.
    */
   public long hitWindowStart;
   public int tier;
   /**
    * Horizontal range that state 6 steers inside; posX -1 marks it as not taken yet.
    */
   public Placement zone;
   public boolean anchored;
   public boolean repeats;
   /**
    * The mode takeDamage switches to on defeat; for kind 10 it begins as the dormant mode 2 and is
    * later moved to 5 or 8.
    */
   public byte idleMode;
   /**
    * Base length in pixels, taken from sprite 85's height; distances, speeds and thresholds are
    * all scaled from it.
    */
   public byte unit;
   /**
    * Extra random wait in milliseconds added to the state 1 and state 2 fire timers; it is redrawn
    * after each state 1 shot.
    */
   public int randomDelay;
   public Placement spawnRect;
   /**
    * Zero until a defeat; once set, activate marks the enemy finished 750 ms later.
    */
   public long lastDamageTime;
   public boolean solid;
   /**
    * When set, the animation stops on the mode's last frame instead of wrapping back to the mode's
    * first frame.
    */
   public boolean holdAtEnd;
   public boolean invulnerable;
   /**
    * Toggled on every draw during the hit window, so the sprite shows on every other draw.
    */
   public boolean blink;
   public SideScrollingScreen world;
   public long reward;
   public byte shotType;
   public int savedSpeed;
   public Placement cachedBounds;
   /**
    * Cleared only by onClose for kind 0.
    */
   public boolean respawnable;
   /**
    * Set when kind 23 fires its one tripled-speed shot; 500 ms later activate destroys it.
    */
   public boolean charging;

   /**
    * The spawn point is copied into both spawnRect and bounds, and facingRight becomes enabled,
    * which draw and the movement code treat as facing toward larger x. resetState runs last
    * because it reads sprite, kind and the position. It can also override dragging, flying,
    * enabled, hovered and randomDelay set just above.
    */
   public Enemy(int spriteId, int x, int y, boolean facingRight, boolean flying, PlayerCharacter target, SideScrollingScreen world, byte kind, byte shotType, int tier, boolean dragging, boolean solid) {
      this.sprite = Platform.getSprite(spriteId);
      this.rendering = false;
      this.spent = false;
      this.solid = solid;
      this.spawnRect = new Placement();
      this.spawnRect.posX = x;
      this.bounds.posX = x;
      this.spawnRect.posY = y;
      this.bounds.posY = y;
      this.enabled = facingRight;
      this.target = target;
      this.anchored = false;
      this.kind = kind;
      this.world = world;
      this.shotType = shotType;
      this.flying = flying;
      this.randomDelay = Platform.randomInt(500, 1500);
      this.invulnerable = false;
      // -1 means no blink window is open, so the first hit can apply damage.
      this.hitWindowStart = -1L;
      this.blink = false;
      this.tier = tier;
      this.reward = 0L;
      this.zone = new Placement();
      this.zone.posX = -1;
      this.dragging = dragging;
      this.lastDamageTime = 0L;
      this.hovered = true;
      this.respawnable = true;
      this.resetState();
   }

   @Override
   public void draw(Graphics g, int offsetX, int offsetY) {
      // rendering stays true only while this call draws.
      this.rendering = true;
      boolean visible = true;
      // Blink for a short while after being hit
      if (this.hitWindowStart > 0L) {
         // Inside the window, visible follows blink, which flips on each call, so the frame is
         // skipped on every other draw.
         visible = this.blink ? true : false;
         this.blink = !this.blink;
         // Closing the window after 200 ms is what lets takeDamage subtract health again, so this
         // blink period is also the gap between hits.
         if (Platform.getTime(1) - this.hitWindowStart > 200L) {
            this.hitWindowStart = -1L;
         }
      }

      // stepIndex is -1 when the current mode has no frames and repeats is false; nothing is drawn
      // then.
      if (visible && this.stepIndex != -1) {
         if (this.enabled) {
            this.sprite.drawFrame(g, offsetX + this.bounds.posX, offsetY + this.bounds.posY, this.stepIndex, 20);
         } else {
            this.sprite.drawFrameMirrored(g, offsetX + this.bounds.posX, offsetY + this.bounds.posY, this.stepIndex, 20);
         }
      }

      this.rendering = false;
   }

   public void setTarget(PlayerCharacter target) {
      this.target = target;
   }

   public void setInvulnerable(boolean invulnerable) {
      this.invulnerable = invulnerable;
   }

   @Override
   public void onSizeChanged(int x, int y) {
   }

   @Override
   public void onStateChanged(int code, boolean flag) {
   }

   public void setFinished() {
      this.finished = true;
   }

   // Eight-way direction (0-7) from this enemy's center toward the target's center
   public int getRelativeDirection() {
      // Starts at 1, which stays the result when the target is right of center and at smaller y by
      // at least two units. Codes run 0 at smaller y, 2 right, 4 at larger y and 6 left, with odd
      // codes for the diagonals. Example with unit 16 (threshold 32): own center (100,100) and
      // target (150,60) give dx 50 and dy 40, so neither straight case applies, and the result is
      // 1.
      byte direction = 1;
      Placement self = new Placement();
      self.posX = this.bounds.posX + this.bounds.width / 2;
      self.posY = this.bounds.posY + this.bounds.height / 2;
      self.height = 1;
      self.width = 1;
      Placement other = new Placement();
      other.posX = this.target.bounds.posX + this.target.bounds.width / 2;
      other.posY = this.target.bounds.posY + this.target.bounds.height / 2;
      other.height = 1;
      other.width = 1;
      // Within two units horizontally the target counts as straight in line: 0 when it is at
      // smaller or equal y, 4 when it is at larger y.
      if (Math.abs(self.posX - other.posX) < this.unit * 2) {
         direction = (byte)(self.posY < other.posY ? 4 : 0);
      } else if (self.posX < other.posX) {
         if (Math.abs(self.posY - other.posY) < this.unit * 2) {
            direction = 2;
         } else if (self.posY <= other.posY) {
            direction = 3;
         }
      } else {
         // Target left of or level with center: 6 when within two units vertically, otherwise 7 at
         // smaller y and 5 at larger y.
         direction = (byte)(Math.abs(self.posY - other.posY) < this.unit * 2 ? 6 : (self.posY > other.posY ? 7 : 5));
      }

      return direction;
   }

   public boolean isFlying() {
      return this.flying;
   }

   @Override
   public void activate() {
      // Dropping the cache makes the next getBounds rebuild the hit box from this update's
      // position and hit-box fields.
      this.cachedBounds = null;
      long elapsed = Platform.getTime(1) - this.lastStepTime;
      int centerX = this.bounds.posX + this.bounds.width / 2;
      int targetCenterX = this.target.getBounds().posX + this.target.getBounds().width / 2;
      this.world.levelMap.getViewport();
      // lastDamageTime is set only by a defeat in takeDamage, so this ends a defeated enemy 750 ms
      // later even if its defeat mode never finishes it.
      if (!this.finished && this.lastDamageTime != 0L && Platform.getTime(1) - this.lastDamageTime > 750L) {
         this.finished = true;
      }

      boolean animationEnded = false;
      boolean frameAdvanced = false;
      // At most one frame advances per call, however long the gap since lastStepTime.
      if (elapsed > this.stepInterval) {
         this.lastStepTime = Platform.getTime(1);
         ++this.stepIndex;
         int lastStep = 0;

         // lastStep is the end, exclusive, of the current mode's frame range. Example for kind 0
         // with counts {6,5,1} in mode 1: the frames are 6 to 10 and lastStep is 11, so stepping
         // to 11 goes back to 6, or stays on 10 under holdAtEnd.
         for(int i = 0; i <= this.mode; ++i) {
            lastStep += this.stepLengths[i];
         }

         if (this.stepIndex >= lastStep) {
            if (this.holdAtEnd) {
               this.stepIndex = lastStep - 1;
            } else {
               this.stepIndex = lastStep - this.stepLengths[this.mode];
            }

            animationEnded = true;
         }

         // A mode without frames shows frame 0 when repeats is set (kind 20) and nothing
         // otherwise.
         if (this.stepLengths[this.mode] == 0) {
            this.stepIndex = this.repeats ? 0 : -1;
         }

         // frameAdvanced and animationEnded are read by the mode machines below to time shots and
         // mode changes to the animation.
         frameAdvanced = true;
      }

      switch(this.state) {
      case 0: {
         Placement viewport = this.world.levelMap.getScreenRect();
         // Facing right with its left edge at or past the screen's right edge, or facing left with
         // its right edge at or before the screen's left edge, means it has walked out of view, so
         // it finishes.
         if (this.enabled && this.bounds.posX >= viewport.posX + viewport.width || !this.enabled && this.bounds.posX + this.bounds.width <= viewport.posX) {
            this.finished = true;
            return;
         }

         switch(this.mode) {
         case 0:
            // Mode 0 walks at speed in the facing direction every update.
            this.velocityX = this.enabled ? this.speed : -this.speed;
            // ahead is a unit-sized square one unit beyond the leading edge, just below the feet.
            // With bounds x 100, width 32 and unit 16 facing right, it spans x 148 to 164.
            Placement ahead = new Placement();
            ahead.posY = this.bounds.posY + this.bounds.height;
            ahead.height = this.unit;
            ahead.posX = this.enabled ? this.bounds.posX + this.bounds.width + this.unit : this.bounds.posX - this.unit;
            ahead.width = this.unit;
            // The edge check runs only while onGround. The jump clears onGround, so an airborne
            // enemy does not jump again.
            if (this.onGround && !this.world.levelMap.hasTileFlag(ahead, (byte)24)) {
               boolean clear = true;

               // Each spring is turned into a tile-high band that starts one tile size below the
               // spring's top edge and spans its width. An enemy overlapping any such band does
               // not jump, even with no ground ahead.
               for(int i = 0; i < this.world.levelMap.springs.length; ++i) {
                  if (this.world.levelMap.springs[i] != null) {
                     Placement below = new Placement(this.world.levelMap.springs[i].bounds);
                     below.height = this.world.levelMap.getTileSize();
                     below.posY += below.height;
                     if (this.world.levelMap.intersects(this.bounds, below)) {
                        clear = false;
                        break;
                     }
                  }
               }

               // No ground ahead: jump
               if (clear) {
                  // The jump impulse is 1.5 times speed toward smaller y. With unit 16, speed is
                  // 16*8/25 = 5 and velocityY becomes -7. holdAtEnd keeps the last jump frame
                  // until mode 1 sees onGround again.
                  this.velocityY = -(this.speed * 3) / 2;
                  this.onGround = false;
                  this.holdAtEnd = true;
                  this.setMode((byte)1);
               }
            }
            break;
         // Mode 1 is the airborne jump; landing releases the held frame and resumes walking.
         case 1:
            if (this.onGround) {
               this.holdAtEnd = false;
               this.setMode((byte)0);
            }
            break;
         // Mode 2 is the defeat mode of this state's kinds: the enemy finishes once its velocityY
         // has passed unit/4 toward larger y after the defeat impulse.
         case 2:
            if (this.velocityY > this.unit / 4) {
               this.finished = true;
            }
         }

         return;
      }
      case 1: {
         // Setting the clock back 1250 ms shortens the first wait: a shot needs randomDelay + 2500
         // ms, so the first one comes 1750 to 2750 ms after the first update.
         if (this.lastActionTime == -1L) {
            this.lastActionTime = Platform.getTime(1) - 1250L;
         }

         // Kind 23 fires once and, 500 ms later, defeats itself through takeDamage.
         if (this.kind == 23 && this.charging && Platform.getTime(1) - this.lastActionTime > 500L) {
            this.takeDamage(999);
            return;
         }

         // Outside the defeat mode 5, the direction to the target picks the aiming mode and facing
         // on every update: mode 0 aims level, 1 toward larger y, 2 diagonally toward larger y, 3
         // diagonally toward smaller y, 4 toward smaller y. setMode runs each time, which is
         // harmless here because these kinds have one frame per aiming mode.
         if (this.mode != 5) {
            switch(this.getRelativeDirection()) {
            case 0:
               this.setMode((byte)4);
               break;
            case 1:
               this.setMode((byte)3);
               this.enabled = true;
               break;
            case 2:
               this.setMode((byte)0);
               this.enabled = true;
               break;
            case 3:
               this.setMode((byte)2);
               this.enabled = true;
               break;
            case 4:
               this.setMode((byte)1);
               break;
            case 5:
               this.setMode((byte)2);
               this.enabled = false;
               break;
            case 6:
               this.setMode((byte)0);
               this.enabled = false;
               break;
            case 7:
               this.setMode((byte)3);
               this.enabled = false;
            }
         }

         // In modes without a muzzle case the shot origin stays at the top-left corner, with zero
         // speed.
         int shotX = this.bounds.posX;
         int shotY = this.bounds.posY;
         int shotSpeedX = 0;
         int shotSpeedY = 0;
         switch(this.mode) {
         case 0:
            // When mirrored, the muzzle is measured from the right edge. With width 64 and a
            // scaled muzzleX[0] of 41, a left-facing shot starts at posX + 23.
            shotX = this.enabled ? this.bounds.posX + this.muzzleX[0] : this.bounds.posX + (this.bounds.width - this.muzzleX[0]);
            shotY = this.bounds.posY + this.muzzleY[0];
            // Shot speed is a third of a unit per axis; with unit 16 that is 5.
            shotSpeedX = this.enabled ? this.unit / 3 : -this.unit / 3;
            break;
         case 1:
            shotX = this.enabled ? this.bounds.posX + this.muzzleX[1] : this.bounds.posX + (this.bounds.width - this.muzzleX[1]);
            shotY = this.bounds.posY + this.muzzleY[1];
            shotSpeedY = this.unit / 3;
            break;
         case 2:
            shotX = this.enabled ? this.bounds.posX + this.muzzleX[2] : this.bounds.posX + (this.bounds.width - this.muzzleX[2]);
            shotY = this.bounds.posY + this.muzzleY[2];
            // Diagonal components are 7/10 of the straight speed, so the shot moves about as fast
            // as a straight one. With unit 16: 16/3 = 5, then 5*7/10 = 3 on each axis.
            shotSpeedX = this.enabled ? this.unit / 3 * 7 / 10 : -this.unit / 3 * 7 / 10;
            shotSpeedY = this.unit / 3 * 7 / 10;
            break;
         case 3:
            shotX = this.enabled ? this.bounds.posX + this.muzzleX[3] : this.bounds.posX + (this.bounds.width - this.muzzleX[3]);
            shotY = this.bounds.posY + this.muzzleY[3];
            shotSpeedX = this.enabled ? this.unit / 3 * 7 / 10 : -this.unit / 3 * 7 / 10;
            shotSpeedY = -this.unit / 3 * 7 / 10;
            break;
         case 4:
            shotX = this.enabled ? this.bounds.posX + this.muzzleX[4] : this.bounds.posX + (this.bounds.width - this.muzzleX[4]);
            shotY = this.bounds.posY + this.muzzleY[4];
            shotSpeedY = -this.unit / 3;
            break;
         case 5:
            // Mode 5 is defeat: kinds 2 and 23 finish at once, and the others finish once they
            // fall faster than unit/4.
            if (this.kind == 2 || this.kind == 23 || this.velocityY > this.unit / 4) {
               this.finished = true;
               return;
            }
            break;
         default:
            break;
         }

         // The defeat mode 5 never fires; otherwise a shot goes out once randomDelay + 2500 ms
         // have passed since the last one.
         if (Platform.getTime(1) - this.lastActionTime > this.randomDelay + 2500 && this.mode != 5) {
            if (this.kind == 23) {
               // Kind 23's single shot is three times faster; charging starts its 500 ms
               // self-destruct countdown.
               shotSpeedX *= 3;
               shotSpeedY *= 3;
               this.charging = true;
            }

            this.fireShot(shotX, shotY, shotSpeedX, shotSpeedY);
            this.lastActionTime = Platform.getTime(1);
            this.randomDelay = Platform.randomInt(500, 1500);
         }

         return;
      }
      case 2:
         if (this.lastActionTime == -1L) {
            // With a 2200 ms head start against the randomDelay + 3500 ms wait, the first shot
            // comes randomDelay + 1300 ms after the first update; kind 22 has randomDelay 0, so it
            // waits exactly that 1300 ms.
            this.lastActionTime = Platform.getTime(1) - 2200L;
         }

         switch(this.mode) {
         case 0:
            if (Platform.getTime(1) - this.lastActionTime > this.randomDelay + 3500) {
               int shotX = this.enabled ? this.bounds.posX + this.muzzleX[0] : this.bounds.posX + (this.bounds.width - this.muzzleX[0]);
               // Here the muzzle height is added in the fireShot call below rather than to shotY.
               int shotY = this.bounds.posY;
               this.fireShot(shotX, this.muzzleY[0] + shotY, this.enabled ? this.unit / 3 : -this.unit / 3, 0);
               this.lastActionTime = Platform.getTime(1);
               // Mode 1 is a one-frame recoil pose; the next frame advance, one stepInterval
               // later, returns it to mode 0.
               this.setMode((byte)1);
            }
            break;
         case 1:
            if (frameAdvanced) {
               this.setMode((byte)0);
            }
            break;
         // Mode 2 is the defeat mode; the enemy finishes once falling past unit/4.
         case 2:
            if (this.velocityY > this.unit / 4) {
               this.finished = true;
            }
         }

         return;
      case 3:
         if (this.lastActionTime == -1L) {
            // Mode 0 needs 3000 ms between throws, so the 1800 ms head start lets the first throw
            // begin 1200 ms after the first update, once the enemy is on screen.
            this.lastActionTime = Platform.getTime(1) - 1800L;
         }

         // Faces the target on every update; when the centers are level horizontally it faces
         // left.
         if (targetCenterX > centerX) {
            this.enabled = true;
         } else {
            this.enabled = false;
         }

         switch(this.mode) {
         case 0:
            // A throw starts only while the enemy's bounds are on screen; lastActionTime is set
            // here, so the next 3000 ms wait counts from the start of the throw.
            if (this.world.levelMap.isOnScreen(this.bounds) && Platform.getTime(1) - this.lastActionTime > 3000L) {
               this.lastActionTime = Platform.getTime(1);
               this.setMode((byte)1);
            }
            break;
         case 1:
            // Lob a shot toward the target on the throwing frame
            if (this.stepIndex == 2 && frameAdvanced) {
               // Kind 4 has frame counts {1,5,1}, so mode 1 covers frames 1 to 5 and frame 2 is
               // reached on the first advance after the throw begins.
               int shotX = this.enabled ? this.bounds.posX + this.muzzleX[0] : this.bounds.posX + (this.bounds.width - this.muzzleX[0]);
               int shotY = this.bounds.posY + this.muzzleY[0];
               int centerY = this.bounds.posY + this.bounds.height / 2;
               int targetCenterY = this.target.getBounds().posY + this.target.getBounds().height / 2;
               // The divisor grows with the target's drop below the enemy, counted in 5/8-unit
               // steps, plus 3/4 unit, and is held to at least 3. With unit 16, a target 40 px
               // lower gives 40/10 + 12 = 16, so a 160 px gap gives 10, which maxStep cuts to 8. A
               // target 150 px higher gives -15 + 12 = -3, which becomes 3.
               int divisor = (targetCenterY - centerY) / (this.unit * 5 / 8) + this.unit * 3 / 4;
               if (divisor < 3) {
                  divisor = 3;
               }

               int shotSpeedX = (targetCenterX - centerX) / divisor;
               // Both clamps keep the horizontal speed within plus or minus maxStep.
               if (shotSpeedX > 0 && shotSpeedX > this.maxStep) {
                  shotSpeedX = this.maxStep;
               }

               if (shotSpeedX < 0 && shotSpeedX < -this.maxStep) {
                  shotSpeedX = -this.maxStep;
               }

               // The lob always leaves at 3/4 unit per update toward smaller y, whatever the
               // target's height.
               this.fireShot(shotX, shotY, shotSpeedX, -this.unit * 3 / 4);
            }

            // The throw mode plays to its end once, then the enemy returns to waiting.
            if (animationEnded) {
               this.setMode((byte)0);
            }
            break;
         case 2:
            if (this.velocityY > this.unit / 4) {
               this.finished = true;
            }
         }

         if (Platform.getTime(1) - this.lastActionTime > 3000L) {
         }

         return;
      case 4: {
         Placement viewport = this.world.levelMap.getScreenRect();
         if (this.enabled && this.bounds.posX >= viewport.posX + viewport.width || !this.enabled && this.bounds.posX + this.bounds.width <= viewport.posX) {
            this.finished = true;
            return;
         }

         switch(this.mode) {
         case 0:
            if (this.onGround) {
               // The enemy waits for onGround, then trims its hit box and plays mode 1 once. When
               // that ends, the box top moves down by 13/8 unit for the walking mode.
               this.setHitBox(-this.unit * 3 / 8, -this.unit, 0, 0);
               this.setMode((byte)1);
            }
            break;
         case 1:
            if (animationEnded) {
               this.setHitBox(0, -this.unit * 13 / 8, 0, 0);
               this.setMode((byte)2);
            }
            break;
         case 2:
            // Moving left past the level's left edge turns it back to the right.
            if (!this.enabled && this.bounds.posX < this.world.getLevelRect().posX) {
               this.enabled = true;
            }

            // Mode 2 walks at speed in the facing direction.
            this.velocityX = this.enabled ? this.speed : -this.speed;
            // Losing onGround sends it back to mode 0 to wait again.
            if (!this.onGround) {
               this.setMode((byte)0);
            }
            break;
         case 3:
            // Mode 3 is kind 5's defeat mode (idleMode 3); it finishes once falling faster than
            // unit/4.
            if (this.velocityY > this.unit / 4) {
               this.finished = true;
            }
         }

         return;
      }
      case 5:
         switch(this.mode) {
         case 0:
            // Within 50 px of the target's center horizontally, it stops patrolling and enters the
            // alert mode.
            if (this.getAxisDistance(0) < 50) {
               this.setMode((byte)1);
               return;
            }

            // Unlike state 0, this patrol turns around at a ledge instead of jumping.
            this.velocityX = this.enabled ? this.speed : -this.speed;
            Placement ahead = new Placement();
            ahead.posY = this.bounds.posY + this.bounds.height;
            ahead.height = this.unit;
            ahead.posX = this.enabled ? this.bounds.posX + this.bounds.width + this.unit : this.bounds.posX - this.unit;
            ahead.width = this.unit;
            this.world.levelMap.getViewport();
            if (this.onGround && !this.world.levelMap.hasTileFlag(ahead, (byte)24)) {
               this.enabled = !this.enabled;
            }
            break;
         case 1:
            // Audio.alertOn is set on every update spent in mode 1.
            Audio.alertOn = true;
            // lastActionTime is set at spawn and only changes on firing, so the burst goes off
            // once the enemy is in mode 1 and at least 2000 ms have passed since spawn.
            if (Platform.getTime(1) - this.lastActionTime > 2000L) {
               // Either burst sends four shots from muzzle 0. Zero from randomInt gives the
               // diagonal cross at 2 px per axis; any other result gives the straight cross at 3
               // px.
               if (Platform.randomInt(0, 1) == 0) {
                  this.fireShot(this.bounds.posX + this.muzzleX[0], this.bounds.posY + this.muzzleY[0], 2, 2);
                  this.fireShot(this.bounds.posX + this.muzzleX[0], this.bounds.posY + this.muzzleY[0], -2, -2);
                  this.fireShot(this.bounds.posX + this.muzzleX[0], this.bounds.posY + this.muzzleY[0], -2, 2);
                  this.fireShot(this.bounds.posX + this.muzzleX[0], this.bounds.posY + this.muzzleY[0], 2, -2);
               } else {
                  this.fireShot(this.bounds.posX + this.muzzleX[0], this.bounds.posY + this.muzzleY[0], 3, 0);
                  this.fireShot(this.bounds.posX + this.muzzleX[0], this.bounds.posY + this.muzzleY[0], 0, 3);
                  this.fireShot(this.bounds.posX + this.muzzleX[0], this.bounds.posY + this.muzzleY[0], -3, 0);
                  this.fireShot(this.bounds.posX + this.muzzleX[0], this.bounds.posY + this.muzzleY[0], 0, -3);
               }

               this.lastActionTime = Platform.getTime(1);
               // Mode 2 is also kind 6's defeat mode, and the next update marks it finished, so it
               // fires one burst and then ends.
               this.setMode((byte)2);
            }
            break;
         case 2:
            this.finished = true;
         }

         return;
      case 6:
         switch(this.mode) {
         case 0: {
            int lead = 0;
            // When the target moves toward larger x, the enemy aims 3.5 target widths ahead of it.
            // Example: target x 200, width 20, moving right gives a lead of 70, so the stop window
            // for the enemy's middle is 250 to 310.
            if (this.target.velocityX > 0) {
               lead = this.target.bounds.width * 7 / 2;
            }

            int middleX = this.bounds.posX + this.bounds.width / 2;
            int leftEdge = this.target.bounds.posX - this.target.bounds.width;
            int rightEdge = this.target.bounds.posX + this.target.bounds.width * 2;
            // zone is given the checkpoint zone's bounds object itself, so later changes to that
            // object move the range too.
            if (this.zone.posX == -1) {
               this.zone = this.world.levelMap.checkpointZone.bounds;
            }

            // Keep moving until positioned over the target, then stop and attack
            if (this.velocityX != 0 && (middleX < leftEdge + lead || middleX > rightEdge + lead) || Platform.getTime(1) - this.lastActionTime <= 100L) {
               // Steering happens only while the enemy lies wholly inside the zone; otherwise it
               // stops with a smoke puff.
               if (this.bounds.posX > this.zone.posX && this.bounds.posX + this.bounds.width < this.zone.posX + this.zone.width) {
                  if (middleX < leftEdge + lead) {
                     this.velocityX = this.speed;
                     if (this.target.velocityX > 0) {
                        // Speed doubles to keep up with a target moving toward larger x.
                        this.velocityX *= 2;
                     }

                     // Stops rather than take a step that would put its left edge at or past the
                     // zone's right end.
                     if (this.bounds.posX + this.velocityX >= this.zone.posX + this.zone.width) {
                        this.velocityX = 0;
                     }
                  } else if (middleX > rightEdge + lead) {
                     this.velocityX = -this.speed;
                     if (this.bounds.posX + this.velocityX <= this.zone.posX) {
                        this.velocityX = 0;
                     }
                  }
                  break;
               }

               this.velocityX = 0;
               ParticleSystem effects = this.world.getEffects();
               int posX = this.bounds.posX;
               // The smoke point is four units below the top of the bounds.
               effects.emitSmoke((this.velocityX > 0 ? this.unit * 3 / 2 : this.bounds.width - this.unit / 2) + posX, this.bounds.posY + this.unit * 4);
               break;
            }

            // The current velocity is kept in savedSpeed so mode 1 can restore it after the drop.
            this.savedSpeed = this.velocityX;
            this.velocityX = 0;
            this.lastActionTime = Platform.getTime(1);
            this.setMode((byte)1);
            break;
         }
         case 1:
            // After a 1000 ms pause it drops three shots at one unit per update toward larger y:
            // two half a unit either side of muzzle 0 and one a quarter unit lower in the middle.
            if (Platform.getTime(1) - this.lastActionTime > 1000L) {
               this.fireShot(this.bounds.posX + this.muzzleX[0] - this.unit / 2, this.bounds.posY + this.muzzleY[0], 0, this.unit);
               this.fireShot(this.bounds.posX + this.muzzleX[0] + this.unit / 2, this.bounds.posY + this.muzzleY[0], 0, this.unit);
               this.fireShot(this.bounds.posX + this.muzzleX[0], this.bounds.posY + this.muzzleY[0] + this.unit / 4, 0, this.unit);
               this.velocityX = this.savedSpeed;
               this.lastActionTime = Platform.getTime(1);
               this.setMode((byte)2);
            }

            return;
         case 2:
            // After 800 ms it returns to tracking; resetting lastActionTime gives mode 0 its 100
            // ms of forced steering.
            if (Platform.getTime(1) - this.lastActionTime > 800L) {
               this.lastActionTime = Platform.getTime(1);
               this.setMode((byte)0);
            }

            // Leaving the zone during this mode stops it.
            if (this.bounds.posX < this.zone.posX || this.bounds.posX + this.bounds.width > this.zone.posX + this.zone.width) {
               this.velocityX = 0;
            }

            return;
         case 3:
            // Mode 3 is kind 20's defeat mode; since kind 20 has dragging set, takeDamage has
            // usually marked it finished already.
            this.finished = true;
         }

         return;
      case 7: {
         Placement viewport = this.world.levelMap.getScreenRect();
         if (this.enabled && this.bounds.posX >= viewport.posX + viewport.width || !this.enabled && this.bounds.posX + this.bounds.width <= viewport.posX) {
            this.finished = true;
            return;
         }

         switch(this.mode) {
         // Modes 0, 4 and 7 walk. At a ledge mode 0 jumps as in state 0, while the later walking
         // modes 4 and 7 turn around.
         case 0:
         case 4:
         case 7:
            this.velocityX = this.enabled ? this.speed : -this.speed;
            Placement ahead = new Placement();
            ahead.posY = this.bounds.posY + this.bounds.height;
            ahead.height = this.unit;
            ahead.posX = this.enabled ? this.bounds.posX + this.bounds.width + this.unit : this.bounds.posX - this.unit;
            ahead.width = this.unit;
            if (this.onGround && !this.world.levelMap.hasTileFlag(ahead, (byte)24)) {
               if (this.mode == 0) {
                  this.velocityY = -(this.speed * 3) / 2;
                  this.onGround = false;
                  this.holdAtEnd = true;
                  this.setMode((byte)1);
               } else {
                  this.enabled = !this.enabled;
               }
            }
            break;
         case 1:
            if (this.onGround) {
               this.holdAtEnd = false;
               this.setMode((byte)0);
            }
            break;
         case 2:
            // Mode 2 is the dormant mode that the first defeat of kind 10 leads to: the enemy
            // stands still and is flagged invulnerable. takeDamage also ignores it while mode
            // equals idleMode.
            this.speed = 0;
            this.velocityX = 0;
            this.invulnerable = true;
            if (Platform.getTime(1) - this.lastActionTime > 2500L) {
               // After 2500 ms a roll above 50 revives it through mode 3; any other roll uses mode
               // 6.
               if (Platform.randomInt(0, 100) > 50) {
                  this.setMode((byte)3);
               } else {
                  this.setMode((byte)6);
               }
            }
            break;
         case 3:
         case 6:
            this.invulnerable = false;
            // Revival restores health and speed and moves idleMode to 5 or 8, so the next defeat
            // is final. With unit 16, mode 6 gives health 2 and speed 6, and mode 3 gives health 3
            // and speed 3.
            this.health = this.mode == 6 ? 2 : 3;
            this.speed = this.mode == 6 ? this.unit * 2 / 5 : this.unit * 1 / 5;
            this.holdAtEnd = false;
            if (this.mode == 3) {
               this.idleMode = 5;
               this.setMode((byte)4);
            } else if (this.mode == 6) {
               this.idleMode = 8;
               this.setMode((byte)7);
            }
            break;
         case 5:
         // Modes 5 and 8 are the final defeat modes; they finish on the next update.
         case 8:
            this.finished = true;
         default:
            return;
         }

         return;
      }
      case 8:
         switch(this.mode) {
         case 0:
            // Mode 0 is airborne, and landing (onGround) resumes walking.
            if (this.onGround) {
               this.holdAtEnd = false;
               this.setMode((byte)2);
            }
            break;
         // Mode 1 is the 2000 ms pause after a dropped shot.
         case 1:
            if (Platform.getTime(1) - this.lastActionTime > 2000L) {
               this.setMode((byte)2);
            }
            break;
         case 2:
            this.velocityX = this.enabled ? this.speed : -this.speed;
            Placement ahead = new Placement();
            ahead.posY = this.bounds.posY + this.bounds.height;
            ahead.height = this.unit;
            ahead.posX = this.enabled ? this.bounds.posX + this.bounds.width + this.unit : this.bounds.posX - this.unit;
            ahead.width = this.unit;
            // At an edge, or on a random roll, the enemy moves 2 px down, clears onGround and
            // stays in mode 0 until it lands again.
            if (this.onGround && !this.world.levelMap.hasTileFlag(ahead, (byte)24) || Platform.randomInt(0, 100) > 90) {
               this.bounds.posY += 2;
               this.velocityX = 0;
               this.onGround = false;
               this.holdAtEnd = true;
               this.setMode((byte)0);
               return;
            }

            // When the target is within half a unit horizontally and a roll above 90 succeeds, it
            // stops, drops a shot at unit/3 toward larger y and pauses in mode 1.
            if (Math.abs(this.target.bounds.posX - this.bounds.posX) < this.unit / 2 && Platform.randomInt(0, 100) > 90) {
               this.velocityY = 0;
               this.velocityX = 0;
               this.lastActionTime = Platform.getTime(1);
               this.fireShot(this.bounds.posX + this.muzzleX[0], this.bounds.posY + this.muzzleY[0], 0, this.unit / 3);
               this.setMode((byte)1);
            }
            break;
         case 3:
            // Mode 3 is kind 11's defeat mode (idleMode 3).
            this.finished = true;
         }

         return;
      case 9:
         switch(this.mode) {
         case 0:
            // While the target is within three units horizontally, the enemy plays mode 1 once per
            // second at most, holding its last frame.
            if (Math.abs(this.target.bounds.posX - this.bounds.posX) < this.unit * 3) {
               if (Platform.getTime(1) - this.lastActionTime > 1000L) {
                  this.holdAtEnd = true;
                  this.setMode((byte)1);
                  this.lastActionTime = Platform.getTime(1);
               }
            } else if (this.target.bounds.posX - this.bounds.posX > this.unit * 5) {
               this.enabled = true;
               this.invulnerable = false;
               this.dragging = false;
               this.setMode((byte)2);
            }
            break;
         case 1:
            // Mode 1 is held for 2500 ms before it returns to watching.
            if (Platform.getTime(1) - this.lastActionTime > 2500L) {
               this.lastActionTime = Platform.getTime(1);
               this.holdAtEnd = false;
               this.setMode((byte)0);
            }
            break;
         case 2:
            // Mode 2 patrols, turning back at ledges.
            this.velocityX = this.enabled ? this.speed : -this.speed;
            Placement ahead = new Placement();
            ahead.posY = this.bounds.posY + this.bounds.height;
            ahead.height = this.unit;
            ahead.posX = this.enabled ? this.bounds.posX + this.bounds.width + this.unit : this.bounds.posX - this.unit;
            ahead.width = this.unit;
            if (this.onGround && !this.world.levelMap.hasTileFlag(ahead, (byte)24)) {
               this.enabled = !this.enabled;
            }
            break;
         case 3:
            // Mode 3 is the defeat mode; since dragging was cleared on waking, it waits for the
            // fall past unit/4 instead of ending at once.
            if (this.velocityY > this.unit / 4) {
               this.finished = true;
            }
         }

         return;
      case 10: {
         switch(this.mode) {
         // Mode 0 does nothing here; the break leads to the walking code below the switch, so mode
         // 0 walks as well.
         case 0:
            break;
         case 1: {
            // The overlap test uses a one-unit-high strip along the top of the bounds.
            Placement feet = new Placement(this.bounds);
            feet.height = this.unit;

            // Turn back near either end of the platform being walked on
            for(int i = 0; i < this.world.levelMap.ledgeZones.length; ++i) {
               // Only the first ledge zone that overlaps is used. The enemy turns right within one
               // unit of that zone's left end and left when more than two units short of its right
               // end.
               if (this.world.levelMap.ledgeZones[i] != null && this.world.levelMap.intersects(this.world.levelMap.ledgeZones[i].bounds, feet)) {
                  if (this.bounds.posX < this.world.levelMap.ledgeZones[i].bounds.posX + this.unit) {
                     this.enabled = true;
                  } else if (this.bounds.posX > this.world.levelMap.ledgeZones[i].bounds.width + this.world.levelMap.ledgeZones[i].bounds.posX - this.unit * 2) {
                     this.enabled = false;
                  }
                  break;
               }
            }
            break;
         }
         case 2:
            // Mode 2 is the defeat mode: dragging kinds finish at once, and others wait until
            // falling faster than unit/4.
            if (!this.dragging && this.velocityY <= this.unit / 4) {
               return;
            }

            this.finished = true;
            return;
         default:
            return;
         }

         // Kind 14 starts with dragging set, so its first update moves it from mode 0 into the
         // ledge-aware mode 1.
         if (this.dragging && this.mode == 0) {
            this.setMode((byte)1);
         }

         // Both modes 0 and 1 walk and turn around at ledges.
         this.velocityX = this.enabled ? this.speed : -this.speed;
         Placement ahead = new Placement();
         ahead.posY = this.bounds.posY + this.bounds.height;
         ahead.height = this.unit;
         ahead.posX = this.enabled ? this.bounds.posX + this.bounds.width + this.unit : this.bounds.posX - this.unit;
         ahead.width = this.unit;
         if (this.onGround && !this.world.levelMap.hasTileFlag(ahead, (byte)24)) {
            this.enabled = !this.enabled;
         }

         return;
      }
      case 11:
         switch(this.mode) {
         case 0:
            // One spawn attempt per fireInterval; lastActionTime resets even when addPiece
            // refuses, so a refused attempt waits a full interval before the next try.
            if (Platform.getTime(1) - this.lastActionTime > this.fireInterval) {
               this.lastActionTime = Platform.getTime(1);
               switch(this.kind) {
               case 15:
                  // Only when addPiece returns true does the enemy play mode 1; kinds other than
                  // 15 and 18 never spawn.
                  if (this.world.addPiece(31, this.bounds.posX, this.bounds.posY, this.bounds, (byte)16, (byte)-1, false, true, false)) {
                     this.setMode((byte)1);
                  }
                  break;
               case 18:
                  if (this.world.addPiece(34, this.bounds.posX, this.bounds.posY, this.bounds, (byte)19, (byte)-1, false, true, false)) {
                     this.setMode((byte)1);
                  }
                  break;
               default:
                  break;
               }
            }
            break;
         case 1:
            // Mode 1 lasts 1000 ms before the spawner goes back to waiting.
            if (Platform.getTime(1) - this.lastActionTime > 1000L) {
               this.lastActionTime = Platform.getTime(1);
               this.setMode((byte)0);
            }
            break;
         case 2:
            this.finished = true;
         }

         return;
      case 12: {
         Placement viewport = this.world.levelMap.getScreenRect();
         if (this.enabled && this.bounds.posX >= viewport.posX + viewport.width || !this.enabled && this.bounds.posX + this.bounds.width <= viewport.posX) {
            this.finished = true;
            return;
         }

         switch(this.mode) {
         case 0:
            // Mode 0 chases the target's action box. Within one unit of the height unit pixels
            // below its own top, it moves horizontally at speed, and kind 21 also keeps its
            // vertical direction at speed. Otherwise it moves vertically at twice the speed and
            // holds its frame.
            Placement attackBox = this.target.getActionBox();
            this.enabled = attackBox.posX - this.bounds.posX > 0;
            if (Math.abs(attackBox.posY - this.bounds.posY - this.unit) < this.unit) {
               this.holdAtEnd = false;
               this.velocityY = this.kind == 21 ? (this.velocityY > 0 ? this.speed : -this.speed) : 0;
               this.velocityX = attackBox.posX - this.bounds.posX > 0 ? this.speed : -this.speed;
            } else {
               this.holdAtEnd = true;
               this.velocityY = attackBox.posY - this.bounds.posY > 0 ? this.speed * 2 : -this.speed * 2;
            }
            break;
         case 1:
            // Mode 1 is kind 19's defeat mode (idleMode 1).
            this.finished = true;
         }

         return;
      }
      case 13:
         switch(this.mode) {
         case 0:
            // Every 3000 ms, while on screen, it fires three shots toward smaller y at one unit
            // per update, fanned a quarter unit left, straight and right, and drops invulnerable
            // for 1500 ms.
            if (this.world.levelMap.isOnScreen(this.bounds) && Platform.getTime(1) - this.lastActionTime > 3000L) {
               int shotX = this.bounds.posX;
               int shotY = this.bounds.posY - this.unit / 2;
               this.fireShot(shotX, shotY, -this.unit / 4, -this.unit);
               this.fireShot(shotX, shotY, 0, -this.unit);
               this.fireShot(shotX, shotY, this.unit / 4, -this.unit);
               this.lastActionTime = Platform.getTime(1);
               this.setInvulnerable(false);
               this.setMode((byte)1);
            }
            break;
         case 1:
            if (Platform.getTime(1) - this.lastActionTime > 1500L) {
               // Mode 1 ends with the enemy invulnerable again and waiting in mode 0.
               this.setInvulnerable(true);
               this.setMode((byte)0);
            }
            break;
         case 2:
            // Mode 2 is kind 7's defeat mode.
            this.finished = true;
         }
      }

   }

   @Override
   public void reset() {
      // Only kinds 0, 6, 10, 12 and 13 respond, by turning around: both the velocity and the
      // facing flip. Other kinds ignore the call.
      switch(this.kind) {
      case 0:
      case 6:
      case 10:
      case 12:
      case 13:
         this.velocityX *= -1;
         this.enabled = !this.enabled;
      default:
      }
   }

   @Override
   public Placement getBounds() {
      // The box is rebuilt only after activate has cleared the cache. Example for kind 0 with unit
      // 16 and offset x -6: posX moves right by 6 and width shrinks by 6, so only the left edge
      // moves inward.
      if (this.cachedBounds == null) {
         this.cachedBounds = new Placement(this.bounds);
         this.cachedBounds.posX -= this.hitOffsetX;
         this.cachedBounds.posY -= this.hitOffsetY;
         if (this.hitWidth == 0 && this.hitHeight == 0) {
            this.cachedBounds.width += this.hitOffsetX;
            this.cachedBounds.height += this.hitOffsetY;
         } else {
            this.cachedBounds.width = this.hitWidth;
            this.cachedBounds.height = this.hitHeight;
         }
      }

      // Callers get a new Placement built from the cache, not the cached object itself.
      return new Placement(this.cachedBounds);
   }

   public boolean isFinished() {
      return this.finished;
   }

   public void checkOffscreen() {
      Placement viewport = this.world.levelMap.getScreenRect();
      // State 6 is ended once the view's left edge has moved past the right end of the checkpoint
      // zone.
      if (this.state == 6) {
         if (viewport.posX > this.world.levelMap.checkpointZone.bounds.posX + this.world.levelMap.checkpointZone.bounds.width) {
            this.finished = true;
         }
      } else if (this.world.levelMap.getEdgeType() == 0) {
         if (this.bounds.posX + this.bounds.width < viewport.posX) {
            this.finished = true;
         }
      } else if (this.world.levelMap.getEdgeType() == 2) {
         if (this.bounds.posX > viewport.posX + viewport.width) {
            this.finished = true;
         }
      } else if (this.world.levelMap.getEdgeType() == 1 && this.bounds.posY > viewport.posY + viewport.height) {
         this.finished = true;
      }

   }

   @Override
   public void onClose() {
      // Only kind 0 responds: it ends and will not be respawned.
      switch(this.kind) {
      case 0:
         this.respawnable = false;
         this.finished = true;
      default:
      }
   }

   public boolean isInvulnerable() {
      return this.invulnerable;
   }

   public int getAnimSpeed() {
      return this.animSpeed;
   }

   // Number of animation modes, indexed by behaviour state
   public void allocateSteps() {
      int state = this.state;
      // States 0 to 13 get 3, 6, 3, 3, 4, 3, 4, 9, 4, 4, 3, 3, 2 and 3 modes; state 7 gives the 9
      // entries kind 10 fills. state must be set first, and every mode passed to setMode must be
      // below this length.
      this.stepLengths = new byte[(new int[]{3, 6, 3, 3, 4, 3, 4, 9, 4, 4, 3, 3, 2, 3})[state]];
   }

   public void resetState() {
      // The fields below are reset for every kind before the kind's own values are set.
      this.stepIndex = 0;
      this.fireInterval = 0;
      this.lastStepTime = Platform.getTime(1);

      for(int i = 0; i < 5; ++i) {
         this.muzzleY[i] = 0;
         this.muzzleX[i] = 0;
      }

      this.stepInterval = 100L;
      // Every size and speed below is derived from unit, so it is fixed before any kind-specific
      // value.
      this.unit = (byte)Platform.getSprite(85).getImageHeight();
      this.maxStep = this.unit / 2;
      this.bounds.width = this.sprite.getFrameWidth();
      this.bounds.height = this.sprite.getImageHeight();
      this.extraCount = 0;
      this.holdAtEnd = false;
      this.hitOffsetX = 0;
      this.hitOffsetY = 0;
      this.hitWidth = 0;
      this.hitHeight = 0;
      this.mode = 0;
      this.repeats = false;
      switch(this.kind) {
      case 0:
         this.state = 0;
         this.allocateSteps();
         this.stepLengths[0] = 6;
         this.stepLengths[1] = 5;
         this.stepLengths[2] = 1;
         this.idleMode = 2;
         // With unit 16, speed is 16*8/25 = 5 px per update.
         this.speed = this.unit * 8 / 25;
         this.health = 1;
         this.animSpeed = 1;
         this.reward = 25L;
         // With unit 16 this is offset x -6: the hit box's left edge moves 6 px inward and the
         // right edge stays.
         this.setHitBox(-this.unit * 3 / 8, 0, 0, 0);
         break;
      case 1:
         this.bounds.posY += this.unit / 8;
         this.state = 1;
         this.allocateSteps();
         this.stepLengths[0] = 1;
         this.stepLengths[1] = 1;
         this.stepLengths[2] = 1;
         this.stepLengths[3] = 1;
         this.stepLengths[4] = 1;
         this.stepLengths[5] = 1;
         this.idleMode = 5;
         this.speed = this.unit * 2 / 5;
         this.health = 2;
         this.animSpeed = 8;
         this.reward = 100L;
         this.setHitBox(-this.unit * 3 / 8, -this.unit, 0, 0);
         this.lastActionTime = -1L;
         // Muzzle points for the five aiming modes of state 1, given for a 16-pixel unit.
         this.muzzleX[0] = 41;
         this.muzzleX[1] = 24;
         this.muzzleX[2] = 39;
         this.muzzleX[3] = 37;
         this.muzzleX[4] = 20;
         this.muzzleY[0] = 22;
         this.muzzleY[1] = 55;
         this.muzzleY[2] = 46;
         this.muzzleY[3] = 5;
         this.muzzleY[4] = 0;
         break;
      case 2:
         // Moves the sprite so its center sits one unit right of and one unit below the spawn
         // point.
         this.bounds.posX += this.unit - this.bounds.width / 2;
         this.bounds.posY += this.unit - this.bounds.height / 2;
         this.state = 1;
         this.allocateSteps();
         this.stepLengths[0] = 1;
         this.stepLengths[1] = 1;
         this.stepLengths[2] = 1;
         this.stepLengths[3] = 1;
         this.stepLengths[4] = 1;
         // The defeat mode has no frames, so kind 2 disappears when defeated.
         this.stepLengths[5] = 0;
         this.idleMode = 5;
         this.speed = 0;
         this.health = 6;
         this.animSpeed = 8;
         this.reward = 400L;
         this.dragging = true;
         this.flying = false;
         this.lastActionTime = -1L;
         this.muzzleX[0] = 24;
         this.muzzleX[1] = 11;
         this.muzzleX[2] = 21;
         this.muzzleX[3] = 21;
         this.muzzleX[4] = 11;
         this.muzzleY[0] = 12;
         this.muzzleY[1] = 24;
         this.muzzleY[2] = 21;
         this.muzzleY[3] = 3;
         this.muzzleY[4] = 0;
         break;
      case 3:
         this.bounds.posY += this.unit / 2;
         this.state = 2;
         this.allocateSteps();
         this.stepLengths[0] = 1;
         this.stepLengths[1] = 1;
         this.stepLengths[2] = 1;
         this.idleMode = 2;
         this.speed = this.unit * 2 / 5;
         this.health = 6;
         this.animSpeed = 8;
         this.reward = 400L;
         this.setHitBox(0, -(this.unit * 5 / 4), 0, 0);
         this.lastActionTime = -1L;
         this.muzzleX[0] = 64;
         this.muzzleY[0] = 22;
         break;
      case 4:
         this.state = 3;
         this.allocateSteps();
         this.stepLengths[0] = 1;
         this.stepLengths[1] = 5;
         this.stepLengths[2] = 1;
         this.idleMode = 2;
         this.speed = this.unit * 2 / 5;
         this.health = 2;
         this.animSpeed = 8;
         this.reward = 100L;
         this.lastActionTime = -1L;
         this.muzzleX[0] = 44;
         this.muzzleY[0] = 0;
         this.setHitBox(-this.unit * 3 / 8, -this.unit, 0, 0);
         break;
      case 5:
         this.bounds.posX -= this.unit;
         this.state = 4;
         this.allocateSteps();
         this.stepLengths[0] = 2;
         this.stepLengths[1] = 2;
         this.stepLengths[2] = 4;
         this.stepLengths[3] = 1;
         this.idleMode = 3;
         this.speed = this.unit * 3 / 5;
         this.health = 1;
         this.animSpeed = 1;
         this.reward = 25L;
         // lastActionTime is set at spawn here, but no state 4 code reads it.
         this.lastActionTime = Platform.getTime(1);
         this.setHitBox(-this.unit * 3 / 8, -this.unit * 3 / 8, 0, 0);
         break;
      case 6:
         this.state = 5;
         this.allocateSteps();
         this.stepLengths[0] = 2;
         this.stepLengths[1] = 1;
         this.stepLengths[2] = 1;
         this.lastActionTime = Platform.getTime(1);
         // Animation runs at 500 ms per frame, five times slower than the default.
         this.stepInterval = 500L;
         this.idleMode = 2;
         this.speed = 1;
         this.health = 5;
         this.animSpeed = 1;
         this.reward = 400L;
         this.muzzleX[0] = 16;
         this.muzzleY[0] = 16;
         break;
      case 7:
         this.bounds.posY += this.unit / 2;
         this.state = 13;
         this.allocateSteps();
         this.stepLengths[0] = 1;
         this.stepLengths[1] = 1;
         this.stepLengths[2] = 1;
         this.idleMode = 2;
         this.speed = this.unit * 2 / 5;
         this.health = 2;
         this.animSpeed = 8;
         this.reward = 400L;
         this.setHitBox(0, -this.unit, 0, 0);
         this.lastActionTime = Platform.getTime(1);
         this.muzzleX[0] = 64;
         this.muzzleY[0] = 22;
         this.dragging = true;
         this.invulnerable = true;
         break;
      case 9:
         this.bounds.posY += this.unit / 4;
         this.state = 2;
         this.allocateSteps();
         this.stepLengths[0] = 1;
         this.stepLengths[1] = 1;
         this.stepLengths[2] = 1;
         this.idleMode = 2;
         this.speed = this.unit * 2 / 5;
         this.health = 11;
         this.animSpeed = 8;
         this.reward = 400L;
         this.lastActionTime = -1L;
         this.muzzleX[0] = 42;
         this.muzzleY[0] = 17;
         break;
      case 10:
         this.bounds.posY -= this.unit / 8;
         this.state = 7;
         this.allocateSteps();
         // Nine modes: walk, jump, dormant, two revival modes, two later walking modes and two
         // final defeat modes; see state 7 in activate.
         this.stepLengths[0] = 5;
         this.stepLengths[1] = 3;
         this.stepLengths[2] = 4;
         this.stepLengths[3] = 3;
         this.stepLengths[4] = 6;
         this.stepLengths[5] = 1;
         this.stepLengths[6] = 3;
         this.stepLengths[7] = 5;
         this.stepLengths[8] = 1;
         this.lastActionTime = Platform.getTime(1);
         this.stepInterval = 150L;
         this.idleMode = 2;
         this.speed = this.unit * 2 / 5;
         this.health = 2;
         this.animSpeed = 8;
         this.reward = 400L;
         break;
      case 11:
         this.state = 8;
         this.allocateSteps();
         this.stepLengths[0] = 2;
         this.stepLengths[1] = 1;
         this.stepLengths[2] = 4;
         this.stepLengths[3] = 1;
         this.idleMode = 3;
         this.speed = this.unit * 2 / 5;
         this.health = 1;
         this.animSpeed = 8;
         this.reward = 100L;
         this.muzzleX[0] = 35;
         this.muzzleY[0] = 40;
         break;
      case 12:
         this.state = 9;
         this.allocateSteps();
         this.stepLengths[1] = 2;
         this.stepLengths[0] = 2;
         this.stepLengths[2] = 4;
         this.stepLengths[3] = 1;
         this.invulnerable = true;
         this.dragging = true;
         this.idleMode = 3;
         this.speed = this.unit * 2 / 5;
         this.health = 1;
         this.animSpeed = 8;
         this.reward = 200L;
         break;
      case 14:
         // Kind 14 shares kind 13's setup below but starts on frame 3, the first frame of mode 1
         // with counts {3,3,1}, and is already dragging.
         this.stepIndex = 3;
         this.dragging = true;
         // fall through
      case 13:
         this.bounds.posY -= this.unit / 8;
         this.state = 10;
         this.allocateSteps();
         this.stepLengths[0] = 3;
         this.stepLengths[1] = 3;
         this.stepLengths[2] = 1;
         this.idleMode = 2;
         this.speed = this.unit * 1 / 10;
         // unit/10 is zero for any unit below 10, so the speed is held to at least 1 px.
         if (this.speed == 0) {
            this.speed = 1;
         }

         this.health = 1;
         this.animSpeed = 8;
         this.reward = 25L;
         break;
      case 15:
         this.bounds.posY += this.unit / 4;
         this.state = 11;
         this.allocateSteps();
         this.lastActionTime = Platform.getTime(1);
         this.stepLengths[0] = 1;
         this.stepLengths[1] = 3;
         this.stepLengths[2] = 1;
         this.fireInterval = 3000;
         this.holdAtEnd = true;
         this.idleMode = 2;
         this.speed = 0;
         this.health = 11;
         this.animSpeed = 8;
         this.reward = 200L;
         break;
      case 16:
         this.state = 0;
         this.allocateSteps();
         this.stepLengths[0] = 2;
         this.stepLengths[1] = 1;
         this.stepLengths[2] = 1;
         // Kind 16 starts in the jump mode with an upward impulse of one unit, so it begins
         // airborne and walks once it lands.
         this.velocityY = -this.unit;
         this.mode = 1;
         this.idleMode = 2;
         this.speed = this.unit * 2 / 5;
         this.health = 1;
         this.animSpeed = 8;
         this.reward = 25L;
         break;
      case 17:
         this.state = 0;
         this.allocateSteps();
         this.stepLengths[0] = 2;
         this.stepLengths[1] = 2;
         this.stepLengths[2] = 1;
         this.idleMode = 2;
         this.speed = this.unit * 2 / 5;
         this.health = 2;
         this.animSpeed = 8;
         this.reward = 200L;
         break;
      case 18:
         this.state = 11;
         this.allocateSteps();
         this.lastActionTime = Platform.getTime(1);
         this.stepLengths[0] = 1;
         this.stepLengths[1] = 1;
         // The defeat mode has no frames, so kind 18 disappears when defeated.
         this.stepLengths[2] = 0;
         this.fireInterval = 3000;
         this.holdAtEnd = true;
         this.dragging = true;
         this.idleMode = 2;
         this.speed = 0;
         this.health = 16;
         this.animSpeed = 8;
         this.reward = 400L;
         break;
      case 19:
         this.state = 12;
         this.allocateSteps();
         this.stepLengths[0] = 2;
         this.stepLengths[1] = 1;
         this.dragging = true;
         this.flying = false;
         this.idleMode = 1;
         this.speed = this.unit * 1 / 10;
         if (this.speed == 0) {
            this.speed = 1;
         }

         this.health = 1;
         this.animSpeed = 8;
         this.reward = 25L;
         break;
      case 20:
         this.bounds.posY += this.unit / 2;
         this.state = 6;
         // repeats set below makes the frameless modes 1 to 3 show frame 0. The starting velocityX
         // is nonzero, so state 6 begins by steering.
         this.hovered = false;
         this.allocateSteps();
         this.stepLengths[0] = 1;
         this.stepLengths[1] = 0;
         this.stepLengths[2] = 0;
         this.stepLengths[3] = 0;
         this.idleMode = 3;
         this.speed = this.unit / 2;
         this.health = 50;
         this.animSpeed = 8;
         this.reward = 10000L;
         this.lastActionTime = Platform.getTime(1);
         this.muzzleX[0] = 56;
         this.muzzleY[0] = 112;
         this.dragging = true;
         this.velocityX = -this.speed;
         this.repeats = true;
         break;
      case 22:
         this.bounds.posY += this.unit / 4;
         this.state = 2;
         this.allocateSteps();
         this.stepLengths[0] = 1;
         this.stepLengths[1] = 1;
         this.stepLengths[2] = 1;
         this.idleMode = 2;
         this.speed = 0;
         this.health = 25;
         this.animSpeed = 8;
         this.reward = 200L;
         // Kind 22 faces left from the start and has no random extra delay, so its fire timing is
         // fixed.
         this.enabled = false;
         this.dragging = true;
         this.lastActionTime = -1L;
         this.muzzleX[0] = 24;
         this.muzzleY[0] = 16;
         this.randomDelay = 0;
         break;
      case 23:
         this.state = 1;
         this.allocateSteps();
         this.stepLengths[0] = 1;
         this.stepLengths[1] = 1;
         this.stepLengths[2] = 1;
         this.stepLengths[3] = 1;
         this.stepLengths[4] = 1;
         this.stepLengths[5] = 1;
         this.idleMode = 5;
         this.speed = this.unit * 2 / 5;
         this.health = 2;
         this.animSpeed = 8;
         this.reward = 0L;
         this.setHitBox(-this.unit * 3 / 8, -this.unit, 0, 0);
         // Set back 3500 ms, which already covers the state 1 wait of randomDelay + 2500 ms
         // whenever randomDelay is below 1000. The single charged shot therefore comes on the
         // first update, or within 500 ms otherwise.
         this.lastActionTime = Platform.getTime(1) - 3500L;
         this.charging = false;
         this.muzzleX[0] = 41;
         this.muzzleX[1] = 24;
         this.muzzleX[2] = 39;
         this.muzzleX[3] = 37;
         this.muzzleX[4] = 20;
         this.muzzleY[0] = 22;
         this.muzzleY[1] = 55;
         this.muzzleY[2] = 46;
         this.muzzleY[3] = 5;
         this.muzzleY[4] = 0;
         break;
      default:
         break;
      }

      // Muzzle offsets are given for a 16-pixel unit; scale them to the current unit
      for(int i = 0; i < 5; ++i) {
         // Integer scaling truncates: with unit 24, muzzleX 41 becomes 41*24/16 = 61.
         this.muzzleX[i] = this.muzzleX[i] * this.unit / 16;
         this.muzzleY[i] = this.muzzleY[i] * this.unit / 16;
      }

      this.spawnTime = Platform.getTime(1);
      this.finished = false;
   }

   // Switches to the given mode and jumps to its first animation frame
   public void setMode(byte newMode) {
      // The first frame is the sum of the frame counts of every lower mode. Example for kind 10:
      // setMode(4) gives 5+3+4+3 = 15, so mode 4 plays frames 15 to 20.
      int firstStep = 0;

      for(int i = 0; i <= newMode - 1; ++i) {
         firstStep += this.stepLengths[i];
      }

      this.mode = newMode;
      this.stepIndex = firstStep;
      // A frameless mode shows frame 0 when repeats is set and nothing otherwise, as in activate.
      if (this.stepLengths[this.mode] == 0) {
         this.stepIndex = this.repeats ? 0 : -1;
      }

      // Restarting the frame clock gives the mode's first frame a full stepInterval; calling this
      // again for the same mode also restarts the mode's animation.
      this.lastStepTime = Platform.getTime(1);
   }

   @Override
   public void select() {
      // Sets onGround, which the walking, jumping and landing checks in activate read.
      this.onGround = true;
   }

   public void setHitBox(int offsetX, int offsetY, int width, int height) {
      // cachedBounds is not cleared here; the new box takes effect once activate empties the
      // cache.
      this.hitOffsetX = offsetX;
      this.hitOffsetY = offsetY;
      this.hitWidth = width;
      this.hitHeight = height;
   }

   public boolean isAtIdleMode() {
      // True while the enemy is in the mode takeDamage switches to, where takeDamage ignores
      // further hits.
      return this.mode == this.idleMode;
   }

   public void fireShot(int x, int y, int speedX, int speedY) {
      Projectile shot = null;
      // The shot type picks the sprite and Projectile settings; the shot is centered on (x, y) by
      // subtracting half the frame width and half the image height. Any type outside 0 to 5 fires
      // nothing.
      switch(this.shotType) {
      case 0:
         shot = new Projectile(x - Platform.getSprite(68).getFrameWidth() / 2, y - Platform.getSprite(68).getImageHeight() / 2, 20, true, speedX, speedY, true, false, this.enabled, 5000, false, 0, 68, (byte)0, false, 12, this.world, 0, false, false);
         break;
      case 1:
         shot = new Projectile(x - Platform.getSprite(69).getFrameWidth() / 2, y - Platform.getSprite(69).getImageHeight() / 2, 20, true, speedX, speedY, false, false, this.enabled, 3500, false, 0, 69, (byte)12, true, 12, this.world, 0, false, false);
         break;
      case 2:
         shot = new Projectile(x - Platform.getSprite(70).getFrameWidth() / 2, y - Platform.getSprite(70).getImageHeight() / 2, 250, true, speedX, speedY, true, false, this.enabled, 5000, false, 0, 70, (byte)0, false, 12, this.world, 0, false, false);
         break;
      case 3:
         // Type 3 ignores the given vertical speed and always passes 8, and passes true where the
         // other types pass the facing flag.
         shot = new Projectile(x - Platform.getSprite(44).getFrameWidth() / 2, y - Platform.getSprite(44).getImageHeight() / 2, 50, false, speedX, 8, true, false, true, 5000, false, 0, 44, (byte)12, true, 20, this.world, 0, false, false);
         break;
      case 4:
         shot = new Projectile(x - Platform.getSprite(241).getFrameWidth() / 2, y - Platform.getSprite(241).getImageHeight() / 2, 20, true, speedX, speedY, false, false, this.enabled, 3500, false, 0, 241, (byte)0, false, 12, this.world, 0, false, false);
         break;
      case 5:
         // Type 5 ignores both speeds. It is placed a full frame width plus 2.5 units left of x
         // and a quarter unit lower.
         shot = new Projectile(x - Platform.getSprite(243).getFrameWidth() - this.unit * 5 / 2, y - Platform.getSprite(243).getImageHeight() / 2 + this.unit / 4, 20, true, 0, 0, true, false, this.enabled, 1200, false, 0, 243, (byte)0, false, 12, this.world, 0, false, false);
         break;
      default:
         break;
      }

      if (shot != null) {
         this.world.addSprite(shot);
      }

   }

   public void takeDamage(int damage) {
      // Health drops only when no blink window is open and the enemy is not in its idle mode, and
      // each hit that does count opens a new window. Example: health 2 and two hits 100 ms apart
      // leave health 1, since the second hit lands inside the 200 ms window.
      if (this.hitWindowStart < 0L && this.mode != this.idleMode) {
         this.hitWindowStart = Platform.getTime(1);
         this.health -= damage;
      }

      // On defeat each kind gets a vertical impulse in velocityY, where negative is toward
      // smaller y as in the jump code. Defeat modes that check velocityY > unit/4 finish once it
      // has turned back past that value.
      if (this.health <= 0 && this.mode != this.idleMode) {
         // The defeat check runs even when this call subtracted nothing, so a health already at
         // zero or below still leads to defeat here.
         switch(this.kind) {
         case 0:
            this.velocityY = -(this.speed * 5) / 2;
            break;
         case 1:
         case 3:
         case 4:
         case 5:
         case 6:
         case 7:
         case 8:
         case 9:
         case 11:
         case 12:
         case 16:
         case 17:
         case 23:
            this.velocityY = -(this.speed * 3) / 2;
            break;
         case 10:
            // Kind 10's first defeat sends it to the dormant mode 2 and returns early: no reward,
            // no notices and no finish timer. Its later defeats go through the normal path.
            if (this.idleMode == 2) {
               this.holdAtEnd = true;
               this.lastActionTime = Platform.getTime(1);
               this.setMode(this.idleMode);
               return;
            }
            break;
         case 13:
            // Kind 13's impulse is two thirds of a unit; with unit 16 that is -(64)/6 = -10.
            this.velocityY = -(this.unit * 4) / 6;
            break;
         default:
            break;
         }

         // Enemies with dragging set are marked finished at once instead of waiting for their
         // defeat mode.
         if (this.dragging) {
            this.finished = true;
         }

         this.velocityX = 0;
         this.hitWindowStart = -1L;
         // The reward is added to the saved progress score on each defeat that gets this far.
         this.world.game.saveGame.progress.score += this.reward;
         if (this.kind == 12) {
            ++Audio.specialKills;
            // The notice fires only when the shared kind 12 counter reaches exactly 3.
            if (Audio.specialKills == 3) {
               Audio.showNotice(6);
            }
         }

         // When saveGame.duration is 5, defeats of kinds 1 and 4 count toward a notice shown when
         // the shared counter reaches exactly 10.
         if (this.world.game.saveGame.duration == 5 && (this.kind == 1 || this.kind == 4)) {
            ++Audio.stageKills;
            if (Audio.stageKills == 10) {
               Audio.showNotice(4);
            }
         }

         Audio.showNotice(0);
         this.holdAtEnd = true;
         // Entering idleMode with the last frame held makes later takeDamage calls ignore this
         // enemy. lastDamageTime starts the 750 ms countdown in activate.
         this.setMode(this.idleMode);
         this.lastDamageTime = Platform.getTime(1);
      }

   }

   /**
    * Returns the absolute distance between the two centers along axis 0 (x) or axis 1 (y), and 0
    * for any other axis. State 5 compares axis 0 against 50 px.
    */
   public int getAxisDistance(int axis) {
      Placement self = new Placement();
      Placement other = new Placement();
      self.posX = this.bounds.posX + this.bounds.width / 2;
      self.posY = this.bounds.posY + this.bounds.height / 2;
      self.height = 1;
      self.width = 1;
      other.posX = this.target.bounds.posX + this.target.bounds.width / 2;
      other.posY = this.target.bounds.posY + this.target.bounds.height / 2;
      other.height = 1;
      other.width = 1;
      int distance = 0;
      switch(axis) {
      case 0:
         distance = Math.abs(self.posX - other.posX);
         break;
      case 1:
         distance = Math.abs(self.posY - other.posY);
      }

      return distance;
   }
}
