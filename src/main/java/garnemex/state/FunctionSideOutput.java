package garnemex.state;

import java.util.ArrayList;
import java.util.List;

import garnemex.nonasm.tools.tuples.Triple;
import garnemex.pass.asmnode.output.reciever.OutputStreamType;
import garnemex.pass.sideeffect.SideEffect;

/**
 * To record side-effects of function calls which can't be returned in the function return like assembly instruction generated.
 */
public class FunctionSideOutput {

	private List<SideEffect> sideEffects = new ArrayList<SideEffect>();
	/**
	 * Each entry is a stream type, an id, and a value, recorded in call order.
	 */
	private List<Triple<OutputStreamType,String,Object>> streamOutput = new ArrayList<Triple<OutputStreamType,String,Object>>();

		
	/**
	 * Get the list of side effects during a function invocation.
	 */
	public List<SideEffect> getSideEffects() { return sideEffects; }
	public void addSideEffect(SideEffect sideEffect) {
		sideEffects.add(sideEffect);
	}


	
	
	/**
	 * Returns the output which has been written to streams
	 * during the invocation of the function
	 */
	public List<Triple<OutputStreamType,String,Object>> getStreamOutput() { return streamOutput; } 

	/**
	 * Entries are appended, never merged, so repeated writes to the same id are all kept.
	 */
	public void addStreamOutput(OutputStreamType type, String id, Object value) {
		streamOutput.add(new Triple<OutputStreamType, String, Object>(type, id, value));
	}
	
}
