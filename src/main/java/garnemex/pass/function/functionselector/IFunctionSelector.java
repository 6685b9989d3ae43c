/*
 * Resolves a function name plus a call's argument count to one Function implementation.
 */
package garnemex.pass.function.functionselector;

import garnemex.pass.function.Function;

public interface IFunctionSelector {
    String getFunctionName();
    Function getFunction(int argCount);

    boolean addFunction(Function function);
}
