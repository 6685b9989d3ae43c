/*
 * Reads the value behind a reference expression. The prepass registers the reference for reading,
 * and evaluation fetches the value through its value holder. The node takes its source range from
 * the reference.
 */
package garnemex.pass.expressions.expr;

import garnemex.common.exceptions.AsmErrorException;
import garnemex.pass.expressions.refexpr.IReferenceExpr;
import garnemex.pass.expressions.refexpr.ReferenceOperation;
import garnemex.pass.values.InvalidUnlockedSideEffectValue;
import garnemex.pass.values.Value;
import garnemex.state.EvaluationState;

public class DeReference extends ExprNode {

	private IReferenceExpr referenceExpr;

	public DeReference(IReferenceExpr referenceExpr) {
		super(referenceExpr.getSourceRange());

		this.referenceExpr = referenceExpr;
	}

	@Override
	public void executePrepass(EvaluationState state) {
		referenceExpr.executePrepass(state, ReferenceOperation.read);
	}

	@Override
	public Value evaluate(EvaluationState state) {
		Value value = referenceExpr.getValueHolder(state).get(state, this.range);
		// An invalid value always marks an error for the current function evaluation. It is thrown
		// only when the state demands valid values; otherwise it is returned for callers to see.
		if (value.isInvalid()) {
			state.sideeffectMgr.setErrorDuringFunctionEvaluation(true);
			if (state.failOnInvalidValue()) {
				if (value instanceof InvalidUnlockedSideEffectValue) {
					((InvalidUnlockedSideEffectValue) value).throwException(this.range);
				}
				throw new AsmErrorException("Value can't be resolved", this.range);
			}
		}
		return value;
	}

	@Override
	public String toString() {
		return "DeReference";
	}
}
