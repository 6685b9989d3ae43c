/*
 * Adapts a lambda taking only the call location into a zero-argument function. The constructor
 * without a fallback marks it as handling invalid arguments with no fallback value; the other
 * stores the given fallback and leaves that flag off.
 */
package garnemex.pass.function.special;

import garnemex.nonasm.util.functions.Func1;
import garnemex.parsing.sourcelocation.SourceRange;
import garnemex.pass.function.Function;
import garnemex.pass.values.Value;
import garnemex.state.EvaluationState;

public class Function0Arg extends Function {
    private Func1<SourceRange, Value> function;

    public Function0Arg(String name, Func1<SourceRange, Value> function)  {
        super(name, 0, null, true);
        this.function = function;
    }

    public Function0Arg(String name, Value invalidResult, Func1<SourceRange, Value> function)  {
        super(name, 0, invalidResult);
        this.function = function;
    }

    @Override
    public Value execute(Value[] args, EvaluationState state, SourceRange loc) {
        return function.apply(loc);
    }
}
