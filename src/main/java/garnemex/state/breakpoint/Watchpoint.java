package garnemex.state.breakpoint;

import garnemex.state.segments.Segment;

/**
 * Class to carry information about a watchpoint
 */
public class Watchpoint {

	public int address1;
	/**
	 * A boxed Integer, so it can be null when only address1 is given.
	 */
	public Integer address2;
	public String argument;
	public Segment segment;
	
}
