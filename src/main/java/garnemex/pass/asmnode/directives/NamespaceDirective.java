/*
 * Opens a child namespace and hands its body to a NamespaceNode. All work happens in meta
 * registration: the directive must sit directly in the current namespace's scope, the child is
 * obtained through the parent's getSubspace, and the NamespaceNode's registration result replaces
 * this directive, which is why the prepass and pass throw.
 */
package garnemex.pass.asmnode.directives;

import garnemex.common.errors.AsmError;
import garnemex.common.exceptions.ShouldNotBeHereException;
import garnemex.parsing.sourcelocation.SourceRange;
import garnemex.pass.asmnode.AsmNode;
import garnemex.pass.asmnode.metanodes.NamespaceNode;
import garnemex.pass.asmnode.output.EmptyOutput;
import garnemex.state.EvaluationState;
import garnemex.state.namespace.Namespace;

public class NamespaceDirective extends Directive {
    private AsmNode body;
    private String nameSpaceId;

    public NamespaceDirective(AsmNode body, String nameSpaceId, SourceRange range) {
        super(range);
        this.body = body;
        this.nameSpaceId = nameSpaceId;
    }

    @Override
    public AsmNode executeMetaRegistrations(EvaluationState state) {
        boolean inDirectScopeOfNamespace = state.namespaceMgr.getCurrentNamespace().getScope() == state.scopeMgr.getCurrentScope();
        if (!inDirectScopeOfNamespace) {
            state.errorMgr
                    .addError(new AsmError(
                            "Can't define a new namespace here. You have to be in the scope of a parent namespace (Not inside .if, .for, .function, etc.).",
                            range));
            return EmptyOutput.instance;
        }

        Namespace newNamespace = state.namespaceMgr.getCurrentNamespace().getSubspace(nameSpaceId, state, range);
        // Null from getSubspace means no namespace could be obtained, so the body is dropped.
        if (newNamespace == null)
            return EmptyOutput.instance;

        return new NamespaceNode(body, newNamespace).executeMetaRegistrations(state);
    }

    @Override
    public AsmNode executePrepass(EvaluationState state) {
        throw new ShouldNotBeHereException();
    }

    @Override
    public AsmNode executePass(EvaluationState state) {
        throw new ShouldNotBeHereException();
    }

    @Override
    public AsmNode copy() {
        // The body is copied too, so each copy registers a separate body.
        return new NamespaceDirective(body.copy(), nameSpaceId, range);
    }

}
