/*
 * Contract for values that can be frozen and can report whether they are.
 */
package garnemex.pass.values;

import garnemex.parsing.sourcelocation.SourceRange;

public interface ILockable {
    public void lock(SourceRange sr);
    public boolean isLocked();
}
