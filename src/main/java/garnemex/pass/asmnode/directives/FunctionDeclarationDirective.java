/*
 * Registers a user function during meta registration, under its name in either the root or the
 * current namespace. A leading "@" in the name selects the root namespace and is stripped.
 * Functions that share a name are collected in one MultiFunctionSelector, and a duplicate is
 * reported as an error. After the prepass the node becomes empty output, so executePass is not
 * expected to run.
 */
package garnemex.pass.asmnode.directives;

import java.util.List;

import garnemex.common.errors.AsmError;
import garnemex.common.exceptions.ShouldNotBeHereException;
import garnemex.parsing.sourcelocation.SourceRange;
import garnemex.pass.asmnode.AsmNode;
import garnemex.pass.asmnode.output.EmptyOutput;
import garnemex.pass.function.functionselector.IFunctionSelector;
import garnemex.pass.function.functionselector.MultiFunctionSelector;
import garnemex.pass.functionnode.FunctionNode;
import garnemex.state.EvaluationState;
import garnemex.state.scope.EntityScope;

public class FunctionDeclarationDirective extends AsmDirective {
    private boolean isRootScope;
    private String name;
    private List<String> argumentNames;
    private List<FunctionNode> body;

    private UserFunction function;

    public FunctionDeclarationDirective(String name, List<String> argumentNames, List<FunctionNode> body, SourceRange range) {
        super(range);
        this.isRootScope = name.startsWith("@");
        // For example, "@fn" gives the name "fn", registered in the root namespace.
        this.name = isRootScope ? name.substring(1) : name;
        this.argumentNames = argumentNames;
        this.body = body;
    }

    @Override
    public AsmNode copy() {
        return this;
    }

    public AsmNode executeMetaRegistrations(EvaluationState state) {
        EntityScope functionScope = state.namespaceMgr.getRootOrCurrentNamespace(isRootScope).getFunctions();
        // An existing selector for the name is reused so that several functions can share it.
        IFunctionSelector functionSelector = (IFunctionSelector) functionScope.getLocalDefinedEntities().get(name);
        if (functionSelector == null) {
            functionSelector = new MultiFunctionSelector(name);
            functionScope.put(name, functionSelector);
        }
        // Declarations are accepted only when the current scope is the namespace's own scope;
        // inside .if, .for or braces they are reported, and the node becomes empty output.
        if (state.namespaceMgr.getCurrentNamespace().getScope() != state.scopeMgr.getCurrentScope()) {
            state.errorMgr.addError(new AsmError("Can't define a function here. Define it in the direct scope of the current namespace, not inside constructs like {}, .if, .for, etc.", range));
            return EmptyOutput.instance;
        }

        function = new UserFunction(name, argumentNames, body, state.namespaceMgr.getCurrentNamespace(), range);
        // addFunction returns false for a duplicate, which is reported, but the meta definitions
        // below are still registered.
        if (!functionSelector.addFunction(function))
            state.errorMgr.addError(new AsmError("The function '" + name + "' is already defined.", range));
        function.registerMetaDefinitions(state);
        return this;
    }

    public AsmNode executePrepass(EvaluationState state) {
        function.executePrepass(state);
        return EmptyOutput.instance;
    }

    public AsmNode executePass(EvaluationState state) {
        throw new ShouldNotBeHereException();
    }
}
