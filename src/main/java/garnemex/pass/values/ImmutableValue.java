/*
 * Base for values that are always locked: lock does nothing and cannot be overridden.
 */
package garnemex.pass.values;

import garnemex.parsing.sourcelocation.SourceRange;

public abstract class ImmutableValue extends Value {


	@Override
	public final void lock(SourceRange sr) {
		
	}
	

	@Override
	public final boolean isLocked() {
		return true;
	}
}
