/*
 * Holder for constants. It is read-only, so ValueHolder.set rejects writes, and it records side
 * effects. Its initializer starts it with a null value, so get fails until a value is assigned.
 */
package garnemex.pass.valueholder;

import garnemex.pass.expressions.refexpr.ReferenceOperation;
import garnemex.pass.values.Value;
import garnemex.state.scope.symboltable.ISymbolInitializer;

public class ConstantValueHolder extends ValueHolder {
public static ISymbolInitializer initializer= p->new ConstantValueHolder(null);

	public ConstantValueHolder(Value value) {
		super(value, ReferenceOperation.read, true);
	}
}
