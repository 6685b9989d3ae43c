/*
 * Registers a named, parameterised block of directives as a pseudo command during
 * meta-registration, so that PseudoCommandExecution nodes can look it up by name in the prepass
 * and instantiate it. A definition is only allowed directly in the current namespace's own scope,
 * and an '@' prefix stores it in the root namespace instead of the current one. After registration
 * the node forwards the prepass to the root node it built and then returns EmptyOutput, so it
 * never takes part in a real pass.
 */
package garnemex.pass.asmnode.directives;

import garnemex.common.errors.AsmError;
import garnemex.common.exceptions.AsmException;
import garnemex.common.exceptions.ShouldNotBeHereException;
import garnemex.parsing.sourcelocation.SourceRange;
import garnemex.pass.asmnode.AsmNode;
import garnemex.pass.asmnode.metanodes.AsmNodeList;
import garnemex.pass.asmnode.metanodes.MacroDefinitionRootNode;
import garnemex.pass.asmnode.output.EmptyOutput;
import garnemex.state.EvaluationState;
import garnemex.state.ScopePosition;
import garnemex.state.scope.EntityScope;
import garnemex.state.scope.ExecutableDirectives;

public class PseudoCommandDefinition extends AsmDirective {
	private boolean isRootScope;
	private String name;
	private ExecutableDirectives executableDir;
	private MacroDefinitionRootNode rootNode;

	public PseudoCommandDefinition(String nameWithPrefix,
			ExecutableDirectives executableDir, SourceRange range) {
		super(range);
		// A leading '@' marks a root-scope name and is stripped, so "@clear" is stored as "clear".
		isRootScope = nameWithPrefix.startsWith("@");
		this.name = isRootScope ? nameWithPrefix.substring(1) : nameWithPrefix;
		this.executableDir = executableDir;
	}

	@Override
	public AsmNode copy() {
		return this;
	}

	@Override
	public AsmNode executeMetaRegistrations(EvaluationState state)
			throws AsmException {
		// The current scope equals the namespace's own scope only when no block such as {}, .if or
		// .for has opened a nested scope inside it.
		boolean inCleanNamespace = state.namespaceMgr.getCurrentNamespace()
				.getScope() == state.scopeMgr.getCurrentScope();
		if (!inCleanNamespace) {
			state.errorMgr
					.addError(new AsmError(
							"Can't define a pseudo command here. Define it in the direct scope of the current "
									+ "namespace, not inside constructs like {}, .if, .for etc.",
							range));
			return EmptyOutput.instance;
		}

		EntityScope pseudoCommands = state.namespaceMgr
				.getRootOrCurrentNamespace(isRootScope).getPseudoCommands();
		// Only names defined locally in that namespace count as duplicates; the error is recorded
		// and registration still continues below.
		if (pseudoCommands.getLocalDefinedEntities().containsKey(name)) {
			state.errorMgr.addError(new AsmError(
					"The pseudo command '" + name + "'  is already defined",
					range));
		}

		rootNode = new MacroDefinitionRootNode(
				executableDir.getArgumentNames(),
				new AsmNodeList(executableDir.getDirectives()), state.namespaceMgr
						.getCurrentNamespace(),
				ScopePosition.inPseudoCmd, range);
		pseudoCommands.put(name, rootNode);

		rootNode.executeMetaRegistrations(state);

		return this;
	}

	@Override
	public AsmNode executePrepass(EvaluationState state) {
		// Relies on executeMetaRegistrations having built rootNode.
		rootNode.executePrepass(state);

		return EmptyOutput.instance;
	}

	@Override
	public AsmNode executePass(EvaluationState state) throws AsmException {
		// The prepass returns EmptyOutput in place of this node, so a pass never reaches it.
		throw new ShouldNotBeHereException();
	}
}
