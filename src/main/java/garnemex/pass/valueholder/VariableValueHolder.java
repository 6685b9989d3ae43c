package garnemex.pass.valueholder;

import garnemex.pass.expressions.refexpr.ReferenceOperation;
import garnemex.pass.values.NullValue;
import garnemex.pass.values.Value;
import garnemex.state.scope.symboltable.ISymbolInitializer;

/**
 * Holder for ordinary variables. It is readable and writable, starts as NullValue and records side
 * effects, so each set queues an SESymbolAssignment for later replay.
 */
public class VariableValueHolder extends ValueHolder {
	public static ISymbolInitializer initializer= p->new VariableValueHolder(NullValue.instance);

	public VariableValueHolder(Value value) {
		super(value, ReferenceOperation.readAndWrite,true);
	}

}
