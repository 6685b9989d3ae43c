/*
 * Assembles a body as if it were located at a given address. The pass evaluates the address
 * expression, puts the segment manager into pseudo program counter mode while the body's pass
 * runs, and then leaves that mode. The node counts as finished only when the address evaluated
 * without function errors or invalid side effects and the body is finished.
 */
package garnemex.pass.asmnode.directives;

import garnemex.common.exceptions.AsmErrorException;
import garnemex.parsing.sourcelocation.SourceRange;
import garnemex.pass.asmnode.AsmNode;
import garnemex.pass.asmnode.output.reciever.IOutputReciever;
import garnemex.pass.expressions.expr.ExprNode;
import garnemex.pass.values.Value;
import garnemex.state.EvaluationState;

public class PseudoPCDirective extends AsmDirective {
	private ExprNode orgAddressExpr;
	private AsmNode body;

	/**
	 * Set on every pass; stays false while the address expression or its function calls gave
	 * invalid results.
	 */
	boolean functionsEvalOk = false;

	public PseudoPCDirective(ExprNode orgAddressExpr, AsmNode body,
			SourceRange range) {
		super(range);
		this.orgAddressExpr = orgAddressExpr;
		this.body = body;
	}

	@Override
	public AsmNode copy() {
		return new PseudoPCDirective(orgAddressExpr, body.copy(), range);
	}

	@Override
	public boolean isFinished() {
		return functionsEvalOk && body.isFinished();
	}

	@Override
	public void deliverOutput(IOutputReciever output) {
		body.deliverOutput(output);
	}

	@Override
	public AsmNode executeMetaRegistrations(EvaluationState state) {
		body = body.executeMetaRegistrations(state);
		return this;
	}

	@Override
	public AsmNode executePrepass(EvaluationState state) {
		orgAddressExpr.executePrepass(state);

		body = body.executePrepass(state);
		return this;
	}

	@Override
	public AsmNode executePass(EvaluationState state) {
		// Cleared first so that only side effects from this evaluation decide functionsEvalOk.
		state.sideeffectMgr.clearFunctionSideOutput();

		int addressOfMemory;
		Value value = orgAddressExpr.evaluate(state);
		if (value.isInvalid()) {
			state.sideeffectMgr.setErrorDuringFunctionEvaluation(true);
			// -1 stands for an address not yet known in this pass; a negative value from a real
			// evaluation is rejected below instead.
			addressOfMemory = -1;
		} else {
			addressOfMemory = value.getInt(range);
			if (addressOfMemory < 0)
				throw new AsmErrorException(
						"Memory address may not be negative!", range);
		}

		functionsEvalOk = !state.sideeffectMgr
				.getErrorOrInvalidSideEffectsDuringFunctionEvaluation();

		// Entering and exiting must stay paired around the body's pass.
		state.segmentMgr.enterPseudoPcMode(addressOfMemory, range);

		body = body.executePass(state);

		state.segmentMgr.exitPseudoPcMode();

		return this;
	}

}
