/*
 * Runs the lexer and the preprocessor over small in-memory sources. The tests check the token
 * types and values, the source positions and the comment ranges recorded in syntaxInfoMgr. drain
 * reads a stream up to and including its end-of-stream token, and describe prints each token as
 * Type or Type:value so a whole stream compares as one list of strings.
 */
package garnemex.parsing.baselang;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;

import java.io.IOException;
import java.io.StringReader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import garnemex.common.syntaxinfo.SyntaxInfo;
import garnemex.parsing.baselang.tokens.IToken;
import garnemex.parsing.baselang.tokenstreams.ITokenStream;
import garnemex.parsing.sourcelocation.SourceRange;
import garnemex.setup.KickAssemblerSetup;
import garnemex.state.EvaluationState;

public class BaseLangLexerTest {

    private static String describe(IToken t) {
        return t.getValue() == null ? t.getType().toString() : t.getType() + ":" + t.getValue();
    }

    private static List<String> describeAll(List<IToken> tokens) {
        List<String> list = new ArrayList<>();
        for (IToken t : tokens)
            list.add(describe(t));
        return list;
    }

    private static List<IToken> drain(ITokenStream stream) throws IOException {
        List<IToken> tokens = new ArrayList<>();
        IToken t;
        do {
            t = stream.next();
            tokens.add(t);
        } while (!t.isEos());
        return tokens;
    }

    private static final String ws = "StdWhitespace";

    @Test
    public void lexesSourceThroughGetLexer() throws IOException {
        EvaluationState state = new EvaluationState();
        String src = "start: .byte 1\n\tlda #$10 // load\n\tbne !+\n\t.text \"hi\"\n!:\trts";
        // getLexer makes the full token stream. Numbers come out as doubles, so $10 gives 16.0.
        List<IToken> tokens = drain(KickAssemblerSetup.getLexer("main.asm", new StringReader(src), state));

        // The // comment makes no token. !+ is one local-label token, while !: lexes as Not then
        // Colon.
        assertEquals(List.of("Id:start", "Colon", ws, "Dot", "Id:byte", ws, "Number:1.0", "Newline",
                "Id:lda", ws, "Hash", "Number:16.0", "Newline",
                "Id:bne", ws, "LocalLabelId:!+", "Newline",
                "Dot", "Id:text", ws, "StringQuote:hi", "Newline",
                "Not", "Colon", ws, "Id:rts", "EndOfStream"), describeAll(tokens));

        SourceRange lda = tokens.get(8).getSourceRange();
        assertEquals(List.of(2, 2, 2, 5, "main.asm"), List.of(lda.getStartLineNo(), lda.getStartLinePos(),
                lda.getEndLineNo(), lda.getEndLinePos(), lda.getFileName()));

        List<SyntaxInfo> info = state.syntaxInfoMgr.getSyntaxInfo();
        assertEquals(1, info.size());
        SourceRange comment = info.get(0).getRange();
        assertEquals(List.of(2, 11, 2, 18), List.of(comment.getStartLineNo(), comment.getStartLinePos(),
                comment.getEndLineNo(), comment.getEndLinePos()));

        SourceRange eof = tokens.get(tokens.size() - 1).getSourceRange();
        // The end of stream sits just after rts, at column 7 of the last line.
        assertEquals(List.of(5, 7, true), List.of(eof.getStartLineNo(), eof.getStartLinePos(), eof.isEof()));
    }

    @Test
    public void operatorsAndValuesUseLongestMatch() throws IOException {
        EvaluationState state = new EvaluationState();
        String src = "*=$FF != !loop-- !a <= << ( ] @lbl 27.5 'c' true null 1.x _65c02-=";
        List<IToken> tokens = drain(KickAssemblerSetup.createPreprocessor("t.asm", new StringReader(src), state));

        // Operators take the longest match: !loop-- is a single local label, !a splits into Not
        // and Id, 1.x splits into Number, Dot and Id, and _65c02-= splits into Id and MinusEqual.
        assertEquals(List.of("TimesEqual", "Number:255.0", ws, "NotEqual", ws, "LocalLabelId:!loop--", ws,
                "Not", "Id:a", ws, "LessEqual", ws, "ShiftLeft", ws, "LParan", ws, "RSBracket", ws,
                "Id:@lbl", ws, "Number:27.5", ws, "CharQuote:c", ws, "Boolean:true", ws, "Null", ws,
                "Number:1.0", "Dot", "Id:x", ws, "Id:_65c02", "MinusEqual", "EndOfStream"), describeAll(tokens));
    }

    @Test
    public void unknownCharsLineBreaksAndEnd() throws IOException {
        EvaluationState state = new EvaluationState();
        String src = "a\r\nb\rc /* x\n y */ d ` \"open\n%";
        ITokenStream stream = KickAssemblerSetup.createPreprocessor("t.asm", new StringReader(src), state);
        List<IToken> tokens = drain(stream);

        // \r\n and a lone \r each give one Newline. The block comment and the spaces around it
        // merge into one whitespace token. An unclosed quote becomes an UnknownChar followed by
        // the word.
        assertEquals(List.of("Id:a", "Newline", "Id:b", "Newline", "Id:c", ws, "Id:d", ws, "UnknownChar:`", ws,
                "UnknownChar:\"", "Id:open", "Newline", "UnknownChar:%", "EndOfStream"), describeAll(tokens));
        assertEquals(4, tokens.get(6).getSourceRange().getStartLineNo());
        SourceRange percent = tokens.get(13).getSourceRange();
        assertEquals(List.of(5, 1), List.of(percent.getStartLineNo(), percent.getStartLinePos()));

        IToken eos = tokens.get(14);
        // Reading past the end keeps returning the same token.
        assertSame(eos, stream.next());
        assertSame(eos, stream.getTerminatingToken());
        SourceRange comment = state.syntaxInfoMgr.getSyntaxInfo().get(0).getRange();
        assertEquals(List.of(3, 3, 4, 6), List.of(comment.getStartLineNo(), comment.getStartLinePos(),
                comment.getEndLineNo(), comment.getEndLinePos()));
    }

    @Test
    public void importedFileIsLexedWhileOuterLexerIsOpen(@TempDir Path dir) throws IOException {
        Files.writeString(dir.resolve("b.asm"), "lda 1");
        EvaluationState state = new EvaluationState();
        // The import is resolved against this directory.
        state.fileMgr.setCurrentDirectory(dir.toFile());
        String src = "#import \"b.asm\"\nrts";
        List<IToken> tokens = drain(KickAssemblerSetup.createPreprocessor("main.asm", new StringReader(src), state));

        // The imported file becomes one SubFileRange token whose children carry b.asm's tokens
        // under its full path, while rts keeps main.asm.
        assertEquals(List.of("SubFileRange", "Id:rts", "EndOfStream"), describeAll(tokens));
        List<IToken> children = tokens.get(0).getChildren();
        assertEquals(List.of("Id:lda", ws, "Number:1.0"), describeAll(children));
        assertEquals(dir.resolve("b.asm").toString(), children.get(0).getSourceRange().getFileName());
        assertEquals("main.asm", tokens.get(1).getSourceRange().getFileName());
    }
}
