package garnemex.state.breakpoint;

import garnemex.state.segments.Segment;

/**
 * Class to carry information about a breakpoint
 */
public class Breakpoint {

	public Breakpoint(int address, String command, Segment segment) {
		this.address = address;
		this.argument = command;
		this.segment = segment;
	}
	
	public int address;     // The breakpoint address
	/**
	 * Holds the command string passed to the constructor.
	 */
	public String argument; // Argument given with breakpoint
	public Segment segment; // The segment
}
