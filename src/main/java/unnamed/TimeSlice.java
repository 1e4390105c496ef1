package unnamed;

/**
 * Object to hold data about what frame needs to be drawn
 * in reponse to a certain time.
 */
public class TimeSlice {
    /**
     * duration holds whatever the caller passes; computeSlice passes the current time.
     */
    public int frame;
    public long startTime;
    public long duration;
    
    public TimeSlice(int frame, long startTime, long duration) {
        this.frame = frame;
        this.startTime = startTime;
        this.duration = duration;
    }
}
