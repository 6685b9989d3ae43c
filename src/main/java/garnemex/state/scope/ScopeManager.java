/*
 * Tracks a root and a current symbol scope, resolves names against one of them, and collects
 * ResolvedSymbol records.
 */
package garnemex.state.scope;

import java.util.ArrayList;
import java.util.List;

import garnemex.state.scope.symboltable.ISymbolPageIdx;

public class ScopeManager {
    private SymbolScope rootScope;
    private SymbolScope currentScope;

    private List<ResolvedSymbol> resolvedSymbols = new ArrayList<>();

    public ScopeManager(SymbolScope rootScope) {
        this.rootScope = rootScope;
        this.currentScope = rootScope;
    }

    public SymbolScope getCurrentScope() {
        return currentScope;
    }

    public void setCurrentScope(SymbolScope currentScope) {
        this.currentScope = currentScope;
    }

    /**
     * Returns the previous scope so a caller can put it back after a temporary switch.
     */
    public SymbolScope replaceCurrentScope(SymbolScope scope) {
        SymbolScope ret = this.currentScope;
        this.currentScope = scope;
        return ret;
    }

    public SymbolScope getRootOrCurrentScope(boolean root) {
        return root ? rootScope : currentScope;
    }

    public ISymbolPageIdx resolveSymbol(String symbolName) {
        // A leading '@' searches from the root scope: "@x" looks up "x" in the root and its
        // parents, while "x" searches from the current scope outward.
        boolean root = symbolName.startsWith("@");
        if (root)
            symbolName = symbolName.substring(1);   // Remove '@'

        return getRootOrCurrentScope(root).get(symbolName);
    }

    public void addResolvedSymbol(ResolvedSymbol resolvedSymbol) {
        // Records are kept in insertion order with no duplicate check.
        resolvedSymbols.add(resolvedSymbol);
    }

    public List<ResolvedSymbol> getResolvedSymbols() {
        return resolvedSymbols;
    }
}
