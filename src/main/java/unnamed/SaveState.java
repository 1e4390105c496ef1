package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

/**
 * Save record for a run. Only the fields written by serialize survive a save and load; flags and
 * phase are never written.
 */
public class SaveState implements Entity {
	public int level;
	public int duration;
	public int speed;
	public int phase;
	public boolean[] flags;
	public boolean enabled;
	public Profile progress;
	public String padding;
	public byte version;
	public int maxLevel = 0; // Highest stage index reached, raised by parseStage

	// Constructor
	public SaveState() {
		flags = new boolean[5];
		// Must run before resetRun, because resetDefaults creates the Profile that resetRun calls
		// reset on.
		resetDefaults();
		resetRun();
	}

	/**
	 * Hydrates save state from byte array.
	 *
	 * @param data Byte array containing serialized save state data
	 */
	public void load(byte[] data) {
		try {
			ByteArrayInputStream bin = new ByteArrayInputStream(data);
			DataInputStream in = new DataInputStream(bin);

			// The read order must match serialize exactly, with the profile first. Reordering or
			// inserting a field breaks existing saves.
			progress.readFrom(in); // Delegates to contained object

			version = in.readByte();
			level = in.readInt();
			duration = in.readInt();
			speed = in.readInt();
			enabled = in.readBoolean();
			padding = in.readUTF();

			maxLevel = in.readInt();

			in.close();
			bin.close();
		} catch (Throwable t) {
			// Checked exceptions such as IOException from a truncated record pass through
			// unwrapped.
			throw rethrow(t);
		}
	}

	/**
	 * Reinitializes save state to application defaults.
	 */
	public void resetDefaults() {
		level = 1;
		duration = 1;

		progress = new Profile();
		progress.reset();

		enabled = true;
		speed = 0;
		phase = 0;

		padding = "   ";
	}

	/**
	 * Resets mid-level configuration for fresh game session on current level.
	 */
	public void resetRun() {
		progress.reset();
		enabled = true;
		speed = 0;
		padding = "   ";
	}

	/**
	 * Marshal the save state to persistent byte record.
	 *
	 * @return Byte array of serialized save state data
	 */
	public byte[] serialize() {
		try {
			ByteArrayOutputStream bout = new ByteArrayOutputStream();
			DataOutputStream out = new DataOutputStream(bout);

			progress.writeTo(out);

			out.writeByte(version);
			out.writeInt(level);
			out.writeInt(duration);
			out.writeInt(speed);
			out.writeBoolean(enabled);
			out.writeUTF(padding);
			out.writeInt(maxLevel);

			out.flush();

			byte[] data = bout.toByteArray();
			out.close();
			bout.close();

			return data;
		} catch (Throwable t) {
			throw rethrow(t);
		}
	}

	/**
	 * Parses the stage number from the first character of the trimmed string
	 * and records the highest stage index reached.
	 *
	 * @param numeral String whose first character is the stage digit
	 */
	public int parseStage(String numeral) {
		// Only the first character after trimming counts, so "12" gives 1. An empty or blank
		// string throws StringIndexOutOfBoundsException, and a non-digit throws
		// NumberFormatException.
		int stage = Integer.parseInt(numeral.trim().substring(0, 1)); // Convert first character to integer
		// maxLevel is zero-based: stage 3 raises it to 2, and it is never lowered.
		if (maxLevel < (stage-1))
			maxLevel = (stage-1); // Track highest stage achieved
		return stage;
	}

	// Rethrows any throwable without declaring it
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
		// Never returns. The RuntimeException return type only lets callers write "throw
		// rethrow(t)".
		throw (T) thrown;
	}
}
