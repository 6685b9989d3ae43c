/*
 * Terminal ids shared by the parser tables and TokenToPreProcessorSymbolConverter; terminalNames
 * is indexed by the same ids, with EOF at 0 and error at 1.
 */
package garnemex.parsing.preprocessor;

public interface sym {
  public static final int AND = 5;
  public static final int NOTEQUAL = 3;
  public static final int EQUAL = 2;
  public static final int EOF = 0;
  public static final int UNKNOWN_SYMBOL = 10;
  public static final int ID = 9;
  public static final int error = 1;
  public static final int RPAREN = 8;
  public static final int NOT = 4;
  public static final int LPAREN = 7;
  public static final int OR = 6;

  public static final String[] terminalNames = new String[] {
  "EOF",
  "error",
  "EQUAL",
  "NOTEQUAL",
  "NOT",
  "AND",
  "",
  "LPAREN",
  "RPAREN",
  "",
  "UNKNOWN_SYMBOL"
  };
}
