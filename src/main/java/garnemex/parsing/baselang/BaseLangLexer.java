/*
 * Reads the whole Reader into memory on the first call to next(), then scans that text with one
 * cursor (pos) while keeping line and col in step with it. next() skips comments, recording each
 * as a comment SyntaxInfo in the state's syntax info manager, and hands anything else to
 * nextToken. nextToken tries the token kinds in a fixed order: blanks, line break, identifier,
 * decimal number, $hex number, string, char, multi-label reference, operator table, and finally a
 * single unknown char. Once the text is used up, every later call returns the same cached
 * EosToken. setState has to be called before the first comment is met, because addComment reads
 * state.syntaxInfoMgr.
 */
package garnemex.parsing.baselang;

import java.io.IOException;
import java.io.Reader;
import java.math.BigInteger;

import garnemex.common.syntaxinfo.SyntaxInfo;
import garnemex.common.syntaxinfo.SyntaxType;
import garnemex.parsing.baselang.tokens.EosToken;
import garnemex.parsing.baselang.tokens.IToken;
import garnemex.parsing.baselang.tokens.OperatorToken;
import garnemex.parsing.baselang.tokens.ValueToken;
import garnemex.parsing.baselang.tokenstreams.ITokenStream;
import garnemex.parsing.sourcelocation.SourceRange;
import garnemex.state.EvaluationState;

/**
 * Turns source text into tokens. Whitespace and line breaks are kept as tokens, comments produce
 * none. Lines and columns are 1-based and a token's end column is the column after its last
 * character.
 */
public class BaseLangLexer implements ITokenStream {
    // Longer operators come before their prefixes
    private static final Object[][] operators = {
        {"==", TokenType.Equal}, {"!=", TokenType.NotEqual}, {"<=", TokenType.LessEqual},
        {">=", TokenType.GreaterEqual}, {"<<", TokenType.ShiftLeft}, {">>", TokenType.ShiftRight},
        {"&&", TokenType.And}, {"||", TokenType.Or}, {"++", TokenType.PlusPlus},
        {"--", TokenType.MinusMinus}, {"+=", TokenType.PlusEqual}, {"-=", TokenType.MinusEqual},
        {"*=", TokenType.TimesEqual}, {"/=", TokenType.DivideEqual},
        {"#", TokenType.Hash}, {"=", TokenType.Assign}, {",", TokenType.Comma}, {";", TokenType.Semi},
        {":", TokenType.Colon}, {"?", TokenType.Questionmark}, {".", TokenType.Dot}, {"~", TokenType.BitNot},
        {"<", TokenType.Less}, {">", TokenType.Greater}, {"&", TokenType.BitAnd}, {"^", TokenType.BitXor},
        {"|", TokenType.BitOr}, {"!", TokenType.Not}, {"+", TokenType.Plus}, {"-", TokenType.Minus},
        {"*", TokenType.Times}, {"/", TokenType.Divide},
        {"(", TokenType.LParan}, {")", TokenType.RParan}, {"[", TokenType.LSBracket},
        {"]", TokenType.RSBracket}, {"{", TokenType.LCBracket}, {"}", TokenType.RCBracket}
    };

    private Reader reader;
    private String filename;
    private EvaluationState state;
    // The whole source, read on the first call to next()
    private String text;
    /**
     * Index in text of the next unread char; col must move with it on the current line.
     */
    private int pos = 0;
    private int line = 1;
    private int col = 1;
    /**
     * Created once, at the end of the text, so repeated next() calls hand back the same instance.
     */
    private EosToken eosToken;

    public BaseLangLexer(Reader reader) {
        this.reader = reader;
    }

    public void setFilename(String filename) {
        this.filename = filename;
    }

    public void setState(EvaluationState state) {
        this.state = state;
    }

    @Override
    public IToken getTerminatingToken() {
        // Before the end has been reached this returns a new EOS token at the current position,
        // which is not cached.
        if (eosToken != null)
            return eosToken;
        return new EosToken(SourceRange.createEofRange(line, col, filename));
    }

    @Override
    public IToken next() throws IOException {
        if (text == null)
            readText();
        // Comments produce no token, so the loop goes on until a real token or the end of the text
        // is found.
        for (;;) {
            if (pos >= text.length()) {
                if (eosToken == null)
                    eosToken = new EosToken(SourceRange.createEofRange(line, col, filename));
                return eosToken;
            }
            char c = text.charAt(pos);
            // charAt(1) gives '\0' past the end, so a single '/' as the last char is not taken for
            // a comment.
            if (c == '/' && charAt(1) == '/') {
                lineComment();
            } else if (c == '/' && charAt(1) == '*') {
                blockComment();
            } else {
                return nextToken(c);
            }
        }
    }

    private void readText() throws IOException {
        StringBuilder str = new StringBuilder();
        char[] buf = new char[8192];
        int n;
        // Reads in 8192-char chunks until read returns -1.
        while ((n = reader.read(buf)) != -1)
            str.append(buf, 0, n);
        text = str.toString();
    }

    private IToken nextToken(char c) {
        // Taken before any advance so that range(startCol) spans the whole token.
        int startCol = col;

        if (c == ' ' || c == '\t') {
            // A run of spaces and tabs, mixed in any order, becomes one whitespace token.
            while (charAt(0) == ' ' || charAt(0) == '\t')
                advance(1);
            return new OperatorToken(TokenType.StdWhitespace, range(startCol));
        }
        if (c == '\n' || c == '\r') {
            int len = (c == '\r' && charAt(1) == '\n') ? 2 : 1;
            // Built before line is incremented, so the break's range sits on the line it ends.
            SourceRange range = new SourceRange(line, col, line, col + len, filename);
            pos += len;
            line++;
            col = 1;
            return new OperatorToken(TokenType.Newline, range);
        }
        // An '@' counts as part of an identifier only when a letter or '_' follows it; idEnd
        // starts after the '@' but the substring starts at pos, so "@loop1" gives the Id "@loop1".
        if (isIdStart(c) || (c == '@' && isIdStart(charAt(1)))) {
            String id = text.substring(pos, idEnd(c == '@' ? pos + 1 : pos));
            advance(id.length());
            // The keywords are compared with the full text, so "@true" stays an Id.
            if (id.equals("true") || id.equals("false"))
                return new ValueToken(TokenType.Boolean, Boolean.valueOf(id), range(startCol));
            if (id.equals("null"))
                return new ValueToken(TokenType.Null, null, range(startCol));
            return new ValueToken(TokenType.Id, id, range(startCol));
        }
        if (isDigit(c)) {
            int end = pos;
            while (isDigit(charAt(end - pos)))
                end++;
            // A fraction is taken only when a digit follows the dot, so "3." lexes as the Number 3
            // followed by a Dot, and "12.5" gives 12.5; there is no exponent form.
            if (charAt(end - pos) == '.' && isDigit(charAt(end - pos + 1))) {
                end++;
                while (isDigit(charAt(end - pos)))
                    end++;
            }
            Double value = Double.valueOf(text.substring(pos, end));
            advance(end - pos);
            return new ValueToken(TokenType.Number, value, range(startCol));
        }
        // A '$' with no hex digit after it falls through to the operator table. BigInteger parses
        // any length before converting, so "$ff" gives 255.0.
        if (c == '$' && isHexDigit(charAt(1))) {
            int end = pos + 1;
            while (isHexDigit(charAt(end - pos)))
                end++;
            Double value = new BigInteger(text.substring(pos + 1, end), 16).doubleValue();
            advance(end - pos);
            return new ValueToken(TokenType.Number, value, range(startCol));
        }
        if (c == '"') {
            int end = pos + 1;
            // A string may not span lines and has no escapes; the scan stops at a quote, a line
            // break or the end of the text.
            while (end < text.length() && text.charAt(end) != '"' && text.charAt(end) != '\n' && text.charAt(end) != '\r')
                end++;
            // Without a closing quote on the same line the case falls through, and the '"' ends up
            // as a one-char UnknownChar token.
            if (charAt(end - pos) == '"') {
                String value = text.substring(pos + 1, end);
                advance(end + 1 - pos);
                return new ValueToken(TokenType.StringQuote, value, range(startCol));
            }
        }
        // A char literal is exactly three chars, as in 'x'; any other quote falls through to
        // UnknownChar.
        if (c == '\'' && charAt(2) == '\'' && charAt(1) != '\n' && charAt(1) != '\r') {
            Character value = charAt(1);
            advance(3);
            return new ValueToken(TokenType.CharQuote, value, range(startCol));
        }
        if (c == '!') {
            // Multi-label reference: '!', an optional name, then a run of '+' or of '-'
            int end = isIdStart(charAt(1)) ? idEnd(pos + 1) : pos + 1;
            char sign = charAt(end - pos);
            // Only a sign turns this into a label reference: "!++" and "!loop-" give LocalLabelId,
            // while "!=" and "!x" fall through to the NotEqual and Not operators.
            if (sign == '+' || sign == '-') {
                while (charAt(end - pos) == sign)
                    end++;
                String value = text.substring(pos, end);
                advance(end - pos);
                return new ValueToken(TokenType.LocalLabelId, value, range(startCol));
            }
        }
        // The first match in table order wins, which is why longer operators come before their
        // prefixes.
        for (Object[] op : operators) {
            String opText = (String) op[0];
            if (text.startsWith(opText, pos)) {
                advance(opText.length());
                return new OperatorToken((TokenType) op[1], range(startCol));
            }
        }
        // Anything else is consumed as a single char, so the lexer makes progress on any input.
        advance(1);
        return new ValueToken(TokenType.UnknownChar, c, range(startCol));
    }

    private void lineComment() {
        int startCol = col;
        // Stops before the line break so that the Newline token is still produced by the next
        // call.
        while (pos < text.length() && text.charAt(pos) != '\n' && text.charAt(pos) != '\r')
            advance(1);
        addComment(new SourceRange(line, startCol, line, col, filename));
    }

    // Runs to the closing star-slash or the end of the source; line breaks inside only count lines
    private void blockComment() {
        int startLine = line;
        int startCol = col;
        advance(2);
        while (pos < text.length() && !text.startsWith("*/", pos)) {
            char c = text.charAt(pos);
            // A '\r' followed by '\n' only moves the column, and the '\n' then counts the line, so
            // "\r\n" adds one line, not two.
            if (c == '\n' || (c == '\r' && charAt(1) != '\n')) {
                pos++;
                line++;
                col = 1;
            } else {
                advance(1);
            }
        }
        // An unclosed block comment ends at the end of the text with nothing more consumed.
        if (pos < text.length())
            advance(2);
        addComment(new SourceRange(startLine, startCol, line, col, filename));
    }

    private void addComment(SourceRange range) {
        state.syntaxInfoMgr.add(new SyntaxInfo(SyntaxType.comment, range));
    }

    private int idEnd(int start) {
        int end = start;
        while (end < text.length() && isIdChar(text.charAt(end)))
            end++;
        return end;
    }

    /**
     * Returns '\0' past the end; every is* test rejects it, so lookahead needs no bounds checks.
     */
    private char charAt(int offset) {
        int i = pos + offset;
        return i < text.length() ? text.charAt(i) : '\0';
    }

    /**
     * Only for chars on the current line; line breaks set line and col on their own.
     */
    private void advance(int n) {
        pos += n;
        col += n;
    }

    // A range on the current line, from startCol to the current column
    private SourceRange range(int startCol) {
        return new SourceRange(line, startCol, line, col, filename);
    }

    /**
     * ASCII letters and '_' only; digits may follow but not start an identifier.
     */
    private static boolean isIdStart(char c) {
        return (c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || c == '_';
    }

    private static boolean isIdChar(char c) {
        return isIdStart(c) || isDigit(c);
    }

    private static boolean isDigit(char c) {
        return c >= '0' && c <= '9';
    }

    private static boolean isHexDigit(char c) {
        return isDigit(c) || (c >= 'a' && c <= 'f') || (c >= 'A' && c <= 'F');
    }
}
