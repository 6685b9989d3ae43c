package garnemex.state.breakpoint;

import java.util.ArrayList;
import java.util.List;

/**
 * A registry of breakpoints and watchpoints collected during the evaluation of the source.
 */
public class BreakpointManager {

	// List of breakpoints
	private List<Breakpoint> breakpoints = new ArrayList<Breakpoint>();
	/**
	 * Breakpoints and watchpoints are kept in separate lists, each in the order they were added.
	 */
	private List<Watchpoint> watchpoints = new ArrayList<Watchpoint>();
	
	public void addBreakpoint(Breakpoint breakpoint) {
		breakpoints.add(breakpoint);
	}
	
	public List<Breakpoint> getAllBreakpoints() {
		return breakpoints;
	}

	public void addWatchpoint(Watchpoint watchpoint) {
		watchpoints.add(watchpoint);
	}
	
	public List<Watchpoint> getAllWatchpoints() {
		return watchpoints;
	}
}
