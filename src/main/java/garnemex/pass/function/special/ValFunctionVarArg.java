/*
 * Variadic adapter whose lambda receives args[0] cast to T plus the whole argument array, so the
 * first argument appears twice. Its null count lets selectors match any number of arguments; the
 * constructor without a fallback flags it as handling invalid arguments.
 */
package garnemex.pass.function.special;

import garnemex.nonasm.util.functions.Func3;
import garnemex.parsing.sourcelocation.SourceRange;
import garnemex.pass.function.Function;
import garnemex.pass.values.Value;
import garnemex.state.EvaluationState;

public class ValFunctionVarArg<T extends Value> extends Function {
    private Func3<T, Value[], SourceRange, Value> function;

    public ValFunctionVarArg(String name, Func3<T, Value[], SourceRange, Value> function) {
        super(name, null, null, true);
        this.function = function;
    }

    public ValFunctionVarArg(String name, Value invalidResult, Func3<T, Value[], SourceRange,Value> function) {
        super(name, null, invalidResult);
        this.function = function;
    }

    @Override
    public Value execute(Value[] args, EvaluationState state, SourceRange loc) {
        return function.apply((T)args[0], args, loc);
    }
}
