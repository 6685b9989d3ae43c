/*
 * Wraps one fixed-arity function and resolves it only when the call's argument count equals that
 * arity, otherwise returning null; additions are refused.
 */
package garnemex.pass.function.functionselector;

import garnemex.pass.function.Function;

public class SingleFunctionSelector implements IFunctionSelector {
    private Function function;
    private int noOfArgs;

    public SingleFunctionSelector(Function function) {
        this.function = function;
        // Unboxes the count, so the function must have a non-null arity.
        noOfArgs = function.getNoOfArguments();
    }

    public String getFunctionName() {
        return function.getName();
    }

    public Function getFunction(int argCount) {
        return noOfArgs != argCount ? null : function;
    }

    public boolean addFunction(Function function) {
        return false;
    }
}
