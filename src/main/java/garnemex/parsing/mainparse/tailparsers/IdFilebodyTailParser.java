/*
 * Parses a directive that takes one identifier and then treats the directives that follow in the
 * outer stream as its body, rather than a braced block. It passes the name, the child nodes and
 * the range to the injected creator.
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

public class IdFilebodyTailParser<NODE> implements ITailParser<NODE> {
    
    private Func3<String, List<NODE>, SourceRange, NODE> nodeCreator;
    private IDirectiveParser<NODE> subParser;
    
    public IdFilebodyTailParser(IDirectiveParser<NODE> subParser, Func3<String, List<NODE>, SourceRange, NODE> nodeCreator) {
        this.subParser = subParser;
        this.nodeCreator = nodeCreator;
    }
    
    @Override
    public NODE parse(IToken directiveToken, SourceRange directiveSourceRange, ITokenStream tokenStream, EvaluationState evaluationState) throws IOException {

        // Newlines may come between the directive and the name.
        IToken targetNameT = tokenStream.expectTypeSkipWsAndNl(TokenType.Id, evaluationState);
        if(targetNameT==null) { return null;}
        String targetName = targetNameT.getStringValue();
                
        // The children are parsed straight from the outer stream after the name, and the returned
        // list is passed on without a null check.
        List<NODE> childNodes = subParser.parseAll(tokenStream, evaluationState);
        return nodeCreator.apply(targetName, childNodes, directiveSourceRange);
        
    }

}
