/*
 * Marks the file that contains this directive as excluded from later source imports during meta
 * registration. It then removes itself by returning EmptyOutput, so its prepass and pass methods
 * are not expected to run and throw if they do.
 */
package garnemex.pass.asmnode.directives;

import garnemex.common.exceptions.ShouldNotBeHereException;
import garnemex.parsing.sourcelocation.SourceRange;
import garnemex.pass.asmnode.AsmNode;
import garnemex.pass.asmnode.output.EmptyOutput;
import garnemex.state.EvaluationState;
import garnemex.state.FileManager;

public class ImportOnceDirective extends AsmDirective {

    public ImportOnceDirective(SourceRange range) {
        super(range);
    }

    @Override
    public AsmNode copy() {
        // The node keeps no state, so the same instance can serve as its own copy.
        return this;
    }

    @Override
    public AsmNode executeMetaRegistrations(EvaluationState state) {
        FileManager fileMgr = state.fileMgr;
        fileMgr.excludeFileForImport(fileMgr.getFile(range.getFileName(), true));
        return EmptyOutput.instance;
    }

    @Override
    public AsmNode executePrepass(EvaluationState state) {
        throw new ShouldNotBeHereException();
    }

    @Override
    public AsmNode executePass(EvaluationState state) {
        throw new ShouldNotBeHereException();
    }
}
