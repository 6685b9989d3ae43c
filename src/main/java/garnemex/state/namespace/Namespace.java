/*
 * Builds a tree of named namespaces, each holding a symbol scope plus entity scopes for macros,
 * pseudo-commands, plugins and functions that chain to the parent's scopes, so lookups fall back
 * to enclosing namespaces. One system namespace sits at the top and creates the symbol table and a
 * map from full dotted name to namespace, and every descendant shares both. getSubspace first
 * checks that shared map, and otherwise walks the dotted path, creating missing namespaces and
 * defining each as a constant symbol in its parent's scope.
 */
package garnemex.state.namespace;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import garnemex.common.errors.AsmError;
import garnemex.parsing.sourcelocation.SourceRange;
import garnemex.pass.asmnode.metanodes.MacroDefinitionRootNode;
import garnemex.pass.function.functionselector.IFunctionSelector;
import garnemex.pass.valueholder.ConstantValueHolder;
import garnemex.pass.values.NamespaceValue;
import garnemex.plugins.interf.macro.IMacro;
import garnemex.plugins.interf.modifier.IModifier;
import garnemex.plugins.interf.segmentmodifier.ISegmentModifier;
import garnemex.state.EvaluationState;
import garnemex.state.scope.EntityScope;
import garnemex.state.scope.StdEntityScope;
import garnemex.state.scope.SymbolScope;
import garnemex.state.scope.symboltable.ISymbolPageIdx;
import garnemex.state.scope.symboltable.SymbolStatus;
import garnemex.state.scope.symboltable.SymbolTable;

public class Namespace {
    private String name;
    /**
     * A special namespace's name is left out of its children's full names, so children of the
     * system or root namespace get just their own name.
     */
    private boolean isSpecial;
    private String fullName;
    private Namespace parent;
    private SymbolScope scope;
    private EntityScope<MacroDefinitionRootNode> macros;
    private EntityScope<MacroDefinitionRootNode> pseudoCommands;
    private EntityScope<IMacro> macroPlugins;
    private EntityScope<IModifier> modifierPlugins;
    private EntityScope<ISegmentModifier> segmentModifierPlugins;
    private EntityScope<IFunctionSelector> functions;

    private List<Namespace> subspaces = new ArrayList<>();

    /**
     * The same map object is shared by the whole tree: it is created only in the system namespace
     * and taken from the parent in the child constructor.
     */
    private Map<String, Namespace> globalSharedNamespaceMap;

    public static Namespace createSystemNamespace() {
        return new Namespace();
    }

    private Namespace() {
        name = "<SystemNs>";
        fullName = name;
        // Only the system namespace creates a symbol table; every descendant passes null and so
        // writes into this same table.
        scope = new SymbolScope(null, new SymbolTable());
        macros = new StdEntityScope<>(null);
        pseudoCommands = new StdEntityScope<>(null);
        macroPlugins = new StdEntityScope<>(null);
        modifierPlugins = new StdEntityScope<>(null);
        segmentModifierPlugins = new StdEntityScope<>(null);
        functions = new StdEntityScope<>(null);
        parent = null;
        isSpecial = true;
        globalSharedNamespaceMap = new HashMap<>();
    }

    public Namespace(String name, Namespace parent, boolean isSpecialNs) {
        this.name = name;
        this.isSpecial = isSpecialNs;

        // Example: under the special root, child "a" gets full name "a", and its child "b" gets
        // "a.b".
        fullName = parent.isSpecial ? name : parent.getFullName() + "." + name;
        this.parent = parent;
        globalSharedNamespaceMap = parent.globalSharedNamespaceMap;

        // Passing a null table makes the new scope reuse the parent scope's table.
        scope = new SymbolScope(parent.getScope(), null);
        macros = new StdEntityScope<>(parent.getMacros());
        pseudoCommands = new StdEntityScope<>(parent.getPseudoCommands());
        macroPlugins = new StdEntityScope<>(parent.getMacroPlugins());
        modifierPlugins = new StdEntityScope<>(parent.getModifierPlugins());
        segmentModifierPlugins = new StdEntityScope<>(parent.getSegmentModifierPlugins());
        functions = new StdEntityScope<>(parent.getFunctions());
    }

    @Override
    public String toString() {
        return fullName;
    }

    public String getFullName() { return fullName; }
    public String getName() {
        return name;
    }

    public SymbolScope getScope() {
        return scope;
    }

    public EntityScope<MacroDefinitionRootNode> getMacros() {
        return macros;
    }

    public EntityScope<IMacro> getMacroPlugins() {
        return macroPlugins;
    }

    public EntityScope<IModifier> getModifierPlugins() {
        return modifierPlugins;
    }

    public EntityScope<ISegmentModifier> getSegmentModifierPlugins() {
        return segmentModifierPlugins;
    }

    public EntityScope<MacroDefinitionRootNode> getPseudoCommands() {
        return pseudoCommands;
    }

    public EntityScope<IFunctionSelector> getFunctions() {
        return functions;
    }

    public Namespace getParent() { return parent; }

    public Collection<Namespace> getSubspaces() { return subspaces; }

    public Namespace getSubspace(String name, EvaluationState state, SourceRange range) {
        // Uses the constructor's full-name rule so a dotted path can hit the shared map directly,
        // e.g. "b.c" asked of namespace "a" looks up "a.b.c".
        String fullName = isSpecial ? name : this.fullName + "." + name;
        Namespace res = globalSharedNamespaceMap.get(fullName);
        if (res != null)
            return res;

        // Walk the dotted path, each part nested in the previous one
        String[] names = name.split(Pattern.quote("."));
        res = this;
        for (String s : names) {
            // A null result means a path part collided with a non-namespace symbol; the error is
            // already reported, so the walk stops.
            res = res.getOrCreateDirectSubspace(s, state, range);
            if (res == null)
                return null;
        }

        return res;
    }

    private Namespace getOrCreateDirectSubspace(String subspaceName, EvaluationState state, SourceRange range) {
        // Existing direct children are matched by short name before anything is created.
        for (Namespace ns : subspaces)
            if (ns.getName().equals(subspaceName))
                return ns;

        // Only this namespace's own definitions are checked, so a same-named symbol in an
        // enclosing namespace does not block creation.
        if (scope.isDefined(subspaceName)) {
            state.errorMgr.addError(new AsmError("Can't define namespace '" + subspaceName + "'. The symbol of that name is already defined.", range));
            return null;
        }

        Namespace ret = new Namespace(subspaceName, this, false);
        // Makes the new namespace reachable as a symbol whose constant value wraps it.
        ISymbolPageIdx symbolPageIdx = scope.define(subspaceName, holders -> new ConstantValueHolder(new NamespaceValue(ret, holders)));
        symbolPageIdx.setStatus(SymbolStatus.defined);
        symbolPageIdx.setIsScopeExposed(true);
        subspaces.add(ret);
        // Registering under the full name lets later getSubspace calls with that path return at
        // once.
        globalSharedNamespaceMap.put(ret.getFullName(), ret);
        return ret;
    }
}
