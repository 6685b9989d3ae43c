/*
 * Adapts a lambda over a T-typed first argument and an untyped second one into a two-argument
 * function; args[0] is cast to T unchecked. Omitting the fallback flags it as handling invalid
 * arguments; passing one stores it and leaves the flag off.
 */
package garnemex.pass.function.special;

import garnemex.nonasm.util.functions.Func3;
import garnemex.parsing.sourcelocation.SourceRange;
import garnemex.pass.function.Function;
import garnemex.pass.values.Value;
import garnemex.state.EvaluationState;

public class ValFunction2Arg<T extends Value> extends Function {
    private Func3<T, Value, SourceRange, Value> function;

    public ValFunction2Arg(String name, Func3<T, Value, SourceRange, Value> function) {
        super(name, 2, null, true);
        this.function = function;
    }

    public ValFunction2Arg(String name, Value invalidResult, Func3<T, Value, SourceRange, Value> function) {
        super(name, 2, invalidResult);
        this.function = function;
    }

    @Override
    public Value execute(Value[] args, EvaluationState state, SourceRange loc) {
        return function.apply((T)args[0], args[1], loc);
    }
}
