package garnemex.state;

/**
 * Whether a scope is in a namespace, macro, pseudo command or function call scope.
 */
public enum ScopePosition {
	/**
	 * Records whether the enclosing scope belongs to a namespace, macro, pseudo command or
	 * function call.
	 */
	inNamespace,
	inMacro,
	inPseudoCmd,
	inFunction,
}
