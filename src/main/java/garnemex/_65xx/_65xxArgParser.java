/*
 * Sorts the operand tokens of a 65xx instruction into an addressing-mode category with one or two
 * parsed expressions. The first token decides the route: end of stream means no argument, a hash
 * means immediate, and a parenthesis group is checked for the (expr),y, (expr,x) and (expr) forms.
 * Anything else is found by scanning for a comma and reading the token after it. The stream index
 * is rewound to the saved start and its bounds narrowed with setIndexs, so that ExprParser sees
 * only the expression part. Null is returned whenever an expression fails to parse.
 */
package garnemex._65xx;

import garnemex.parsing.baselang.TokenType;
import garnemex.parsing.baselang.tokens.IToken;
import garnemex.parsing.baselang.tokens.TokenUtil;
import garnemex.parsing.baselang.tokenstreams.TokenStreamList;
import garnemex.parsing.script.ExprParser;
import garnemex.pass.expressions.expr.ExprNode;
import garnemex.state.EvaluationState;

public class _65xxArgParser {

    public static _65xxParsedArg parse(TokenStreamList tokenStream, EvaluationState evaluationState) {
        // Saved so that later branches can rewind after reading ahead, including after the
        // parenthesis checks fail.
        int startIx = tokenStream.getIndex();
        IToken argToken = tokenStream.next();
        if (argToken.isEos()) {
            return new _65xxParsedArg(_65xxArgType.noArgument, null);
        }

        TokenType type = argToken.getType();

        // The hash was consumed by next(), so the expression is parsed from the token after it to
        // the end of the stream.
        if (type == TokenType.Hash) {
            ExprNode expr = ExprParser.parse(tokenStream, evaluationState);
            if (expr == null) {
                return null;
            }
            return new _65xxParsedArg(_65xxArgType.immediate, expr);

        } else if (type == TokenType.ParanthesisRange) {
            // indirect
            IToken t2 = tokenStream.next();
            // For "(expr),y" these two tokens following the group are the comma and the y.
            IToken t3 = tokenStream.next();
            if (t2.getType() == TokenType.Comma && t3.isIdIgnoreCase("y")) {
                //)-y
                ExprNode expr = ExprParser.parse(argToken.getChildStream(), evaluationState);
                TokenUtil.addErrorOnExtraTokens(tokenStream, evaluationState);
                if (expr == null) {
                    return null;
                } else {
                    return new _65xxParsedArg(_65xxArgType.indirectZeropageY, expr);
                }
            }
            TokenStreamList childStream = argToken.getChildStream();
            // Reads the group's contents from the end, skipping whitespace: for "(expr,x)" the
            // last token is x and the one before it is a comma. The second reverse read happens
            // whatever t3 is, because it is the left operand of the condition.
            t3 = childStream.reverseNextNoWs();
            if (childStream.reverseNextNoWs().getType() == TokenType.Comma && t3.isIdIgnoreCase("x")) {
                //)-x
                ExprNode expr = ExprParser.parse(childStream, evaluationState);
                // t2 and t3 were consumed from the outer stream, so the index is set back to just
                // after the group, which is assumed to be the single token at startIx, before the
                // extra-token check.
                tokenStream.setIndex(startIx+1);
                TokenUtil.addErrorOnExtraTokens(tokenStream, evaluationState);
                if (expr == null) {
                    return null;
                } else {
                    return new _65xxParsedArg(_65xxArgType.unresolvedIndirectX, expr);
                }
            }

            // Nothing after the group means plain "(expr)". If t2 is not end of stream, parsing
            // falls through to the comma scan, so input such as "(a)+1" becomes an absolute form.
            if (t2.isEos()) {//indirect
                ExprNode expr = ExprParser.parse(argToken.getChildStream(), evaluationState);
                if (expr == null) {
                    return null;
                }
                return new _65xxParsedArg(_65xxArgType.unresolvedIndirect, expr);
            }
        }

        tokenStream.setIndex(startIx);
        IToken nextComma = tokenStream.nextOfType(TokenType.Comma);
        if (nextComma.isEos()) {
            //absolute
            tokenStream.setIndex(startIx);
            ExprNode expr = ExprParser.parse(tokenStream, evaluationState);

            if (expr == null) {
                return null;
            }

            return new _65xxParsedArg(_65xxArgType.unresolvedAbsolute, expr);
        }

        // The token right after the first comma names the index register, or else starts a second
        // expression.
        IToken registerToken = tokenStream.next();
        if (registerToken.isIdIgnoreCase("x")) {
            TokenUtil.addErrorOnExtraTokens(tokenStream, evaluationState);
            // Narrows the stream from startIx to two tokens before the current index, so the
            // parsed expression stops before ",x".
            tokenStream.setIndexs(startIx, tokenStream.getIndex() - 2);
            ExprNode expr = ExprParser.parse(tokenStream, evaluationState);
            if (expr == null) {
                return null;
            } else {
                return new _65xxParsedArg(_65xxArgType.unresolvedAbsoluteX, expr);
            }
        } else if (registerToken.isIdIgnoreCase("y")) {
            TokenUtil.addErrorOnExtraTokens(tokenStream, evaluationState);
            tokenStream.setIndexs(startIx, tokenStream.getIndex() - 2);
            ExprNode expr = ExprParser.parse(tokenStream, evaluationState);
            if (expr == null) {
                return null;
            } else {
                return new _65xxParsedArg(_65xxArgType.unresolvedAbsoluteY, expr);
            }
        } else {
            //zeropage,relative
            int endIx = tokenStream.getIndex();
            int reverseIndex = tokenStream.getReverseIndex();
            tokenStream.setIndexs(startIx, tokenStream.getIndex() - 1);
            ExprNode expr1 = ExprParser.parse(tokenStream, evaluationState);

            // The second expression starts at the token that was read as registerToken and runs to
            // the saved reverse index, so that token is part of expr2.
            tokenStream.setIndexs(endIx -1, reverseIndex);
            ExprNode expr2 = ExprParser.parse(tokenStream, evaluationState);
            if (expr1 == null || expr2 == null) {
                return null;
            } else {
                return new _65xxParsedArg(_65xxArgType.zeropageRelative, expr1, expr2);
            }
        }
    }
}
