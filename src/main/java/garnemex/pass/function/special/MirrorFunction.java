/*
 * Forwards every IFunction call, including execute, to a wrapped function, so a subclass overrides
 * only the members it wants to change while the rest report the inner function's name, arity and
 * invalid-argument handling. Being abstract, it is used only through subclasses.
 */
package garnemex.pass.function.special;

import garnemex.parsing.sourcelocation.SourceRange;
import garnemex.pass.function.IFunction;
import garnemex.pass.values.Value;
import garnemex.state.EvaluationState;

public abstract class MirrorFunction implements IFunction {
    private IFunction innerFunction;

    /**
     * The wrapped function is fixed at construction.
     */
    protected MirrorFunction(IFunction innerFunction) {
        this.innerFunction = innerFunction;
    }

    @Override
    public String getName() {
        return innerFunction.getName();
    }

    @Override
    public Integer getNoOfArguments() {
        return innerFunction.getNoOfArguments();
    }

    @Override
    public Value getInvalidResult(Value[] args) {
        return innerFunction.getInvalidResult(args);
    }

    @Override
    public boolean handlesInvalidArguments() {
        return innerFunction.handlesInvalidArguments();
    }

    @Override
    public Value execute(Value[] args, EvaluationState state, SourceRange sourceLocationOfFunction) {
        return innerFunction.execute(args, state, sourceLocationOfFunction);
    }
}
