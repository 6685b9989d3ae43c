/*
 * Runs a function's recorded side effects before its body, in both the prepass and the main pass.
 * Its output puts the function's recorded stream output ahead of everything the body delivers.
 * Meta registration goes straight to the body and applies no side effects.
 */
package garnemex.pass.asmnode.metanodes;

import garnemex.common.exceptions.NotImplementedException;
import garnemex.nonasm.tools.tuples.Triple;
import garnemex.pass.asmnode.AsmNode;
import garnemex.pass.asmnode.output.reciever.IOutputReciever;
import garnemex.pass.asmnode.output.reciever.OutputStreamType;
import garnemex.pass.sideeffect.SideEffect;
import garnemex.state.EvaluationState;
import garnemex.state.FunctionSideOutput;

public class PreSideEffectsNode extends AsmNode
{
	private FunctionSideOutput sideOutput;
	private AsmNode body;


	public PreSideEffectsNode(FunctionSideOutput sideOutput, AsmNode body) {
		this.sideOutput = sideOutput;
		this.body = body;
	}


	@Override
	public AsmNode copy() {
		throw new NotImplementedException();
	}


	@Override
	public void deliverOutput(IOutputReciever reciever) {
		// Each recorded triple becomes one addToStream call, in recorded order, before the body
		// adds anything to the receiver.
		for(Triple<OutputStreamType, String, Object> data : sideOutput.getStreamOutput()){
			reciever.addToStream(data.getA(), data.getB(), data.getC());
		}

		body.deliverOutput(reciever);
	}


	@Override
	public boolean isFinished() {
		return body.isFinished();
	}

	@Override
	public AsmNode executePass(EvaluationState state) {
		for(SideEffect effect : sideOutput.getSideEffects()){
			// The effects run first so that the body's pass sees the state they leave behind; null
			// is passed as the second argument.
			effect.evaluate(state, null);
		}

		body = body.executePass(state);
		return this;
	}

	@Override
	public AsmNode executePrepass(EvaluationState state) {
		for(SideEffect effect : sideOutput.getSideEffects()){
			effect.evaluate(state, null);
		}

		body = body.executePrepass(state);
		return this;
	}

	@Override
	public AsmNode executeMetaRegistrations(EvaluationState state) {
		body = body.executeMetaRegistrations(state);
		return this;
	}
}
