/*
 * Sends each text line to every registered PrintStream, in the order the streams were added; with
 * no streams registered, the text is dropped. Debug markers and warnings each have their own
 * switch, both on by default, while println and error always print.
 */
package garnemex.common.log;

import java.io.PrintStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Contains functions for writing text to different streams (=> filestreams, consoles etc.)
 * Also supports disabling warnings/markers
 *  
 */
public class Logger {
	
	private boolean debuggingOn = true;
	private boolean warningsOn = true;
	private List <PrintStream> printStreams = new ArrayList<PrintStream>();

	public void setDebugging(boolean on) {
		debuggingOn=on;
	}
	public void setWarnings(boolean on) {
		warningsOn=on;
	}
	public void addPrintStream(PrintStream printStream) {
		printStreams.add(printStream);
	}

	private void printlnToAllStreams(String str) {
		for (int i=0;i<printStreams.size();i++) {
			printStreams.get(i).println(str);
		}
	}
	
	public void println() {
		printlnToAllStreams("");
	}
	
	public void println(String str) {
	    printlnToAllStreams(str);
	}

	public void mark(String desc) {
		if (debuggingOn) {
			printlnToAllStreams(desc);
		}
	}

	public void warn(String desc) {
		if (warningsOn) {
			printlnToAllStreams(desc);
		}
	}
	
	public void error(Exception e) {
		printlnToAllStreams(e.getMessage());
		
		// The stack trace goes only to System.out, not to the registered streams.
		if (debuggingOn) {
		    e.printStackTrace(System.out);
		}
	}
	
	public void error(String desc) {
		printlnToAllStreams(desc);
	}
}
