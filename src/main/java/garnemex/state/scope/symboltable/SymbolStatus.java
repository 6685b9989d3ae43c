/*
 * Two states of a symbol: undefined or defined.
 */
package garnemex.state.scope.symboltable;

public enum SymbolStatus {
    undefined,
    defined
}
