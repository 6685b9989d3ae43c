/*
 * Exposes a namespace as a value whose member lookup maps names to the scope's locally defined
 * symbols and resolves them against a given page of value holders. It never reports itself invalid
 * and offers only the standard functions.
 */
package garnemex.pass.values;

import java.util.Map;

import garnemex.parsing.sourcelocation.SourceRange;
import garnemex.pass.function.table.FunctionTable;
import garnemex.pass.valueholder.IValueHolder;
import garnemex.state.namespace.Namespace;
import garnemex.state.scope.SymbolScope;
import garnemex.state.scope.symboltable.ISymbolPageIdx;

public class NamespaceValue extends ImmutableValue {
    private Namespace namespace;
    private Map<String,ISymbolPageIdx> symbols;
    private IValueHolder[] symbolPage;

    public NamespaceValue(Namespace n, IValueHolder[] symbolPage) {
        this.namespace = n;
        symbols = n.getScope().getLocalDefinedEntities();
        this.symbolPage = symbolPage;
    }

    public SymbolScope getScope() {
        return namespace.getScope();
    }

    public Object getRepresentation(int representation) {
        return null;
    }

    @Override
    public FunctionTable getFunctions() {
        return getStandardFunctions();
    }

    @Override
    public boolean isInvalid() {
        return false;
    }

    @Override
    public boolean hasInvalidContent() {
        return false;
    }

    @Override
    public String getType() {
        return "Namespace";
    }

    @Override
    protected IValueHolder localGetVariable(String name, SourceRange range) {
        // Unknown names and names whose index is not scope-exposed both give null, so a hidden
        // symbol looks the same to callers as an undefined one.
        ISymbolPageIdx idx = symbols.get(name);
        if (idx == null) {
            return null;
        }
        else {
            IValueHolder ret = idx.getValueHolder(symbolPage);
            if (idx.isScopeExposed()) {
                return ret;
            }
            else {
                return null;
            }
        }
    }
}
