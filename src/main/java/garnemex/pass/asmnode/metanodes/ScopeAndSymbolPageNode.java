/*
 * Gives a subtree its own scope for meta registration and the prepass, and its own page of symbol
 * values for the main pass. The page comes from the scope's symbol table and is created lazily on
 * the first pass unless one was supplied. It is made the table's current page only while the body
 * runs, so each node instance keeps separate values for the same symbols.
 */
package garnemex.pass.asmnode.metanodes;

import garnemex.pass.asmnode.AsmNode;
import garnemex.pass.asmnode.output.reciever.IOutputReciever;
import garnemex.pass.valueholder.IValueHolder;
import garnemex.state.EvaluationState;
import garnemex.state.scope.SymbolScope;
import garnemex.state.scope.symboltable.ISymbolTable;

public class ScopeAndSymbolPageNode extends AsmNode
{

	private AsmNode body;
	private SymbolScope innerScope;

	/**
	 * Taken from innerScope once in the constructor; executePass uses it to create pages and to
	 * switch the current page.
	 */
	private ISymbolTable symbolTable;
	private IValueHolder[] pageValues;

	public ScopeAndSymbolPageNode(AsmNode body, SymbolScope innerScope){
		this(body, innerScope, null);
	}

	public ScopeAndSymbolPageNode(AsmNode body, SymbolScope innerScope,
			IValueHolder[] pageValues) {

		this.body = body;
		this.innerScope = innerScope;
		this.symbolTable = innerScope.getSymbolTable();
		this.pageValues = pageValues;
	}


	@Override
	public AsmNode copy() {
		// The copy gets its own body copy and no page, so each copy allocates its own page values;
		// only the scope is shared.
		return new ScopeAndSymbolPageNode(body.copy(), innerScope);
	}


	@Override
	public AsmNode executeMetaRegistrations(EvaluationState state) {
		SymbolScope savedScope = state.scopeMgr.replaceCurrentScope(innerScope);
		body = body.executeMetaRegistrations(state);
		state.scopeMgr.setCurrentScope(savedScope);
		return this;
	}

	@Override
	public AsmNode executePrepass(EvaluationState state) {
		SymbolScope savedScope = state.scopeMgr.replaceCurrentScope(innerScope);
		body = body.executePrepass(state);
		state.scopeMgr.setCurrentScope(savedScope);
		return this;
	}

	@Override
	public AsmNode executePass(EvaluationState state) {
		// A null page means none was supplied. It is created once here and then reused on every
		// later pass of this instance.
		if(pageValues == null){
			pageValues = symbolTable.createPage();
		}

		IValueHolder[] previousPage = symbolTable.replaceCurrentPage(pageValues);

		body = body.executePass(state);

		symbolTable.setCurrentPage(previousPage);
		return this;
	}

	@Override
	public void deliverOutput(IOutputReciever reciever) {
		body.deliverOutput(reciever);
	}

	@Override
	public boolean isFinished() {
		return body.isFinished();
	}

	public IValueHolder[] getSymbolPage() {
		return pageValues;
	}


	public String toString(){
		return "ScopeNode[isFinised=" + isFinished() + "]";
	}
}
