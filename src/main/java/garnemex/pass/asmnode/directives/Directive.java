/*
 * Base for directives: keeps the source range for error reports, by default never reports itself
 * finished, and delivers no output.
 */
package garnemex.pass.asmnode.directives;

import garnemex.parsing.sourcelocation.SourceRange;
import garnemex.pass.asmnode.AsmNode;
import garnemex.pass.asmnode.output.reciever.IOutputReciever;
import garnemex.state.EvaluationState;

public abstract class Directive extends AsmNode {
	protected SourceRange range;
	
	public Directive(SourceRange range) {
		this.range = range;
	}


	@Override
	public boolean isFinished() {
		return false;
	}

	@Override
	public void deliverOutput(IOutputReciever outputReciever) {
	}

	/**
	 * Marks the current memory position as unknown and returns this node so that it is kept for
	 * another pass.
	 */
	protected AsmNode invalidatePcAndReturnThis(EvaluationState state) {
		state.segmentMgr.invalidateMemoryPosition();
		return this;
	}
	
}
