/*
 * Chains symbol scopes to parents, mapping local names to entries in a symbol table that is
 * normally shared with the parent. Plain definitions are looked up by name, nearest scope first.
 * Multi symbols keep several definitions per name plus a cursor, and are reached by an offset from
 * that cursor, with offsets past either end handed to the parent scope.
 */
package garnemex.state.scope;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import garnemex.common.errors.AsmError;
import garnemex.parsing.sourcelocation.SourceRange;
import garnemex.state.EvaluationState;
import garnemex.state.ScopePosition;
import garnemex.state.scope.symboltable.ISymbolInitializer;
import garnemex.state.scope.symboltable.ISymbolPageIdx;
import garnemex.state.scope.symboltable.ISymbolTable;

public class SymbolScope {
    private SymbolScope parent;

    private ISymbolTable symbolTable;
    private Map<String, ISymbolPageIdx> localDefinedEntities = new HashMap<>();
    private Map<String, MultiSymbolDefinition> multiSymbols = new HashMap<>();
    private ScopePosition scopePosition;

    public SymbolScope(SymbolScope parent, ISymbolTable symTable) {
        this.parent = parent;
        // A null table means the parent's table is used, so at least one of the two arguments must
        // be non-null.
        this.symbolTable = symTable != null ? symTable : parent.getSymbolTable();
        // A child copies its parent's position only at construction; later setScopePosition calls
        // on the parent do not reach it.
        this.scopePosition = parent == null ?
                ScopePosition.inNamespace
                :
                parent.getScopePosition();
    }

    public void setScopePosition(ScopePosition scopePosition) { this.scopePosition = scopePosition; }
    public Map<String, ISymbolPageIdx> getLocalDefinedEntities() { return localDefinedEntities; }
    public ScopePosition getScopePosition() { return scopePosition; }

    /**
     * Checks this scope only, not its parents.
     */
    public boolean isDefined(String name) {
        return localDefinedEntities.containsKey(name);
    }

    public ISymbolPageIdx define(String name, ISymbolInitializer initializer) {
        ISymbolPageIdx idx = symbolTable.addValue(initializer, scopePosition);
        // Redefining a name replaces its map entry, but the earlier table entry added by addValue
        // stays in the table.
        localDefinedEntities.put(name, idx);
        return idx;
    }

    public ISymbolPageIdx defineErrorIfExist(
                                String name,
                                ISymbolInitializer initializer,
                                EvaluationState state,
                                String errorIfName,
                                SourceRange range) {
        if (isDefined(name)) {
            state.errorMgr.addError(new AsmError(errorIfName, range));
            return null;
        }
        else
            return define(name, initializer);
    }

    public ISymbolPageIdx get(String name) {
        ISymbolPageIdx ret = localDefinedEntities.get(name);
        // Nearest definition wins, so a local name shadows the same name in any parent.
        if (ret == null && parent != null)
            ret = parent.get(name);

        return ret;
    }

    public ISymbolPageIdx defineMultiSymbol(String name, ISymbolInitializer initializer) {
        MultiSymbolDefinition symbol = multiSymbols.get(name);
        if (symbol == null) {
            symbol = new MultiSymbolDefinition();
            multiSymbols.put(name, symbol);
        }

        // Multi-symbol definitions are not put in localDefinedEntities, so isDefined and get never
        // see them.
        ISymbolPageIdx idx = symbolTable.addValue(initializer, scopePosition);
        symbol.labelIndexs.add(idx);
        return idx;
    }

    public void increaseMultiSymbolIdx(String name) {
        // The name must already have a multi-symbol definition in this scope, otherwise the map
        // lookup yields null.
        multiSymbols.get(name).idx++;
    }

    public ISymbolPageIdx getMultiSymbol(String name, int idx) {
        MultiSymbolDefinition symbol = multiSymbols.get(name);
        if (symbol == null) {
            return parent == null ? null : parent.getMultiSymbol(name, idx);
        }
        else {
            idx = symbol.idx + idx;
            // Offset 0 is the cursor's definition, -1 the one before; with cursor 0, offset -1
            // gives -1 here and the parent is asked for offset 0, its own current one.
            if (idx < 0)
                return parent == null ? null : parent.getMultiSymbol(name, idx + 1);
            else {
                // Example: with three definitions, slot 3 gives parentIdx 1, and the parent is asked
                // for its next definition ahead.
                int parentIdx = idx - symbol.labelIndexs.size() + 1;
                if (parentIdx > 0)
                    return parent == null ? null : parent.getMultiSymbol(name, parentIdx);
                else
                    return symbol.labelIndexs.get(idx);
            }
        }
    }

    public SymbolScope getParent() {
        return parent;
    }

    public ISymbolTable getSymbolTable() {
        return symbolTable;
    }

    private  class  MultiSymbolDefinition {
        /**
         * Cursor starts at -1, so the first increase points it at definition 0.
         */
        public int idx = -1;
        public List<ISymbolPageIdx> labelIndexs= new ArrayList<>();
    }
}
