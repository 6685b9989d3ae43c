/*
 * Resolves a reference to a repeatable label whose trailing minus or plus signs select an earlier
 * or later occurrence. The prepass strips the signs, turns their count into an offset and looks
 * the name up in the current scope, reporting an error when the direction is missing or no
 * matching symbol exists. getValueHolder then returns the holder of the symbol found.
 */
package garnemex.pass.expressions.refexpr;

import garnemex.common.errors.AsmError;
import garnemex.parsing.sourcelocation.SourceRange;
import garnemex.pass.valueholder.IValueHolder;
import garnemex.state.EvaluationState;
import garnemex.state.scope.symboltable.ISymbolPageIdx;

public class MultiSymbolReferenceExpr implements IReferenceExpr {

    private String fullName;
    private SourceRange range;
    private ISymbolPageIdx symbolIdx;

    public MultiSymbolReferenceExpr(String name, SourceRange range) {
        this.range = range;
        this.fullName = name;
    }

    @Override
    public void executePrepass(EvaluationState s, ReferenceOperation op) {
        boolean isBack = fullName.endsWith("-");
        if (!isBack && !fullName.endsWith("+")) {
            s.errorMgr.addError(new AsmError("Missing direction on multilabel reference '"+fullName+"'", range));
            return;
        }
        // Signs are counted from the end: 'loop-' gives name 'loop' with offset 0 and 'loop--'
        // offset -1, while 'loop+' gives offset 1 and 'loop++' offset 2. The idx > 0 checks stop
        // before the first character, so that character is always kept in the name.
        int idx = fullName.length()-1;
        int offset;
        if (isBack) {
            idx--;
            offset = 0;
            while (idx > 0 && fullName.charAt(idx) == '-') {
                idx--;
                offset--;
            }
        } else {
            idx--;
            offset = 1;
            while (idx > 0 && fullName.charAt(idx) == '+') {
                idx--;
                offset++;
            }
        }
        String symbolName = fullName.substring(0, idx+1);

        symbolIdx = s.scopeMgr.getCurrentScope().getMultiSymbol(symbolName, offset);

        if (symbolIdx == null) {
            s.errorMgr.addError(new AsmError("Unknown symbol '"+fullName+"'", range));
        }
    }

    @Override
    public IValueHolder getValueHolder(EvaluationState s) {
        // Relies on the prepass having resolved symbolIdx; it stays null if the prepass reported
        // an error or was not run.
        return symbolIdx.getValueHolder();
    }

    @Override
    public String toString() {
        return "MultiLabelReference("+fullName+")";
    }

    @Override
    public SourceRange getSourceRange() {
        return range;
    }
}
