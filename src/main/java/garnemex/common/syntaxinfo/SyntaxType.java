/*
 * Kinds of source element that a SyntaxInfo entry can tag, from operators to symbol references.
 */
package garnemex.common.syntaxinfo;

public enum SyntaxType {
	operator,mnemonic,paranthesis,comment,directive,ppDirective,ppDisabledCode,label,macroExecution,pseudoCommandExecution,number,functionCall,objFunctionCall,objFieldReference,symbolReference
}
