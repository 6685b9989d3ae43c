/*
 * Adapts a two-Value lambda plus call location into a two-argument function, passing args[0] and
 * args[1] unconverted. The constructor without a fallback flags it as handling invalid arguments;
 * the other stores the fallback and clears that flag.
 */
package garnemex.pass.function.special;

import garnemex.nonasm.util.functions.Func3;
import garnemex.parsing.sourcelocation.SourceRange;
import garnemex.pass.function.Function;
import garnemex.pass.values.Value;
import garnemex.state.EvaluationState;

public class Function2Arg extends Function {
    private Func3<Value, Value, SourceRange, Value> function;

    public Function2Arg(String name, Func3<Value, Value, SourceRange, Value> function) {
        super(name, 2, null, true);
        this.function = function;
    }

    public Function2Arg(String name, Value invalidResult, Func3<Value, Value, SourceRange, Value> function) {
        super(name, 2, invalidResult);
        this.function = function;
    }

    @Override
    public Value execute(Value[] args, EvaluationState state, SourceRange loc) {
        return function.apply(args[0], args[1], loc);
    }
}
