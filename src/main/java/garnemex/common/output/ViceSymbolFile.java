/*
 * Writes a text script that gives labels to resolved symbol addresses and sets breakpoints and
 * watchpoints, taking each list from the given EvaluationState. Symbol lines come first, then
 * break lines, then watch lines, all in one stream, and failures are logged instead of thrown.
 */
package garnemex.common.output;

import java.io.BufferedWriter;
import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import garnemex.state.EvaluationState;
import garnemex.state.breakpoint.Breakpoint;
import garnemex.state.breakpoint.Watchpoint;
import garnemex.state.scope.ResolvedSymbol;

public class ViceSymbolFile {
	public void writeFile(String filename,EvaluationState state) {
		// Passes false for sourceFile, so the output-dir restriction in FileOutputManager does
		// not apply to this file. Closing flushes the buffered writer, also after an exception.
		try (OutputStream outputStream = state.outputMgr.OpenOutputStream(filename,false);
			BufferedWriter out = new BufferedWriter(new OutputStreamWriter(outputStream))) {
			writeSymbols(state.scopeMgr.getResolvedSymbols(),out);
			writeBreakpoints(state.breakpointMgr.getAllBreakpoints(),out);
			writeWatchpoints(state.breakpointMgr.getAllWatchpoints(),out);
		} catch (IOException e) {
			// An IOException is reported with its message only; any other exception is logged and
			// its stack trace is printed to standard output, and in both cases the method returns
			// normally.
			state.log.error("IO error while writing vice symbol file '"+filename+"':"+e.getMessage());
		} catch(Exception e) {
			state.log.error("Internal error while writing vice symbol file '"+filename+"'. Contact the author");
			e.printStackTrace(System.out);
		}
	} 
	
	private void writeSymbols(List<ResolvedSymbol> resolvedSymbols, Writer out) throws Exception {
		// Groups the symbols by name with a leading @ removed. Names that occur
		// more than once get a "__<n>" suffix so every written label is unique.
		Map<String,List<ResolvedSymbol>> symbolOccourance = new HashMap<String,List<ResolvedSymbol>>();
		
		for(ResolvedSymbol symb : resolvedSymbols) {
			String name = symb.name;
			
			// Example: symbols named "@loop" and "loop" both fall under "loop", so both get a
			// suffix.
			if(name.startsWith("@")) {
				name= name.substring(1);
			}
			
			List<ResolvedSymbol> slist = symbolOccourance.get(name);
			if(slist == null) {
				slist = new ArrayList<ResolvedSymbol>();
				symbolOccourance.put(name,slist);
			}
			
			slist.add(symb);
		}
		
		// HashMap order is unspecified, so the order of names in the output can vary; within one
		// name the suffixes follow the input list order, starting at 0.
		for(Map.Entry<String,List<ResolvedSymbol>> e : symbolOccourance.entrySet()) {
			String name = e.getKey();
			List<ResolvedSymbol> syms = e.getValue();
			
			boolean numbered = syms.size()>1;
			int index= 0;
			for(ResolvedSymbol symb : syms) {
				
				String symName = name;
				
				if(numbered) {
					symName = symName+"__"+(index++);
				}
				
				// Addresses are lower-case hex without padding, so 2064 becomes "810" and a line
				// reads like "al C:810 .loop__0".
				String address = Integer.toHexString(symb.address);
				out.write("al C:" + address + " ." + symName + "\n");				
			}
		}
	}

	private void writeBreakpoints(List<Breakpoint> breakpoints, Writer out) throws Exception {
		for (Breakpoint bp : breakpoints) {
			String check = bp.argument;
			// A null argument still leaves the space after the address, as in "break c000 ".
			if(check == null) {
				check = "";
			}
			
			out.write("break " + Integer.toHexString(bp.address) +" " + check + "\n");
		}
	}	
	
	private void writeWatchpoints(List<Watchpoint> watchpoints, Writer out) throws Exception {
		for(Watchpoint w : watchpoints) {
			String arg1 = Integer.toHexString(w.address1)+ " ";
			// Each part that is present brings its own trailing space, so one address with no mode
			// gives "watch d020 " and a mode m with two addresses gives "watch m d020 d030 ".
			String arg2 = w.address2 == null ? "" : Integer.toHexString(w.address2)+" ";
			String mode = w.argument == null ? "" : w.argument + " ";
		
			out.write("watch "+mode  + arg1 + arg2 + "\n");
		}
	}
}
