/*
 * Joins two outputs into one node, delivering all of output1 before any of output2. Its own side
 * output is only parsed by the inherited pass and is not delivered here.
 */
package garnemex.pass.asmnode.output;

import garnemex.pass.asmnode.output.reciever.IOutputReciever;
import garnemex.state.FunctionSideOutput;

public class CombiOutput extends AsmOutput {

	private AsmOutput output1;
	private AsmOutput output2;

	public CombiOutput(FunctionSideOutput sideOutput, AsmOutput output1, AsmOutput output2) {
		super(sideOutput);

		this.output1 = output1;
		this.output2 = output2;
	}

	@Override
	public void deliverOutput(IOutputReciever reciever) {
		output1.deliverOutput(reciever);
		output2.deliverOutput(reciever);
	}
}
