/*
 * Exposes the locally defined entities of a SymbolScope as variables of a value. A name resolves
 * through the scope's local map to a page index, and only scope-exposed entries are returned, read
 * from a page of value holders. The page is either passed to the constructor or created lazily
 * from the scope's symbol table on first use. getInvalidValue builds an invalid instance with no
 * page.
 */
package garnemex.pass.values;

import java.util.Map;

import garnemex.parsing.sourcelocation.SourceRange;
import garnemex.pass.function.table.EmptyFunctionTable;
import garnemex.pass.function.table.FunctionTable;
import garnemex.pass.valueholder.IValueHolder;
import garnemex.state.scope.SymbolScope;
import garnemex.state.scope.symboltable.ISymbolPageIdx;

public class ScopeValue extends ImmutableValue {
	private IValueHolder[] symbolPage;
	
	private Map<String, ISymbolPageIdx> symbols;
	private SymbolScope scope;
	
	public static ScopeValue getInvalidValue(SymbolScope scope) {
		ScopeValue val = new ScopeValue(scope, null);
		val.setInvalid();
		return val;
	}
	
	public ScopeValue(SymbolScope scope, IValueHolder[] symbolPage) {
		this.scope = scope;
		this.symbols = this.scope.getLocalDefinedEntities();
		this.symbolPage = symbolPage;
	}
	
	public SymbolScope getScope() {
		return this.scope;
	}
	
	public Object getRepresentation(int rep) {
		return null;
	}
	
	@Override
	public String getType() {
		return "ScopeValue";
	}
	
	public IValueHolder[] getSymbolPage() {
		// Because of this lazy creation, a value built with a null page still resolves variables,
		// against a fresh page from the symbol table.
		if (this.symbolPage == null) {
			this.symbolPage = this.scope.getSymbolTable().createPage();
		}
		return this.symbolPage;
	}

	@Override
	protected IValueHolder localGetVariable(String name,SourceRange sourceRange) {
		ISymbolPageIdx idx = symbols.get(name);
		// Unknown or unexposed names return null so that getVariable reports the missing variable.
		if (idx != null && idx.isScopeExposed()) {
			return idx.getValueHolder(getSymbolPage()); 
		} else {
			return null;
		}
	}
	
	@Override
	public FunctionTable getFunctions() {
		return EmptyFunctionTable.instance;
	}
}
