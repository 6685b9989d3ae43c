/*
 * Adapts a MainParser so that parse and parseAll always pass false for
 * createScopeNodeForCurlyBrackets, which makes braces met at this level yield plain node lists.
 */
package garnemex.parsing.mainparse;

import java.io.IOException;
import java.util.List;

import garnemex.parsing.baselang.tokenstreams.ITokenStream;
import garnemex.pass.asmnode.AsmNode;
import garnemex.state.EvaluationState;

public class MainParserWrapper_NoScope implements IDirectiveParser<AsmNode> {

    private MainParser mainParser;

    public MainParserWrapper_NoScope(MainParser mainParser) {
        this.mainParser = mainParser;
    }

    @Override
    public AsmNode parse(ITokenStream stream, EvaluationState state) throws IOException {
        // Brace contents are still parsed by the main parser's scopeNodeParser, so only the outer
        // braces are affected.
        return mainParser.parse(stream, state, false);
    }

    @Override
    public List<AsmNode> parseAll(ITokenStream stream, EvaluationState state) throws IOException {
        return mainParser.parseAll(stream, state, false);
    }
}
