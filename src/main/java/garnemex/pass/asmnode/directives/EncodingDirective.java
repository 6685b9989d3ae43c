/*
 * Sets the character encoding used by CharToPetsciiConverter. The pass evaluates the argument,
 * applies the encoding right away, and also records it as an SESetEncoding side effect in the
 * output that replaces the node.
 */
package garnemex.pass.asmnode.directives;

import garnemex.common.exceptions.AsmErrorException;
import garnemex.nonasm.c64.CharToPetsciiConverter;
import garnemex.parsing.sourcelocation.SourceRange;
import garnemex.pass.asmnode.AsmNode;
import garnemex.pass.asmnode.output.SideEffectOnlyOutput;
import garnemex.pass.expressions.expr.ExprNode;
import garnemex.pass.sideeffect.SESetEncoding;
import garnemex.pass.values.Value;
import garnemex.state.EvaluationState;

public class EncodingDirective extends AsmDirective {

	private ExprNode argExpr;
	
	public EncodingDirective(ExprNode argExpr, SourceRange range) {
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
		argExpr.executePrepass(state);
		return this;
	}

	@Override
	public AsmNode executePass(EvaluationState state) {
		state.sideeffectMgr.clearFunctionSideOutput();
		
		Value value = argExpr.evaluate(state);
		if (value.isInvalid()) {
			// The encoding must be known in the first pass, so an invalid value stops assembly
			// instead of waiting for a later pass.
			throw new AsmErrorException("Can't evaluate the encoding value in first parse", this.range);
		}
		String encoding = value.getString(this.range);
		// A name the converter rejects stops assembly, and the message includes that name.
		if (!CharToPetsciiConverter.setCurrentEncoding(encoding)) {
			throw new AsmErrorException("Invalid encoding: " + encoding,this.range);
		}
		
		
		// If evaluation left errors or invalid side effects, the node is kept and no side effect
		// is recorded.
		if (state.sideeffectMgr.getErrorOrInvalidSideEffectsDuringFunctionEvaluation()) {
			return this;
		}
		
		state.sideeffectMgr.addSideEffect(new SESetEncoding(encoding));
		
		return new SideEffectOnlyOutput(state.sideeffectMgr.getFunctionSideOutput());
		
	}

}
