/*
 * Raises an error with a message when a condition is true. It takes exactly two expressions, the
 * condition and then the message. The prepass reports any other count and drops the node.
 */
package garnemex.pass.asmnode.directives;

import java.util.List;

import garnemex.common.errors.AsmError;
import garnemex.common.exceptions.AsmErrorException;
import garnemex.parsing.sourcelocation.SourceRange;
import garnemex.pass.asmnode.AsmNode;
import garnemex.pass.asmnode.output.EmptyOutput;
import garnemex.pass.asmnode.output.SideEffectOnlyOutput;
import garnemex.pass.expressions.expr.ExprNode;
import garnemex.pass.values.Value;
import garnemex.state.EvaluationState;

public class ErrorIfDirective extends Directive {

	
	private List<ExprNode> argExprs;
	
	public ErrorIfDirective(List<ExprNode> argExprs,SourceRange range) {
		super(range);
		this.argExprs = argExprs;
		this.range = range;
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
		if (argExprs.size()!=2) {
			state.errorMgr.addError(new AsmError("Invalid number of arguments.",this.range));
			return EmptyOutput.instance;
		}
		for (ExprNode expr:argExprs) {
			expr.executePrepass(state);
		}
		return this;
	}

	@Override
	public AsmNode executePass(EvaluationState state) {
		state.sideeffectMgr.clearFunctionSideOutput();
		
		Value value = argExprs.get(0).evaluate(state);
		// An unresolved condition keeps the node for a later pass without raising anything.
		if (value.isInvalid()) {
			return this;
		} else if (value.getBoolean(this.range)) {
			// generate error:
			value = this.argExprs.get(1).evaluate(state);
			// An unresolved message also defers the error, so the error is raised only once the
			// message can be evaluated.
			if (value.isInvalid()) {
				return this;
			}
			String message = value.getString(this.range);
			throw new AsmErrorException(message,this.range);
		} else {
			// A false condition replaces the node with the collected side output.
			return new SideEffectOnlyOutput(state.sideeffectMgr.getFunctionSideOutput());
		}
	}
	

	
}
