/*
 * Reads a CPU name identifier and asks the main parser to switch to it. The method returns null on
 * every path, so its only effect is the change it makes through state.mainParser, plus an error
 * when the name is rejected.
 */
package garnemex.parsing.mainparse.tailparsers;

import java.io.IOException;

import garnemex.common.errors.AsmError;
import garnemex.parsing.baselang.tokens.IToken;
import garnemex.parsing.baselang.tokenstreams.ITokenStream;
import garnemex.parsing.baselang.tokenstreams.TokenStreamList;
import garnemex.parsing.sourcelocation.SourceRange;
import garnemex.pass.asmnode.AsmNode;
import garnemex.state.EvaluationState;

public class CpuTailParser implements ITailParser<AsmNode>
{
    @Override
    public AsmNode parse(IToken tailToken, SourceRange tokenRange, ITokenStream tokens, EvaluationState state) throws IOException
    {
        IToken cpu;
        // The name is taken from the rest of the line or statement, with leading whitespace
        // skipped.
        TokenStreamList streamList = tokens.getUntilSemiOrNlSkipWs();
        cpu = streamList.next();

        // Parsing stops here unless the first token is an identifier.
        if(!cpu.expectId(state))
            return null;

        String cpuName = cpu.getStringValue();


        // setCpu returns false for a name it does not accept, and the error then points at the
        // name token.
        if(!state.mainParser.setCpu(cpuName)) {
            state.errorMgr.addError(new AsmError("Invalid cpu name.", cpu.getSourceRange()));
            return null;
        }

        return null;
    }
}
