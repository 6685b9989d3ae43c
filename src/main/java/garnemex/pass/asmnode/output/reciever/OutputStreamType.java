package garnemex.pass.asmnode.output.reciever;

/**
 * Selects the destination in addToStream: the log for CONSOLE, a named file for FILE.
 */
public enum OutputStreamType {
	CONSOLE, FILE
}
