/*
 * A single shared output that delivers nothing. The private constructor leaves its side output
 * null, so callers reuse instance.
 */
package garnemex.pass.asmnode.output;

import garnemex.pass.asmnode.output.reciever.IOutputReciever;

public class EmptyOutput extends AsmOutput{

	public static EmptyOutput instance = new EmptyOutput();

	private EmptyOutput() {

	}

	@Override
	public void deliverOutput(IOutputReciever reciever) {
	}

	public String toString(){
		return "EmptyOutput";
	}

}
