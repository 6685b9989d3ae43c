/*
 * Chooses a node creator by the first identifier on the line, then parses the rest of the line as
 * an expression list and passes it, together with the range, to that creator. Creators must be
 * registered through addType before parse is called. Because the registry is a HashMap,
 * registering the same name twice keeps only the later creator.
 */
package garnemex.parsing.mainparse.tailparsers;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BiFunction;

import garnemex.common.errors.AsmError;
import garnemex.parsing.baselang.TokenType;
import garnemex.parsing.baselang.tokens.IToken;
import garnemex.parsing.baselang.tokenstreams.ITokenStream;
import garnemex.parsing.baselang.tokenstreams.TokenStreamList;
import garnemex.parsing.script.ExprParser;
import garnemex.parsing.sourcelocation.SourceRange;
import garnemex.pass.asmnode.AsmNode;
import garnemex.pass.expressions.expr.ExprNode;
import garnemex.state.EvaluationState;

public class ImportTailParser implements ITailParser<AsmNode> {

    private Map<String, BiFunction<List<ExprNode>, SourceRange, AsmNode>> nodeCreatorMap = new HashMap<>();

    /**
     * Returns this, so that registrations can be chained when the parser is set up.
     */
    public ImportTailParser addType(String typeName, BiFunction<List<ExprNode>, SourceRange, AsmNode> nodeCreator) {
        nodeCreatorMap.put(typeName, nodeCreator);
        return this;
    }

    @Override
    public AsmNode parse(IToken directiveToken, SourceRange directiveSourceRange, ITokenStream tokenStream, EvaluationState evaluationState) throws IOException {

        TokenStreamList argList = tokenStream.getUntilSemiOrNlSkipWs();

        IToken typeNameT = argList.expectType(TokenType.Id, evaluationState);
        if (typeNameT == null) return null;
        String typeName = typeNameT.getStringValue();

        BiFunction<List<ExprNode>, SourceRange, AsmNode> creator = nodeCreatorMap.get(typeName);
        // An unregistered name is reported at the name token's own range, before any arguments are
        // parsed.
        if (creator == null) { evaluationState.errorMgr.addError(new AsmError("Invalid argument", typeNameT.getSourceRange())); return null; }

        // The arguments follow the type name on the same line, without parentheses.
        List<ExprNode> arg = ExprParser.parseOptExprList(argList, evaluationState);
        if (arg == null) return null;

        return creator.apply(arg, directiveSourceRange);
    }
}
