/*
 * Plays a scripted sequence of timed events over a tile map, with captions and sound cues
 * alongside. The add*Event methods append events and restart the clock. update turns elapsed time
 * into a GameSession for each running event, placing it by linear interpolation between from and
 * to. It drops finished events and sorts the rest by index into activeEvents. paint draws those
 * sessions and then empties activeEvents, so each frame depends on update having run first; paint
 * calls it itself when activeEvents is empty. pause and resume store and restore elapsed time.
 * keyPressed leaves for the finish or cancel screen.
 */
package unnamed;

import java.util.Enumeration;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public class Timeline implements GameState, Entity {
	public long startTime;
	/**
	 * The largest endTime + duration of all added events; when looping, time is held at this
	 * value.
	 */
	public long totalDuration;
	public long pausedElapsed;
	public boolean looping;
	public boolean exitRequested;
	
    public SideScrollingScreen listener;
	public TileMap tileMap;
	
	public Placement clipArea;
	public Placement canvasArea;
	public Vector activeEvents;
	
    public Vector events;

	public Vector soundCues;
	/**
	 * Index of the last cue played; -1 means no cue has played yet.
	 */
	public int soundIndex;
	
	public Vector messages;
	public ScrollText captionBox;

	public String finishCommand;
	public String cancelCommand;

	/**
	 * if the timeline is paused
	 */
	public boolean paused;

	/**
	 * flag to indicate if the timeline has just resumed
	 * from paused state
	 */
	public boolean resumed;
	
	/**
	 * The caption box is 35 pixels tall. It sits at the top of the screen when hudOnTop is set,
	 * and otherwise starts 25 pixels above the bottom of the tile map viewport. It starts hidden.
	 */
	public Timeline(GameHost host, TileMap map,
	                 String finish, String cancel,
	                 int hudCode, boolean loop, BitmapFont font, boolean hudOnTop) {
		setListener(host);

		tileMap = map;

		// Set up actions
        finishCommand = finish;
		cancelCommand = cancel;

		looping = loop;
		clipArea = Platform.getScreenRect();
		
		canvasArea = tileMap.getViewport();

        events = new Vector();
		
		activeEvents = new Vector();
		soundCues = new Vector();
		messages = new Vector();
		paused = false;
		resumed = false;
		totalDuration = 0;
		startTime = Platform.currentTime();

        Placement screenZone = new Placement(Platform.getScreenRect());
        if (hudOnTop) {
            /* position hud from the top */
            screenZone.height = 35;
        } else {
            /* position hud from the bottom */
            screenZone.posY =
                canvasArea.posY + canvasArea.height - 25;
            screenZone.height = 35;
        }

        captionBox = new ScrollText(screenZone, 0xFFFF,
                                        0, font);
        captionBox.setAlignment(17);
		
        captionBox.setVisible(false);
		
		exitRequested = false;
		soundIndex = -1;
	}

	private TimelineEvent createEvent(long startTime, long endTime, long duration, int index, int fromX, int fromY, int toX, int toY) {
        TimelineEvent event = new TimelineEvent(this);

        event.startTime = startTime;
        event.endTime = endTime;
        event.duration = duration;
        
        event.index = index;

		int viewWidth = canvasArea.width;
		int viewHeight = canvasArea.height;
		event.from[0] = fromX;
		event.from[1] = fromY;
		event.to[0] = toX;
		event.to[1] = toY;
        // The timeline's total length only ever grows, so removing events never shortens it.
        if ((endTime + duration) > totalDuration) {
            totalDuration = endTime + duration;
        }
        
        return event;
	}
	
	/**
	 * Kind 0 animates frames: quantity is the sprite resource, and the frame cycles from slotWidth
	 * through slotIndex frames, moving on every stamp time units. Adding an event restarts the
	 * clock.
	 */
	public void addSpriteEvent(long startTime, long endTime, long duration,
	                         int index, int fromX, int fromY,
	                         int toX, int toY, int quantity, int slotIndex,
	                         int slotWidth, int stamp, boolean filled) {

        TimelineEvent event = createEvent(startTime, endTime, duration, index, fromX, fromY, toX, toY);
		event.kind = 0;
		event.spriteAction.quantity = quantity;
		event.spriteAction.stamp = stamp;
		event.spriteAction.filled = filled;
		event.spriteAction.slotIndex = slotIndex;
		event.spriteAction.slotWidth = slotWidth;
		events.addElement(event);
		this.startTime = Platform.currentTime();
	}
	
	/**
	 * actorAction.active starts false, so update applies level and the active flag through
	 * onStateChanged the first time the event runs. The active argument is stored as selected and
	 * pressedState as hidden.
	 */
	public void addActorEvent(long startTime, long endTime, long duration,
	                          int index, int fromX, int fromY,
	                          int toX, int toY, Widget actor,
							  int level, boolean active, boolean pressedState,
							  boolean dirty) {
		
		TimelineEvent event = createEvent(startTime, endTime, duration, index, fromX, fromY, toX, toY);
		event.kind = 5;

		event.actorAction.widget = actor;
		event.actorAction.level = level;
		event.actorAction.active = false;
		event.actorAction.selected = active;
		event.actorAction.hidden = pressedState;
		event.actorAction.dirty = dirty;
		
		events.addElement(event);
		this.startTime = Platform.currentTime();
	}
	
	/**
	 * Kind 4 only moves the camera; paint centres the tile map on the interpolated point.
	 */
	public void addCameraEvent(long startTime, long endTime, long duration, int index, int fromX, int fromY, int toX, int toY, TileMap map) {
		TimelineEvent event = createEvent(startTime, endTime, duration, index, fromX, fromY, toX, toY);
		event.kind = 4;
		events.addElement(event);
		this.startTime = Platform.currentTime();
	}
	
	/**
	 * The host must be a SideScrollingScreen, or the cast throws ClassCastException.
	 */
	public void setListener(GameHost main) {
		listener = (SideScrollingScreen) main;
	}

	@Override
	public void paint(Graphics g) {
		Placement rect;
		if(this.activeEvents.size() == 0) {
			this.update();
		}

		Enumeration elements = this.activeEvents.elements();
		GameSession session;
		while(elements.hasMoreElements()) {
			session = (GameSession)elements.nextElement();
			// Camera events are applied before the map is rendered, so sprites that follow are
			// drawn relative to the new camera position.
			if(session.speed == 4) {
				this.tileMap.centerCamera(session.buffer[0], session.buffer[1], false);
			}
		}

		this.tileMap.render(g);
		
		if(tileMap.backdrop != null && tileMap.intersects(tileMap.backdrop.bounds, tileMap.getScreenRect())) {
			tileMap.drawEntity(g, tileMap.backdrop, true);
		}

		elements = this.activeEvents.elements();

		while(elements.hasMoreElements()) {
			session = (GameSession)elements.nextElement();
			// A session's speed holds its event kind: 1 draws frame 0, 0 and 2 draw the computed
			// frame, 3 fills a rectangle in its blended colour, and 5 draws the actor widget.
			if(session.speed == 1) {
				this.tileMap.drawSprite(g, session.buffer[0], session.buffer[1], session.spawner.image, 0, true, session.spawner.filled);
			} else if(session.speed == 0) {
				this.tileMap.drawSprite(g, session.buffer[0], session.buffer[1], session.spawner.image, session.spawner.frame, true, session.spawner.filled);
			} else if (session.speed == 2) {
				this.tileMap.drawSprite(g, session.buffer[0], session.buffer[1], session.spawner.image, session.spawner.frame, true, session.spawner.filled);
			} else if(session.speed == 3) {
				rect = session.input.bounds;
				g.setColor(session.input.index);
				g.fillRect(rect.posX, rect.posY, rect.width, rect.height);
			} else if(session.speed == 5) {
				this.tileMap.drawEntity(g, session.score.widget, true);
			}
		}

		// Emptying the list here forces the next paint to call update again unless something else
		// refills it first.
		this.activeEvents.removeAllElements();

		this.tileMap.drawOutsideBorders(g);

		// Black bars cover the screen above and below the map viewport.
		rect = new Placement(0, 0, this.clipArea.width, this.canvasArea.posY);
		g.setColor(0);
		g.fillRect(rect.posX, rect.posY, rect.width, rect.height);

		rect.posY = this.canvasArea.posY + this.canvasArea.height;
		rect.height = this.clipArea.height - rect.posY;
		g.fillRect(rect.posX, rect.posY, rect.width, rect.height);

		if(this.captionBox.hasLines()) {
			this.captionBox.paintScrollBar(g);
		}

	}
	
	@Override
	public void update() {
		if(!paused) {

			Vector pending;
			
			// Time is measured from startTime, which pause and resume shift so that paused time is
			// not counted.
			long time = Platform.currentTime() - startTime;

			if(looping && time > totalDuration) {
				time = totalDuration;
			}

			pending = new Vector();

			for(int index = 0; index < events.size(); ++index) {

				TimelineEvent event = (TimelineEvent)events.elementAt(index);

				// The time != totalDuration test keeps events alive while a looping timeline is
				// held at its end, so the final frame stays on screen.
				if((event.endTime + event.duration) <= time && time != totalDuration) {

					// Finished events release their resource, except fills and camera moves
					if(event.kind != 3 && event.kind != 4) {
						// The resource id freed is spriteAction.quantity, the same id used to
						// fetch the sprite.
						Platform.releaseResource(event.spriteAction.quantity);
					}

					events.removeElementAt(index);
					// Stepping back keeps the loop from skipping the element that moved into the
					// removed slot.
					--index;

				} else if(event.startTime <= time) {

					long elapsed = time - event.startTime;

					if(elapsed > (event.endTime - event.startTime)) {
						elapsed = event.endTime - event.startTime;
					}

					// Progress of the event in thousandths; an event without length is complete
					long progress = event.endTime == event.startTime ? 1000L : 1000L * elapsed / (event.endTime - event.startTime);

					if(elapsed > event.endTime - event.startTime) {
						progress = 1000L;
						elapsed = event.endTime - event.startTime;
					}

					GameSession session = new GameSession(this);
					session.mode = event.index;
					session.buffer[0] = event.from[0];
					session.buffer[0] += (int) progress * (event.to[0] - event.from[0]) / 1000;
					session.buffer[1] = event.from[1];
					session.buffer[1] += (int) progress * (event.to[1] - event.from[1]) / 1000;
					session.speed = event.kind;

					if(event.kind == 1) {
						session.spawner.filled = event.spriteAction.filled;
						session.spawner.image = Platform.getSprite(event.spriteAction.quantity);
					} else if(event.kind == 0) {
						session.spawner.filled = event.spriteAction.filled;
						session.spawner.image = Platform.getSprite(event.spriteAction.quantity);
						// Example: stamp 100, slotIndex 4, slotWidth 10 and elapsed 550 give step
						// 5 % 4 = 1 and frame 11. Both stamp and slotIndex must be nonzero, or the
						// division throws.
						int step = (int)(elapsed / event.spriteAction.stamp) % event.spriteAction.slotIndex;
						int frame = event.spriteAction.slotWidth + step;
						session.spawner.frame = frame;
					} else if (event.kind == 2) {
						session.spawner.filled = event.spriteAction.filled;
						session.spawner.image = Platform.getSprite(event.spriteAction.quantity);
						session.spawner.frame = event.spriteAction.slotWidth;
					} else {

						if(event.kind == 3) {

							// Blend the fill colour and size from their start to their end values
							long redDelta = (Math.max(event.tweenAction.cursorX, event.tweenAction.offsetX) - Math.min(event.tweenAction.cursorX, event.tweenAction.offsetX)) * progress / 1000L;
							int red = event.tweenAction.offsetX > event.tweenAction.cursorX ? (int)(redDelta + event.tweenAction.cursorX) : (int)(event.tweenAction.cursorX - redDelta);

							long greenDelta = (Math.max(event.tweenAction.viewHeight, event.tweenAction.offsetY) - Math.min(event.tweenAction.viewHeight, event.tweenAction.offsetY)) * progress / 1000L;
							int green = event.tweenAction.offsetY > event.tweenAction.viewHeight ? (int)(greenDelta + event.tweenAction.viewHeight) : (int)(event.tweenAction.viewHeight - greenDelta);

							long blueDelta = (Math.max(event.tweenAction.scale, event.tweenAction.viewWidth) - Math.min(event.tweenAction.scale, event.tweenAction.viewWidth)) * progress / 1000L;
							int blue = event.tweenAction.viewWidth > event.tweenAction.scale ? (int)(blueDelta + event.tweenAction.scale) : (int)(event.tweenAction.scale - blueDelta);

							// The channels are packed as 0xRRGGBB for g.setColor in paint.
							session.input.index = (red << 16) + (green << 8) + blue;

							// Width goes from margin to viewTop and height from tileSize to
							// viewLeft, using the same progress.
							long widthDelta = (Math.max(event.tweenAction.margin, event.tweenAction.viewTop) - Math.min(event.tweenAction.margin, event.tweenAction.viewTop)) * progress / 1000L;
							int width = event.tweenAction.viewTop > event.tweenAction.margin ? (int)(widthDelta + event.tweenAction.margin) : (int)(event.tweenAction.margin - widthDelta);

							long heightDelta = progress * (Math.max(event.tweenAction.tileSize, event.tweenAction.viewLeft) - Math.min(event.tweenAction.tileSize, event.tweenAction.viewLeft)) / 1000L;
							int height = event.tweenAction.viewLeft > event.tweenAction.tileSize ? (int)(heightDelta + event.tweenAction.tileSize) : (int)(event.tweenAction.tileSize - heightDelta);

							session.input.bounds = new Placement(session.buffer[0], session.buffer[1], width, height);

						} else if(event.kind == 4) {

							;

						} else if(event.kind == 5) {
							
							session.score.widget = event.actorAction.widget;
							
							// The widget's state is set once when the event first runs, and again
							// after a resume so the widget matches the restored timeline.
							if(!event.actorAction.active || this.resumed) {
								event.actorAction.active = true;
								session.score.widget.onStateChanged(event.actorAction.level, event.actorAction.selected);
								session.score.widget.enabled = event.actorAction.hidden;
							}

							// activate and the optional setPosition run on every update while the
							// event is running.
							session.score.widget.activate();

							if(event.actorAction.dirty) {
								session.score.widget.setPosition(session.buffer[0], session.buffer[1]);
							}
						}
					}

					pending.addElement(session);
				}
			}

			// Order the visible events by their index
			for(int layer = 0; pending.size() > 0; ++layer) {

				for(int j = 0; j < pending.size(); ++j) {

					if(((GameSession)pending.elementAt(j)).mode == layer) {
						this.activeEvents.addElement(pending.elementAt(j));
						pending.removeElementAt(j);
						--j;
					}
				}
			}

			pending.removeAllElements();

			// If we have nothing to display
			if(activeEvents.size() < 1 && 
			   events.size() < 1 && 
			   messages.size() < 1) {
				     
				// A looping timeline stays on the current screen when it empties; otherwise it
				// leaves for finishCommand. The early return also skips captions, sounds and
				// clearing resumed.
				if(!looping) {
					listener.goToScreen(finishCommand);
				}

				return;
			}

			if(messages.size() > 0) {

				// At most one caption is shown per update: the oldest one, once its time has
				// passed.
				Caption message = (Caption)messages.firstElement();

				if(message.time < time) {

					if(captionBox.hasLines()) {
						captionBox.clearLines();
					}

					captionBox.setText(message.text);
					messages.removeElementAt(0);
				}
			}

			// Cues play in list order, each once its time has passed; the previous cue is stopped
			// before the next one starts.
			if(soundCues.size() > 0 && soundIndex + 1 < soundCues.size() && ((SoundCue)soundCues.elementAt(soundIndex + 1)).time < time) {
				if(soundIndex > -1) {
					Platform.stopSound(false);
				}

				++soundIndex;
				
				Platform.playSound(((SoundCue)soundCues.elementAt(soundIndex)).soundId, 
				                      ((SoundCue)soundCues.elementAt(soundIndex)).channel, false);
			}

			// Clearing the flag here means actor widgets reapply their state on only one update
			// after a resume.
			if(resumed) {
				resumed = false;
			}

		}
	}

	@Override
	public void pause() {
		if(!paused) {
			paused = true;
			// The elapsed time is frozen so that resume can continue from it.
			pausedElapsed = Platform.currentTime() - startTime;
		}
		
	}

	@Override
	public void resume() {
		if(paused) {
			paused = false;
			// Moving startTime forward by the length of the pause makes update see the same
			// elapsed time as when pause was called.
			startTime = Platform.currentTime() - pausedElapsed;
			resumed = true;
		}
		
	}

	@Override
	public void release() {

		// Releases the resource of every cue, including cues that were never played.
		for(int i = 0; i < soundCues.size(); i++) {
            int soundId = ((SoundCue)soundCues.elementAt(i)).soundId;
			Platform.releaseResource(soundId);
		}

		if(captionBox != null) {
			captionBox = null;
		}

	}

    @Override
    public boolean keyPressed(int action) {
        boolean result = true;

        // On a looping timeline, the first action 4 press only sets exitRequested; a second press,
        // or any press once totalDuration has passed, goes to finishCommand and returns true.
        // Otherwise action 4 falls through and returns false.
        if (action == 4) {
            long elapsed = Platform.currentTime() - startTime;

            if (looping) {
                /* timed screen */
                if (elapsed > totalDuration) {
                    /* time has run its cycle
                       now move on to the next screen */
                    listener.goToScreen(finishCommand);
                    return result;
                } else if (exitRequested) {
                    /* exit was previously requested. so exit */
                    listener.goToScreen(finishCommand);
                    return result;
                }

                /* allow termination of a looping time slice */
                exitRequested = true;
            }
        }

        /* exit this slice to the specified next screen */
        if (action == 7) {
            // Action 7 always leaves for cancelCommand and returns true; any other action returns
            // false.
            listener.goToScreen(cancelCommand);
        } else {
            result = false;
        }
        return result;
    }

    @Override
    public boolean keyReleased(int action) {
        return false;
    }
}
