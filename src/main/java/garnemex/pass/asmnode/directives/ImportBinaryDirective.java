/*
 * Copies the bytes of a file into the current segment. It can skip a two-byte C64 load address,
 * skip an offset and limit the result to a length. The prepass accepts one to three argument
 * expressions and runs their prepass. Each pass then evaluates them in the order filename, offset,
 * length. Any of them that is still invalid throws at once instead of deferring the node. The
 * memory entry is created on pass 1 and filled again on each later pass, and the memory position
 * advances by the number of bytes read.
 */
package garnemex.pass.asmnode.directives;

import java.io.InputStream;
import java.util.List;

import garnemex.common.errors.AsmError;
import garnemex.common.exceptions.AsmErrorException;
import garnemex.parsing.sourcelocation.SourceRange;
import garnemex.pass.asmnode.AsmNode;
import garnemex.pass.asmnode.output.EmptyOutput;
import garnemex.pass.asmnode.output.SideEffectOnlyOutput;
import garnemex.pass.expressions.expr.ExprNode;
import garnemex.pass.values.Value;
import garnemex.state.EvaluationState;
import garnemex.state.segments.SegmentMemoryBlock;

public class ImportBinaryDirective extends AsmDirective {
    /**
     * When true, the first two bytes of the file are dropped before the offset is applied, so the
     * offset counts from the data after them.
     */
    private boolean isC64File;
    private List<ExprNode> argumentExprs;
    /**
     * Created only on pass 1 and kept on this node; later passes fill this same entry again rather
     * than creating another one.
     */
    private SegmentMemoryBlock.Entry memEntry;

    public ImportBinaryDirective(boolean c64File, List<ExprNode> argumentExprs, SourceRange sourceRange) {
        super(sourceRange);
        isC64File = c64File;
        this.argumentExprs = argumentExprs;
    }

    @Override
    public Directive copy() {
        // The new node starts with a null memEntry, so it relies on running pass 1 itself before
        // any later pass reaches fillEntry.
        return new ImportBinaryDirective(isC64File, argumentExprs, range);
    }

    @Override
    public AsmNode executeMetaRegistrations(EvaluationState state) {
        // There is nothing to register, so the node is returned unchanged and goes on to the
        // prepass.
        return this;
    }

    @Override
    public AsmNode executePrepass(EvaluationState state) {
        // Returning EmptyOutput drops the directive, so a wrong argument count reports one error
        // and emits no bytes in any pass.
        if (argumentExprs.size() < 1 || argumentExprs.size() > 3) {
            state.errorMgr.addError(new AsmError("Invalid number of arguments.", range));
            return EmptyOutput.instance;
        }
        for (ExprNode argExpr : argumentExprs) {
            argExpr.executePrepass(state);
        }
        return this;
    }

    @Override
    public AsmNode executePass(EvaluationState state) {
        // Creating the entry on pass 1 only reserves its place in the memory block once; each
        // later pass refills it with freshly read bytes.
        if (state.getPassNo() == 1) {
            memEntry = state.segmentMgr.getCurrentSegment().getCurrentMemoryBlock().createNewEntry();
        }
        // Cleared here so the side output returned at the end holds only what this evaluation
        // produced.
        state.sideeffectMgr.clearFunctionSideOutput();

        ExprNode filenameExpr = argumentExprs.get(0);
        Value filenameVal = filenameExpr.evaluate(state);
        if (filenameVal.isInvalid()) {
            throw new AsmErrorException("Must be able to solve filename during first pass", range);
        }
        String filename = filenameVal.getString(range);
        // A null offset means nothing is skipped; the same holds for a null length, which reads to
        // the end of the file.
        Integer offset = null;
        if (argumentExprs.size() >= 2) {
            ExprNode offsetExpr = argumentExprs.get(1);
            Value offsetVal = offsetExpr.evaluate(state);
            if (offsetVal.isInvalid()) {
                throw new AsmErrorException("Must be able to solve offset argument during first pass", range);
            }
            offset = offsetVal.getInt(range);
            if (offset < 0) {
                throw new AsmErrorException("Offset can't be negative", range);
            }
        }
        Integer length = null;
        if (argumentExprs.size() >= 3) {
            ExprNode lengthExpr = argumentExprs.get(2);
            Value lengthVal = lengthExpr.evaluate(state);
            if (lengthVal.isInvalid()) {
                throw new AsmErrorException("Must be able to solve length argument during first pass", range);
            }
            length = lengthVal.getInt(range);
            if (length < 0) {
                throw new AsmErrorException("Length can't be negative", range);
            }
        }

        InputStream stream = state.fileMgr.openFileOrFail(filename,false, range);
        byte[] result;
        // 2 << 15 is 65536 bytes; the data itself is read into a buffer of its own size.
        byte[] buffer = new byte[2 << 15];
        int count = 0;
        try {
            // Skip the two-byte load address of C64 files
            if (isC64File) {
                stream.readNBytes(buffer, 0 , 2);
            }
            // Skip the offset bytes, reading until that many are read or the file ends
            if (offset != null) {
                stream.readNBytes(offset);
            }
            // Integer.MAX_VALUE stands for no limit.
            int lastReadMax = length != null ? length : Integer.MAX_VALUE;

            // Reads until the length is reached or the file ends, so without a length the whole
            // file is read.
            buffer = stream.readNBytes(lastReadMax);
            int lastReadCount = buffer.length;
            if (lastReadCount >= 0) {
                count += lastReadCount;
            }
        } catch (Exception e) {
            // Any failure while reading, IOException included, becomes an assembler error naming
            // the file; the finally block still closes the stream.
            throw new AsmErrorException("Can't read file: " + filename, range);
        } finally {
            try {
                // A failure while closing is ignored, so it cannot replace the data already read
                // or the read error being thrown.
                stream.close();
            } catch (Exception ignore) {
            }

        }
        // Example: a 10-byte C64 file with offset 3 and length 6 leaves 10 - 2 - 3 = 5 bytes, so
        // count 5 < 6 raises this error; a length of 5 would pass.
        if (length != null && count < length)
            throw new AsmErrorException("File is too short for the desired length", range);
        // buffer already holds exactly count bytes after the read, so result is an exact copy of
        // it.
        result = new byte[count];
        for (int i = 0; i < count; i++) {
            result[i] = buffer[i];
        }

        // The position advances by the full byte count before the entry is filled, so the code
        // after this directive is placed right after the imported data.
        state.segmentMgr.increaseMemoryPosition(result.length);
        memEntry.fillEntry(result, range);

        return SideEffectOnlyOutput.create(state.sideeffectMgr.getFunctionSideOutput());
    }
}
