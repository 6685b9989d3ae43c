/*
 * Collects the scope values made for repeated instances of one scope and lets scripts pick one by
 * index. Whether a missing index is an error depends on setLoopExecuted: before it has run, an
 * index past the collected instances gives an invalid ScopeValue; afterwards it fails.
 */
package garnemex.pass.values;

import java.util.ArrayList;

import garnemex.common.errors.AsmError;
import garnemex.common.exceptions.AsmErrorException;
import garnemex.parsing.sourcelocation.SourceRange;
import garnemex.pass.function.table.FunctionTable;
import garnemex.pass.function.table.StdFunctionTable;
import garnemex.state.EvaluationState;
import garnemex.state.scope.SymbolScope;

public class ScopeArrayValue extends ImmutableValue {
    private SymbolScope scope;
    private boolean loopExecuted = false;
    private ArrayList<ScopeValue> scopeInstances = new ArrayList<>(); 

    public ScopeArrayValue(SymbolScope scope) {
        this.scope = scope;
    }

    public static ScopeArrayValue getInvalidValue(SymbolScope scope) {
        ScopeArrayValue ret = new ScopeArrayValue(scope);
        ret.setInvalid();
        return ret;
    }

    public void setLoopExecuted() {
        loopExecuted = true;
    }

    public void addScopeValue(ScopeValue value) {
        scopeInstances.add(value);
    }

    @Override
    public Value operatorIndex(Value index, EvaluationState evalState, SourceRange range) {
        if (this.isInvalid() || index.isInvalid()) {
            return ScopeValue.getInvalidValue(scope);
        }

        int i = index.getInt(range);
        // With 3 instances, index 5 gives an invalid ScopeValue until setLoopExecuted has run, and
        // after that raises "Index out of range: 5". A negative index fails in both cases.
        boolean outOfBound = loopExecuted && scopeInstances.size() <= i;
        if (i < 0 || outOfBound) {
            throw new AsmErrorException(new AsmError("Index out of range: " + i, range));
        }

        if (scopeInstances.size() <= i) {
            return ScopeValue.getInvalidValue(scope);
        }
        return scopeInstances.get(i);
    }

    static protected FunctionTable functions = new StdFunctionTable(getStandardFunctions());
    @Override
    public FunctionTable getFunctions() {
        return functions;
    }

    @Override
    public String getType() {
        return null;
    }
}
