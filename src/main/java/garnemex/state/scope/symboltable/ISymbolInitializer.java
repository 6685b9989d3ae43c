/*
 * Builds one symbol's value holder from the page being filled.
 */
package garnemex.state.scope.symboltable;

import garnemex.pass.valueholder.IValueHolder;

@FunctionalInterface
public interface ISymbolInitializer {
    public IValueHolder init(IValueHolder[] holders);
}
