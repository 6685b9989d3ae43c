/*
 * Wraps one variadic function: every argument count resolves to it, and further additions are
 * always refused by returning false.
 */
package garnemex.pass.function.functionselector;

import garnemex.pass.function.Function;

public class SingleFunctionAnyArgSelector implements IFunctionSelector {
    private Function function;

    public SingleFunctionAnyArgSelector(Function function) {
        this.function = function;
    }

    public String getFunctionName() {
        return function.getName();
    }

    public Function getFunction(int noOfArgs) {
        return function;
    }

    public boolean addFunction(Function function) {
        return false;
    }
}
