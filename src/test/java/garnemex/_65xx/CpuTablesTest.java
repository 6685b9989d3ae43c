package garnemex._65xx;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.StringReader;

import org.junit.jupiter.api.Test;

import garnemex.common.exceptions.AsmErrorException;
import garnemex.pass.asmnode.AsmNode;
import garnemex.pass.asmnode.metanodes.AsmNodeList;
import garnemex.pass.asmnode.metanodes.ScopeAndSymbolPageNode;
import garnemex.setup.KickAssemblerSetup;
import garnemex.state.EvaluationState;
import garnemex.state.libraries.MnemonicsLibrary;
import garnemex.state.segments.SegmentMemoryBlock;

public class CpuTablesTest {

    private static EvaluationState assemble(EvaluationState state, String source) throws Exception {
        state.namespaceMgr.addLibrary(new MnemonicsLibrary(), state.namespaceMgr.getSystemNamespace());
        state.mainParser = KickAssemblerSetup.getMainParser(state);
        AsmNode nodes = new AsmNodeList(state.mainParser.parseAll(KickAssemblerSetup.getLexer("test.asm", new StringReader(source), state), state));
        AsmNode root = new ScopeAndSymbolPageNode(nodes, state.namespaceMgr.getRootNamespace().getScope());
        try {
            state.prepareNewPass();
            root = root.executeMetaRegistrations(state);
            root = root.executePrepass(state);
            do {
                state.prepareNewPass();
                root = root.executePass(state);
                state.segmentMgr.postPassExecution();
            } while (!root.isFinished() && state.getMadeMetaProgress() && !state.errorMgr.hasErrors());
        } catch (AsmErrorException e) {
            state.errorMgr.addError(e.getError());
        }
        return state;
    }

    private static byte[] bytes(EvaluationState state) {
        assertTrue(state.errorMgr.getErrors().isEmpty(), () -> state.errorMgr.getErrors().get(0).getMessage());
        state.segmentMgr.postPassesExecution();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (SegmentMemoryBlock block : state.segmentMgr.defaultSegment.getOutputMemoryBlocks()) {
            out.writeBytes(block.getBytes());
        }
        return out.toByteArray();
    }

    private static byte[] assembleBytes(String source) throws Exception {
        return bytes(assemble(new EvaluationState(), source));
    }

    private static String firstError(EvaluationState state) {
        assertTrue(state.errorMgr.hasErrors());
        return state.errorMgr.getErrors().get(0).getMessage();
    }

    private static byte[] b(int... values) {
        byte[] result = new byte[values.length];
        for (int i = 0; i < values.length; i++) {
            result[i] = (byte) values[i];
        }
        return result;
    }

    @Test
    public void selectsImmediateZeropageAndAbsolute() throws Exception {
        assertArrayEquals(b(0xa9, 0x10, 0xa5, 0x10, 0xad, 0x34, 0x12, 0xad, 0x10, 0x00, 0xad, 0x0d, 0x10, 0x60),
                assembleBytes("*=$1000\nlda #$10\nlda $10\nlda $1234\nlda.abs $10\nlda fwd\nfwd: .byte $60\n"));
    }

    @Test
    public void branches() throws Exception {
        assertArrayEquals(b(0xd0, 0x01, 0xea, 0x60), assembleBytes("bne skip\nnop\nskip: rts\n"));

        EvaluationState state = assemble(new EvaluationState(), "*=$1000\nbne $1100\n");
        assertTrue(firstError(state).startsWith("relative address is illegal"));
    }

    @Test
    public void illegalAndDtvSets() throws Exception {
        assertArrayEquals(b(0xa7, 0x10), assembleBytes("lax $10\n"));

        EvaluationState state = new EvaluationState();
        state.parameters.includeIllegalOpcodes = false;
        assertEquals("Pseudo command 'lax' not defined", firstError(assemble(state, "lax $10\n")));

        EvaluationState dtv = new EvaluationState();
        dtv.parameters.dtvMode = true;
        assertArrayEquals(b(0x32, 0x01, 0x12, 0xfe, 0xa7, 0x10), bytes(assemble(dtv, "sac #1\nl: bra l\nlax $10\n")));
    }

    @Test
    public void cpu65c02Modes() throws Exception {
        assertEquals("Pseudo command 'stz' not defined", firstError(assemble(new EvaluationState(), "stz $10\n")));

        assertArrayEquals(b(0x64, 0x10, 0x0f, 0x12, 0xfd, 0xb2, 0x12, 0x7c, 0x34, 0x12),
                assembleBytes(".cpu _65c02\nstz $10\nl: bbr0 $12, l\nlda ($12)\njmp ($1234,x)\n"));

        EvaluationState state = assemble(new EvaluationState(), ".cpu _65c02\nlda ($1234)\n");
        assertEquals("invalid adressingmode. 'lda' doesn't support indirect mode", firstError(state));
    }

    @Test
    public void libraryBuildsArguments() throws Exception {
        assertArrayEquals(b(0xbd, 0x10, 0x00, 0xb5, 0x10),
                assembleBytes("lda CmdArgument(AT_ABSOLUTEX, $10)\nlda CmdArgument(AT_ZEROPAGEX, $10)\n"));
    }
}
