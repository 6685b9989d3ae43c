/*
 * Makes an inner scope current while its body runs meta registration and the prepass, then
 * restores the caller's scope.
 */
package garnemex.pass.asmnode.metanodes;

import garnemex.common.exceptions.NotImplementedException;
import garnemex.common.exceptions.ShouldNotBeHereException;
import garnemex.pass.asmnode.AsmNode;
import garnemex.pass.asmnode.output.reciever.IOutputReciever;
import garnemex.state.EvaluationState;
import garnemex.state.scope.SymbolScope;

public class ScopeNode extends AsmNode
{

	private AsmNode body;
	private SymbolScope innerScope;

	public ScopeNode(AsmNode body, SymbolScope innerScope) {
		this.body = body;
		this.innerScope = innerScope;
	}


	@Override
	public AsmNode copy() {
		throw new NotImplementedException();
	}

	@Override
	public AsmNode executeMetaRegistrations(EvaluationState state) {
		SymbolScope savedScope = state.scopeMgr.getCurrentScope();
		state.scopeMgr.setCurrentScope(innerScope);

		body = body.executeMetaRegistrations(state);

		state.scopeMgr.setCurrentScope(savedScope);
		return this;
	}

	@Override
	public AsmNode executePrepass(EvaluationState state) {
		SymbolScope savedScope = state.scopeMgr.getCurrentScope();
		state.scopeMgr.setCurrentScope(innerScope);

		body = body.executePrepass(state);

		state.scopeMgr.setCurrentScope(savedScope);
		// Returning the body rather than this means the caller stores the body in place of this
		// node, so the scope wrapper leaves the tree after the prepass.
		return body;
	}

	@Override
	public AsmNode executePass(EvaluationState state) {
		// Reaching this means the node was not replaced by a prepass that should have run over it
		// first.
		throw new ShouldNotBeHereException();
	}

	@Override
	public void deliverOutput(IOutputReciever reciever) {
		body.deliverOutput(reciever);
	}

	@Override
	public boolean isFinished() {
		return body.isFinished();
	}


	public String toString(){
		return "ScopeNode[isFinised=" + isFinished() + "]";
	}
}
