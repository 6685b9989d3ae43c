/*
 * Base for values that start unlocked and can be frozen; mutators call ensureNotLocked to reject
 * changes once the flag is set.
 */
package garnemex.pass.values;

import garnemex.common.exceptions.AsmErrorException;
import garnemex.parsing.sourcelocation.SourceRange;

public abstract class LockableValue extends Value {
	protected boolean isLocked;
	
	@Override
	public boolean isLocked() {
		return isLocked;
	}
	
	public void ensureNotLocked(SourceRange sr) {
		if (isLocked) {
			throw new AsmErrorException("You can't modify a locked value", sr);
		}
	}
}
