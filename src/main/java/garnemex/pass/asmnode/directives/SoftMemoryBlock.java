/*
 * Starts a named soft memory block in the current segment. The name must evaluate to a valid value
 * without function errors in the first pass, or assembly stops with an error at the name's source
 * range.
 */
package garnemex.pass.asmnode.directives;

import garnemex.common.exceptions.AsmErrorException;
import garnemex.parsing.sourcelocation.SourceRange;
import garnemex.pass.asmnode.AsmNode;
import garnemex.pass.asmnode.output.SideEffectOnlyOutput;
import garnemex.pass.expressions.expr.ExprNode;
import garnemex.pass.values.Value;
import garnemex.state.EvaluationState;

public class SoftMemoryBlock extends AsmDirective {
	private ExprNode nameExpr;

	public SoftMemoryBlock(ExprNode nameExpr, SourceRange range) {
		super(range);
		this.nameExpr = nameExpr;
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
		nameExpr.executePrepass(state);
		return this;
	}

	@Override
	public AsmNode executePass(EvaluationState state) {
		// Cleared so the check below sees only side effects from evaluating this name.
		state.sideeffectMgr.clearFunctionSideOutput();

		Value nameValue = nameExpr.evaluate(state);
		if (nameValue.isInvalid()
				|| state.sideeffectMgr
						.getErrorOrInvalidSideEffectsDuringFunctionEvaluation()) {
			throw new AsmErrorException(
					"Name must be evaluated in first pass", nameExpr
							.getSourceRange());
		}

		String blockName = nameValue.getString(range);
		state.segmentMgr.startSoftMemoryBlock(blockName, range);

		// The node is replaced by the function side output collected while evaluating the name.
		return SideEffectOnlyOutput.create(state.sideeffectMgr
				.getFunctionSideOutput());
	}
}
