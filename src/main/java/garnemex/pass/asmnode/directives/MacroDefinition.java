/*
 * Registers a macro written in source during meta registration, in the current namespace or, when
 * the name starts with @, in the root namespace. executeMetaRegistrations checks that the
 * directive sits directly in the current namespace's scope, wraps the argument names and body in a
 * MacroDefinitionRootNode, stores it in the macro table and lets it register its own contents.
 * executePrepass forwards to that root node and returns an empty output, so executePass must never
 * be reached.
 */
package garnemex.pass.asmnode.directives;

import java.util.List;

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

/**
 * Registers a macro definition
 */
public class MacroDefinition extends AsmDirective {
	private boolean isRootScope;
	private String name;
	private List<String> argNames;
	private List<AsmNode> body;
	private MacroDefinitionRootNode rootNode;

	public MacroDefinition(String name, List<String> argNames,
			List<AsmNode> body, SourceRange range) {
		super(range);
		// A leading @ selects the root namespace and is not part of the stored name, e.g. "@fill"
		// gives isRootScope true and name "fill".
		this.isRootScope = name.startsWith("@");
		this.name = this.isRootScope ? name.substring(1) : name;
		this.argNames = argNames;
		this.body = body;
	}

	@Override
	public AsmNode copy() {
		// Copies share this instance and with it the root node built during registration.
		return this;
	}

	@Override
	public AsmNode executeMetaRegistrations(EvaluationState state) {
		boolean inDirectScopeOfNamespace = state.namespaceMgr
				.getCurrentNamespace().getScope() == state.scopeMgr
				.getCurrentScope();
		if (!inDirectScopeOfNamespace) {
			state.errorMgr
					.addError(new AsmError(
							"Can't define a macro here. Define it in the direct scope of the current namespace, not inside constructs like {}, .if, .for etc.",
							range));
			return EmptyOutput.instance;
		}
		EntityScope macros = state.namespaceMgr.getRootOrCurrentNamespace(
				isRootScope).getMacros();
		// A duplicate only records an error; registration still goes on below and the new
		// definition is put under the same name.
		if (macros.getLocalDefinedEntities().containsKey(name))
			state.errorMgr.addError(new AsmError("The macro '" + name
					+ "'  is already defined", range));
		rootNode = new MacroDefinitionRootNode(argNames, new AsmNodeList(body),
				state.namespaceMgr.getCurrentNamespace(), ScopePosition.inMacro,
				range);
		macros.put(name, rootNode);
		// Runs after the macro is in the table, so nested registrations in the body see it.
		this.rootNode.executeMetaRegistrations(state);
		return this;
	}

	@Override
	public AsmNode executePrepass(EvaluationState state) {
		this.rootNode.executePrepass(state);
		return EmptyOutput.instance;
	}

	@Override
	public AsmNode executePass(EvaluationState state) throws AsmException {
		throw new ShouldNotBeHereException();
	}

}
