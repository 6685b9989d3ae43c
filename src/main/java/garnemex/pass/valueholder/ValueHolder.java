/*
 * Stores one symbol value and enforces its access rules. get throws while the value is still null.
 * set checks write permission, flags invalid values on the side-effect manager and, when recording
 * is on, queues an SESymbolAssignment that can later replay the write.
 */
package garnemex.pass.valueholder;

import garnemex.common.exceptions.AsmErrorException;
import garnemex.parsing.sourcelocation.SourceRange;
import garnemex.pass.expressions.refexpr.ReferenceOperation;
import garnemex.pass.sideeffect.SESymbolAssignment;
import garnemex.pass.values.InvalidUnlockedSideEffectValue;
import garnemex.pass.values.Value;
import garnemex.state.EvaluationState;

public class ValueHolder implements IValueHolder {
	private Value value;
	private ReferenceOperation allowedOperations;
	/**
	 * When true, each successful set adds a replayable assignment to the state's side-effect
	 * manager.
	 */
	private boolean recordSideEffect;


	public ValueHolder(Value value, ReferenceOperation allowedOperations,
			boolean recordSideEffect) {
		this.value=value;
		this.allowedOperations = allowedOperations;
		this.recordSideEffect = recordSideEffect;
	}

	@Override
	public Value get(EvaluationState state, SourceRange range) {
		if (value == null)
			throw new AsmErrorException("Symbol is not yet initialized", range);
		return value;
	}

	@Override
	public Value getWithoutSideeffect() {
		return value;
	}

	public void set(Value value, EvaluationState state, SourceRange range) {
		// The permission check comes first, so a rejected write leaves the stored value unchanged.
		if (!allowedOperations.write()) throw new AsmErrorException("Cannot write to a constant", range);
		this.value = value;
		// The new value is stored before this check, so an invalid value is still kept while the
		// evaluation is flagged.
		if (value.isInvalidOrInvalidContent()) {
			state.sideeffectMgr.setInvalidSideEffectsDuringFunctionEvaluation();
		}
		if (recordSideEffect) {
			// Only a locked value is recorded as it is; otherwise an
			// InvalidUnlockedSideEffectValue carrying the source range is recorded in its place.
			Value v = value.isLocked() ? value
					: new InvalidUnlockedSideEffectValue(range);
			state.sideeffectMgr.addSideEffect(new SESymbolAssignment(v, this));
		}
	}

	/**
	 * Skips the permission check and all recording; SESymbolAssignment uses it when replaying.
	 */
	public void setWithoutSideEffect(Value value) {
		this.value = value;
	}

}
