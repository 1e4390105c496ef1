/*
 * Data for one sound cue: sound id, channel and trigger time.
 */
package unnamed;

public class SoundCue {
    public int soundId;
    public int channel;
    public long time;
}
