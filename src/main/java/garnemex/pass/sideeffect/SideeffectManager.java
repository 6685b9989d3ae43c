/*
 * Collects what a function evaluation produces besides its result. Side effects and stream output
 * go into a FunctionSideOutput that is created on first use, and two flags record whether an error
 * or an invalid side effect occurred. clearFunctionSideOutput resets all three for a fresh
 * capture.
 */
package garnemex.pass.sideeffect;

import garnemex.pass.asmnode.output.reciever.OutputStreamType;
import garnemex.state.FunctionSideOutput;

public class SideeffectManager {
	/**
	 * Stays null until something is added after the last clear, so getFunctionSideOutput can
	 * return null.
	 */
	private FunctionSideOutput sideOutput = null;
	private boolean errorDuringFunctionEvaluation;
	private boolean invalidSideEffectsDuringFunctionEvaluation;


	public void clearFunctionSideOutput() {
		sideOutput = null;
		errorDuringFunctionEvaluation = false;
		invalidSideEffectsDuringFunctionEvaluation = false;
	}

	public FunctionSideOutput getFunctionSideOutput() {
		return sideOutput;
	}

	public void addSideEffect(SideEffect e){
		getOrNewFunctionSideOutput().addSideEffect(e);
	}

	public void addTextOutput(String s) {
		// Plain text is sent to the console stream, with no output field name.
		addStreamOutput(OutputStreamType.CONSOLE, null, s);
	}

	public void addStreamOutput(OutputStreamType type,String outputFieldName, Object document) {
		getOrNewFunctionSideOutput().addStreamOutput(type, outputFieldName, document);
	}

	private FunctionSideOutput getOrNewFunctionSideOutput() {
		// Lazy creation: a clear followed by no additions leaves no output object at all.
		if (sideOutput == null)
			sideOutput = new FunctionSideOutput();
		return sideOutput;
	}

	public boolean getErrorDuringFunctionEvaluation() {
		return errorDuringFunctionEvaluation;
	}

	public boolean getInvalidSideEffectsDuringFunctionEvaluation() {
		return invalidSideEffectsDuringFunctionEvaluation;
	}

	public boolean getErrorOrInvalidSideEffectsDuringFunctionEvaluation() {
		// Either condition marks the captured output as unusable for the caller that checks this.
		return getErrorDuringFunctionEvaluation() || getInvalidSideEffectsDuringFunctionEvaluation();
	}


	public void setErrorDuringFunctionEvaluation(boolean errorDuringFunctionEvaluation) {
		this.errorDuringFunctionEvaluation = errorDuringFunctionEvaluation;
	}

	/**
	 * One-way setter: only clearFunctionSideOutput turns the flag off again.
	 */
	public void setInvalidSideEffectsDuringFunctionEvaluation() {
		invalidSideEffectsDuringFunctionEvaluation=true;
	}

}
