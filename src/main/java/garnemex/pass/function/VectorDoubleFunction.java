/*
 * Base for two-argument functions taking a vector and a number: execute converts args[0] through
 * VectorRep.getVector and args[1] to a double, both with the call's source range, then returns the
 * subclass's f result.
 */
package garnemex.pass.function;

import garnemex.parsing.sourcelocation.SourceRange;
import garnemex.pass.valuerep.VectorRep;
import garnemex.pass.values.Value;
import garnemex.state.EvaluationState;

public abstract class VectorDoubleFunction extends Function {
    public VectorDoubleFunction(String name, Value invalidResult) {
        super(name, 2, invalidResult);
    }

    @Override
    public Value execute(Value[] args, EvaluationState state, SourceRange sourceLocationOfFunction) {
        return f(VectorRep.getVector(args[0], sourceLocationOfFunction), args[1].getDouble(sourceLocationOfFunction));
    }

    protected abstract Value f(double[] vector, double arg1);
}
