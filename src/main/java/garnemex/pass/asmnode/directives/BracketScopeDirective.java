/*
 * Wraps a body in a new child scope and, when bound to a label, makes that label evaluate to the
 * scope. connectToLabel stores the label's name. executeMetaRegistrations then looks that name up
 * in the enclosing scope and replaces its initializer, so the symbol becomes a constant LabelValue
 * holding a ScopeValue of the new scope. Registration returns the ScopeNode in place of this
 * directive. Its own prepass and pass throw NotImplementedException, so it must not remain in the
 * tree after registration.
 */
package garnemex.pass.asmnode.directives;

import garnemex.common.exceptions.NotImplementedException;
import garnemex.pass.asmnode.AsmNode;
import garnemex.pass.asmnode.ILabelConnectorNode;
import garnemex.pass.asmnode.ILabelNode;
import garnemex.pass.asmnode.metanodes.ScopeNode;
import garnemex.pass.valueholder.ConstantValueHolder;
import garnemex.pass.values.LabelValue;
import garnemex.pass.values.ScopeValue;
import garnemex.state.EvaluationState;
import garnemex.state.scope.SymbolScope;
import garnemex.state.scope.symboltable.ISymbolPageIdx;

public class BracketScopeDirective extends Directive implements ILabelConnectorNode {

    private AsmNode body;
    private String nameSpaceId;

    public BracketScopeDirective(AsmNode body) {
        // No source range is kept; null is handed to Directive.
        super(null);
        this.body = body;
    }

    private BracketScopeDirective(AsmNode body, String nameSpaceId) {
        super(null);
        this.nameSpaceId = nameSpaceId;
        this.body = body;
    }

    @Override
    public boolean connectToLabel(ILabelNode node) {
        // It always accepts the label. The name only takes effect if this is called before
        // executeMetaRegistrations.
        this.nameSpaceId = node.getName();
        return true;
    }

    @Override
    public AsmNode copy() {
        return new BracketScopeDirective(body.copy(), nameSpaceId);
    }

    @Override
    public AsmNode executeMetaRegistrations(final EvaluationState state) {
        SymbolScope currentScope = state.scopeMgr.getCurrentScope();
        final SymbolScope newScope = new SymbolScope(currentScope, null);
        AsmNode scopeNode = new ScopeNode(body, newScope);
        if (nameSpaceId!=null) {
            // The label's symbol must already be registered in the current scope under this name.
            ISymbolPageIdx idx = currentScope.get(nameSpaceId);
            // The zeropage flag as it stands at registration time is baked into the LabelValue's
            // boolean. The initializer's argument is forwarded to ScopeValue.
            if (state.getZeropageFlag())
                idx.replaceInitializer(arg -> new ConstantValueHolder(new LabelValue(new ScopeValue(newScope, arg), true)));
            else
                idx.replaceInitializer(arg -> new ConstantValueHolder(new LabelValue(new ScopeValue(newScope, arg), false)));
        }
        // The tree keeps the ScopeNode's result rather than this directive.
        return scopeNode.executeMetaRegistrations(state);
    }

    @Override
    public AsmNode executePrepass(EvaluationState state) {
        throw new NotImplementedException();
    }

    @Override
    public AsmNode executePass(EvaluationState state) {
        throw new NotImplementedException();
    }
}
