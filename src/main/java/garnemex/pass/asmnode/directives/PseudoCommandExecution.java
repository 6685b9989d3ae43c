/*
 * Calls a pseudo command. The prepass resolves the definition by name in the root or current
 * namespace and checks the argument count, and the pass instantiates the definition's body with
 * the argument expressions and evaluates it. When a label precedes the call, connectToLabel stores
 * its name before the prepass, and the label's symbol is bound to a scope value over the command's
 * inner scope. The instantiation then uses that label's symbol page instead of a fresh one.
 */
package garnemex.pass.asmnode.directives;

import java.util.List;

import garnemex.common.errors.AsmError;
import garnemex.common.exceptions.AsmException;
import garnemex.parsing.sourcelocation.SourceRange;
import garnemex.pass.asmnode.AsmNode;
import garnemex.pass.asmnode.ILabelConnectorNode;
import garnemex.pass.asmnode.ILabelNode;
import garnemex.pass.asmnode.metanodes.MacroDefinitionRootNode;
import garnemex.pass.asmnode.output.EmptyOutput;
import garnemex.pass.expressions.expr.ExprNode;
import garnemex.pass.valueholder.IValueHolder;
import garnemex.pass.values.LabelValue;
import garnemex.pass.values.ScopeValue;
import garnemex.pass.values._65xxArgumentValue;
import garnemex.state.EvaluationState;
import garnemex.state.scope.symboltable.ISymbolPageIdx;

public class PseudoCommandExecution extends AsmDirective implements
		ILabelConnectorNode {
	private boolean isRootScope;
	private String name;
	private List<ExprNode> argumentExprs;
	/**
	 * Null unless a label was connected; decides in executePass where the symbol page comes from.
	 */
	private String labelId;

	private MacroDefinitionRootNode pseudoCmd;

	private ISymbolPageIdx labelPageIdx;

	public PseudoCommandExecution(String nameWithPrefix,
			List<ExprNode> argumentExprs, SourceRange range) {
		super(range);
		isRootScope = nameWithPrefix.startsWith("@");
		this.name = isRootScope ? nameWithPrefix.substring(1) : nameWithPrefix;
		this.argumentExprs = argumentExprs;
	}

	@Override
	public boolean connectToLabel(ILabelNode labelNode) {
		this.labelId = labelNode.getName();

		return true;
	}

	@Override
	public AsmNode copy() {
		return this;
	}

	@Override
	public AsmNode executeMetaRegistrations(EvaluationState state) {
		return this;
	}

	@Override
	public AsmNode executePrepass(EvaluationState state) throws AsmException {
		for (ExprNode expr : argumentExprs) {
			expr.executePrepass(state);
		}

		pseudoCmd = state.namespaceMgr
				.getRootOrCurrentNamespace(isRootScope).getPseudoCommands()
				.get(name);
		if (pseudoCmd == null) {
			state.errorMgr.addError(new AsmError("Pseudo command '" + name
					+ "' not defined", range));
			return EmptyOutput.instance;
		}

		int maxNumArguments = pseudoCmd.getArgumentNames().size();
		// More expressions than declared parameters is an error, except a single expression for a
		// command with no parameters: 0 parameters with 1 expression passes, while 1 parameter
		// with 2 expressions fails. Fewer expressions than parameters are not rejected here.
		if (maxNumArguments < argumentExprs.size()
				&& !(maxNumArguments == 0 && argumentExprs.size() == 1)) {
			state.errorMgr.addError(new AsmError(
					"Too many arguments for pseudo command", range));
			return EmptyOutput.instance;
		}

		if (labelId != null) {
			labelPageIdx = state.scopeMgr.resolveSymbol(labelId);
			// The label's initializer is replaced so its value becomes a scope value over this
			// command's inner scope, built by the supplier when needed.
			labelPageIdx.replaceInitializer(LabelValue.getInitializer(state,
					() -> new ScopeValue(pseudoCmd.getInnerScope(), null)));
		}

		return this;
	}

	@Override
	public AsmNode executePass(EvaluationState state) throws AsmException {
		IValueHolder[] symbolPage = null;
		// Without a label, each pass creates a new page of the inner scope's symbol table for this
		// call.
		if (labelId == null) {
			symbolPage = pseudoCmd.getInnerScope().getSymbolTable()
					.createPage();
		}
		else {
			// With a label, the page held by the label's scope value is reused, so symbols reached
			// through the label and those the instance writes share one page.
			LabelValue labelValue = (LabelValue) labelPageIdx.getValueHolder().getWithoutSideeffect();
			ScopeValue scopeValue = (ScopeValue) labelValue.getConnectedValue();
			symbolPage = scopeValue.getSymbolPage();
		}

		// No 65xx argument value is passed; the node produced by the instantiation is run and its
		// pass result takes the place of this node.
		return pseudoCmd.instantiate(argumentExprs,
				_65xxArgumentValue.noArgument, symbolPage, range).executePass(
				state);

	}
}
