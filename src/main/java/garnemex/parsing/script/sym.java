/*
 * Fixes the integer code of every terminal the script grammar knows and gives each a name.
 * ExprParser pushes one of the EVAL_ codes as the first symbol to choose what the grammar returns.
 * TokenToScriptSymbolConverter maps lexer token types onto the remaining codes.
 */
package garnemex.parsing.script;

/** CUP generated interface containing symbol constants. */
public interface sym {
  /* terminals */
  static final int BIT_XOR = 22;
  static final int PLUSPLUS = 36;
  static final int DIVIDE = 15;
  static final int CHAR = 55;
  static final int CONST = 49;
  /**
   * The EVAL_ codes, 2 to 10, are only start markers; no token type converts into them.
   */
  static final int EVAL_ID_LIST = 9;
  static final int TIMESEQUAL = 40;
  /**
   * No entry of the conversion table produces UMINUS.
   */
  static final int UMINUS = 57;
  static final int EVAL_EXPR_LIST = 4;
  static final int QUESTIONMARK = 47;
  static final int BIT_NOT = 23;
  static final int BIT_AND = 20;
  static final int EVAL_OPT_ID_LIST = 10;
  static final int NOTEQUAL = 27;
  static final int SEMI = 45;
  static final int LPAREN = 42;
  static final int GREATER = 17;
  static final int EVAL_OPT_ENTRY_EXPR_LIST = 6;
  static final int LESS = 16;
  static final int MINUS = 13;
  static final int RPAREN = 43;
  static final int NOT = 28;
  static final int AND = 32;
  static final int LESSEQUAL = 30;
  static final int LOCLABELID = 53;
  static final int HLPAREN = 18;
  static final int OR = 33;
  static final int COMMA = 44;
  static final int HIGHBYTE = 34;
  static final int EVAL_OPT_STMT_LIST = 8;
  static final int PLUS = 12;
  static final int ASSIGN = 11;
  static final int HRPAREN = 19;
  static final int ID = 52;
  static final int DOT = 29;
  static final int BOOLEAN = 51;
  /**
   * EOF is what ListSymbolStream returns once its list is used up, and what an Eos token converts
   * to.
   */
  static final int EOF = 0;
  static final int DIVIDEEQUAL = 41;
  static final int MINUSMINUS = 37;
  static final int EQUAL = 26;
  /**
   * Code 1 is the error symbol that CUP reserves for error recovery.
   */
  static final int error = 1;
  static final int NULL = 56;
  static final int NUMBER = 50;
  static final int PLUSEQUAL = 38;
  static final int SHIFT_LEFT = 24;
  static final int GREATEREQUAL = 31;
  static final int EVAL_EXPR = 2;
  static final int TIMES = 14;
  static final int COLON = 46;
  static final int EVAL_OPT_EXPR_LIST = 5;
  static final int MINUSEQUAL = 39;
  static final int EVAL_STMT_LIST = 7;
  static final int LOWBYTE = 35;
  /**
   * UNKNOWN_SYMBOL is the default for any token type without its own entry in the conversion
   * table.
   */
  static final int UNKNOWN_SYMBOL = 58;
  static final int EVAL_STMT = 3;
  static final int STRING = 54;
  static final int BIT_OR = 21;
  static final int SHIFT_RIGHT = 25;
  /**
   * VAR and CONST come only from ids spelled exactly var or const.
   */
  static final int VAR = 48;

  /**
   * Indexed by code, so the order must match the constants: terminalNames[12] is PLUS because PLUS
   * is 12. Adding a code means inserting its name at that position.
   */
  static final String[] terminalNames = {
            "EOF",
            "error",
            "EVAL_EXPR",
            "EVAL_STMT",
            "EVAL_EXPR_LIST",
            "EVAL_OPT_EXPR_LIST",
            "EVAL_OPT_ENTRY_EXPR_LIST",
            "EVAL_STMT_LIST",
            "EVAL_OPT_STMT_LIST",
            "EVAL_ID_LIST",
            "EVAL_OPT_ID_LIST",
            "ASSIGN",
            "PLUS",
            "MINUS",
            "TIMES",
            "DIVIDE",
            "LESS",
            "GREATER",
            "HLPAREN",
            "HRPAREN",
            "BIT_AND",
            "BIT_OR",
            "BIT_XOR",
            "BIT_NOT",
            "SHIFT_LEFT",
            "SHIFT_RIGHT",
            "EQUAL",
            "NOTEQUAL",
            "NOT",
            "DOT",
            "LESSEQUAL",
            "GREATEREQUAL",
            "AND",
            "OR",
            "HIGHBYTE",
            "LOWBYTE",
            "PLUSPLUS",
            "MINUSMINUS",
            "PLUSEQUAL",
            "MINUSEQUAL",
            "TIMESEQUAL",
            "DIVIDEEQUAL",
            "LPAREN",
            "RPAREN",
            "COMMA",
            "SEMI",
            "COLON",
            "QUESTIONMARK",
            "VAR",
            "CONST",
            "NUMBER",
            "BOOLEAN",
            "ID",
            "LOCLABELID",
            "STRING",
            "CHAR",
            "NULL",
            "UMINUS",
            "UNKNOWN_SYMBOL"
        };
}
