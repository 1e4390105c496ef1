/*
 * Maps input keys to targets: findValue returns the width of the last entry whose height equals
 * the input, or -1 when none matches or the input is negative.
 */
package unnamed;

public class ActionTable {
	public Size[] entries;

	public ActionTable(int size) {
		this.entries = new Size[size];
	}

    public int findValue(int input) {
        int output = -1;
        if (input >= 0) {
            for(int i = 0; i < this.entries.length; ++i) {
                if(this.entries[i].height == input) {
                    output = this.entries[i].width;
                }
            }
        }
        return output;
	}
}
