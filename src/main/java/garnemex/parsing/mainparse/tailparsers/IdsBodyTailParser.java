/*
 * Parses an optional comma-separated list of identifiers followed by a braced body, then passes
 * the names, the body nodes and the range to the injected creator. "{ ... }" gives an empty name
 * list and "a, b { ... }" gives [a, b]. The body's node type is a separate generic parameter from
 * the result type.
 */
package garnemex.parsing.mainparse.tailparsers;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import garnemex.nonasm.util.functions.Func3;
import garnemex.parsing.baselang.TokenType;
import garnemex.parsing.baselang.tokens.IToken;
import garnemex.parsing.baselang.tokenstreams.ITokenStream;
import garnemex.parsing.mainparse.IDirectiveParser;
import garnemex.parsing.sourcelocation.SourceRange;
import garnemex.state.EvaluationState;

public class IdsBodyTailParser<NODE, INNERNODE> implements ITailParser<NODE> {
    
    
    private IDirectiveParser<INNERNODE> subParser;
    private Func3<List<String>, List<INNERNODE>, SourceRange, NODE> nodeCreator;
    
    public IdsBodyTailParser(IDirectiveParser<INNERNODE> subParser, Func3<List<String>, List<INNERNODE>, SourceRange, NODE> nodeCreator) {
        this.subParser = subParser;
        this.nodeCreator = nodeCreator;
    }
        
    @Override
    public NODE parse(IToken directiveToken, SourceRange directiveSourceRange, ITokenStream tokenStream, EvaluationState evaluationState) throws IOException {
        List<String> names = new ArrayList<>();
        
        tokenStream.skipWsAndNl();
        // The list is entered only when the first non-blank token is an identifier, so when there
        // is no identifier the name list stays empty.
        if(tokenStream.peek().getType()==TokenType.Id) // Potential list
        while(true) {
            IToken id = tokenStream.expectTypeSkipWsAndNl(TokenType.Id, evaluationState);
            if(id==null) return null;
            names.add(id.getStringValue());
            tokenStream.skipWsAndNl();
            // The loop stops at the first token that is not a comma. After a trailing comma, as in
            // "a, {", the next identifier check fails and the whole parse returns null.
            if(tokenStream.peek().getType()!=TokenType.Comma) break;
            tokenStream.next();
        }
        
        // No skipping is needed here, because both paths have just run skipWsAndNl before reaching
        // this check.
        IToken bodyT = tokenStream.expectType(TokenType.CurlyBracketRange, evaluationState);
        if(bodyT==null) {return null;}
                
        List<INNERNODE> childNodes = subParser.parseAll(bodyT.getChildStream(), evaluationState);

        return nodeCreator.apply(names, childNodes, directiveSourceRange);
        
    }

}
