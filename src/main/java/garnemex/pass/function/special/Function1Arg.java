/*
 * Adapts a lambda taking one Value and the call location into a one-argument function; execute
 * passes args[0] unconverted. Without an explicit fallback it is marked as handling invalid
 * arguments, and its invalid result becomes args[0].
 */
package garnemex.pass.function.special;

import garnemex.nonasm.util.functions.Func2;
import garnemex.parsing.sourcelocation.SourceRange;
import garnemex.pass.function.Function;
import garnemex.pass.values.Value;
import garnemex.state.EvaluationState;

public class Function1Arg extends Function {
    private Func2<Value, SourceRange, Value> function;

    public Function1Arg(String name, Func2<Value, SourceRange, Value> function)  {
        super(name, 1, null, true);
        this.function = function;
    }

    public Function1Arg(String name, Value invalidResult, Func2<Value, SourceRange, Value> function)  {
        super(name, 1, invalidResult);
        this.function = function;
    }

    @Override
    public Value execute(Value[] args, EvaluationState state, SourceRange loc) {
        return function.apply(args[0], loc);
    }
}
