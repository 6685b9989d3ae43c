/*
 * Adapts a lambda over a T-typed first argument and two untyped Values into a three-argument
 * function, casting args[0] to T unchecked. The constructor without a fallback flags it as
 * handling invalid arguments; the one with a fallback stores it instead.
 */
package garnemex.pass.function.special;

import garnemex.nonasm.util.functions.Func4;
import garnemex.parsing.sourcelocation.SourceRange;
import garnemex.pass.function.Function;
import garnemex.pass.values.Value;
import garnemex.state.EvaluationState;

public class ValFunction3Arg<T extends Value> extends Function {
    private Func4<T, Value, Value, SourceRange, Value> function;

    public ValFunction3Arg(String name, Func4<T, Value, Value, SourceRange, Value> function) {
        super(name, 3, null, true);
        this.function = function;
    }

    public ValFunction3Arg(String name, Value invalidResult, Func4<T, Value, Value, SourceRange, Value> function) {
        super(name, 3, invalidResult);
        this.function = function;
    }

    @Override
    public Value execute(Value[] args, EvaluationState state, SourceRange loc) {
        return function.apply((T)args[0], args[1], args[2], loc);
    }
}
