/*
 * An output that carries only side output and no content of its own.
 */
package garnemex.pass.asmnode.output;

import garnemex.state.FunctionSideOutput;

public class SideEffectOnlyOutput extends AsmOutput {

	/**
	 * A null side output yields the shared EmptyOutput instead of a new node.
	 */
	public static AsmOutput create(FunctionSideOutput sideEffects) {
		return sideEffects == null ? EmptyOutput.instance : new SideEffectOnlyOutput(sideEffects);
	}

	public SideEffectOnlyOutput(FunctionSideOutput sideEffects) {
		super(sideEffects);
	}

	@Override
	public String toString(){
		return "SideEffectOutput";
	}
}
