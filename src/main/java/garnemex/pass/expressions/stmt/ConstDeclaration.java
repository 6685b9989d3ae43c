/*
 * Declares a constant in three phases that must run in order. Registration defines the name, minus
 * an @ root prefix, in the root or current scope with a constant holder, or reports a duplicate.
 * The prepass checks the initializer and only then marks the symbol defined, so references inside
 * the initializer still see it undefined. Evaluation computes the value and stores it.
 */
package garnemex.pass.expressions.stmt;

import garnemex.common.errors.AsmError;
import garnemex.parsing.sourcelocation.SourceRange;
import garnemex.pass.expressions.expr.ExprNode;
import garnemex.pass.sideeffect.SESymbolAssignment;
import garnemex.pass.valueholder.ConstantValueHolder;
import garnemex.pass.valueholder.IValueHolder;
import garnemex.pass.values.Value;
import garnemex.state.EvaluationState;
import garnemex.state.scope.SymbolScope;
import garnemex.state.scope.symboltable.ISymbolPageIdx;
import garnemex.state.scope.symboltable.SymbolStatus;

public class ConstDeclaration extends StmtNode {

    private String name;
    private ExprNode expr;
    private boolean isFunctionMode;
    private ISymbolPageIdx symbolPageIdx;

    public ConstDeclaration(
            String name,
            ExprNode expr,
            boolean isFunctionMode,
            SourceRange range) {
        super(range);
        this.name = name;
        this.expr = expr;
        this.isFunctionMode = isFunctionMode;
    }

    @Override
    public String toString() {
        return "ConstDeclaration";
    }

    @Override
    public void executeMetaRegistrations(EvaluationState s) {
        // '@name' places the constant in the root scope; the duplicate check uses the stripped
        // name, while the error message shows the name as written.
        boolean isRoot = name.startsWith("@");
        String simpleName = isRoot ? name.substring(1) : name;
        SymbolScope currentScope = s.scopeMgr.getRootOrCurrentScope(isRoot);
        if (currentScope.isDefined(simpleName)) {
            s.errorMgr.addError(new AsmError("The symbol '"+name+"' is already defined", range));
            return;
        }
        // symbolPageIdx stays null when the name was a duplicate; the prepass tolerates that,
        // evaluate does not.
        this.symbolPageIdx = currentScope.define(simpleName, ConstantValueHolder.initializer);
    }

    @Override
    public void executePrepass(EvaluationState s) {
        expr.executePrepass(s);
        if (symbolPageIdx != null)
            symbolPageIdx.setStatus(SymbolStatus.defined);
    }

    @Override
    public Value evaluate(EvaluationState s) {
        Value value = expr.evaluate(s);
        // An invalid result, or one with invalid content, is still stored below, but the
        // side-effect manager is told that side effects during function evaluation are invalid.
        if (value.isInvalidOrInvalidContent()) {
            s.sideeffectMgr.setInvalidSideEffectsDuringFunctionEvaluation();
        }

        // Store the value directly; outside function mode the assignment is also recorded as a side effect
        IValueHolder ref = symbolPageIdx.getValueHolder();
        ref.setWithoutSideEffect(value);
        if (!isFunctionMode)
            s.sideeffectMgr.addSideEffect(new SESymbolAssignment(value, ref));
        return value;
    }
    
}
