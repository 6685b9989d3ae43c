/*
 * Assembly node for one 65xx instruction, holding the mnemonic, an opcode table indexed by
 * addressing-mode id, the argument expression, an optional forced or explicit mode taken from an
 * extension, and an optional label on the argument bytes. createNode turns a parsed argument into
 * a node. executeMetaRegistrations defines the argument label. executePass runs on every pass: on
 * pass 1 it reserves a memory entry, then it resolves the label, evaluates the argument, settles
 * the addressing mode, advances the memory position and writes the opcode followed by the operand
 * bytes, low byte first. A pass whose values are still invalid returns before writing, leaving the
 * bytes for a later pass.
 */
package garnemex._65xx;

import garnemex.common.errors.AsmError;
import garnemex.common.exceptions.AsmErrorException;
import garnemex.parsing.sourcelocation.SourceRange;
import garnemex.pass.asmnode.AsmNode;
import garnemex.pass.asmnode.directives.AsmDirective;
import garnemex.pass.asmnode.output.SideEffectOnlyOutput;
import garnemex.pass.values.LabelValue;
import garnemex.pass.values.NumberValue;
import garnemex.pass.values.Value;
import garnemex.pass.values._65xxArgumentValue;
import garnemex.state.EvaluationState;
import garnemex.state.scope.ResolvedSymbol;
import garnemex.state.scope.SymbolScope;
import garnemex.state.scope.symboltable.ISymbolPageIdx;
import garnemex.state.scope.symboltable.SymbolStatus;
import garnemex.state.segments.SegmentMemoryBlock;

public class _65xxMnemonicNode extends AsmDirective {

    private String mnemonic;
    private _65xxArgumentExpr argExpr;
    /**
     * Opcode for each addressing-mode id, with -1 where the mnemonic lacks that mode.
     */
    private int[] modes;
    /**
     * Null until executePass copies it from the argument. Once resolved it is kept, so the mode,
     * and with it the instruction size, chosen on the first pass holds for all later passes.
     */
    private _65xxArgType argType;
    private String argLabelName; //label placed on the argument bytes of this instruction
    private ForceMode forceMode; //forces zeropage or absolute addressing
    private ISymbolPageIdx argLabelsymbolPageIdx;
    /**
     * Set once the label's address has been stored, so that it is stored only once.
     */
    private boolean labelIsResolved = false;
    /**
     * Created on pass 1 and reused on later passes, so the instruction keeps its slot in the
     * memory block.
     */
    private SegmentMemoryBlock.Entry memEntry;


    /**
     * An unknown extension logs an error and returns null, which makes createNode return null.
     */
    private static _65xxArgType resolveExtension(String extension, SourceRange sourceRange, EvaluationState evaluationState) {
        if (extension.equals("imm") || extension.equals("im")) {
            return _65xxArgType.immediate;
        } else if (extension.equals("zpx") || extension.equals("zx")) {
            return _65xxArgType.zeropageX;
        } else if (extension.equals("zpy") || extension.equals("zy")) {
            return _65xxArgType.zeropageY;
        } else if (extension.equals("izpx") || extension.equals("izx")) {
            return _65xxArgType.indirectZeropageX;
        } else if (extension.equals("izpy") || extension.equals("izy")) {
            return _65xxArgType.indirectZeropageY;
        } else if (extension.equals("absx") || extension.equals("ax")) {
            return _65xxArgType.absoluteX;
        } else if (extension.equals("absy") || extension.equals("ay")) {
            return _65xxArgType.absoluteY;
        } else if (extension.equals("ind") || extension.equals("i")) {
            return _65xxArgType.indirect;
        } else if (extension.equals("rel") || extension.equals("r")) {
            return _65xxArgType.relative;
        } else {
            evaluationState.errorMgr.addError(new AsmError("Unknown extension: " + extension, sourceRange));
            return null;
        }
    }

    public static _65xxMnemonicNode createNode(String mnemonic, String ext, _65xxParsedArg parsedArg, int modes[], String argLabelName, SourceRange sourceRange, EvaluationState evaluationState) {
        ForceMode forceMode = null;
        _65xxArgType forcedArgType = null;

        if (ext != null) {
            // The zp and abs extensions only set a preference applied in resolveArgType, while the
            // other extensions fix the argument type outright.
            if (ext.equals("zp") || ext.equals("z")) {
                forceMode = ForceMode.zp;
            } else if (ext.equals("abs") || ext.equals("a")) {
                forceMode = ForceMode.abs;
            } else {
                forcedArgType = resolveExtension(ext, sourceRange, evaluationState);
                if (forcedArgType == null) {
                    return null;
                }
            }
        }

        // Only a bare expression is dereferenced, so a symbol holding a complete argument value
        // can supply its own mode.
        boolean deref = parsedArg.type == _65xxArgType.unresolvedAbsolute;

        _65xxArgumentExpr expr = new _65xxArgumentExpr(parsedArg.type, parsedArg.expr1, parsedArg.expr2, deref);


        return new _65xxMnemonicNode(mnemonic, forcedArgType, expr, modes, argLabelName, forceMode, sourceRange);
    }

    public _65xxMnemonicNode(String mnemonic, _65xxArgType argType, _65xxArgumentExpr argExpr, int[] modes, String argLabelName, ForceMode forceMode, SourceRange sourceRange) {
        super(sourceRange);
        this.argExpr = argExpr;
        this.mnemonic = mnemonic;
        this.argType = argType;
        this.modes = modes;
        this.argLabelName = argLabelName;
        this.forceMode = forceMode;
    }


    /**
     * labelIsResolved and memEntry are not copied and start at their defaults in the copy.
     */
    private _65xxMnemonicNode(_65xxMnemonicNode src) {
        super(src.range);
        this.argExpr = src.argExpr;
        this.mnemonic = src.mnemonic;
        this.argType = src.argType;
        this.modes = src.modes;
        this.argLabelName = src.argLabelName;
        this.argLabelsymbolPageIdx = src.argLabelsymbolPageIdx;
        this.forceMode = src.forceMode;
    }

    @Override
    public AsmNode copy() {
        return new _65xxMnemonicNode(this);
    }

    @Override
    public AsmNode executeMetaRegistrations(EvaluationState evaluationState) {
        if (argLabelName != null) {
            boolean absScope = false;
            String labelName = argLabelName;
            // A leading "@" defines the label in the root scope rather than the current one.
            if (argLabelName.startsWith("@")) {
                absScope = true;
                labelName = labelName.substring(1);
            }

            SymbolScope scope = evaluationState.scopeMgr.getRootOrCurrentScope(absScope);
            // Redefinition is reported, and the instruction goes on without its label.
            if (scope.isDefined(labelName)) {
                evaluationState.errorMgr.addError(new AsmError("The symbol '" + labelName + "' is already defined", range));
                argLabelName = null;
                return this;
            } else {
                // The label is marked defined and exposed at once, and its address is filled in
                // later by executePass.
                argLabelsymbolPageIdx = scope.define(labelName, LabelValue.getInitializer(evaluationState));
                argLabelsymbolPageIdx.setStatus(SymbolStatus.defined);
                argLabelsymbolPageIdx.setIsScopeExposed(true);
            }
        }
        return this;
    }

    @Override
    public AsmNode executePrepass(EvaluationState evaluationState) {
        argExpr.executePrepass(evaluationState);
        return this;
    }

    @Override
    public AsmNode executePass(EvaluationState evaluationState) {
        // Clearing first means the side output returned at the end holds only this instruction's
        // effects.
        evaluationState.sideeffectMgr.clearFunctionSideOutput();
        if(evaluationState.getPassNo() == 1) {
            memEntry = evaluationState.segmentMgr.getCurrentSegment().getCurrentMemoryBlock().createNewEntry();
            if (argLabelName != null) {
                LabelValue labelValue = (LabelValue) argLabelsymbolPageIdx.getValueHolder().getWithoutSideeffect();
                labelValue.resolveSegment(evaluationState.segmentMgr.getCurrentSegment().getBank());
            }
        }
        boolean error = false;

        if (argLabelName != null) {
            if (!labelIsResolved) {
                int memoryPosition = evaluationState.segmentMgr.getMemoryPosition();
                // A negative position means the current address is not known yet, so the label
                // stays unresolved and no bytes are written this pass.
                if (memoryPosition < 0) {
                    error = true;
                } else {
                    LabelValue lv = ((LabelValue) argLabelsymbolPageIdx.getValueHolder().getWithoutSideeffect());
                    // The +1 skips the opcode byte, so an instruction at $1000 gives its label the
                    // value $1001, the first argument byte.
                    lv.resolveLabel(new NumberValue(memoryPosition + 1));
                    evaluationState.scopeMgr.addResolvedSymbol(new ResolvedSymbol(argLabelName, memoryPosition + 1, evaluationState.segmentMgr.getCurrentSegment(), range));
                    evaluationState.setMadeMetaProgress();
                    labelIsResolved = true;
                }
            }
        }

        // Evaluate argument
        _65xxArgumentValue argValue = _65xxArgumentValue.get65xxArg(argExpr.evaluate(evaluationState), range);
        Value value = argValue.getValue();
        // Null when the value is invalid or the instruction takes no argument, and resolveArgType
        // then treats the value as not fitting zero page.
        Integer intValue = value.isInvalid() || argValue.get65xxArgType() == _65xxArgType.noArgument ? null : value.getInt(argExpr.valueExpr.getSourceRange());
        boolean zpBound = value.isZeropageBound();

        if (argType == null) {
            argType = argValue.get65xxArgType();
        }

        if (!argType.isResolved()) {
            // Unresolved kinds such as unresolvedAbsolute are narrowed to a concrete mode only
            // once.
            argType = resolveArgType(argType, intValue, zpBound, modes);
        }

        // One opcode byte plus the operand bytes of the chosen mode.
        int byteSize = 1 + argType.getByteSize();

        // The position is advanced before any early return, so that later code gets correct
        // addresses even when this instruction's bytes cannot be written yet.
        evaluationState.segmentMgr.increaseMemoryPosition(byteSize);
        memEntry.setNoOfBytes(byteSize);

        // Handle opcode byte
        int opcode = modes[argType.getIdNo()];
        if (opcode == -1) {
            throw new AsmErrorException("invalid adressingmode. '" + mnemonic + "' doesn't support " + argType + " mode", range);
        }

        if (value.isInvalid()) {
            return this;
        }


        // Handle Relative argument
        if (argType == _65xxArgType.relative) {
            // The position has already been advanced past this instruction, so the offset counts
            // from the next instruction. With the instruction at $1000, two bytes long, and a
            // target of $0FF0, the offset is $0FF0 - $1002 = -18.
            int memoryPosition = evaluationState.segmentMgr.getMemoryPosition();
            if (memoryPosition < 0) {
                return this;
            }
            intValue = intValue - memoryPosition;
            if (intValue < -128 || 127 < intValue) {
                throw new AsmErrorException("relative address is illegal (jump distance is too far).", argExpr.valueExpr.getSourceRange());
            }
        }

        // Handle zeropage,Relative argument
        if (argType == _65xxArgType.zeropageRelative) {
            Value value2 = argValue.getValue2();
            Integer intValue2;
            if (value2.isInvalid()) {
                return this;
            } else
                intValue2 = value2.getInt(range);

            int memoryPosition = evaluationState.segmentMgr.getMemoryPosition();
            if (memoryPosition < 0) {
                return this;
            }
            intValue2 = intValue2 - memoryPosition;
            if (intValue2 < -128 || 127 < intValue2) {
                throw new AsmErrorException("relative address is illegal (jump distance is too far).", argExpr.valueExpr2.getSourceRange());
            }
            // Packs the zero-page operand in the low byte and the branch offset in the next byte,
            // so the byte loop writes them in that order. For zero page $12 and offset -3 the
            // bytes are $12 and $FD.
            intValue = intValue & 0xff | ((intValue2 & 0xff) << 8);


        }

        // Nothing is written if the label could not be resolved or an evaluated function produced
        // errors or invalid side effects.
        if ( error || evaluationState.sideeffectMgr.getErrorOrInvalidSideEffectsDuringFunctionEvaluation()) {
            return this;
        }

        // Finally, we fill out the bytes
        byte[] bytes = new byte[byteSize];
        bytes[0] = (byte) opcode;
        // Writes the operand bytes low byte first, and masking with 0xff turns a negative offset
        // into its two's-complement byte, so -18 is written as $EE.
        for (int i = 1; i < byteSize; i++) {
            bytes[i] = (byte) (intValue & 0xff);
            intValue >>= 8;
        }

        memEntry.fillEntry(bytes, range);
        evaluationState.setMadeMetaProgress();

        return SideEffectOnlyOutput.create(evaluationState.sideeffectMgr.getFunctionSideOutput());
    }

    /**
     * Forced absolute always takes the absolute form. The zero-page form wins when the opcode
     * table has it and the value is zero-page bound, at most $FF (negative values included), or
     * forced to zero page. Next comes relative, if the mnemonic supports it and this kind has a
     * relative form. Otherwise the result is the absolute form.
     */
    private _65xxArgType resolveArgType(_65xxArgType solvedArgType, Integer argValue, boolean zpBound, int[] modes) {
        if (forceMode == ForceMode.abs) {
            return solvedArgType.getAbsForm();
        }
        _65xxArgType altType = solvedArgType.getZpForm();
        boolean hasZpEqArgType = altType != null && getOpcode(altType.getIdNo(), modes) >= 0;
        boolean sizeFitsZp = argValue != null && argValue <= 0xff;
        if (hasZpEqArgType && (zpBound || sizeFitsZp || forceMode == ForceMode.zp)) {
            return altType;
        }

        boolean hasRelArgType = getOpcode(_65xxArgType.relative.getIdNo(), modes) >= 0;
        boolean hasRelArgForm = solvedArgType.getRelForm() != null;
        if (hasRelArgType && hasRelArgForm) {
            return _65xxArgType.relative;
        }

        return solvedArgType.getAbsForm();
    }

    /**
     * Ids beyond the end of the table count as unsupported and return -1.
     */
    private int getOpcode(int idNo, int[] modes) {
        if (idNo >= modes.length) {
            return -1;
        }
        return modes[idNo];
    }

    @Override
    public String toString() {
        return mnemonic;
    }

    private enum ForceMode {
        abs, zp
    }
}
