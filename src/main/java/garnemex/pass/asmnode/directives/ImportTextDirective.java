/*
 * Copies the PETSCII bytes of a text file into the current segment. The prepass accepts one to
 * three argument expressions and prepasses them. Each pass evaluates the filename and the optional
 * offset and length, and decodes the file with the platform default charset. It drops characters
 * that CharToPetsciiConverter cannot map and writes the rest into a memory entry created on pass 1
 * and refilled on later passes. Unlike the binary import, offset and length count decoded
 * characters, not bytes.
 */
package garnemex.pass.asmnode.directives;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.List;

import garnemex.common.errors.AsmError;
import garnemex.common.exceptions.AsmErrorException;
import garnemex.nonasm.c64.CharToPetsciiConverter;
import garnemex.parsing.sourcelocation.SourceRange;
import garnemex.pass.asmnode.AsmNode;
import garnemex.pass.asmnode.output.EmptyOutput;
import garnemex.pass.asmnode.output.SideEffectOnlyOutput;
import garnemex.pass.expressions.expr.ExprNode;
import garnemex.pass.values.Value;
import garnemex.state.EvaluationState;
import garnemex.state.segments.SegmentMemoryBlock;

public class ImportTextDirective extends AsmDirective {

    private List<ExprNode> argumentExprs;
    /**
     * Created only on pass 1 and reused by every later pass, which refill it with the converted
     * text.
     */
    private SegmentMemoryBlock.Entry memEntry;

    public ImportTextDirective(List<ExprNode> argumentExprs, SourceRange range) {
        super(range);
        this.argumentExprs = argumentExprs;
    }

    @Override
    public Directive copy() {
        return new ImportTextDirective(argumentExprs, range);
    }


    @Override
    public AsmNode executeMetaRegistrations(EvaluationState state) {
        return this;
    }

    @Override
    public AsmNode executePrepass(EvaluationState state) {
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
        if (state.getPassNo() == 1) {
            memEntry = state.segmentMgr.getCurrentSegment().getCurrentMemoryBlock().createNewEntry();
        }
        state.sideeffectMgr.clearFunctionSideOutput();

        ExprNode filenameExpr = argumentExprs.get(0);
        Value filenameVal = filenameExpr.evaluate(state);
        if (filenameVal.isInvalid()) {
            throw new AsmErrorException("Must be able to solve filename during first pass", range);
        }
        String filename = filenameVal.getString(range);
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
        // Starts as an empty array so result is definitely assigned after the try block.
        byte[] result = new byte[0];
        // Try-with-resources closes the stream on every path, including the too-short error thrown
        // inside.
        try (stream) {
            InputStreamReader streamReader = new InputStreamReader(stream);
            // With a length the buffer holds exactly that many characters; without one it holds
            // 65536 characters, which caps the text read.
            char[] charbuffer = new char[length != null ? length : 2<<15];

            if (offset != null) {
                // Skips decoded characters, not raw bytes.
                streamReader.skip(offset);
            }
            // In both cases this equals charbuffer.length, so the read can fill the whole buffer.
            int lastReadMax = length != null ? length : charbuffer.length;

            int count = streamReader.read(charbuffer, 0 , lastReadMax);
            // read returns -1 when the stream is at its end, for example after skipping past the
            // end, and this is counted as zero characters.
            if (count < 0)
                count = 0;
            // Only characters with a PETSCII equivalent are emitted
            int actualCount = 0;
            // The first loop counts the mappable characters so result can be sized exactly; the
            // second loop fills it. Example: 5 characters read with 2 unmappable give a 3-byte
            // result.
            for (int i = 0; i < count; i++) {
                if (CharToPetsciiConverter.convert(charbuffer[i]) != null) {
                    actualCount++;
                }
            }
            // The check uses the count after unmappable characters are dropped: with length 5 and
            // one unmappable character among the 5 read, actualCount is 4 < 5, which fails.
            if (length != null && actualCount < length)
                throw new AsmErrorException("File is too short for the desired length", range);
            result = new byte[actualCount];
            int idx = 0;
            for (int i = 0; i < count; i++) {
                Byte b = CharToPetsciiConverter.convert(charbuffer[i]);
                if (b == null)
                    continue;
                result[idx++] = b;
            }
        } catch (AsmErrorException e) {
            // Rethrown unchanged so the too-short error is not reworded as a read failure by the
            // handler below.
            throw e;
        } catch (Exception e) {
            throw new AsmErrorException("Can't read file: " + filename, range);
        }
        // The memory position advances by the number of converted bytes, not by the number of
        // characters read.
        state.segmentMgr.increaseMemoryPosition(result.length);
        memEntry.fillEntry(result, range);

        return SideEffectOnlyOutput.create(state.sideeffectMgr.getFunctionSideOutput());
    }
}
