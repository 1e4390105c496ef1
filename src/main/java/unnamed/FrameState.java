/*
 * Plain data holder for a Placement, a size, a position and start and end times.
 */
package unnamed;

  public class FrameState {
      public Placement bounds;
      
      public int width;
      public int height;
      public int x;
      public int y;

      public long startTime;
      public long endTime;
 }
