/*
 * Symbol value for an assembler label whose address is filled in later. Until resolveLabel
 * supplies one, the number it reports is an invalid placeholder, zeropage or not. Strings,
 * booleans, doubles, representations, validity and functions are all read from that number. Member
 * lookups and indexing go to an optional connected value, and the unary xor operator returns the
 * bank set by resolveSegment. Labels always report locked, and lock does nothing.
 */
package garnemex.pass.values;

import garnemex.nonasm.util.functions.Func0;
import garnemex.parsing.sourcelocation.SourceRange;
import garnemex.pass.function.table.FunctionTable;
import garnemex.pass.valueholder.ConstantValueHolder;
import garnemex.pass.valueholder.IValueHolder;
import garnemex.pass.valuerep.ValueRepresentation;
import garnemex.state.EvaluationState;
import garnemex.state.scope.symboltable.ISymbolInitializer;

public class LabelValue extends Value {
	/**
	 * Each initializer call creates a fresh label with no connected value; the zp variant starts
	 * from the zeropage placeholder number.
	 */
	public static final ISymbolInitializer stdInitializer = (h) -> new ConstantValueHolder(new LabelValue(null, false));
	public static final ISymbolInitializer zpInitializer = (h) -> new ConstantValueHolder(new LabelValue(null, true));
	public static ISymbolInitializer getInitializer(EvaluationState state) {
		return state.getZeropageFlag() ? zpInitializer : stdInitializer;
	}
	public static ISymbolInitializer getInitializer(EvaluationState state, Func0<Value> value) {
		if (state.getZeropageFlag()) {
			// The supplier is called only when the returned initializer is invoked, not when
			// getInitializer runs, so the connected value is computed per symbol creation.
			return (h) -> new ConstantValueHolder(new LabelValue(value.apply(),true));
		} else {
			return (h) -> new ConstantValueHolder(new LabelValue(value.apply(),false));
		}
	}
	
	private Value numberValue = NumberValue.invalid;
	private Value connectedValue = null;
	/**
	 * Stays the invalid singleton until resolveSegment is called, so the unary xor operator on an
	 * unplaced label yields an invalid value.
	 */
	private Value bankValue = InvalidValue.instance;

	public LabelValue(Value connectedValue, boolean zp) {
		this.connectedValue = connectedValue;
		this.numberValue = zp ? ZpNumberValue.invalid : NumberValue.invalid;
	}

	public void resolveLabel(Value resolved) {
		this.numberValue = resolved;
	}

	public void resolveSegment(Value segment) {
		this.bankValue = segment;
	}

	public Value getResolvedValue() {
		return this.numberValue;
	}

	public Value getConnectedValue() {
		return this.connectedValue;
	}

	@Override
	public void lock(SourceRange sr) {
	}

	@Override
	public boolean isLocked() {
		return true;
	}

	@Override
	public String getType() {
		return "LabelValue";
	}

	@Override
	protected IValueHolder localGetVariable(String name, SourceRange sr) {
		// Without a connected value the label has no members and null is returned.
		if (connectedValue == null)
			return null;
		return connectedValue.localGetVariable(name, sr);
	}

	@Override
	public Value operatorIndex(Value index, EvaluationState state, SourceRange start) {
		// Without a connected value, indexing falls back to the base Value behavior.
		if (connectedValue == null) return super.operatorIndex(index, state, start);
		return connectedValue.operatorIndex(index, state, start);
	}

	@Override
	public Value operatorUnaryXor(EvaluationState state, SourceRange start) {
		return this.bankValue;
	}

	@Override
	public FunctionTable getFunctions() {
		return numberValue.getFunctions();
	}

	@Override
	public Object getRepresentation(ValueRepresentation rep) {
		return this.numberValue.getRepresentation(rep);
	}

	@Override
	public boolean hasRepresentation(ValueRepresentation rep) {
		return this.numberValue.hasRepresentation(rep);
	}

	@Override
	public boolean hasString() {
		return this.numberValue.hasString();
	}

	@Override
	public String getString(SourceRange sr) {
		return this.numberValue.getString(sr);
	}

	@Override
	public boolean hasBoolean() {
		return this.numberValue.hasBoolean();
	}

	@Override
	public boolean getBoolean(SourceRange sr) {
		return this.numberValue.getBoolean(sr);
	}

	@Override
	public double getDouble(SourceRange sr) {
		return this.numberValue.getDouble(sr);
	}

	@Override
	public boolean hasDouble() {
		return this.numberValue.hasDouble();
	}

	@Override
	public boolean isInvalid() {
		return this.numberValue.isInvalid();
	}

	@Override
	public boolean hasInvalidContent() {
		return this.numberValue.hasInvalidContent();
	}

	@Override
	public boolean isZeropageBound() {
		return this.numberValue.isZeropageBound();
	}

}
