/*
 * A named stopwatch that accumulates time. Each instance adds itself to a shared static list that
 * printTimers logs, and each start and stop pair adds the elapsed nanoseconds and counts one call.
 */
package garnemex.nonasm.tools;

import java.util.ArrayList;
import java.util.List;

import garnemex.common.log.Logger;

public class Timer {
	static List<Timer> timers = new ArrayList<Timer>();
	private long startTime=0;
	private long timeSoFar=0;
	private long noOfCalls=0;
	private String name;
	
	public static void printTimers(Logger log) {
		for(Timer timer :timers) {
			log.mark(timer.toString());
		}
	}
	
	public Timer(String name) {
		this.name = name;
		timers.add(this);
	}

	public void start() {
		this.startTime = System.nanoTime();
	}
	
	public void stop() {
		timeSoFar += ((System.nanoTime()) - startTime);
		noOfCalls++;
	}
	
	public long getTimeInMs() {
		// Integer division truncates, so 1,999,999 ns reports 1 ms.
		return timeSoFar / 1000000;
	}
	
	
	@Override
	public String toString() {
		return ""+name+"="+getTimeInMs()+"ms ("+noOfCalls+" calls)";
	}
}
