/*
 * Adapts a lambda over a T-typed value into a one-argument function; execute casts args[0] to T
 * without checking and passes it with the call location. Without a fallback it is flagged as
 * handling invalid arguments, so getInvalidResult returns args[0].
 */
package garnemex.pass.function.special;

import garnemex.nonasm.util.functions.Func2;
import garnemex.parsing.sourcelocation.SourceRange;
import garnemex.pass.function.Function;
import garnemex.pass.values.Value;
import garnemex.state.EvaluationState;

public class ValFunction1Arg<T extends Value> extends Function {
    private Func2<T, SourceRange, Value> function;

    public ValFunction1Arg(String name, Func2<T, SourceRange,Value> function)  {
        super(name, 1, null, true);
        this.function = function;
    }

    public ValFunction1Arg(String name, Value invalidResult, Func2<T, SourceRange,Value> function)  {
        super(name, 1, invalidResult);
        this.function = function;
    }

    @Override
    public Value execute(Value[] args, EvaluationState state, SourceRange loc) {
        return function.apply((T)args[0], loc);
    }
}
