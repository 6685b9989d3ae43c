/*
 * Adapts a three-Value lambda plus call location into a three-argument function, passing args[0],
 * args[1] and args[2] as they are. Omitting the fallback flags it as handling invalid arguments,
 * so getInvalidResult falls back to args[0]; supplying one clears the flag.
 */
package garnemex.pass.function.special;

import garnemex.nonasm.util.functions.Func4;
import garnemex.parsing.sourcelocation.SourceRange;
import garnemex.pass.function.Function;
import garnemex.pass.values.Value;
import garnemex.state.EvaluationState;

public class Function3Arg extends Function {
    private Func4<Value, Value, Value, SourceRange, Value> function;

    public Function3Arg(String name, Func4<Value, Value, Value, SourceRange, Value> function) {
        super(name, 3, null, true);
        this.function = function;
    }

    public Function3Arg(String name, Value invalidResult, Func4<Value, Value, Value, SourceRange, Value> function) {
        super(name, 3, invalidResult);
        this.function = function;
    }

    @Override
    public Value execute(Value[] args, EvaluationState state, SourceRange loc) {
        return function.apply(args[0], args[1],args[2], loc);
    }
}
