/*
 * Registers symbol initializers and builds pages of value holders, one per registered symbol.
 */
package garnemex.state.scope.symboltable;

import garnemex.pass.valueholder.IValueHolder;
import garnemex.state.ScopePosition;

public interface ISymbolTable {
    ISymbolPageIdx addValue(ISymbolInitializer initializer, ScopePosition scopePosition);

    IValueHolder[] createPage();

    void setCurrentPage(IValueHolder[] currentPage);
    IValueHolder[] getCurrentPage();
    /**
     * Swaps in a page and returns the one it replaced.
     */
    IValueHolder[] replaceCurrentPage(IValueHolder[] currentPage);
}
