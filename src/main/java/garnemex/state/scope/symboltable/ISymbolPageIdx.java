/*
 * Handle to one symbol's slot on a table page, with status, scope position and exposure flag.
 */
package garnemex.state.scope.symboltable;

import garnemex.pass.valueholder.IValueHolder;
import garnemex.state.ScopePosition;

public interface ISymbolPageIdx {
    ISymbolTable getSymbolTable();
    ScopePosition getScopePosition();
    SymbolStatus getStatus();
    boolean isScopeExposed();
    ISymbolPageIdx setIsScopeExposed(boolean isScopeExposed);
    ISymbolPageIdx setStatus(SymbolStatus status);
    ISymbolPageIdx replaceInitializer(ISymbolInitializer initializer);
    IValueHolder getValueHolder();
    /**
     * Reads this slot from the given page, not the current one.
     */
    IValueHolder getValueHolder(IValueHolder[] holders);
}
