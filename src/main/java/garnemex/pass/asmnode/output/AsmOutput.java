/*
 * Base for leaf nodes that already hold final output, plus optional side output from a function.
 * Such a node counts as finished from the start, ignores meta registration and the prepass, and is
 * shared rather than copied. In the main pass it hands its side output to parseSideOutput.
 */
package garnemex.pass.asmnode.output;

import garnemex.nonasm.tools.tuples.Triple;
import garnemex.pass.asmnode.AsmNode;
import garnemex.pass.asmnode.output.reciever.IOutputReciever;
import garnemex.pass.asmnode.output.reciever.OutputStreamType;
import garnemex.state.EvaluationState;
import garnemex.state.FunctionSideOutput;

public abstract class AsmOutput extends AsmNode {

	private FunctionSideOutput sideEffectOutput = null;

	protected AsmOutput(){

	}

	protected AsmOutput(FunctionSideOutput sideEffects){
		this.sideEffectOutput = sideEffects;
	}

	@Override
	public AsmNode executePrepass(EvaluationState state) {
		return this;
	}

	@Override
	public AsmNode executeMetaRegistrations(EvaluationState state) {
		return this;
	}

	@Override
	public AsmNode copy() {
		return this;
	}




	@Override
	public boolean isFinished() {
		return true;
	}



	@Override
	public AsmNode executePass(EvaluationState state) {
		parseSideOutput(sideEffectOutput, state);

		return this;
	}


	@Override
	public void deliverOutput(IOutputReciever reciever) {
		if(sideEffectOutput == null){
			return;
		}
		// Stream entries reach the receiver in recorded order; a subclass that overrides this
		// method replaces this step.
		for(Triple<OutputStreamType, String, Object> data : sideEffectOutput.getStreamOutput()){
			reciever.addToStream(data.getA(), data.getB(), data.getC());
		}
	}
}
