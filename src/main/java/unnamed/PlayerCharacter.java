/*
 * Runs a side-scrolling player character as a state machine whose state number lives in the
 * inherited index field. onStateChanged sends each input to a handler for the current state, and
 * the start methods enter a state by setting index, velocities and animation frames. Each tick,
 * activate runs climbing, horizontal movement, vertical edge checks, the bonus effect and the
 * landing test against the map's ledge zones, then advances the frames. The actionIds/actionTimes
 * pairs hold three animation slots: slot 0 for bodyAnim, slot 1 for kickAnim and slot 2 for
 * airAnim. useBodyAnim picks which slots advance and get drawn. bonusEffect and flashStart decide
 * whether takeHit can start the defeat.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * The inherited enabled flag acts as the facing: true makes getActionVector, startRun and the move
 * handlers use +x, and false uses -x.
 */
public class PlayerCharacter extends Widget implements Entity {
        /**
         * Set by startLadder. While true, updateClimb pushes climbTargetY upward, and while false
         * it pulls it back down.
         */
        public boolean onLadder;
	/**
	 * Zero means no ceiling for the climb target. Action 14 in startLadder sets it from the screen
	 * rectangle's top.
	 */
	public int climbLimitY;
        /**
         * Slot 0 feeds bodyAnim, slot 1 kickAnim and slot 2 airAnim. activate replaces each id
         * with the frame returned by computeSlice.
         */
        public int[] actionIds = new int[3];
	/**
	 * The start time of the frame in the matching actionIds slot, rewritten together with that id
	 * by computeSlice.
	 */
	public long[] actionTimes = new long[3];
        public int tileSize;
        public int halfTile;
        /**
         * With tileSize 16 this is 5. Slides use half of it, which is 2.
         */
        public int walkSpeed;
        public SideScrollingScreen game;
        /**
         * Set by startLadder action 11. While set, updateClimb leaves onLadder true even after the
         * full climbRange is reached.
         */
        public boolean inputLocked;
	public AnimationSet bodyAnim;
	public AnimationSet kickAnim;
	public AnimationSet airAnim;
        public boolean useBodyAnim;
        /**
         * A 200-tick window, restarted by resetBlink, in which draw overlays a two-frame sprite at
         * the action vector's position.
         */
        public Particle blinkTimer;
	/**
	 * Stamped by startFall and startBounce. activate's landing test waits 400 or 800 ticks after
	 * this time.
	 */
	public long lastActionTime;
        /**
         * startTime -1 means the effect is off. While it runs, its color field holds the time of
         * the last step, not a color.
         */
        public Particle bonusEffect;
	public long deathTime;
        public boolean deathDone;
        /**
         * -1 means not flashing. Any positive value makes draw skip every other frame and blocks
         * takeHit until activate clears it.
         */
        public long flashStart;
        public boolean flashToggle;
        /**
         * With tileSize 16 this is 10, so each climb tick moves the target by 10 rope-tile heights
         * before trimming.
         */
        public int climbFactor;
        /**
         * With tileSize 16 this is 60 rope-tile heights, used as the farthest climb target above
         * the body.
         */
        public int climbRange;
        /**
         * -1 means no target, and getClimbRect then reports zero height.
         */
        public int climbTargetY;
        public int maxClimbY;
        /**
         * Starts as (-1,-1,-1,-1) and is replaced with a copy of bounds on each defeat.
         */
        public Placement savedRect;
	public boolean stuck;

        /**
         * Derives the tile-based sizes first, because the climb fields and speeds below are
         * computed from tileSize.
         */
        public PlayerCharacter(int newSize, SideScrollingScreen newGame) {
            tileSize = newSize;
            halfTile = tileSize / 2;
            walkSpeed = tileSize / 3;
            game = newGame;
            // The clock is reset when it reads zero, before any timestamps below are taken from
            // it.
            if (Platform.getTime(1) == 0) {
                Platform.resetClock();
            }
            inputLocked = false;

            bodyAnim = new AnimationSet();
            bodyAnim.load(10);
            kickAnim = new AnimationSet();
            kickAnim.load(11);
            airAnim = new AnimationSet();
            airAnim.load(12);

            // Initialize actions
            for (int i = 0; i < 3; i++) {
                actionIds[i] = 0;
            }
            for (int i = 0; i < 3; i++) {
                actionTimes[i] = Platform.getTime(1);
            }
            index = 0;
            useBodyAnim = true;
            // The body is one sprite-6 frame wide and twice that tall.
            bounds.width = Platform.getSprite(6).getFrameWidth();
            bounds.height = bounds.width * 2;
            blinkTimer = new Particle();
            blinkTimer.lifeTime = 200L;
            blinkTimer.frame = 0;
            blinkTimer.duration = 2;
            blinkTimer.startTime = Platform.getTime(1);
            lastActionTime = 0L;
            bonusEffect = new Particle();
            bonusEffect.startTime = -1L;
            deathTime = 0L;
            deathDone = false;
            flashStart = -1L;
            flashToggle = false;
            // For tileSize 16 this gives climbFactor 10 and climbRange 60.
            climbFactor = tileSize * 10 / 16;
            climbRange = tileSize * 60 / 16;
            climbTargetY = -1;
            // The same limit as the delta threshold in updateClimb: climbRange rope tiles of
            // sprite 15.
            maxClimbY = Platform.getSprite(15).getImageHeight() * climbRange;
            savedRect = new Placement(-1, -1, -1, -1);
            stuck = false;
            visible = true;
        }

        /**
         * Maps an action code to a body frame in slot 0. Codes 3-8 also set the facing: 4, 7 and 8
         * set enabled true, and 3, 5 and 6 set it false. Codes 1 and 2 keep the facing, and
         * unknown codes change nothing.
         */
        private void applyActionCode(int action) {
            switch (action) {
			case 2: 
				actionIds[0] = 41;
				break;
			case 1: 
				actionIds[0] = 6;
				break;
			case 3:
			case 4: 
				enabled = action == 4;
				actionIds[0] = 0;
				break;
			case 5:
			case 7: 
				enabled = action == 7;
				actionIds[0] = 2;
				break;
			case 6:
			case 8: 
				enabled = action == 8;
				actionIds[0] = 4;
				break;
			default:
				break;
            }
        }

        /**
         * Puts the target one sprite-14 height and one sprite-15 height beyond climbPixel.
         * startHangDrop then starts the pull only if slot 2 is not already frame 8 or 9.
         */
        public void setClimbTarget(int climbPixel) {
            climbTargetY = Platform.getSprite(14).getImageHeight() + climbPixel + Platform.getSprite(15).getImageHeight();
            startHangDrop();
        }

        /**
         * Input handler for state 5, which startWait and startSlide enter. Most keys restart the
         * wait, then choose a pose frame and facing.
         */
        public void onStandInput(int key) {
            switch (key) {
        		case 16: // fall through
        		case 17:
				// Key 16 becomes 4 and slides right, and key 17 becomes 3 and slides left. Both
				// then run the slide case below.
				key = key == 16 ? 4 : 3;
        		case 4:
			case 3:
			    boolean right = key == 4;
				startSlide(right);
				break;
               case 1:
				startWait();
				actionIds[0] = 19; 
				actionTimes[0] = Platform.getTime(1); 
				useBodyAnim = true; 
		        break;
               case 2:
				startWait();
				actionIds[0] = 23; 
				actionTimes[0] = Platform.getTime(1); 
				useBodyAnim = true; 
         	        break;
              	case 5:
   		case 7: 
	   			startWait(); 
				enabled = key == 7;
				actionIds[0] = 17; 
				actionTimes[0] = Platform.getTime(1); 
				useBodyAnim = true; 
                    	    	break;
			case 6: 
			case 8:		
				startWait(); 
				enabled = key == 8;
				actionIds[0] = 21; 
				actionTimes[0] = Platform.getTime(1); 
				useBodyAnim = true;    
				break;
			case 0:
				startWait(); 
				break;
			case 9:
				// Keeps the sign of velocityX but raises its size to full walkSpeed. A tileSize-16
				// slide at 2 or -2 becomes 5 or -5 before the fall starts.
				if (velocityX > 0) {
					velocityX = walkSpeed;
				}
				else if (velocityX < 0) {
					velocityX = -walkSpeed;
				}
				startFall();
			 	break;
			case 12:
				// Clears the vertical speed before startBounce, which leaves both velocities as
				// they are.
				velocityY = 0;
				startBounce();
            }
        }

        /**
         * A per-state input table that turns an action into facing and frame changes. While the
         * help screen is shown it does nothing.
         */
        public void onStateInput(int action) {
		if (GameMenu.helpShown) {
			return;
		}
		switch (index) {
	        case 0:
			actionTimes[0] = Platform.getTime(1);
			useBodyAnim = true;
			applyActionCode(action);
			break;
		case 1: 
			boolean k = false;
			// k is true when the action points against the current facing, for example enabled
			// true with action 3. The facing then flips and the run stops through resetIdle before
			// applyActionCode sets the frame.
			if (enabled) {
				if (action == 3 || action == 5 || action == 6) {
					k = true;
				} else {
					k = false;
				}
			} else if (action == 4 || action == 7 || action == 8) {
			        k = true;
			} else {
				k = false;
			}
			if (k || action == 1 || action == 2) {
				if (k) {
					enabled = !enabled;
				}
				resetIdle();
			}
			applyActionCode(action);
			break;
		case 5:
			switch (action) {
			case 3:
			case 4:
				enabled = action == 4;
				startWait();
				break;
           		default:		
				onStandInput(action);
				break;	
			}
		  	break;
       		case 3: 
			switch (action) {
			case 1:
			case 5:
			case 7:
				// Restores the standing box after the crouch from startSlideDown. The posX step
				// must come before the width change, because it uses the crouched width. With
				// tileSize 16 the box becomes 24 by 48 and rises 32.
				bounds.posX += bounds.width / 4;
				bounds.width = tileSize * 3/2;
				bounds.height = tileSize * 3;
				bounds.posY = bounds.posY - tileSize * 2;
				resetIdle();
				// resetIdle has just set index to 0, so this recursion takes the state-0 branch
				// and applies the action code there.
				onStateInput(action);
				break;
			case 3:
			case 4:
				enabled = action == 4;
				break;
			}
 		       break;
		case 6: 
			switch (action) {
			case 3 :
			case 5 :
			case 6 :
				// Only input that points against the current facing is handled: enabled true
				// accepts 3, 5 and 6. startStand sets frame 36, then the action chooses 34, 36 or
				// 38.
				if (enabled) {
					startStand(enabled);
					if (action == 5) {
						actionIds[0] = 34;
					}
					if (action == 3) {
						actionIds[0] = 36;
					}
					if (action == 6) {
						actionIds[0] = 38;
					}
					actionTimes[0] = Platform.getTime(1);
					useBodyAnim = true;
				}
				break;
			case 4 :
			case 7 :
			case 8 :
				if (!enabled) {
					startStand(enabled);
					if (action == 7) {
						actionIds[0] = 34;
					}
					if (action == 4) {
						actionIds[0] = 36;
					}
					if (action == 8) {
						actionIds[0] = 38;
					}
					actionTimes[0] = Platform.getTime(1);
					useBodyAnim = true;
				}
				break;
	        	}
			break;
		}
        }

        /**
         * Input handler for state 6, which startStand and startPunch enter. Actions 1 and 2 choose
         * the vertical direction that checkEdges then applies.
         */
        public void onIdleInput(int action) {
            switch (action) {
			 case 0:
			 	startStand(enabled);
				break;
               case 1:
				startPunch();
				// In state 6, checkEdges moves the body vertically by velocityY each activate.
				// With tileSize 16 a punch gives -4 or +4.
				velocityY = -(halfTile / 2);
				break;
               case 2:
				startPunch();
				velocityY = (halfTile / 2);
				break;
			case 3 :
			case 5 :
			case 6 :
				// As in onStateInput's state 6, only a turn against the facing takes effect. The
				// facing itself is left unchanged.
				if (enabled) {
					startStand(enabled);
					if (action == 5) {
						actionIds[0] = 34;
					}
					if (action == 3) {
						actionIds[0] = 36;
					}
					if (action == 6) {
						actionIds[0] = 38;
					}
					actionTimes[0] = Platform.getTime(1);
					useBodyAnim = true;
				}
				break;
			case 4 :
			case 7 :
			case 8 :
				if (!enabled) {
					startStand(enabled);
					if (action == 7) {
						actionIds[0] = 34;
					}
					if (action == 4) {
						actionIds[0] = 36;
					}
					if (action == 8) {
						actionIds[0] = 38;
					}
					actionTimes[0] = Platform.getTime(1);
					useBodyAnim = true;
				}
				break;
			
			case 9:
				if (velocityX > 0) {
					velocityX = walkSpeed;
				}
				else if (velocityX < 0) {
					velocityX = -walkSpeed;
				}
				startFall();
			 	break;
            }
        }
        
        /**
         * Input handler for state 2, which startFall enters. It steers horizontally at full
         * walkSpeed and sets the facing and frame without changing the vertical speed.
         */
        public void onClimbInput(int action) {
            switch (action) {
               case 10: 
               case 11:
			startLadder(action);
			break;
               case 0: 
               case 1: 
               case 2: 
			if (action == 1) {
				actionIds[0] = 6;
			}
			else {
				actionIds[0] = 0;
			}
			// Actions 0, 1 and 2 stop horizontal drift. Only action 1 picks frame 6, and the
			// others pick frame 0.
			velocityX = 0;
			break;
               case 17: 
			startRun(false);
			break;
               case 16: 
			startRun(true);
			break;
			case 3 :
			case 5 :
			case 6 :
				if (action == 5) {
					actionIds[0] = 2;
				}
				else if (action == 6) {
					actionIds[0] = 4;
				}
				else if (action == 3) {
					actionIds[0] = 0;
				}
				enabled = false;
				velocityX = -walkSpeed;
				break;
			case 4 :
			case 7 :
			case 8 :
				if (action == 7) {
					actionIds[0] = 2;
				}
				else if (action == 8) {
					actionIds[0] = 4;
				}
				else if (action == 4) {
					actionIds[0] = 0;
				}
				enabled = true;
				velocityX = walkSpeed;
				break;
            }
        }

        @Override
        public void draw(Graphics g, int viewportX, int viewportY) {
		// A flashStart of 1 is positive, so the frame skipping below applies while bonusPending is
		// set.
		if (GameCanvas.bonusPending == true) {
			flashStart = 1;
		}
		// while flashing, every other frame is skipped
		if (flashStart > 0) {
			if (flashToggle) {
				flashToggle = false;
				return;
			}
			else {
				flashToggle = true;
			}
		}	
		int climbBob = 0;
		// In state 1 the body is drawn one pixel higher when the slot-1 start time, taken mod 600,
		// falls in its upper half above 300.
		if (index == 1 && actionTimes[1] % 600 > 300) {
			climbBob = -1;
		}	
		if (useBodyAnim) {
		         // Unfocused draws the slot-1 kickAnim layer. Focused draws sprite 13 one and a
		         // half tiles below the body top instead.
		         if (focused == false) {
				kickAnim.drawFrames(g, actionIds[1], viewportX+bounds.posX, 
								viewportY+bounds.posY, enabled);
		         } else {
				int airAnimMirror = 0;
				// Bit 0x100 of the clock picks the mirror. When it is set, 256 > 127 and frame 0
				// is used, otherwise frame 1, so the choice alternates every 256 ticks.
				if ((Platform.getTime(1) & 0x100) > 0x7F) { 
					airAnimMirror = 0;	
				}
				else {
					airAnimMirror = 1;
				}
				Platform.getSprite(13).drawFrame(g, viewportX+bounds.posX, 
										viewportY+bounds.posY+tileSize*3/2, airAnimMirror, 6);	
		         }
			 // The body layer is drawn after the lower layer, so it covers it, and it uses
			 // climbBob.
			 bodyAnim.drawFrames(g, actionIds[0], viewportX+bounds.posX, 
							viewportY+bounds.posY+climbBob, enabled);
		} else {		
		         if (focused == false) {
				airAnim.drawFrames(g, actionIds[2], viewportX+bounds.posX, 
								viewportY+bounds.posY, enabled);
		         } else {
				int airAnimMirror = 0;
				if ((Platform.getTime(1) & 0x100) > 0x7F) { 
					airAnimMirror = 0;	
				}
				else {
					airAnimMirror = 1;
				}
				Platform.getSprite(13).drawFrame(g, viewportX+bounds.posX, 
										viewportY+bounds.posY, airAnimMirror, 6 );	
			 }
		}	
		// The overlay only draws within the 200-tick blink window, and only when getActionVector
		// returns a nonzero direction.
		if (Platform.getTime(1) - blinkTimer.startTime < blinkTimer.lifeTime) {
			Placement r = getActionVector();
			if (r.width != 0 || r.height != 0) {
				blinkTimer.frame++;
				// Taking mod 128 before the byte cast keeps the counter in 0..127, so it never
				// turns negative.
				blinkTimer.frame = (byte)(blinkTimer.frame % 128);
				
				// frame % 4 / 2 gives 0,0,1,1, so the sprite id alternates every two frames, while
				// frame % 2 alternates every frame.
				int blinkMirror = (blinkTimer.frame % 4) / 2 + 178;
				int frame = blinkTimer.frame % 2;
				Platform.getSprite(blinkMirror).drawFrame(g, r.posX+viewportX, 
								r.posY+viewportY+climbBob, frame, 3);
			}
		}
		if (bonusEffect.startTime != -1) {
			int looped = 0;
			int bonusFrame = bonusEffect.frame;
			// Frames 6 to 11 are drawn mirrored as frames 0 to 5. From the updateBonus cycle, 7,
			// 11 and 9 become mirrored 1, 5 and 3.
			if (bonusFrame > 5) {
				looped = 1;
				bonusFrame = bonusFrame - 6;
			}
			if (looped == 0) {
				Platform.getSprite(211).drawFrame(g, bonusEffect.x+viewportX+velocityX, 
								bounds.posY+bounds.height/2+viewportY, bonusFrame, 6);
			}
			else {
				Platform.getSprite(211).drawFrameMirrored(g, bonusEffect.x+viewportX+velocityX, 
								bounds.posY+bounds.height/2+viewportY, bonusFrame, 6);
			}
		
		}
		// The rope is drawn last, on top of the body and effects, and only in state 4.
		paintClimbRope(g, viewportX, viewportY);
            
        }

        /**
         * Enters state 5 moving at half speed in direction dir. With tileSize 16, right gives
         * 5*1/2 = 2 and left gives -5/2 = -2 through Java's truncation toward zero.
         */
        public void startSlide(boolean dir) {
            enabled = dir;
            actionIds[0] = 9;
            actionTimes[0] = Platform.getTime(1);
            actionIds[1] = 8;
            actionTimes[1] = Platform.getTime(1);
            index = 5;
            velocityX = walkSpeed * (enabled ? 1 : -1) / 2;
            useBodyAnim = true;
        }

        /**
         * Switches to state 4 with air frame 8 unless slot 2 already holds 8 or 9, so a pull
         * already in progress is not restarted.
         */
        public void startHangDrop() {
            if (actionIds[2] != 8 && actionIds[2] != 8 && actionIds[2] != 9
        ) {
		index = 4;
		actionIds[2] = 8;
		actionTimes[2] = Platform.getTime(1); 
		useBodyAnim = false;
		velocityX = 0;
            }
        }

        @Override
        public void onSizeChanged(int w, int h) {
           if (index == 2 || index == 8 || index == 7) {
			select();
           }
	   // A defeated body is pushed down two tiles only while still unfocused. Because focused is
	   // set true just after, this happens once per defeat.
	   if (index == 8) {
		if (!focused)
			bounds.posY += tileSize * 2;
	   }
	   else {
		// Every other state is placed so its top sits one and a half tiles above h.
		bounds.posY = h-tileSize*3/2;
	   }
           focused = true;	
	   velocityY = 0;
           Audio.landingPending = true;
        }

        @Override
        public void onStateChanged(int action, boolean pressed) {
            if (GameCanvas.keyMode) {
	    if (GameMenu.helpShown) {
		return;
	    }
            if (action == 9) {
                if (velocityY > 0 && (index == 1 || index == 0)) {
                    return;
                }
		game.setOffset(0, 0);
            }
            }
            // Action 10 is dropped whenever the level has a non-null backdrop.
            if (action == 10 && game.levelMap.backdrop != null) {
		return;
            }
            if (action == 13) {
		startDefeat();
		return;
	    }
            switch (index) {
               case 0: 
               case 1: 
			onOtherInput(action, pressed);
			break;
               case 6: 
			onIdleInput(action);
			break;
               case 5: 
			onStandInput(action);
			break;
               case 2: 
			onClimbInput(action);
			break;
		case 7 :
			// State 7 only steers: 0-2 stop, 3/5/6 move at -walkSpeed, 4/7/8 move at +walkSpeed,
			// and it can also start a ladder or a run.
			switch (action) {
			case 0:
			case 1:
			case 2:
				velocityX = 0;
				break;
			case 3:
			case 5:
			case 6:
				enabled = false;
				velocityX = -walkSpeed;
				break;
			case 4:
			case 7:
			case 8:
				enabled = true;
				velocityX = walkSpeed;
				break;
			case 10:
			case 11:
				startLadder(action);
				break;
			case 16:
				startRun(true);
				break;
			case 17:
				startRun(false);
				break;
	   		default:
				break;	
			}
			break;
		case 3 :
			// In state 3 each exit first restores the standing box from the crouch. Action 12
			// skips this here because tryPickup restores the box itself when it fires.
			switch (action) {
			case 0:
				bounds.posX += bounds.width / 4;
				bounds.width = tileSize * 3/2;
				bounds.height = tileSize * 3;
				bounds.posY = bounds.posY - tileSize * 2;
				resetIdle();
				break;
        		case 16: // fall through
        		case 17:
				// Key 16 becomes 4 and runs right, and key 17 becomes 3 and runs left, through the
				// cases below.
				action = action == 16 ? 4 : 3;
        	        case 4:
		        case 3:
				boolean right = action == 4;

				bounds.posX += bounds.width / 4;
				bounds.width = tileSize * 3/2;
				bounds.height = tileSize * 3;
				bounds.posY = bounds.posY - tileSize * 2;
          			startRun(right);
				break;
			case 9: 
				bounds.posX += bounds.width / 4;
				bounds.width = tileSize * 3/2;
				bounds.height = tileSize * 3;
				bounds.posY = bounds.posY - tileSize * 2;
				startFall();
			        break;
			case 12: 
				tryPickup();
				break;	
			}
			break;
       		case 4:
			break;
		case 8:
			break;
            }
        }

        /**
         * Stacks sprite-15 tiles upward from one tile above the body top until passing
         * climbTargetY, then caps them with sprite 14. Take a tile height of 8, posY 100 and
         * target 70: tiles are drawn at 92, 84 and 76, so tileCount is 3.
         */
        public void paintClimbRope(Graphics g, int viewportX, int viewportY) {
            if (index == 4 && (actionIds[2] == 7 || actionIds[2] == 8 || actionIds[2] == 9)) {
		int endY = bounds.posY - Platform.getSprite(15).getImageHeight();
		int tileCount = 0;
		while (endY > climbTargetY) {
			Platform.getSprite(15).drawFrame(g, bounds.posX + viewportX + airAnim.getFrameBox(actionIds[2], enabled).posX + (enabled ? 0 : -2), 
								endY + viewportY + airAnim.getFrameBox(actionIds[2], enabled).posY, 
								0, 20);	
			endY -= Platform.getSprite(15).getImageHeight();
			tileCount++;
		}
		// The cap uses frame 0 for fewer than 3 tiles. Otherwise it uses frame 2 while slot 2 is 8
		// or 9, and frame 1 while it is 7.
		int endFrame = tileCount < 3 ? 0 
						: (actionIds[2] == 8 || actionIds[2] == 9)  ? 2 : 1;
		if (tileCount != 0) {
			Platform.getSprite(14).drawFrame(g, bounds.posX + viewportX + airAnim.getFrameBox(actionIds[2], enabled).posX 
							+ Platform.getSprite(15).getFrameWidth() / 2 + (enabled ? 0 : -2), 
							endY + viewportY + airAnim.getFrameBox(actionIds[2], enabled).posY 
							+ Platform.getSprite(15).getImageHeight(), endFrame, 33);	
		}
            }  
        }

        /**
         * Enters state 1 at full walkSpeed. Slot 1 restarts only when coming from another state,
         * so the leg cycle continues while running.
         */
        public void startRun(boolean enabled) {
            this.enabled = enabled;
            actionIds[0] = 0;
            actionTimes[0] = Platform.getTime(1);
            if (index != 1) {
                actionIds[1] = 1;
                actionTimes[1] = Platform.getTime(1);
            }
            index = 1;
            velocityX = walkSpeed * (this.enabled ? 1 : -1);
            useBodyAnim = true;
        }

        /**
         * Returns to state 0 and stops horizontal motion. The vertical speed is kept while
         * airborne, so a fall in progress still completes.
         */
        public void resetIdle() {
            actionIds[0] = 0;
            actionIds[1] = 0;
            actionTimes[0] = actionTimes[1] = Platform.getTime(1);
            index = 0;
            useBodyAnim = true;
            velocityX = 0;
            // velocityY is cleared only when onGround.
            if (onGround) {
		velocityY = 0;		
            }
        }

        @Override
        public void activate() {
            long now = Platform.getTime(1);
            updateClimb();
            moveHorizontal();
            checkEdges();
            updateBonus();
            if (this.index == 8 && actionIds[2] == 11 &&
            now - deathTime > 300) {
                deathDone = true;
            }
            if (flashStart > 0) {
			if (Platform.getTime(1) - flashStart > 4000) {
				flashStart = -1;
			}
            }
            // A crouch that loses the ground gets its standing box back before bouncing.
            if (index == 3) {
                if (!onGround) {
			bounds.posX += bounds.width / 4;
			bounds.width = tileSize * 3/2;
			bounds.height = tileSize * 3;
			bounds.posY = bounds.posY - tileSize * 2;
			
			startBounce(); 
                }
                
            }
	    // The landing test runs only while not onGround, outside states 5 and 8. It waits 400
	    // ticks since the last fall or bounce, or 800 when tileSize is under 16.
	    if (index != 5 && index != 8) {
                if (!onGround) {
			long timeSinceBlink = Platform.getTime(1) - lastActionTime;
			long blinkDelay = 0;
			if (tileSize < 16) {
				blinkDelay = 400;
			}
			blinkDelay += 400;
			if (timeSinceBlink > blinkDelay) {
				// landing check below the feet
				Placement checkRect = new Placement(bounds);
				// checkRect is a half-tile-wide, one-tile-tall box centred on the body. It keeps
				// the body's top posY, and it only counts while velocityY is zero or downward.
				checkRect.posX = bounds.posX + bounds.width / 2 - tileSize / 4;
				checkRect.width = tileSize / 2;
				checkRect.height = tileSize;
				for (int i = 0; i < game.levelMap.ledgeZones.length; i++) {
					if (game.levelMap.ledgeZones[i] != null && 
					game.levelMap.intersects(game.levelMap.ledgeZones[i].bounds, 
									checkRect) && velocityY >= 0) {
						// Snaps the body top to tileSize/8 above the zone's top, which is 2 pixels
						// for tileSize 16.
						bounds.posY = game.levelMap.ledgeZones[i].bounds.posY - tileSize / 8;
						int prevAction = actionIds[0];
						// With no horizontal speed the body waits and opens menu 8, then replays
						// the up or down action. With speed and held keys it replays a diagonal
						// from the previous frame, and otherwise it slides on.
						if (velocityX == 0) {
                            				startWait();	
                            				GameMenu.openMenu(8);	
							if (prevAction == 6) {
								onStateChanged(1, true);
							} else if (game.getDirection() == 2) {
								onStateChanged(2, true);
							}
                            			} else {
                            				if (game.keysHeld[0] || game.keysHeld[1] || game.keysHeld[2] || game.keysHeld[3]) {
                                				startWait();
								
								if (prevAction == 2) {
									onStateChanged(enabled ? 7 : 5, true);
								} else if (prevAction == 4) {
									onStateChanged(enabled ? 8 : 6, true);
								}
                            				} else {
								if (!GameCanvas.keyMode) {
                                					startSlide(enabled);
								} else {
									if (index == 2) {
                                						startWait();
									} else {
                                						startSlide(enabled);
									}
								}
                            				}
                            			}
					}
				}
			}
		}
	    }
            // Only the active layers advance. computeSlice gets the current id, its start time and
            // now, and returns the next frame and its start time.
            if (useBodyAnim) {
		TimeSlice slice = kickAnim.computeSlice(actionIds[1], actionTimes[1], now);
               	actionIds[1] = slice.frame;
                actionTimes[1] = slice.startTime;
		TimeSlice slice2 = bodyAnim.computeSlice(actionIds[0], actionTimes[0], now);
               	actionIds[0] = slice2.frame;
                actionTimes[0] = slice2.startTime;
            } else {
		TimeSlice slice = airAnim.computeSlice(actionIds[2], actionTimes[2], now);
               	actionIds[2] = slice.frame;
                actionTimes[2] = slice.startTime;
            }
        }

        /**
         * True only in state 6, which startStand and startPunch enter.
         */
        public boolean isInKnockback() {
            return index == 6;
        }

        @Override
        public void reset() {
            if (index != 8) {
                Placement checkRect = new Placement(bounds);
                Placement fullCheck = new Placement(bounds);
                if (velocityX > 0) {
                    checkRect.posX += tileSize;
                    fullCheck.posX += tileSize;
                } else if (velocityX < 0) {
                    checkRect.posX -= tileSize;
                    fullCheck.posX -= tileSize;
                }
                // checkRect keeps the body's top posY and shrinks to one tile tall.
                checkRect.height = tileSize;
                // checkRect covers the top tile and fullCheck the bottom tile of the body, both
                // one tile toward the motion, or in place when velocityX is 0. The stand starts
                // only if both carry flag 32.
                fullCheck.posY = fullCheck.posY + fullCheck.height - tileSize;
                fullCheck.height = tileSize;
                if (game.levelMap.hasTileFlag(checkRect, (byte) 32) && game.levelMap.hasTileFlag(fullCheck, (byte) 32)) {
                    startStand(velocityX > 0);
                }
            }
        }

        @Override
        public Placement getBounds() {
            Placement base = new Placement(bounds);
            if (index == 2) {
                base.width = Platform.getSprite(6).getFrameWidth();
                base.height = Platform.getSprite(6).getImageHeight();
            }
            return base;
        }

        public void checkEdges() {
            // Runs only in state 6 while velocityY is nonzero, and moves the body by velocityY
            // each activate.
            if (index != 6 || velocityY == 0) {
                return;
            }
            // Moves first and tests after, so the new position decides whether the body falls or
            // stops.
            bounds.posY += velocityY;
            // Probes one tile ahead in the facing, on the tile just above the body top. Moving up
            // with no flag-32 tile there starts a fall.
            Placement topCheck = new Placement(bounds);
            topCheck.posX = topCheck.posX + (enabled ? tileSize : -tileSize);
            topCheck.posY = topCheck.posY + (-tileSize);
            topCheck.height = topCheck.width = tileSize;
            if (velocityY < 0) {
                if (!game.levelMap.hasTileFlag(topCheck, (byte) 32)) {
                    startFall();
                } 
            }
            // Probes one tile ahead, just below the feet. Moving down with no flag-32 tile there
            // returns to idle, and that stops vertical motion only while onGround.
            Placement bottomCheck = new Placement(bounds);
            bottomCheck.posX = bottomCheck.posX + (enabled ? tileSize : -tileSize);
            bottomCheck.posY += bottomCheck.height;
            bottomCheck.height = tileSize;
            if (velocityY > 0) {
                if (!game.levelMap.hasTileFlag(bottomCheck, (byte) 32)) {
                    resetIdle();
                } 
            }

        }

        /**
         * True only in state 8, which startDefeat enters.
         */
        public boolean isDefeated() {
            return index == 8;
        }

        /**
         * In states 0, 1, 5 and 6 it steps a body frame to its partner, mostly n to n+1 and 41 to
         * 40. In state 3 it steps air frame 5 to 6. Other ids are left unchanged.
         */
        public void advanceFrame() {
            if (useBodyAnim) {
                if (index == 0 || index == 1 || index == 5 ||index == 6) {
                    switch (actionIds[0]) {
			case 0:
				actionIds[0] = 1;
				actionTimes[0] = Platform.getTime(1);
				useBodyAnim = true;
				break;
			case 2:
				actionIds[0] = 3;
               			actionTimes[0] = Platform.getTime(1);
				useBodyAnim = true;
				break;
			case 4:
				actionIds[0] = 5;
				actionTimes[0] = Platform.getTime(1);
				useBodyAnim = true;
				break;
			case 6:
				actionIds[0] = 7;
				actionTimes[0] = Platform.getTime(1);
				useBodyAnim = true;
				break;
			case 15:
				actionIds[0] = 16;
				actionTimes[0] = Platform.getTime(1);
				useBodyAnim = true;
				break;
			case 17:
				actionIds[0] = 18;
				actionTimes[0] = Platform.getTime(1);
				useBodyAnim = true;
				break;
			case 19:
				actionIds[0] = 20;
				actionTimes[0] = Platform.getTime(1);
				useBodyAnim = true;
				break;
			case 21:
				actionIds[0] = 22;
				actionTimes[0] = Platform.getTime(1);
				useBodyAnim = true;
				break;
			case 23:
				actionIds[0] = 24;
				actionTimes[0] = Platform.getTime(1);	
				useBodyAnim = true;
				break;
			case 34:
				actionIds[0] = 35;
				actionTimes[0] = Platform.getTime(1);
				useBodyAnim = true;
				break;
			case 36:
				actionIds[0] = 37;
				actionTimes[0] = Platform.getTime(1);
				useBodyAnim = true;
				break;
			case 38:
				actionIds[0] = 39;
				actionTimes[0] = Platform.getTime(1);
				useBodyAnim = true;
				break;
			case 41:
				actionIds[0] = 40;
				actionTimes[0] = Platform.getTime(1);
				useBodyAnim = true;
				break;
			} 
		}
            } else {		
		if (index == 3) {
			if (actionIds[2] == 5) {
				useBodyAnim = false;	
				actionIds[2] = 6;
				actionTimes[2] = Platform.getTime(1);
			}
		}
	    }
        }

        /**
         * Input handler for states 0 and 1. Moves go into state 1 at full walkSpeed, and slot 1
         * restarts only when coming from another state.
         */
        public void onOtherInput(int key, boolean pressed) {
		switch (key) {
			case 3 : // fall through
			case 4 :
				// A release keeps the current body frame while running. A press goes through
				// startRun, which resets the body frame to 0.
				if (!pressed) {
					enabled = key == 4;
					if (index != 1) {
						actionIds[1] = 1;	
						actionTimes[1] = Platform.getTime(1);
					}
					index = 1;
					velocityX = walkSpeed * (enabled ? 1 : -1);
					useBodyAnim = true;
				} else {
					startRun(key == 4);
				}
				break;
			case 5 : // fall through
			case 7 :
				enabled = key == 7;
				actionIds[0] = 2;
				actionTimes[0] = Platform.getTime(1);
				if (index != 1) {
					actionIds[1] = 1;
					actionTimes[1] = Platform.getTime(1);
				}
				index = 1;
				velocityX = walkSpeed * (enabled ? 1 : -1);
				useBodyAnim = true;
				break;
			case 6 : // fall through
			case 8 :
				enabled = key == 8;
				actionIds[0] = 4;
				actionTimes[0] = Platform.getTime(1);
				if (index != 1) {
					actionIds[1] = 1;
					actionTimes[1] = Platform.getTime(1);
				}
				index = 1;
				velocityX = walkSpeed * (enabled ? 1 : -1);
				useBodyAnim = true;
				break;
			case 9:
				startFall();
				break;
			case 10: 
			case 11:
			case 14:
				// Ladders can only start while unfocused.
				if (focused == false) {
					startLadder(key);
				}
				break;
			case 0:
				resetIdle();
				break;
			case 2: 
				startSlideDown();
				break;
			case 12:
				tryPickup();
				break;
			case 15:
				startWait();
				break;
			// Stops in state 0 with body frame 6, which is the frame that landing and select later
			// replay as action 1.
			case 1:
				index = 0;
				actionIds[0] = 6;
				actionIds[1] = 0;
				actionTimes[0] = actionTimes[1] = Platform.getTime(1);
				useBodyAnim = true;
				velocityX = 0;
			break;
        	}
        }

        /**
         * Enters state 6 with frames 36 and 14 and stops both velocities. Facing is left
         * unchanged.
         */
        public void startStand(boolean direction) {
            index = 6; 
            actionIds[0] = 36;
            actionIds[1] = 14;
            actionTimes[0] = actionTimes[1] = Platform.getTime(1);
            useBodyAnim = true;
            velocityX = 0;
            velocityY = 0;
        }

	/**
	 * Uses fixed pixel offsets that do not scale with tileSize: 24x8 at (12,4) when crouched,
	 * 16x16 at (4,4) in state 2, and 12x24 at (6,12) otherwise.
	 */
	public Placement getActionBox() {
		return index == 3 ? new Placement(bounds.posX+12, 
							bounds.posY+4, 24, 8) :

					(index == 2 ? new Placement(bounds.posX+4, 
							bounds.posY+4, 16, 16) :

							new Placement(bounds.posX+
							6, bounds.posY+12, 12, 24));
	}

	/**
	 * In state 3 it reports the standing box the restore would produce, not the crouched bounds.
	 * With tileSize 16 that is 24 by 48, two tiles higher.
	 */
	public Placement getCollisionBox() {
		Placement retVal = new Placement(bounds);
		if (index == 2) {
			retVal.width = Platform.getSprite(6).getFrameWidth();
			retVal.height = Platform.getSprite(6).getImageHeight();
		}
		else if (index == 3) {
				retVal.posX += bounds.width / 4;
				retVal.width = (tileSize * 3) / 2;
				retVal.height = tileSize * 3;
				retVal.posY = bounds.posY - tileSize * 2;
		}
		return retVal;
	}

        /**
         * Enters state 5 with frames 15 and 7 and stops horizontal motion. The vertical speed is
         * left as it is.
         */
        public void startWait() {
            index = 5;
            actionIds[0] = 15;
            actionIds[1] = 7;
            actionTimes[0] = actionTimes[1] = Platform.getTime(1);
            useBodyAnim = true;
            velocityX = 0;

        }

        /**
         * Sets all three slots to frame 0 at the current time. index and useBodyAnim are left
         * unchanged.
         */
        public void resetAnims() {
            for (int i = 0; i < 3; i++) {
                actionIds[i] = 0;
            }
            for (int i = 0; i < 3; i++) {
                actionTimes[i] = Platform.getTime(1);
            }
        }

        public void resetForCutscene() {
            resetIdle();
       	} 

	public int getState() {
		return index;
       	} 

	/**
	 * Tests the tile row just below the feet for flag 64. When it is found, the body moves down
	 * tileSize/8, gets its standing box back if crouched, and bounces into state 7.
	 */
	public void tryPickup() {
		Placement pickupCheck = new Placement(bounds);
		pickupCheck.posY += pickupCheck.height;
		pickupCheck.height = tileSize;
		if (game.levelMap.hasTileFlag(pickupCheck, (byte) 64)) {
			bounds.posY += tileSize/8;
			if (index == 3) {
				bounds.posX += bounds.width / 4;
				bounds.width = (tileSize * 3) / 2;
				bounds.height = tileSize * 3;
				bounds.posY = bounds.posY - tileSize * 2;
			}
				startBounce();
		}
	}

	// position of the current frame box, with width/height holding the facing direction vector
	public Placement getActionVector() {
		Placement vec;
		if (useBodyAnim) {
			vec = new Placement(bodyAnim.getFrameBox(actionIds[0], enabled));
		} else {
			vec = new Placement(airAnim.getFrameBox(actionIds[2], enabled));
		}
		vec.posX += bounds.posX;
		vec.posY += bounds.posY;
		vec.width = 0;
		vec.height = 0;
		if (useBodyAnim) {
			if (index == 0 || index == 1 || index == 5 || index == 6) {
				switch (actionIds[0]) {
				case 0:
				case 1:
					// Facing right with tileSize 16 gives width 16. Diagonals use 7/10: height
					// -112/10 = -11 and width 11.
					vec.width = (enabled ? 1 : -1) * tileSize;
					break;
				case 2:
				case 17:
					vec.height = -tileSize * 7 / 10;
					vec.width = (enabled ? 1 : -1) * tileSize * 7 / 10;
					break;
				case 4:
				case 21:
					vec.height = tileSize * 7 / 10;
					vec.width = (enabled ? 1 : -1) * tileSize * 7 / 10;
					break;
				case 6:
				case 19:
					vec.height = -tileSize;
					break;
				case 15:
					vec.width = (enabled ? 1 : -1) * tileSize;
					break;
				case 23:
				case 40:
				case 41:
					vec.height = tileSize;
					break;
				case 34:
					vec.height = -tileSize * 7 / 10;
					// Frames 34, 36 and 38 point against the facing, so enabled true gives a
					// negative width.
					vec.width = tileSize * (enabled ? -1 : 1) * 7 / 10;
					break;
				case 36:
					vec.width = tileSize * (enabled ? -1 : 1);
					break;
				case 38:
					vec.height = tileSize * 7 / 10;
					vec.width = tileSize * (enabled ? -1 : 1) * 7 / 10;
					break;
				default:
					break;
				}
			}
		} else if (index == 3) {
			vec.width = (enabled ? 1 : -1) * tileSize;
		} else if (index == 2) {
			// In state 2 the direction comes from the game, not the facing, and uses the same
			// codes as the inputs: 4, 7 and 8 point to +x.
			switch (game.getDirection()) {
			case 0:
				vec.width = (enabled ? 1 : -1) * tileSize;
				break;
			case 1:
				vec.height = -tileSize;
				break;
			case 2:
				vec.height = tileSize;
				break;
			case 3:
			case 4:
				vec.width = (game.getDirection() == 4 ? 1 : -1) * tileSize;
				break;
			case 5:
			case 7:
				vec.height = -tileSize * 7 / 10;
				vec.width = (game.getDirection() == 7 ? 1 : -1) * tileSize * 7 / 10;
				break;
			case 6:
			case 8:
				vec.height = tileSize * 7 / 10;
				vec.width = (game.getDirection() == 8 ? 1 : -1) * tileSize * 7 / 10;
				break;
			default:
				break;
			}
		}
		return vec;
	}

        public boolean isJumping() {
            // True in states 4 and 5.
            return index == 4 || index == 5;
        }
  
	 public boolean isVulnerable() {
           // States 0, 1 and 2 always count. State 5 counts only in frames 15-23 odd, state 3 only
           // when unfocused, and state 6 only in frames 34, 36 and 38.
           return (index == 0 || index == 1 || index == 2 ||
                    (index == 5 && (actionIds[0] == 15 || actionIds[0] == 17 || 
                      actionIds[0] == 19 || actionIds[0] ==21 || actionIds[0] == 23)) ||
                    (index == 3 && !focused) ||
                    (index == 6 && (actionIds[0] == 34 || actionIds[0] == 36 || actionIds[0] == 38))
                   );
        } 

        public void resetBlink() {
		// The blink window is not restarted in state 2.
		if (index != 2) {
			blinkTimer.startTime = Platform.getTime(1);
			blinkTimer.frame = 0;
		}
        }

        public void startDefeat() {
            index = 8;
            useBodyAnim = false;
            actionIds[2] = 10;
            actionTimes[2] = Platform.getTime(1);
            // Pushes against the facing, then scales by 3/4. With tileSize 16, velocityX 5
            // becomes 3, and velocityY -16 becomes -12, or -20 becomes -15 when a blocking object
            // exists.
            velocityX = (enabled ? (-tileSize/3) : (tileSize/3));
            if (game.levelMap.backdrop != null) {
                velocityY = -tileSize * 5 / 4;
            } else {
                velocityY = -tileSize * 1;
            }
            focused = false;
            velocityX = velocityX * 3 / 4;
            velocityY = velocityY * 3 / 4;
            // Saved before the box shrinks, so getRespawnPoint returns the box as it was before the
            // defeat.
            savedRect = new Placement(bounds);
		// Shrinks the height to sprite 9's and keeps the bottom edge by moving the top down by the
		// difference. For example, 48 and 24 give an offset of 24.
		int cCheight = Platform.getSprite(9).getImageHeight();
		if (bounds.height > cCheight) {
			int offset = bounds.height - cCheight;
			bounds.height = cCheight;
			bounds.posY += offset;
		}
        }

        /**
         * Enters state 2 with an upward speed. Clearing onGround and stamping lastActionTime make
         * the landing test wait before it checks.
         */
        public void startFall() {
            index = 2;
            actionIds[2] = 0;
            actionTimes[2] = Platform.getTime(1);
            // With tileSize 16, halfTile is 8 and velocityY becomes -16.
            velocityY = -(halfTile * 8) / 4;
            onGround = false;
            focused = false;
            useBodyAnim = false;
            lastActionTime = Platform.getTime(1);
        }

        /**
         * Crouches into state 3: the width comes from sprite 9 and the height shrinks with the
         * bottom kept in place. posX moves left by a quarter of the new width, which the restores
         * undo with +width/4.
         */
        public void startSlideDown() {
		// Only takes effect while onGround.
		if (onGround) {
        	    index = 3;
        	    useBodyAnim = false;
        	    actionIds[2] = 5;
        	    actionTimes[2] = Platform.getTime(1);
        	    velocityX = 0;
 		    velocityY = 0;
		    bounds.width = Platform.getSprite(9).getFrameWidth();

		    int cCheight = Platform.getSprite(9).getImageHeight();
			if (bounds.height > cCheight) {
				int offset = bounds.height - cCheight;
				bounds.height = cCheight;
				bounds.posY += offset;
			}
			
			bounds.posX = bounds.posX - bounds.width / 4;
		}
        }

        /**
         * Enters state 7 with frames 0 and 23. Velocities are left to the caller, and
         * lastActionTime restarts the landing delay.
         */
        public void startBounce() {
            actionIds[0] = 0;
            actionIds[1] = 23;
            actionTimes[0] = actionTimes[1] = Platform.getTime(1); 
            index = 7; 
            useBodyAnim = true;
            lastActionTime = Platform.getTime(1);
        }

        /**
         * Enters state 6 with frames 26 and 15. The caller sets velocityY so checkEdges moves the
         * body.
         */
        public void startPunch() {
            actionIds[0] = 26;
            actionIds[1] = 15;
            actionTimes[0] = actionTimes[1] = Platform.getTime(1); 
            index = 6; 
            useBodyAnim = true;

        }

        /**
         * Acts only in state 5 with nonzero speed. It refuses a step past the map edge, checking
         * leftward moves for edge type 0 and rightward moves for type 2.
         */
        public void moveHorizontal() {
            if (index != 5 || velocityX == 0
                    || (game.levelMap.getEdgeType() == 0 && bounds.posX + velocityX < game.levelMap.getEdgeX() && velocityX < 0)
                    || (game.levelMap.getEdgeType() == 2 && bounds.posX + bounds.width + velocityX > game.levelMap.getEdgeX() && velocityX > 0)) {
                return;
            }
            bounds.posX += velocityX;
            Placement rightCheck = new Placement(bounds);
            // Probes a one-tile box at the body top, shifted half a tile toward the facing (-8 for
            // left at tileSize 16). Touching any ledge zone keeps the slide; otherwise the body
            // bounces.
            rightCheck.posX = rightCheck.posX + (enabled ? tileSize : -tileSize) / 2;
            rightCheck.height = rightCheck.width = tileSize;
            for (int i = 0; i < game.levelMap.ledgeZones.length; i++) {
                if (game.levelMap.ledgeZones[i] == null ||
                        !game.levelMap.intersects(rightCheck, game.levelMap.ledgeZones[i].bounds)) {
                    continue;
                }
		return;
            }
	    velocityY = 0;
            startBounce();
        }

        /**
         * Runs only in state 4. Frame 7 extends the target; frames 8 and 9 pull the body up toward
         * it.
         */
        public void updateClimb() {
            if (index == 4) {
                int actionId = actionIds[2];
                if (actionId == 7) {
                    if (onLadder) {
                        // The upward step is climbFactor rope tiles. A ledge zone in the extended
                        // column trims the step so the new target lands exactly on the zone's top
                        // posY.
                        int ladderStep = climbFactor * Platform.getSprite(15).getImageHeight();
                        Placement ladderRect = new Placement(getClimbRect().posX, getClimbRect().posY - ladderStep, getClimbRect().width, getClimbRect().height + ladderStep);
                        for (int i = 0; i < game.levelMap.ledgeZones.length; i++) {
                            if (game.levelMap.ledgeZones[i] != null && game.levelMap.intersects(game.levelMap.ledgeZones[i].bounds, ladderRect)) {
                                int collideOffset = game.levelMap.ledgeZones[i].bounds.posY - ladderRect.posY;
                                ladderStep -= collideOffset;
                                break;
                            }
                        }
                        // Caps the column so its height, body top minus target, never exceeds
                        // maxClimbY.
                        if (getClimbRect().height + ladderStep > maxClimbY) {
                            ladderStep -= (getClimbRect().height + ladderStep - maxClimbY);
                        }
                        climbTargetY -= ladderStep;
                    } else {
                        climbTargetY += climbFactor * Platform.getSprite(15).getImageHeight();
                    }
                    // When a limit is set, the target cannot go above it, and reaching it exactly
                    // switches to the pull.
                    if (climbLimitY != 0) {
                        if (climbTargetY < climbLimitY) {
                            climbTargetY = climbLimitY;
                        }
                        if (climbTargetY == climbLimitY) {
                            startHangDrop();
                            return;
                        }
                    }
                    // A full climbRange stops the extending unless input is locked. A target below
                    // the body top ends the climb with a bounce.
                    int delta = bounds.posY - climbTargetY;
                    if (delta >= Platform.getSprite(15).getImageHeight() * climbRange) {
                        if (!inputLocked) {
                            onLadder = false;
                        }
                    } else if (delta < 0) {
                        startBounce();
                    }
                   
                } else if (actionId == 8 || actionId == 9) {
                    if (bounds.posY > climbTargetY) {
                        // Pulls up 25 pixels per tick until at or above the target.
                        bounds.posY -= 25;
                    } else {
			int offset = tileSize;
                        // The final top is placed tileSize plus 2 above the target for tileSize
                        // 16, which is 18. For tileSize 8 it is 8 plus 4, which is 12.
                        offset += tileSize == 16 ? tileSize / 8 : tileSize / 2;
                        bounds.posY = climbTargetY - offset;
                        startWait();
                        GameMenu.openMenu(8);
                        
                    }
                }
            }            
        }

        /**
         * Starts a 12000-tick effect at frame 0. color is stamped now as the last step time, so
         * the first step comes 50 ticks later.
         */
        public void initBonus() {
            bonusEffect.startTime = Platform.getTime(1);
	    bonusEffect.lifeTime = 12000;
	    bonusEffect.frame = 0;
	    bonusEffect.duration = 6;	
	    bonusEffect.color = Platform.getTime(1);	
	    bonusEffect.x = 0;	
        }

        // steps the bonus effect around the player every 50 ms
        public void updateBonus() {
            // A startTime of -1 marks the effect as off. draw and takeHit both test for it.
            if (Platform.getTime(1) - bonusEffect.startTime > bonusEffect.lifeTime) {
		bonusEffect.startTime = -1;
            }
            if (bonusEffect.startTime != -1 && Platform.getTime(1) - bonusEffect.color > 50) {
                byte[] anchors = new byte[8];
                anchors[1] = 1;
                anchors[2] = 2;
                anchors[3] = 7;
                anchors[4] = 11;
                anchors[5] = 9;
                anchors[6] = 4;
                anchors[7] = 3;
                int[] xs = new int[8];
                // Each xs entry is the x used with the next anchor: one body width right, at the
                // body, or one width left. Frame 0 steps to frame 1 at the right side.
                xs[0] = bounds.posX + bounds.width;
                xs[1] = bounds.posX + bounds.width;
                xs[2] = bounds.posX;
                xs[3] = bounds.posX - bounds.width;
                xs[4] = bounds.posX - bounds.width;
                xs[5] = bounds.posX - bounds.width;
                xs[6] = bounds.posX;
                xs[7] = bounds.posX + bounds.width;
                // anchors[0..7] form the cycle 0, 1, 2, 7, 11, 9, 4, 3 and back to 0. A frame
                // outside those eight never advances.
                for (int i = 0; i < 8; i++) {
                    if (bonusEffect.frame == anchors[i]) {
                        if (i + 1 < 8) {
                            bonusEffect.frame = anchors[i + 1];
                            bonusEffect.x = xs[i + 1];
                        } else {
                            bonusEffect.frame = anchors[0];
                            bonusEffect.x = xs[0];
                        }
                        break;
                    }
                }
                bonusEffect.color = Platform.getTime(1);
            }
        }

        /**
         * A half-tile-wide column centred on the body, running from climbTargetY down to the body
         * top. Its height is 0 while the target is -1.
         */
        public Placement getClimbRect() {
            Placement okay = new Placement();
            okay.posX = bounds.posX + bounds.width / 2 - tileSize / 4;
            okay.posY = climbTargetY;
            okay.width = tileSize / 2;
            okay.height = climbTargetY == -1 ? 0 : getBounds().posY - climbTargetY;
            return okay;
        }

        public boolean isDeathDone() {
            return deathDone;
        }

        public long getDeathTime() {
            return deathTime;
        }

	/**
	 * Starts the flash, which draw and takeHit use until activate clears it 4000 ticks later.
	 */
	public void revive() {
		flashStart = Platform.getTime(1);	 
	}

	public boolean isFlashing() {
		return flashStart > 0;
	}

        /**
         * Returns the box stored by the last startDefeat, or (-1,-1,-1,-1) before any defeat.
         */
        public Placement getRespawnPoint() {
            return savedRect;
        }

        @Override
        public void select() {
            if (index == 2 || index == 7) {
		int actionId = actionIds[0];
		if (velocityX == 0) {
                    resetIdle();
			if (actionId == 6) {
				onStateChanged(1, true);
			}
                } else {
                    startRun(enabled);
			if (actionId == 2) {
				onStateChanged(enabled ? 7 : 5, true);
			} else if (actionId == 4) {
				onStateChanged(enabled ? 8 : 6, true);
			}
		}
		// Menu 0 opens only the first time, because debugMode is then set and keeps it from
		// opening again.
		if (!GameMenu.debugMode) {
			GameMenu.openMenu(0);
			GameMenu.debugMode = true;
		}
            } else if (index == 8 && actionIds[2] == 10) {
                actionIds[2] = 11;
                actionTimes[2] = Platform.getTime(1);
                velocityY = 0;
                velocityX = 0;
                deathTime = Platform.getTime(1);
            }
	    onGround = true;
        }
        
        public void startLadder(int actionID) {       
        	switch (actionID) {
        	// Sets a ceiling above the screen rectangle's top: 8*19/4 = 38 for tileSize 8, or four
        	// tiles otherwise, 64 for tileSize 16.
        	case 14: 	
        		if (tileSize == 8) {
        			climbLimitY = game.levelMap.getScreenRect().posY + tileSize * 19/4;
        		}
        		else {
        			climbLimitY = game.levelMap.getScreenRect().posY + tileSize * 4;
        		}
        
        		break;
        	case 10: 
        		climbLimitY = 0;
        		break;
        	case 11:
        		inputLocked = true;	
        		break;
        	default:
        		break;	
        	}
        	index = 4;
        	actionIds[2] = 7;
        	actionTimes[2] = Platform.getTime(1);
        	useBodyAnim = false;
        	velocityX = 0;
        	// The climb starts one rope-tile height above the body top. onLadder makes updateClimb
        	// extend it.
        	climbTargetY = bounds.posY - Platform.getSprite(15).getImageHeight();	
        	onLadder = true;
        }
        
        /**
         * Code 999999 always defeats. Any other code defeats only when the bonus is off and no
         * flash is running. A body already in state 8 is never defeated again.
         */
        public void takeHit(int code) {
            if (code == 999999 || (bonusEffect.startTime == -1 && flashStart <= 0)) {
                if (index != 8) {
                    startDefeat();
                }
            }
        }

    }
