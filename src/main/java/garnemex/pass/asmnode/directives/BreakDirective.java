/*
 * Records a breakpoint at the current memory position during a pass, with an optional message
 * taken from the argument expression. Copying and meta registration hand back the same node, and
 * the prepass only forwards to the argument. The pass clears the function side output, evaluates
 * the message, and then registers a Breakpoint for the current segment with the breakpoint
 * manager.
 */
package garnemex.pass.asmnode.directives;

import garnemex.common.errors.AsmError;
import garnemex.parsing.sourcelocation.SourceRange;
import garnemex.pass.asmnode.AsmNode;
import garnemex.pass.asmnode.output.EmptyOutput;
import garnemex.pass.asmnode.output.SideEffectOnlyOutput;
import garnemex.pass.expressions.expr.ExprNode;
import garnemex.pass.values.Value;
import garnemex.state.EvaluationState;
import garnemex.state.breakpoint.Breakpoint;

public class BreakDirective extends AsmDirective {

	private ExprNode argExpr;

	public BreakDirective(ExprNode argExpr, SourceRange range) {
		super(range);
		this.argExpr = argExpr;
	}
	@Override



	public AsmNode copy() {
		return this;
	}

	@Override
	public AsmNode executeMetaRegistrations(EvaluationState state) {
		return this;
	}

	@Override
	public AsmNode executePrepass(EvaluationState state) {
		if (argExpr!=null) {
			argExpr.executePrepass(state);
		}
		
		return this;
	}

	@Override
	public AsmNode executePass(EvaluationState state) {
		String message = null;
		
		state.sideeffectMgr.clearFunctionSideOutput();
		
		if (argExpr!=null) {
			Value value = argExpr.evaluate(state);
			
			// An argument that can't be evaluated yet is reported as an error, and the node is
			// replaced by empty output instead of waiting for a later pass.
			if (value.isInvalid()) {
				state.errorMgr.addError(new AsmError("The break directive must be able to evaluate in first pass",this.range));
				return EmptyOutput.instance;
			}
			
			message = value.getString(this.range);
		}
		
		int currentPc = state.segmentMgr.getMemoryPosition();
		// A negative position means the memory position isn't known; returning this keeps the node
		// so a later pass can try again.
		if (currentPc<0) {
			return this;
		}
		
		Breakpoint breakpoint = new Breakpoint(currentPc, message, state.segmentMgr.getCurrentSegment());
		state.breakpointMgr.addBreakpoint(breakpoint);
		
		return SideEffectOnlyOutput.create(state.sideeffectMgr.getFunctionSideOutput());
	}
	

	@Override
	public String toString() {
		return "Break";
	}
}
