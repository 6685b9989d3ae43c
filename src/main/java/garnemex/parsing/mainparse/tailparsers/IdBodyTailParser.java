/*
 * Parses "name { body }", allowing newlines between the directive, the name and the opening brace.
 * Every directive inside the braces is parsed with the body parser, and the name, the body list
 * and the range are passed to the injected creator.
 */
package garnemex.parsing.mainparse.tailparsers;

import java.io.IOException;
import java.util.List;

import garnemex.nonasm.util.functions.Func3;
import garnemex.parsing.baselang.TokenType;
import garnemex.parsing.baselang.tokens.IToken;
import garnemex.parsing.baselang.tokenstreams.ITokenStream;
import garnemex.parsing.mainparse.IDirectiveParser;
import garnemex.parsing.sourcelocation.SourceRange;
import garnemex.state.EvaluationState;

public class IdBodyTailParser<NODE> implements ITailParser<NODE> {
    
    private IDirectiveParser<NODE> bodyParser;
    private Func3<String, List<NODE>, SourceRange, NODE> nodeCreator;
    
    public IdBodyTailParser(
            IDirectiveParser<NODE> bodyParser,
            Func3<String, List<NODE>, SourceRange, NODE> nodeCreator) {
        
        this.nodeCreator = nodeCreator;
        this.bodyParser = bodyParser;
    }
    
    @Override
    public NODE parse(IToken directiveToken, SourceRange directiveSourceRange, ITokenStream tokenStream, EvaluationState evaluationState) throws IOException {
        IToken nameToken = tokenStream.expectTypeSkipWsAndNl(TokenType.Id, evaluationState);
        if(nameToken==null) return null;
        String name = nameToken.getValue().toString();
        
        IToken bodyToken = tokenStream.expectTypeSkipWsAndNl(TokenType.CurlyBracketRange, evaluationState);
        if(bodyToken==null) return null;
                
        // The body is parsed from the brace token's child stream, so the outer stream is not
        // advanced past the block by this call.
        List<NODE> body = bodyParser.parseAll(bodyToken.getChildStream(), evaluationState);
        return nodeCreator.apply(name, body, directiveSourceRange);
        
    }

}
