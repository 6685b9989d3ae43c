/*
 * Inlines another source file during meta registration. The single argument must be a literal
 * string constant. The file is looked up through the file manager, skipped if it is excluded from
 * import, then loaded and lexed. Its root node is wrapped in a FileImportNode whose meta
 * registrations run at once, and the result takes this node's place. Relative paths inside the
 * imported file are resolved against that file's directory. Prepass and pass are not expected to
 * reach this node.
 */
package garnemex.pass.asmnode.directives;

import java.io.File;
import java.util.List;

import garnemex.AssemblerToolbox;
import garnemex.common.errors.AsmError;
import garnemex.common.exceptions.ShouldNotBeHereException;
import garnemex.parsing.sourcelocation.SourceRange;
import garnemex.pass.asmnode.AsmNode;
import garnemex.pass.asmnode.metanodes.FileImportNode;
import garnemex.pass.asmnode.output.EmptyOutput;
import garnemex.pass.expressions.expr.Constant;
import garnemex.pass.expressions.expr.ExprNode;
import garnemex.pass.values.StringValue;
import garnemex.pass.values.Value;
import garnemex.state.EvaluationState;

public class ImportSourceDirective extends AsmDirective {

    private List<ExprNode> argumentExprs;

    public ImportSourceDirective(List<ExprNode> argumentExprs, SourceRange range) {
        super(range);
        this.argumentExprs = argumentExprs;
    }

    @Override
    public Directive copy() {
        // The directive keeps no state between passes, so the same instance can be shared.
        return this;
    }

    @Override
    public AsmNode executeMetaRegistrations(EvaluationState state) {
        if (argumentExprs.size() != 1) {
            state.errorMgr.addError(new AsmError("Invalid number of arguments. Import source takes exactly one argument", range));
            return EmptyOutput.instance;
        }
        ExprNode fileNameExpr = argumentExprs.get(0);
        String fileName = getStringConstant(fileNameExpr, state);
        if (fileName == null) {
            state.errorMgr.addError(new AsmError("Import source must be given a string constant as argument", fileNameExpr.getSourceRange()));
            return EmptyOutput.instance;
        }
        File realFile = state.fileMgr.getFile(fileName, true);
        if (realFile == null) {
            state.errorMgr.addError(new AsmError("Can't open file: " + fileName, range));
            return EmptyOutput.instance;
        }
        // Files marked by ImportOnceDirective are skipped without an error, so a repeated import
        // adds nothing.
        if (state.fileMgr.isFileExcludedForImport(realFile)) {
            return EmptyOutput.instance;
        }
        AsmNode rootNode = AssemblerToolbox.loadAndLexOrError(fileName, state, range);
        // A null root means the file could not be loaded or lexed; this node then emits nothing.
        if (rootNode == null)
            return EmptyOutput.instance;
        // The parent directory becomes the scope for relative paths inside the imported file, so
        // nested imports resolve next to it.
        File relativePathScope = realFile.getParentFile();
        return new FileImportNode(rootNode, relativePathScope, range)
                .executeMetaRegistrations(state);
    }
    private String getStringConstant(ExprNode expr, EvaluationState state) {
        // Only a literal Constant node qualifies. An expression that would also evaluate to a
        // string still returns null and leads to the caller's error.
        if (!(expr instanceof Constant))
            return null;
        Value value = expr.evaluate(state);
        if (!(value instanceof StringValue)) {
            return null;
        }
        // getString is only reached for a StringValue, and it is passed a null source range.
        return value.getString(null);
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
