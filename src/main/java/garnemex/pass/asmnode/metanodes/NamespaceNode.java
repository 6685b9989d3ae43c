/*
 * Wraps a subtree so that each pass over it runs with a given namespace made current, then puts
 * the caller's namespace back. During meta registration and the prepass, the namespace's own scope
 * is also made current and then restored. The main pass switches only the namespace. Each pass
 * replaces the body with whatever the body's pass returns, and output and the finished flag come
 * straight from the body.
 */
package garnemex.pass.asmnode.metanodes;

import garnemex.common.exceptions.NotImplementedException;
import garnemex.pass.asmnode.AsmNode;
import garnemex.pass.asmnode.output.reciever.IOutputReciever;
import garnemex.state.EvaluationState;
import garnemex.state.namespace.Namespace;
import garnemex.state.scope.SymbolScope;

public class NamespaceNode extends AsmNode
{
	private AsmNode body;
	private Namespace namespace;

	public NamespaceNode(AsmNode body, Namespace namespace) {
		this.body = body;
		this.namespace = namespace;
	}


	@Override
	public AsmNode copy() {
		throw new NotImplementedException();
	}

	@Override
	public AsmNode executeMetaRegistrations(EvaluationState state) {
		// The replace calls return the values that were current before. These are restored after
		// the body runs, so later sibling nodes see the outer namespace and scope again.
		Namespace savedNamespace = state.namespaceMgr.replaceCurrentNamespace(namespace);
		SymbolScope savedScope = state.scopeMgr.replaceCurrentScope(namespace.getScope());

		body = body.executeMetaRegistrations(state);

		state.namespaceMgr.setCurrentNamespace(savedNamespace);
		state.scopeMgr.setCurrentScope(savedScope);
		return this;
	}

	@Override
	public AsmNode executePrepass(EvaluationState state) {
		Namespace savedNamespace = state.namespaceMgr.replaceCurrentNamespace(namespace);
		SymbolScope savedScope = state.scopeMgr.replaceCurrentScope(namespace.getScope());

		body = body.executePrepass(state);

		state.namespaceMgr.setCurrentNamespace(savedNamespace);
		state.scopeMgr.setCurrentScope(savedScope);
		return this;
	}

	@Override
	public AsmNode executePass(EvaluationState state) {
		Namespace savedNamespace = state.namespaceMgr.replaceCurrentNamespace(namespace);

		body = body.executePass(state);

		state.namespaceMgr.setCurrentNamespace(savedNamespace);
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


	public String toString(){
		return "Namespace";
	}

}
