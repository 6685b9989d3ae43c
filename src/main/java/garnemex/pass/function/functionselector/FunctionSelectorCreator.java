/*
 * Chooses a selector for same-named functions: several go to a map-based selector, a lone
 * fixed-arity one to an exact-count selector, and a lone variadic one to an any-count selector.
 */
package garnemex.pass.function.functionselector;

import java.util.List;

import garnemex.pass.function.Function;

public class FunctionSelectorCreator {
    public static IFunctionSelector create(List<Function> functions) {
        Function[] functionsArr = new Function[functions.size()];
        functions.toArray(functionsArr);
        return create(functionsArr);
    }

    public static IFunctionSelector create(Function ... functions) {
        // Expects at least one function; the first one's name names the whole group.
        if (functions.length != 1) {
            return new MultiFunctionSelector(functions[0].getName(), functions);
        } else {
            Function function = functions[0];
            if (function.getNoOfArguments() == null) {
                return new SingleFunctionAnyArgSelector(function);
            } else {
                return new SingleFunctionSelector(function);
            }
        }
    }
}
