/*
 * Loads animation data from a resource, then draws and sequences it. load checks a 16-byte magic
 * string and fills two structures through setActionEntry, setAnimation and setFrameEntry: action
 * tables, which map an input key to a target animation id, and animations, each holding bounds, a
 * frame box and a list of parts. drawFrames draws the parts of one animation, either forward or
 * mirrored. computeSlice and applyTiming move to the first action's target once an animation's
 * duration has passed. handleInput moves to the target that matches a given input. The value
 * 999999 as a target means the animation with the next id.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;

import javax.microedition.lcdui.Graphics;

public class AnimationSet {
	/**
	 * Indexed by each animation's sequenceLen; within a table, height is the input key and width
	 * is the target animation id.
	 */
	public ActionTable[] actionTables;
	/**
	 * Indexed by animation id; for each animation, entryIndex works as its duration in time units
	 * and sequenceLen as the index of its action table.
	 */
	public MapBuffer[] animations;

    /**
     * Replaces animation animationId with a table of frameCount empty part slots, built from new
     * Placement objects made from the given bounds; setFrameEntry fills the slots afterwards.
     */
    public void setAnimation(int animationId, int frameCount, int entryIndex, int sequenceLen, Placement fsBounds, Placement ffBounds) {
		MapBuffer spriteTable = new MapBuffer(frameCount);
		spriteTable.entryIndex = entryIndex;
		spriteTable.sequenceLen = sequenceLen;
		spriteTable.fsBounds = new Placement(fsBounds);
		spriteTable.ffBounds = new Placement(ffBounds);
		animations[animationId] = spriteTable;
	}

	/**
	 * Fields are stored as drawFrames reads them: posX is the sprite id, posY and height are the x
	 * and y offsets, and width is the frame number. An animationId at or beyond the animation
	 * count is ignored.
	 */
	public void setFrameEntry(int animationId, int frameIndex, int posX, int posY, int height, int width) {
		if(animationId < animations.length) {
			Bounds frame = new Bounds();
			frame.posX = posX;
			frame.posY = posY;
			frame.height = height;
			frame.width = width;
			animations[animationId].sprites[frameIndex] = frame;
		}
	}

	/**
	 * height becomes the input key that findValue matches and width becomes the target it returns;
	 * a tableIndex at or beyond the table count is ignored.
	 */
	public void setActionEntry(int tableIndex, int entryIndex, int height, int width) {
		if(tableIndex < actionTables.length) {
			Size entry = new Size();
			entry.height = height;
			entry.width = width;
			actionTables[tableIndex].entries[entryIndex] = entry;
		}
	}

    /**
     * Returns true only when the magic matches and every read succeeds; each value is a big-endian
     * int from DataInputStream that is passed through Platform.decodeInt.
     */
    public boolean load(int id) {
		boolean loaded;

		byte[] modelData = Platform.getResourceData(id);
        String magic = new String(modelData, 0, 16);

        if(!magic.equals("DAC v1.0        ")) {
			loaded = false;
        } else {
			ByteArrayInputStream modelFileStream = new ByteArrayInputStream(modelData);
            DataInputStream dataInputStream = new DataInputStream(modelFileStream);

			try {
				// Unused header fields
				dataInputStream.readInt();
				// The stream starts at offset 0, so these four reads, together with the one above,
				// consume the same 16 bytes that were compared as the magic string.
				dataInputStream.readInt();
				dataInputStream.readInt();
				dataInputStream.readInt();

				int actionEntries = Platform.decodeInt(dataInputStream.readInt()); // How many action tables?
				this.actionTables = new ActionTable[actionEntries];

				// Each table is stored as its pair count followed by that many pairs; the first
				// value of a pair becomes height and the second becomes width.
				for(int i = 0; i < actionEntries; ++i) {
					int actionTableSize = Platform.decodeInt(dataInputStream.readInt()); // How many pairs in this action table?
					this.actionTables[i] = new ActionTable(actionTableSize);

					for(int h = 0; h < actionTableSize; ++h) {
						    // Add an action entry with these parameters
						    this.setActionEntry(i, h,
							Platform.decodeInt(dataInputStream.readInt()),
							Platform.decodeInt(dataInputStream.readInt()));
					}
				}

				// Unused header fields
				dataInputStream.readInt();
				dataInputStream.readInt();
				dataInputStream.readInt();
				dataInputStream.readInt();

				int animationEntries = Platform.decodeInt(dataInputStream.readInt()); // How many animation definitions?
				this.animations = new MapBuffer[animationEntries];

				// Each animation record holds a duration, an action table index, four fsBounds
				// values, four ffBounds values and a part count, followed by four values per part.
				for(int i = 0; i < animationEntries; ++i) {

					// Read info on this animation
					int entryIndex = Platform.decodeInt(dataInputStream.readInt());
					int sequenceLen = Platform.decodeInt(dataInputStream.readInt());
					Placement fsBounds = new Placement(Platform.decodeInt(dataInputStream.readInt()), Platform.decodeInt(dataInputStream.readInt()), Platform.decodeInt(dataInputStream.readInt()), Platform.decodeInt(dataInputStream.readInt()));
					Placement ffBounds = new Placement(Platform.decodeInt(dataInputStream.readInt()), Platform.decodeInt(dataInputStream.readInt()), Platform.decodeInt(dataInputStream.readInt()), Platform.decodeInt(dataInputStream.readInt()));
					int animationLength = Platform.decodeInt(dataInputStream.readInt());

					this.setAnimation(i, animationLength, entryIndex, sequenceLen, fsBounds, ffBounds);

					for(int h = 0; h < animationLength; ++h) {

						// Add this frame
						this.setFrameEntry(i, h,
						        Platform.decodeInt(dataInputStream.readInt()),
						        Platform.decodeInt(dataInputStream.readInt()),
						        Platform.decodeInt(dataInputStream.readInt()),
						        Platform.decodeInt(dataInputStream.readInt()));
					}
				}

				dataInputStream.close();
				modelFileStream.close();
				loaded = true;

			} catch (Exception e) {
				try {
					if(dataInputStream != null) {
						dataInputStream.close();
					}

					if(modelFileStream != null) {
						modelFileStream.close();
					}
				} catch (Exception closeError) {
					;
				}
				loaded = false;
			}
		}
		return loaded;
	}

    /**
     * Draws every frame part of an animation. If forward is false,
     * the parts are mirrored inside the animation bounds.
     */
    public void drawFrames(Graphics g,
            int animationId,
            int posX,
            int posY,
            boolean forward) {
        /* no clipping just draw */
        for (int frameIndex = 0; frameIndex < animations[animationId].sprites.length; ++frameIndex) {
            Bounds selectedSprite = animations[animationId].sprites[frameIndex]; // Get the frame we need to draw
            if (forward) {
                // Forward: x is posX plus the part's posY offset, y is posY plus its height field,
                // and width selects the sprite frame.
                Platform.getSprite(selectedSprite.posX).drawFrame(g,
                        selectedSprite.posY + posX,
                        selectedSprite.height + posY,
                        selectedSprite.width, 20);
            } else {
                // Mirrored: the offset is measured back from the right edge of the animation
                // bounds. Example: bounds width 40, posX 100 and offset 10 give x = 40 + 100 - 10
                // = 130.
                Platform.getSprite(selectedSprite.posX).drawFrameMirrored(g,
                        getBounds(animationId).width + posX - selectedSprite.posY,
                        selectedSprite.height + posY,
                        selectedSprite.width, 24);
            }
        }
    }

	/**
	 * Returns the id to show, the start time to keep and currentTime in the duration field.
	 * Example: a duration (entryIndex) of 500, lastTime 1000 and currentTime 1600 give 600 > 500,
	 * so the id becomes action 0's target and the start becomes 1600.
	 */
	public TimeSlice computeSlice(int animationId, long lastTime, long currentTime) {
		long startTime;
        int frameIndex = animationId;
        // Once the animation's duration has passed, move on to the target of its first action
        if(currentTime - lastTime > animations[animationId].entryIndex) {
		    int tableIndex = animations[animationId].sequenceLen; // Get the action table for this animation
			if(this.actionTables[tableIndex].entries.length != 0) { // Non-empty action table?
				frameIndex = this.actionTables[tableIndex].entries[0].width; // Get the action 0 target
				
                // 999999 stands for the next animation
                if (frameIndex == 999999) frameIndex = animationId + 1;
			}

			// Restarting at currentTime starts the next animation's duration from now; with an
			// empty action table, the same animation restarts instead.
			startTime = currentTime;
		} else {
			startTime = lastTime;
		}

		return new TimeSlice(frameIndex, startTime, currentTime);
	}
	
	/**
	 * Returns the stored object, so any change the caller makes alters the animation itself.
	 */
	public Placement getBounds(int animationId) {
		return animations[animationId].fsBounds;
	}
	
	/**
	 * With forward set, this returns the stored ffBounds object itself; otherwise it builds a new
	 * box that is mirrored horizontally inside fsBounds.
	 */
	public Placement getFrameBox(int spriteTableIndex, boolean forward) {
		Placement box = null;
        if(forward) {
            box = this.animations[spriteTableIndex].ffBounds;
        } else {
			// Mirror the box inside the animation bounds
            box = new Placement();
            box.width =  this.animations[spriteTableIndex].ffBounds.width;
            box.height =  this.animations[spriteTableIndex].ffBounds.height;
            // Example: an fsBounds width of 40 and an ffBounds at x 5 with width 10 give a
            // mirrored x of 40 - (5 + 10) = 25.
            box.posX = this.animations[spriteTableIndex].fsBounds.width - (this.animations[spriteTableIndex].ffBounds.posX + this.animations[spriteTableIndex].ffBounds.width);
            box.posY =  this.animations[spriteTableIndex].ffBounds.posY;
        }

        return box;
	}

	/**
	 * Uses the same timing test as computeSlice but writes the result into target. With an empty
	 * action table, target is left untouched, and unlike computeSlice its start time is not
	 * restarted.
	 */
	public void applyTiming(int animationId, long lastTime, long currentTime, AnimatedSprite target) {
		if(currentTime - lastTime > animations[animationId].entryIndex) {
            int tableIndex = animations[animationId].sequenceLen;
            if(this.actionTables[tableIndex].entries.length != 0) {
				int next = this.actionTables[tableIndex].entries[0].width;
				target.animationId = next == 999999 ? animationId + 1 : next;
                target.animationStart = currentTime;
            }
        }
	}
	
	/**
	 * Looks up inputIndex in the animation's action table. On a match, target switches and
	 * restarts at currentTime, and the method returns true. A negative input or no match leaves
	 * target unchanged and returns false; lastTime is not read.
	 */
	public boolean handleInput(int sequenceId, long lastTime, int inputIndex, long currentTime, AnimatedSprite target) {
		boolean handled = false;
		int next = this.actionTables[animations[sequenceId].sequenceLen].findValue(inputIndex);
		if(next != -1) {
			if(next == 999999) {
				// 999999 stands for the next animation
				next = sequenceId + 1;
			}
				
			target.animationId = next;
			target.animationStart = currentTime;
			handled = true;
		}

		return handled;
	}
}
