/*
 * Turns a slice of a token stream into a script syntax tree by feeding a CUP generated parser.
 * Each public entry point picks a grammar start marker from sym and calls parseX. parseX flattens
 * the tokens between two indices into symbols, drops whitespace, opens range tokens recursively,
 * and ends the input with a termination token. One static parser instance serves every call, and
 * its symbol stream and evaluation state are set right before each parse. Parse errors go to the
 * state's error manager and the caller gets null; parseParametersMap builds on parse to read name
 * and value pairs.
 */
package garnemex.parsing.script;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import java_cup.runtime.Symbol;

import garnemex.common.exceptions.AsmErrorException;
import garnemex.parsing.baselang.TokenCategory;
import garnemex.parsing.baselang.TokenType;
import garnemex.parsing.baselang.tokens.IToken;
import garnemex.parsing.baselang.tokens.RangeToken;
import garnemex.parsing.baselang.tokenstreams.TokenStreamList;
import garnemex.parsing.misc.ParameterMap;
import garnemex.parsing.script.symbolstreams.ListSymbolStream;
import garnemex.parsing.script.symbolstreams.TokenToScriptSymbolConverter;
import garnemex.parsing.sourcelocation.SourceRange;
import garnemex.pass.expressions.expr.Constant;
import garnemex.pass.expressions.expr.ExprNode;
import garnemex.pass.expressions.stmt.StmtNode;
import garnemex.pass.values.BooleanValue;
import garnemex.state.EvaluationState;

public class ExprParser {

    /**
     * Shared by all calls; parseX replaces its symbol stream and state before every parse, so each
     * result depends only on the latest setup.
     */
    private static ScriptExpressionParser parser = new ScriptExpressionParser();

    public static ExprNode parse(TokenStreamList tokens, EvaluationState state) {
        // Uses the stream's current index and reverse index as bounds, both exclusive, since
        // parseX reads from indexStart+1 up to indexEnd-1. Returns null when the parser reported
        // an error.
        return (ExprNode)parseX(sym.EVAL_EXPR, tokens, tokens.getIndex(), tokens.getReverseIndex(), state);
    }
    public static ExprNode parse(TokenStreamList tokens, int indexStart, int indexEnd, EvaluationState state) {
        return (ExprNode)parseX(sym.EVAL_EXPR, tokens, indexStart, indexEnd, state);
    }
    public static StmtNode parseStmt(TokenStreamList tokens, EvaluationState state) {
        return (StmtNode)parseX(sym.EVAL_STMT, tokens, tokens.getIndex(), tokens.getReverseIndex(), state);
    }

    public static List<ExprNode> parseOptExprList(TokenStreamList tokens, EvaluationState state) {
        return (List<ExprNode>)parseX(sym.EVAL_OPT_EXPR_LIST, tokens, tokens.getIndex(), tokens.getReverseIndex(), state);
    }
    public static List<ExprNode> parseOptEntryExprList(TokenStreamList tokens, EvaluationState state) {
        return (List<ExprNode>)parseX(sym.EVAL_OPT_ENTRY_EXPR_LIST, tokens, tokens.getIndex(), tokens.getReverseIndex(), state);
    }
    public static List<StmtNode> parseOptStmtList(TokenStreamList tokens, EvaluationState state) {
        return (List<StmtNode>)parseX(sym.EVAL_OPT_STMT_LIST, tokens, tokens.getIndex(), tokens.getReverseIndex(), state);
    }
    public static List<String> parseOptIdList(TokenStreamList tokens, EvaluationState state) {
        return (List<String>)parseX(sym.EVAL_OPT_ID_LIST, tokens, tokens.getIndex(), tokens.getReverseIndex(), state);
    }

    /**
     * Parse comma separated parameters of the form id or id=expr into a
     * ParameterMap. A parameter given without a value is set to true.
     */
    public static ParameterMap parseParametersMap(TokenStreamList tokens, EvaluationState state, SourceRange sourceRange) {
        ParameterMap ret = new ParameterMap(sourceRange);
        try {
            while (true) {
                // Each pass consumes one comma separated parameter; the loop ends only when the
                // outer stream reaches its end-of-stream token.
                tokens.skipWsAndNl();
                if (tokens.peek().isEos()) break;
                // subTokens holds just this parameter, so the Eos checks below test the end of the
                // parameter rather than the end of the whole list.
                TokenStreamList subTokens = tokens.getUntilCommaSkipWsAndNl();
                IToken idToken = subTokens.expectType(TokenType.Id, state);
                // A parameter that does not start with an id is skipped, and the loop moves on to
                // the next one.
                if (idToken == null) continue;
                String id = idToken.getStringValue();
                tokens.skipWsAndNl();
                ExprNode parsed;
                // For 'a, b=3' the first parameter takes the else branch and maps to the constant
                // true, while b takes this branch and maps to the parsed expression for 3.
                if (subTokens.peek().getType() == TokenType.Assign) {
                    subTokens.next(); // skip '='
                    parsed = ExprParser.parse(subTokens, state);
                    // A value that fails to parse leaves the parameter out of the map; parseX has
                    // already recorded the error.
                    if (parsed == null) continue;
                } else {
                    subTokens.skipWsAndNl();
                    // A bare id may be followed only by whitespace; anything else, as in 'a b', is
                    // rejected and the parameter is dropped.
                    if (subTokens.expectType(TokenType.Eos, state) == null)
                        continue;
                    parsed = new Constant(BooleanValue.trueValue, sourceRange);
                }
                ret.addParameter(id, idToken.getSourceRange(), parsed, state);
            }
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
        return ret;
    }

    private static Object parseX(int symbol, TokenStreamList tokens, int indexStart, int indexEnd, EvaluationState state) {
        // make list of symbols
        List<Symbol> syms = new ArrayList<Symbol>();
        // The first symbol is a start marker such as EVAL_EXPR, which tells the grammar what kind
        // of result to build from the same token list.
        Symbol startSymbol = new Symbol(symbol);
        syms.add(startSymbol);
        
        // process symbols
        for(int i=indexStart+1;i<indexEnd; ++i) {
            // Bounds are exclusive: with indexStart 3 and indexEnd 7, only tokens 4, 5 and 6 are
            // converted.
            addSymbols(tokens.get(i), syms);
        }
        // termination token
        IToken terminationToken = tokens.get(indexEnd);
        // An Eos token at the end bound is replaced by the stream's terminating token. That token
        // becomes the value of the EOF symbol the stream emits once the list runs out.
        if (terminationToken.isEos()) terminationToken = tokens.getTerminatingToken();
        // parse
        parser.setSymbolStream(new ListSymbolStream(syms, terminationToken));
        parser.setState(state);
        try {
            // The root symbol's value is whatever the grammar action built for the chosen start
            // marker: an ExprNode, a StmtNode or a list, which the public methods cast.
            return parser.parse().value;
        } catch(AsmErrorException e) {
            // Script errors are collected rather than thrown, so callers must handle a null
            // result; any other failure is wrapped and propagated.
            state.errorMgr.addError(e.getError());
            return null;
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Adds the script symbols for a token. Whitespace is skipped and range
     * tokens are expanded into their start token, children and end token.
     */
    private static void addSymbols(IToken token, List<Symbol> syms) {
        TokenCategory tokenCategory = token.getType().getCategory();
        // Whitespace never reaches the parser, at any nesting depth.
        if (tokenCategory == TokenCategory.whitespace) return;
        if (tokenCategory == TokenCategory.range) {
            // Recursion flattens nesting. A range holding an id, a space and an inner range with
            // one number yields: start symbol, ID, inner start, NUMBER, inner end, end symbol.
            RangeToken range = (RangeToken)token;
            syms.add(TokenToScriptSymbolConverter.getSymbolValue(range.getRangeStartToken()));
            for(IToken child : range.getChildren()) {
                addSymbols(child, syms);
            }
            syms.add(TokenToScriptSymbolConverter.getSymbolValue(range.getRangeEndToken()));
        } else {
            syms.add(TokenToScriptSymbolConverter.getSymbolValue(token));
        }
    }
}
