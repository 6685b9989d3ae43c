/*
 * Owns the system and root namespaces, tracks the current namespace, and loads library content
 * into a chosen namespace. addLibrary defines each library constant as a constant symbol in that
 * namespace's scope, reporting an error without a source range when the name already exists
 * locally. It then groups the library's functions by name so that all functions sharing a name are
 * wrapped in one function selector stored under that name.
 */
package garnemex.state.namespace;

import garnemex.common.errors.AsmError;
import garnemex.nonasm.tools.collections.MultiEntryMap;
import garnemex.pass.function.Function;
import garnemex.pass.function.functionselector.FunctionSelectorCreator;
import garnemex.pass.function.functionselector.IFunctionSelector;
import garnemex.pass.valueholder.ConstantValueHolder;
import garnemex.state.EvaluationState;
import garnemex.state.libraries.ILibrary;
import garnemex.state.libraries.LibConstant;
import garnemex.state.scope.SymbolScope;
import garnemex.state.scope.symboltable.ISymbolPageIdx;
import garnemex.state.scope.symboltable.SymbolStatus;

public class NamespaceManager {
    private EvaluationState state;

    private Namespace systemNamespace = Namespace.createSystemNamespace();
    /**
     * The root is special, so top-level namespaces get full names with no "<RootNS>." prefix, and
     * it inherits all its scopes from the system namespace.
     */
    private Namespace rootNamespace = new Namespace("<RootNS>", systemNamespace, true);
    private Namespace currentNamespace = rootNamespace;

    public NamespaceManager(EvaluationState state) {
        this.state = state;
    }

    public Namespace getRootNamespace() {
        return rootNamespace;
    }

    public void setCurrentNamespace(Namespace currentNamespace) { this.currentNamespace = currentNamespace; }
    public Namespace getCurrentNamespace() { return currentNamespace; }

    /**
     * Returns the previous namespace so a caller can restore it after a temporary switch.
     */
    public Namespace replaceCurrentNamespace(Namespace currentNamespace) {
        Namespace ret = this.currentNamespace;
        this.currentNamespace = currentNamespace;
        return ret;
    }

    public Namespace getSystemNamespace() { return systemNamespace; }
    public Namespace getRootOrCurrentNamespace(boolean root) { return root ? rootNamespace : currentNamespace; }

    public void addLibrary(ILibrary library, Namespace namespace) {
        String libraryName = library.getClass().getSimpleName();

        for (LibConstant libraryConstant : library.getConstants()) {
            SymbolScope scope = namespace.getScope();
            // A clashing constant is skipped rather than overwritten, and the loop goes on with
            // the next constant.
            if (scope.isDefined(libraryConstant.getName())) {
                String message = "Error while adding the constant '" + libraryConstant.getName() +
                        "' from the library '" + libraryName + "'. The symbol already exist!";
                state.errorMgr.addError(new AsmError(message, null));
            }
            else {
                ISymbolPageIdx idx = scope.define(libraryConstant.getName(), holders -> new ConstantValueHolder(libraryConstant.getValue()));
                idx.setStatus(SymbolStatus.defined);
            }
        }

        // Example: two functions both named "max" end up as one key holding two entries.
        MultiEntryMap<String, Function> functionMapLibCitizens = new MultiEntryMap<>();
        for (Function function : library.getFunctions())
            functionMapLibCitizens.add(function.getName(), function);

        for (String functionName : functionMapLibCitizens.keySet()) {
            // One selector is built per distinct name from every function registered under it.
            IFunctionSelector funSelector = FunctionSelectorCreator.create(functionMapLibCitizens.get(functionName));
            namespace.getFunctions().put(functionName, funSelector);
        }
    }
}
