/*
 * Declares a variable through the registration, prepass and evaluation phases. Registration
 * defines the name, minus an @ root prefix, in the root or current scope, using a
 * function-variable holder in function mode and a plain variable holder otherwise, or reports a
 * duplicate. The prepass checks the optional initializer and marks the symbol defined. Evaluation
 * stores the initial value into the holder.
 */
package garnemex.pass.expressions.stmt;

import garnemex.common.errors.AsmError;
import garnemex.parsing.sourcelocation.SourceRange;
import garnemex.pass.expressions.expr.ExprNode;
import garnemex.pass.valueholder.FunctionVariableValueHolder;
import garnemex.pass.valueholder.IValueHolder;
import garnemex.pass.valueholder.VariableValueHolder;
import garnemex.pass.values.NullValue;
import garnemex.pass.values.Value;
import garnemex.state.EvaluationState;
import garnemex.state.scope.SymbolScope;
import garnemex.state.scope.symboltable.ISymbolPageIdx;
import garnemex.state.scope.symboltable.SymbolStatus;

public class VariableDeclaration extends StmtNode {

    private String name;
    private ExprNode initValueExpr = null;
    private boolean isFunctionMode;
    private ISymbolPageIdx symbolIdx;

    public VariableDeclaration(String name, ExprNode initValueExpr, boolean isFunctionMode, SourceRange range) {
        super(range);
        this.name = name;
        this.initValueExpr = initValueExpr;
        this.isFunctionMode = isFunctionMode;
    }

    @Override
    public void executeMetaRegistrations(EvaluationState s) {
        boolean isRoot = name.startsWith("@");
        String simpleName = isRoot ? name.substring(1) : name;
        SymbolScope currentScope = s.scopeMgr.getRootOrCurrentScope(isRoot);

        if (currentScope.isDefined(simpleName)) {
            s.errorMgr.addError(new AsmError("The symbol '"+name+"' is already defined", range));
            return;
        }

        this.symbolIdx = currentScope.define(
                simpleName,
                isFunctionMode
                    ? FunctionVariableValueHolder.initializer
                    : VariableValueHolder.initializer);
    }

    @Override
    public void executePrepass(EvaluationState s) {
        // A duplicate declaration leaves symbolIdx null, and the prepass then skips everything,
        // including the initializer.
        if (symbolIdx == null)
            return;

        // The initializer's prepass runs before the symbol is marked defined, so a reference to
        // this variable inside its own initializer still sees it undefined.
        if (initValueExpr != null)
            initValueExpr.executePrepass(s);
        symbolIdx.setStatus(SymbolStatus.defined);
    }

    @Override
    public Value evaluate(EvaluationState s) {
        IValueHolder holder = symbolIdx.getValueHolder();
        // Without an initializer the variable starts as the null value.
        Value value = initValueExpr == null ? NullValue.instance : initValueExpr.evaluate(s);
        // Unlike ConstDeclaration, the write goes through set with the state and range rather than
        // setWithoutSideEffect, leaving the holder to handle it.
        holder.set(value, s, range);
        return value;
    }

    @Override
    public String toString() {
        return "VarDeclaration";
    }
}
