/*
 * Holds overloads of one name keyed by argument count plus at most one variadic fallback; lookups
 * prefer an exact count match over that fallback.
 */
package garnemex.pass.function.functionselector;

import java.util.HashMap;
import java.util.Map;

import garnemex.pass.function.Function;

public class MultiFunctionSelector implements IFunctionSelector {
    private Function anyArgsFunction = null;
    private Map<Integer, Function> functionMap;
    private String functionName;

    public MultiFunctionSelector(String functionName, Function ... functions) {
        functionMap = new HashMap<>();
        this.functionName = functionName;

        // All names are checked before any is added, so a mismatch throws while the map is still
        // empty.
        for(Function function : functions) {
            if (!function.getName().equals(functionName)) {
                throw new RuntimeException("Wrong function name '" + function.getName() +"', it should be '" + functionName + "'");
            }
        }

        for(Function function : functions) {
            addFunction(function);
        }
    }

    /**
     * Returns false and keeps the earlier entry when that count or the variadic slot is already
     * taken; the constructor ignores this result.
     */
    public boolean addFunction(Function function) {
        if(function.getNoOfArguments() == null) {
            if (anyArgsFunction != null) {
              return false;
            }
            anyArgsFunction = function;
            return true;
        } else {
            if(functionMap.containsKey(function.getNoOfArguments())) {
                return false;
            }
            functionMap.put(function.getNoOfArguments(), function);
            return true;
        }
    }

    public String getFunctionName() {
        return functionName;
    }

    /**
     * With entries for 1 and 2 arguments plus a variadic one, a call with 3 gets the variadic;
     * with no variadic, it gets null.
     */
    public Function getFunction(int noOfArgs) {
        Function function = functionMap.get(noOfArgs);

        return  function !=null ? function : anyArgsFunction;
    }
}
