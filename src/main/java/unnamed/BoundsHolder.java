/*
 * Holds one Placement, which is created empty in the constructor.
 */
package unnamed;

public class BoundsHolder {
        public Placement bounds;

        public BoundsHolder() {
            bounds = new Placement();
        }
    }
