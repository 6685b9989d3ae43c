/*
 * Parses function-body tokens one statement at a time into FunctionNode values. A dot followed by
 * an identifier is looked up as a dotted key in the table of registered tail parsers. A
 * curly-bracket range is parsed recursively through parseAll, and the resulting list is wrapped by
 * the scope node creator. A semicolon yields nothing, while unknown directives and other tokens
 * record an error and skip the rest of the statement. The tail parsers and the scope creator are
 * supplied through setters, and copyTo lets another instance reuse them.
 */
package garnemex.parsing.functionparse;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

import garnemex.common.errors.AsmError;
import garnemex.common.syntaxinfo.SyntaxInfo;
import garnemex.common.syntaxinfo.SyntaxType;
import garnemex.parsing.baselang.TokenType;
import garnemex.parsing.baselang.tokens.IToken;
import garnemex.parsing.baselang.tokenstreams.ITokenStream;
import garnemex.parsing.mainparse.IDirectiveParser;
import garnemex.parsing.mainparse.tailparsers.ITailParser;
import garnemex.parsing.sourcelocation.SourceRange;
import garnemex.pass.functionnode.FunctionNode;
import garnemex.state.EvaluationState;

public class FunctionDirectiveParser implements IDirectiveParser<FunctionNode> {

    /**
     * Keys carry the leading dot, for example ".name", because parse prepends "." to the
     * identifier before looking it up.
     */
    private Map<String, ITailParser<FunctionNode>> subParsers = new HashMap<>();
    private Function<List<FunctionNode>, FunctionNode> scopeNodeCreator;

    /**
     * Entries are merged into the target's own map, so a same-named entry already there is
     * replaced and later addSubPaser calls on either instance stay separate.
     */
    public void copyTo(FunctionDirectiveParser dirParser) {
        dirParser.subParsers.putAll(this.subParsers);
        dirParser.scopeNodeCreator = this.scopeNodeCreator;
    }

    public void setScopeNodeCreator(Function<List<FunctionNode>, FunctionNode> scopeNodeCreator) {
        this.scopeNodeCreator = scopeNodeCreator;
    }

    public void addSubPaser(String subDirectiveName, ITailParser<FunctionNode> subParser) {
        subParsers.put(subDirectiveName, subParser);
    }

    @Override
    public FunctionNode parse(ITokenStream stream, EvaluationState state) throws IOException {
        // Leading whitespace and newlines are skipped. End of stream gives null, which parseAll
        // drops.
        IToken token = stream.nextSkipWsAndNl();
        if (token.isEos()) return null;

        TokenType tokenType = token.getType();
        TokenType nextTokenType = stream.peek().getType();

        // Peek leaves the following token unconsumed, so a dot not followed by an identifier falls
        // through to the error branch.
        if (tokenType == TokenType.Dot && nextTokenType == TokenType.Id) {
            IToken idToken = stream.next();

            // The range runs from the dot to the identifier, so syntax info and errors cover
            // ".name" as a whole.
            SourceRange sourceRange = new SourceRange(token.getSourceRange(), idToken.getSourceRange());
            state.syntaxInfoMgr.add(new SyntaxInfo(SyntaxType.directive, sourceRange));

            ITailParser<FunctionNode> parser = subParsers.get("." + idToken.getStringValue());
            if (parser == null) {
                state.errorMgr.addError(new AsmError("Invalid directive", sourceRange));
                // The rest of the statement is discarded so the next parse call starts at a fresh
                // statement instead of reporting every leftover token.
                stream.getUntilSemiOrNl();
                return null;
            }
            return parser.parse(idToken, sourceRange, stream, state);
        } else if (tokenType == TokenType.CurlyBracketRange) {

            // Bracket contents arrive as a child stream, and nested brackets recurse through parse
            // again. This branch needs setScopeNodeCreator to have been called.
            List<FunctionNode> nodes = parseAll(token.getChildStream(), state);
            return scopeNodeCreator.apply(nodes);

        } else if (tokenType == TokenType.Semi) {
            return null;
        } else {
            state.errorMgr.addError(new AsmError("Invalid token", token.getSourceRange()));
            stream.getUntilSemiOrNl();
            return null;
        }
    }

    @Override
    public List<FunctionNode> parseAll(ITokenStream stream, EvaluationState state) throws IOException {
        List<FunctionNode> nodes = new ArrayList<>();
        // Null results from empty statements or errors are left out, so input holding only
        // semicolons gives an empty list.
        while (!stream.peek().isEos()) {
            FunctionNode node = parse(stream, state);
            if (node != null) nodes.add(node);
        }
        return nodes;
    }
}
