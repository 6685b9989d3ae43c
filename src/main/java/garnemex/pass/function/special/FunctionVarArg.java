/*
 * Adapts a lambda over the whole argument array into a variadic function: the null count lets
 * selectors match any number of arguments. The constructor without a fallback flags it as handling
 * invalid arguments; the other keeps the given fallback.
 */
package garnemex.pass.function.special;

import garnemex.nonasm.util.functions.Func2;
import garnemex.parsing.sourcelocation.SourceRange;
import garnemex.pass.function.Function;
import garnemex.pass.values.Value;
import garnemex.state.EvaluationState;

public class FunctionVarArg extends Function {
    private Func2<Value[], SourceRange, Value> function;

    public FunctionVarArg(String name, Func2<Value[], SourceRange, Value> function) {
        super(name, null, null, true);
        this.function = function;
    }

    public FunctionVarArg(String name, Value invalidResult, Func2<Value[], SourceRange, Value> function) {
        super(name, null, invalidResult);
        this.function = function;
    }

    @Override
    public Value execute(Value[] args, EvaluationState state, SourceRange loc) {
        return function.apply(args, loc);
    }
}
