/*
 * Holder for variables local to a function. It is readable and writable and starts as NullValue.
 * Recording is off, so assignments to it queue no SESymbolAssignment.
 */
package garnemex.pass.valueholder;

import garnemex.pass.expressions.refexpr.ReferenceOperation;
import garnemex.pass.values.NullValue;
import garnemex.pass.values.Value;
import garnemex.state.scope.symboltable.ISymbolInitializer;

public class FunctionVariableValueHolder extends ValueHolder {
	public static ISymbolInitializer initializer=p->new FunctionVariableValueHolder(NullValue.instance);

	public FunctionVariableValueHolder(Value value) {

		super(value, ReferenceOperation.readAndWrite,false);
	}

}
