/*
 * Common base that stores a function's name, argument count and fallback result, plus a flag
 * saying whether it accepts invalid arguments; subclasses supply execute. A null argument count
 * means any number of arguments, which the function selectors use to pick a variadic match.
 */
package garnemex.pass.function;

import garnemex.parsing.sourcelocation.SourceRange;
import garnemex.pass.values.Value;
import garnemex.state.EvaluationState;

public abstract class Function implements IFunction {
    private Value invalidResult;
    private String name;
    private Integer noOfArguments;

    private boolean handlesInvalidArguments;

    public Function(String name, Integer noOfArguments, Value invalidResult) {
        this(name, noOfArguments, invalidResult, false);
    }

    public Function(String name, Integer noOfArguments, Value invalidResult, boolean handlesInvalidArguments) {
        this.name = name;
        this.invalidResult = invalidResult;
        this.noOfArguments = noOfArguments;
        this.handlesInvalidArguments = handlesInvalidArguments;
    }

    /**
     * When no fallback was given, the first argument is passed through as the invalid result
     * instead.
     */
    public Value getInvalidResult(Value[] args) {
        if (invalidResult == null) {
            return args[0];
        }
        return invalidResult;
    }

    public Integer getNoOfArguments() {
        return noOfArguments;
    }

    @Override
    public abstract Value execute(Value[] args, EvaluationState state, SourceRange sourceLocationOfFunction);

    public boolean handlesInvalidArguments() {
        return handlesInvalidArguments;
    }

    public String getName() {
        return name;
    }
}
