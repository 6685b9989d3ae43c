/*
 * Base for three-argument numeric functions: execute converts args[0], args[1] and args[2] to
 * doubles in that order, each given the call's source range, and returns the subclass's f result;
 * unlike the one-argument base, execute is not final here.
 */
package garnemex.pass.function;

import garnemex.parsing.sourcelocation.SourceRange;
import garnemex.pass.values.Value;
import garnemex.state.EvaluationState;

public abstract class DoubleX3Function extends Function {
    public DoubleX3Function(String name, Value invalidResult) {
        super(name, 3, invalidResult);
    }

    @Override
    public Value execute(Value[] args, EvaluationState state, SourceRange loc) {
        return f(args[0].getDouble(loc), args[1].getDouble(loc),args[2].getDouble(loc));
    }

    protected abstract Value f(double arg1, double arg2, double arg3);
}
