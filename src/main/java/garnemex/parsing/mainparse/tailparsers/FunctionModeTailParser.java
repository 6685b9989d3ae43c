/*
 * Wraps another tail parser so that it runs with the preprocessor's function mode switched on,
 * then puts back whatever mode was active before.
 */
package garnemex.parsing.mainparse.tailparsers;

import java.io.IOException;

import garnemex.parsing.baselang.tokens.IToken;
import garnemex.parsing.baselang.tokenstreams.ITokenStream;
import garnemex.parsing.sourcelocation.SourceRange;
import garnemex.pass.asmnode.AsmNode;
import garnemex.state.EvaluationState;

public class FunctionModeTailParser implements ITailParser<AsmNode> {
    
    private ITailParser<AsmNode> tailParser;
    
    public FunctionModeTailParser(ITailParser<AsmNode> tailParser) {
        this.tailParser = tailParser;
    }
    
    @Override
    public AsmNode parse(IToken directiveToken, SourceRange directiveSourceRange, ITokenStream tokenStream, EvaluationState evaluationState) throws IOException {
        // replaceFunctionMode returns the previous mode, and restoring that value rather than
        // false keeps an enclosing wrapper's setting intact when these wrappers nest.
        boolean oldFunctionMode = evaluationState.preprocessorMgr.replaceFunctionMode(true);
        AsmNode result = tailParser.parse(directiveToken, directiveSourceRange, tokenStream, evaluationState);
        evaluationState.preprocessorMgr.setFunctionMode(oldFunctionMode);
        return result;
    }
    
}
