/*
 * Parses "name(p1, p2) body", where the parameters are plain identifiers and the body is either a
 * braced block of directives or a single directive. It builds an AsmNode from the name, the
 * parameter names and the body nodes through the injected creator. The body's node type is a
 * separate generic parameter, so the body may use a different node family than the result.
 */
package garnemex.parsing.mainparse.tailparsers;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import garnemex.nonasm.util.functions.Func4;
import garnemex.parsing.baselang.TokenType;
import garnemex.parsing.baselang.tokens.IToken;
import garnemex.parsing.baselang.tokenstreams.ITokenStream;
import garnemex.parsing.mainparse.IDirectiveParser;
import garnemex.parsing.script.ExprParser;
import garnemex.parsing.sourcelocation.SourceRange;
import garnemex.pass.asmnode.AsmNode;
import garnemex.state.EvaluationState;

public class IdArgsBodyTailParser<INNER_NODE>  implements ITailParser<AsmNode> {
    
    /**
     * Used through parseAll for the contents of a braced body and through parse for a single
     * unbraced directive.
     */
    private IDirectiveParser<INNER_NODE> bodyParser;
    private Func4<String, List<String>, List<INNER_NODE>, SourceRange, AsmNode> nodeCreator;
    
    public IdArgsBodyTailParser(
            IDirectiveParser<INNER_NODE> bodyParser,
            Func4<String, List<String>, List<INNER_NODE>, SourceRange, AsmNode> nodeCreator) {
        
        this.nodeCreator = nodeCreator;
        this.bodyParser = bodyParser;
    }
    
    @Override
    public AsmNode parse(IToken directiveToken, SourceRange directiveSourceRange, ITokenStream tokenStream, EvaluationState evaluationState) throws IOException {
        // Newlines may come between the directive and the name, and between the name and the
        // parentheses.
        IToken nameToken = tokenStream.expectTypeSkipWsAndNl(TokenType.Id, evaluationState);
        if(nameToken==null) return null;
        String name = nameToken.getValue().toString();
        
        IToken argsToken = tokenStream.expectTypeSkipWsAndNl(TokenType.ParanthesisRange, evaluationState);
        if(argsToken==null) return null;
        
        // A failed parameter list is only checked after the body has been parsed, so the body
        // tokens are consumed even when the parameters are invalid.
        List<String> argList = ExprParser.parseOptIdList(argsToken.getChildStream(), evaluationState);

        List<INNER_NODE> bodyNodes;
        tokenStream.skipWsAndNl();
        
        // "name(a) { ... }" gives every directive inside the braces, while "name(a) x" gives a
        // one-element list holding only the directive x.
        if(tokenStream.peek().getType()==TokenType.CurlyBracketRange) {
            IToken bodyToken = tokenStream.next();
            bodyNodes = bodyParser.parseAll(bodyToken.getChildStream(), evaluationState);
        } else {
            INNER_NODE bodyNode = bodyParser.parse(tokenStream, evaluationState);
            // In the unbraced form a missing body directive ends the parse here, without adding an
            // error in this method.
            if(bodyNode==null) return null;
            bodyNodes = new ArrayList<>();
            bodyNodes.add(bodyNode);
        }
        if(argList==null) return null;
        return nodeCreator.apply(name, argList, bodyNodes, directiveSourceRange);
        
    }


}
