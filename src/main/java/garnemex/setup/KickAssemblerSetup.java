/*
 * Builds the parsing pipeline for assembler source. getLexer chains the token stages for one file.
 * getMainParser maps each dot-directive keyword to a tail parser whose lambda turns the parsed
 * pieces into an AsmNode, installs one mnemonic table per CPU, and picks the starting CPU from the
 * state's parameters. getMainParser calls getFunctionParser first, because .define and .function
 * parse their bodies with it. Every method is static, and the cpus array is the only state they
 * share.
 */
package garnemex.setup;

import java.io.Reader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import garnemex._65xx._65xxMnemonicNode;
import garnemex._65xx._65xxParsedArg;
import garnemex._65xx.cpus.CPU_6502NoIllegals;
import garnemex._65xx.cpus.CPU_6502WithIllegals;
import garnemex._65xx.cpus.CPU_65C02;
import garnemex._65xx.cpus.CPU_DTV;
import garnemex._65xx.cpus.Cpu;
import garnemex.nonasm.util.functions.Func4;
import garnemex.parsing.baselang.BaseLangLexer;
import garnemex.parsing.baselang.tokenstreams.ITokenStream;
import garnemex.parsing.baselang.tokenstreams.PeakTokenStream;
import garnemex.parsing.baselang.tokenstreams.RangeProcessor;
import garnemex.parsing.baselang.tokenstreams.WhiteSpaceSimplifierStream;
import garnemex.parsing.functionparse.FunctionDirectiveParser;
import garnemex.parsing.mainparse.IDirectiveParser;
import garnemex.parsing.mainparse.MainParser;
import garnemex.parsing.mainparse.MainParserWrapper_NoScope;
import garnemex.parsing.mainparse.tailparsers.AssertErrorTailParser;
import garnemex.parsing.mainparse.tailparsers.AssertTailParser;
import garnemex.parsing.mainparse.tailparsers.AssignmentTailParser;
import garnemex.parsing.mainparse.tailparsers.BodyTailParser;
import garnemex.parsing.mainparse.tailparsers.CpuTailParser;
import garnemex.parsing.mainparse.tailparsers.DiskTailParser;
import garnemex.parsing.mainparse.tailparsers.EnumTailParser;
import garnemex.parsing.mainparse.tailparsers.ExprBodyParser;
import garnemex.parsing.mainparse.tailparsers.ExprBodyTailParser;
import garnemex.parsing.mainparse.tailparsers.ExprIdIdTailParser;
import garnemex.parsing.mainparse.tailparsers.ExprListTailParser;
import garnemex.parsing.mainparse.tailparsers.ExprTailParser;
import garnemex.parsing.mainparse.tailparsers.FilemodifyTailParser;
import garnemex.parsing.mainparse.tailparsers.FillTailParser;
import garnemex.parsing.mainparse.tailparsers.ForTailParser;
import garnemex.parsing.mainparse.tailparsers.FunctionModeTailParser;
import garnemex.parsing.mainparse.tailparsers.IdArgsBodyTailParser;
import garnemex.parsing.mainparse.tailparsers.IdArgsexprsBodyTailParser;
import garnemex.parsing.mainparse.tailparsers.IdBodyTailParser;
import garnemex.parsing.mainparse.tailparsers.IdFilebodyTailParser;
import garnemex.parsing.mainparse.tailparsers.IdsBodyTailParser;
import garnemex.parsing.mainparse.tailparsers.IfTailParser;
import garnemex.parsing.mainparse.tailparsers.ImportTailParser;
import garnemex.parsing.mainparse.tailparsers.LabelAssignmentTailParser;
import garnemex.parsing.mainparse.tailparsers.NoArgBodyParser;
import garnemex.parsing.mainparse.tailparsers.OptEntryExprListTailParser;
import garnemex.parsing.mainparse.tailparsers.OptExprTailParser;
import garnemex.parsing.mainparse.tailparsers.ParamMapTailParser;
import garnemex.parsing.mainparse.tailparsers.ParameterMapTailParser;
import garnemex.parsing.mainparse.tailparsers.ParanExprBodyTailParser;
import garnemex.parsing.mainparse.tailparsers.PcBodyParser;
import garnemex.parsing.mainparse.tailparsers.SegmentTailParser;
import garnemex.parsing.mainparse.tailparsers.StmtBodyParser;
import garnemex.parsing.mainparse.tailparsers.StringBodyParser;
import garnemex.parsing.mainparse.tailparsers.StructBodyParser;
import garnemex.parsing.mainparse.tailparsers._65xxMnemonicTailParser;
import garnemex.parsing.mainparse.tailparsers._65xxPseudoCmdDefTailParser;
import garnemex.parsing.mainparse.tailparsers._65xxPseudoCmdTailParser;
import garnemex.parsing.preprocessor.PreProcessor;
import garnemex.parsing.preprocessor.directives.PpdDefine;
import garnemex.parsing.preprocessor.directives.PpdElif;
import garnemex.parsing.preprocessor.directives.PpdElse;
import garnemex.parsing.preprocessor.directives.PpdEndif;
import garnemex.parsing.preprocessor.directives.PpdIf;
import garnemex.parsing.preprocessor.directives.PpdImport;
import garnemex.parsing.preprocessor.directives.PpdImportIf;
import garnemex.parsing.preprocessor.directives.PpdImportOnce;
import garnemex.parsing.preprocessor.directives.PpdUndef;
import garnemex.parsing.sourcelocation.SourceRange;
import garnemex.pass.asmnode.AsmNode;
import garnemex.pass.asmnode.directives.AlignDirective;
import garnemex.pass.asmnode.directives.AssertCodeDirective;
import garnemex.pass.asmnode.directives.AssertDirective;
import garnemex.pass.asmnode.directives.AssertErrorCodeDirective;
import garnemex.pass.asmnode.directives.AssertErrorDirective;
import garnemex.pass.asmnode.directives.AssertSegmentDirective;
import garnemex.pass.asmnode.directives.BreakDirective;
import garnemex.pass.asmnode.directives.DataBlockDirective;
import garnemex.pass.asmnode.directives.DefineDirective;
import garnemex.pass.asmnode.directives.DiskDirective;
import garnemex.pass.asmnode.directives.EasterEggDirective;
import garnemex.pass.asmnode.directives.EncodingDirective;
import garnemex.pass.asmnode.directives.EnumDirective;
import garnemex.pass.asmnode.directives.ErrorDirective;
import garnemex.pass.asmnode.directives.ErrorIfDirective;
import garnemex.pass.asmnode.directives.EvalDirective;
import garnemex.pass.asmnode.directives.FileDirective;
import garnemex.pass.asmnode.directives.FillDirective;
import garnemex.pass.asmnode.directives.ForDirective;
import garnemex.pass.asmnode.directives.FunctionDeclarationDirective;
import garnemex.pass.asmnode.directives.IfDirective;
import garnemex.pass.asmnode.directives.ImportBinaryDirective;
import garnemex.pass.asmnode.directives.ImportOnceDirective;
import garnemex.pass.asmnode.directives.ImportSourceDirective;
import garnemex.pass.asmnode.directives.ImportTextDirective;
import garnemex.pass.asmnode.directives.LabelAssignmentDirective;
import garnemex.pass.asmnode.directives.LabelDirective;
import garnemex.pass.asmnode.directives.LohiFillDirective;
import garnemex.pass.asmnode.directives.MacroDefinition;
import garnemex.pass.asmnode.directives.MacroExecution;
import garnemex.pass.asmnode.directives.MemoryBlockDirective;
import garnemex.pass.asmnode.directives.ModifyDirective;
import garnemex.pass.asmnode.directives.MultiLabelDirective;
import garnemex.pass.asmnode.directives.NamespaceDirective;
import garnemex.pass.asmnode.directives.PluginDirective;
import garnemex.pass.asmnode.directives.PrintDirective;
import garnemex.pass.asmnode.directives.PrintNowDirective;
import garnemex.pass.asmnode.directives.PseudoCommandDefinition;
import garnemex.pass.asmnode.directives.PseudoCommandExecution;
import garnemex.pass.asmnode.directives.PseudoPCDirective;
import garnemex.pass.asmnode.directives.SegmentDefDirective;
import garnemex.pass.asmnode.directives.SegmentDirective;
import garnemex.pass.asmnode.directives.SegmentoutDirective;
import garnemex.pass.asmnode.directives.SoftMemoryBlock;
import garnemex.pass.asmnode.directives.StructDirective;
import garnemex.pass.asmnode.directives.TextBlockDirective;
import garnemex.pass.asmnode.directives.WatchDirective;
import garnemex.pass.asmnode.directives.ZpDirective;
import garnemex.pass.asmnode.metanodes.AsmNodeList;
import garnemex.pass.asmnode.metanodes.AsmNodePair;
import garnemex.pass.expressions.expr.ExprNode;
import garnemex.pass.expressions.stmt.ConstDeclaration;
import garnemex.pass.expressions.stmt.StmtNode;
import garnemex.pass.expressions.stmt.VariableDeclaration;
import garnemex.pass.functionnode.AssertFDirective;
import garnemex.pass.functionnode.BracketScopeFDirective;
import garnemex.pass.functionnode.ErrorFDirective;
import garnemex.pass.functionnode.ErrorIfFDirective;
import garnemex.pass.functionnode.EvalFDirective;
import garnemex.pass.functionnode.ForFDirective;
import garnemex.pass.functionnode.FunctionNode;
import garnemex.pass.functionnode.FunctionNodeList;
import garnemex.pass.functionnode.IfFDirective;
import garnemex.pass.functionnode.PrintFDirective;
import garnemex.pass.functionnode.PrintNowFDirective;
import garnemex.pass.functionnode.ReturnFDirective;
import garnemex.plugins.std.BasicUpstartSegmentModifier;
import garnemex.setup.configuration.parameters.KickAssemblerParameters;
import garnemex.state.EvaluationState;
import garnemex.state.libraries.ILibrary;
import garnemex.state.libraries.MathLibrary;
import garnemex.state.libraries.MiscLibrary;
import garnemex.state.libraries.MnemonicsLibrary;
import garnemex.state.libraries.PrintLibrary;
import garnemex.state.libraries.StdConstructorLibrary;
import garnemex.state.libraries.VectorLibrary;

public class KickAssemblerSetup {
    public static String versionString = "5.16";

    /**
     * Shared by getCpus and by the mnemonic setup in getMainParser. getCpus hands out this same
     * array rather than a copy, so any change a caller makes to it shows up in mnemonic tables
     * built later.
     */
    private static Cpu[] cpus = new Cpu[] {
            CPU_6502NoIllegals.instance,
            CPU_6502WithIllegals.instance,
            CPU_65C02.instance,
            CPU_DTV.instance
    };

    /**
     * Builds a new list on each call, in a fixed order: math, print, vector, constructor, misc,
     * mnemonics. A caller can add to or remove from the result without affecting later calls.
     */
    public static List<ILibrary> getStdLibararies()
    {
        List<ILibrary> list = new ArrayList<>();
        list.add(new MathLibrary());
        list.add(new PrintLibrary());
        list.add(new VectorLibrary());
        list.add(new StdConstructorLibrary());
        list.add(new MiscLibrary());
        list.add(new MnemonicsLibrary());
        return list;
    }

    /**
     * Like getStdLibararies, returns a new list on each call, here holding a single
     * BasicUpstartSegmentModifier.
     */
    public static List<Object> getStdPlugins()
    {
        List<Object> list = new ArrayList<>();
        list.add(new BasicUpstartSegmentModifier());
        return list;
    }

    /**
     * Registers the filename with the state's file manager before any token is read. Each later
     * stage wraps the one before it, so tokens pass through the lexer, whitespace simplifier,
     * preprocessor, RangeProcessor and finally PeakTokenStream before reaching the caller.
     */
    public static ITokenStream getLexer(String filename, Reader reader, EvaluationState state) {
        state.fileMgr.registerSourceFile(filename);
        PreProcessor preProcessor = createPreprocessor(filename, reader, state);
        RangeProcessor rangeProcessor = new RangeProcessor(preProcessor, state);
        return new PeakTokenStream(rangeProcessor);
    }

    /**
     * Sets the filename and state on the lexer before wrapping it, so tokens carry both from the
     * first one read. Each of the nine directive handlers gets the same preprocessor it is
     * registered on, which lets it act on that instance.
     */
    public static PreProcessor createPreprocessor(String filename, Reader reader, EvaluationState state) {
        BaseLangLexer lexer = new BaseLangLexer(reader);
        lexer.setFilename(filename);
        lexer.setState(state);
        WhiteSpaceSimplifierStream stream = new WhiteSpaceSimplifierStream(lexer);
        PreProcessor preProcessor = new PreProcessor(stream, state);
        preProcessor.addDirective("#define", new PpdDefine(preProcessor));
        preProcessor.addDirective("#if", new PpdIf(preProcessor));
        preProcessor.addDirective("#else", new PpdElse(preProcessor));
        preProcessor.addDirective("#elif", new PpdElif(preProcessor));
        preProcessor.addDirective("#endif", new PpdEndif(preProcessor));
        preProcessor.addDirective("#undef", new PpdUndef(preProcessor));
        preProcessor.addDirective("#import", new PpdImport(preProcessor));
        preProcessor.addDirective("#importif", new PpdImportIf(preProcessor));
        preProcessor.addDirective("#importonce", new PpdImportOnce(preProcessor));
        return preProcessor;
    }

    /**
     * Returns the shared static array itself, so callers see and can change the same four entries
     * that getMainParser iterates.
     */
    public static Cpu[] getCpus()
    {
        return cpus;
    }

    /**
     * The function parser is built first because the .define and .function entries below need it.
     * Directive keys are matched as registered strings, so aliases such as .te, .by, .wo and .dw
     * each need their own entry.
     */
    public static MainParser getMainParser(EvaluationState state)
    {
        IDirectiveParser<FunctionNode> functionParser = getFunctionParser(state);
        KickAssemblerParameters parameters = state.parameters;
        MainParser main_parser = new MainParser();
        // The wrapper around main_parser goes to .assert, .asserterror, .if and .for. Every other
        // directive that takes a body gets main_parser directly.
        MainParserWrapper_NoScope wrapper = new MainParserWrapper_NoScope(main_parser);
        // main_parser serves as its own scope-node parser, so nested scopes are parsed with the
        // same directive table being filled here.
        main_parser.setScopeNodeParser(main_parser);
        main_parser.setMacroExecNodeCreator((name, args, range) -> new MacroExecution(name, args, range));
        main_parser.setPseudoCmdParser(new _65xxPseudoCmdTailParser((name, args, range) -> new PseudoCommandExecution(name, args, range)));
        // Builds the same NamespaceDirective as .namespace further down. Only the tail parser
        // differs: IdFilebodyTailParser here, IdBodyTailParser there.
        main_parser.addSubPaser(".filenamespace", new IdFilebodyTailParser<>(main_parser, (name, body, range) -> new NamespaceDirective(new AsmNodeList(body), name, range)));
        main_parser.addSubPaser(".importonce", new NoArgBodyParser(range -> new ImportOnceDirective(range)));
        // .filemodify and .modify both produce a ModifyDirective wrapping the body in an
        // AsmNodeList. They differ only in the tail parser used to read the name and arguments.
        main_parser.addSubPaser(".filemodify", new FilemodifyTailParser(main_parser, (modifier, args, body, range) -> new ModifyDirective(modifier, args, new AsmNodeList(body), range)));
        main_parser.addSubPaser(".cpu", new CpuTailParser());
        main_parser.addSubPaser(".easteregg", new NoArgBodyParser(range -> new EasterEggDirective(range)));
        // With a parameter map, .segment yields a definition followed by the switch to that
        // segment, paired in that order. Without one it only switches. The true flag here matches
        // the one passed by .segmentdef.
        main_parser.addSubPaser(".segment", new SegmentTailParser<>(false, (name, memblockName, paramMap, range) -> {
            SegmentDirective d = new SegmentDirective(name, memblockName, range);
            if(paramMap != null) {
                return new AsmNodePair(new SegmentDefDirective(true, name, paramMap, range), d);
            } else {
                return d;
            }
        }));
        // Unlike .segment, this always yields just the definition and never a switch. It passes
        // the same true flag to both the tail parser and SegmentDefDirective.
        main_parser.addSubPaser(".segmentdef", new SegmentTailParser<>(true, (name, memblockName, paramMap, range) -> new SegmentDefDirective(true, name, paramMap, range)));
        main_parser.addSubPaser(".segmentout", new ParameterMapTailParser<>((map, range) -> new SegmentoutDirective(map, range)));
        // .memblock builds a SoftMemoryBlock from one expression. In contrast, .pc and the star
        // form build a MemoryBlockDirective.
        main_parser.addSubPaser(".memblock", new ExprTailParser<>((expr, range) -> new SoftMemoryBlock(expr, range)));
        main_parser.addSubPaser(".file", new ParamMapTailParser<>((options, range) -> new FileDirective(options, range)));
        main_parser.addSubPaser(".disk", new DiskTailParser<>((name, options, body, range) -> new DiskDirective(name, options, body, range)));
        main_parser.addSubPaser(".zp", new BodyTailParser<>(main_parser, (body, range) -> new ZpDirective(new AsmNodeList(body), range)));
        main_parser.addSubPaser(".break", new OptExprTailParser<>((expr, range) -> new BreakDirective(expr, range)));
        main_parser.addSubPaser(".watch", new OptEntryExprListTailParser<>((arrayExprs, range) -> new WatchDirective(arrayExprs, range)));
        main_parser.addSubPaser(".align", new ExprBodyParser<>((alignment, range) -> new AlignDirective(alignment, range)));
        main_parser.addSubPaser(".encoding", new ExprBodyParser<>((encodingStr, range) -> new EncodingDirective(encodingStr, range)));
        // .text and .te build identical TextBlockDirective nodes from one shared parser type.
        main_parser.addSubPaser(".text", new ExprBodyParser<>((value, range) -> new TextBlockDirective(value, range)));
        main_parser.addSubPaser(".te", new ExprBodyParser<>((value, range) -> new TextBlockDirective(value, range)));
        main_parser.addSubPaser(".eval", new StmtBodyParser<>((code, range) -> new EvalDirective(code, range)));
        main_parser.addSubPaser(".error", new ExprBodyParser<>((value, range) -> new ErrorDirective(value, range)));
        // .errorif takes an expression list, while .error takes a single expression body, so the
        // two use different tail parsers.
        main_parser.addSubPaser(".errorif", new ExprListTailParser<>((list, range) -> new ErrorIfDirective(list, range)));
        main_parser.addSubPaser(".print", new ExprBodyParser<>((value, range) -> new PrintDirective(value, range)));
        main_parser.addSubPaser(".printnow", new ExprBodyParser<>((value, range) -> new PrintNowDirective(value, range)));
        main_parser.addSubPaser(".pseudopc", new ExprBodyTailParser<>(main_parser, (pc, body, range) -> new PseudoPCDirective(pc, new AsmNodeList(body), range)));
        main_parser.addSubPaser(".namespace", new IdBodyTailParser<>(main_parser, (name, body, range) -> new NamespaceDirective(new AsmNodeList(body), name, range)));
        // The first DataBlockDirective argument is 1 for .byte and .by, 2 for .word and .wo, and 4
        // for .dword and .dw. Each short form builds exactly the same node as its long form.
        main_parser.addSubPaser(".byte", new ExprListTailParser<>((list, range) -> new DataBlockDirective(1, list, range)));
        main_parser.addSubPaser(".by", new ExprListTailParser<>((list, range) -> new DataBlockDirective(1, list, range)));
        main_parser.addSubPaser(".word", new ExprListTailParser<>((list, range) -> new DataBlockDirective(2, list, range)));
        main_parser.addSubPaser(".wo", new ExprListTailParser<>((list, range) -> new DataBlockDirective(2, list, range)));
        main_parser.addSubPaser(".dword", new ExprListTailParser<>((list, range) -> new DataBlockDirective(4, list, range)));
        main_parser.addSubPaser(".dw", new ExprListTailParser<>((list, range) -> new DataBlockDirective(4, list, range)));
        // .fill and .fillword share FillTailParser and differ only in the last FillDirective
        // argument: 1 versus 2.
        main_parser.addSubPaser(".fill", new FillTailParser((length, exprs, range) -> new FillDirective(length, exprs, range, 1)));
        main_parser.addSubPaser(".fillword", new FillTailParser((length, exprs, range) -> new FillDirective(length, exprs, range, 2)));
        // The tail parser is fixed to exactly two arguments. The type argument AsmNode is written
        // out because the chained setFixedNoOfArgs call leaves the constructor without a target
        // type to infer from.
        main_parser.addSubPaser(".lohifill", new ExprListTailParser<AsmNode>((list, range) -> new LohiFillDirective(list, range)).setFixedNoOfArgs(2));
        main_parser.addSubPaser(".struct", new StructBodyParser((name, entries, range) -> new StructDirective(name, entries, range)));
        // The node takes the label placeholder's own source range instead of the range of the
        // whole directive. The type placeholder and the directive range are not used.
        main_parser.addSubPaser(".label", new LabelAssignmentTailParser((labelNamePlaceHolder, typePlaceHolder, expr, range) -> new LabelAssignmentDirective(labelNamePlaceHolder.getStringValue(), expr, labelNamePlaceHolder.getSourceRange())));
        // .const is evaluated through an EvalDirective wrapping a ConstDeclaration with false as
        // its third argument. The function-body .const passes true instead.
        main_parser.addSubPaser(".const", new AssignmentTailParser<>((labelNamePlaceHolder, typePlaceHolder, expr, range) -> new EvalDirective(new ConstDeclaration(labelNamePlaceHolder.getStringValue(), expr, false, labelNamePlaceHolder.getSourceRange()), range)));
        // The enum name is dropped: only the entries and range reach EnumDirective.
        main_parser.addSubPaser(".enum", new EnumTailParser((name, entries, range) -> new EnumDirective(entries, range)));
        // Only .var marks the assignment as optional, not .const. The explicit AsmNode type
        // argument is needed for the same chained-call reason as .lohifill.
        main_parser.addSubPaser(".var", new AssignmentTailParser<AsmNode>((labelNamePlaceHolder, typePlaceHolder, expr, range) -> new EvalDirective(new VariableDeclaration(labelNamePlaceHolder.getStringValue(), expr, false, labelNamePlaceHolder.getSourceRange()), range)).setAssignmentIsOptional(true));
        // The tail parser picks a creator by the type keyword that follows .import. binary and c64
        // both create ImportBinaryDirective, differing only in its boolean first argument: false
        // for binary, true for c64.
        main_parser.addSubPaser(".import", new ImportTailParser()
                .addType("source", (list, range) -> new ImportSourceDirective(list, range))
                .addType("text", (list, range) -> new ImportTextDirective(list, range))
                .addType("binary", (list, range) -> new ImportBinaryDirective(false, list, range))
                .addType("c64", (list, range) -> new ImportBinaryDirective(true, list, range))
        );
        main_parser.addSubPaser(".plugin", new StringBodyParser<>((name, range) -> new PluginDirective(name, range)));
        // Gets two creators, AssertDirective and AssertCodeDirective, and the tail parser picks
        // one per use. The function-body .assert passes null for the second.
        main_parser.addSubPaser(".assert", new AssertTailParser<>(
                wrapper,
                (msg, result, expected, range) -> new AssertDirective(msg, result, expected, range),
                (msg, result, expected, range) -> new AssertCodeDirective(msg, result, expected, range)
        ));
        // As with .assert, one creator builds from an expression and the other from a body of
        // nodes.
        main_parser.addSubPaser(".asserterror", new AssertErrorTailParser(
                wrapper,
                (testName, expr, range) -> new AssertErrorDirective(testName, expr, range),
                (testName, body, range) -> new AssertErrorCodeDirective(testName, body, range)
        ));
        // The message and both segment identifiers are handed unchanged to AssertSegmentDirective.
        main_parser.addSubPaser(".assertsegment", new ExprIdIdTailParser<>((msg, resultSegment, expectedSegment, range) -> new AssertSegmentDirective(msg, resultSegment, expectedSegment, range)));
        // .define and .function parse their bodies with functionParser inside
        // FunctionModeTailParser. Their bodies can therefore only hold directives registered in
        // getFunctionParser, and they come back as FunctionNode lists, not AsmNodes.
        main_parser.addSubPaser(".define", new FunctionModeTailParser(new IdsBodyTailParser<>(functionParser, (ids, nodes, range) -> new DefineDirective(ids, new FunctionNodeList(nodes), range))));
        main_parser.addSubPaser(".modify",  new IdArgsexprsBodyTailParser<>(main_parser, (name, args, body, range) -> new ModifyDirective(name, args, new AsmNodeList(body), range)));
        // The body is handed to MacroDefinition as is, without the AsmNodeList wrapping used by
        // .namespace, .zp and .pseudopc.
        main_parser.addSubPaser(".macro", new IdArgsBodyTailParser<>(main_parser, (name, args, body, range) -> new MacroDefinition(name, args, body, range)));
        main_parser.addSubPaser(".pseudocommand", new _65xxPseudoCmdDefTailParser(main_parser, (name, directives, range) -> new PseudoCommandDefinition(name, directives, range)));
        main_parser.addSubPaser(".function", new FunctionModeTailParser(new IdArgsBodyTailParser<>(functionParser, (name, args, nodes, range) -> new FunctionDeclarationDirective(name, args, nodes, range))));
        // Receives the wrapper rather than main_parser, and gets both branch node lists from the
        // tail parser.
        main_parser.addSubPaser(".if", new IfTailParser<>(
                wrapper,
                (expr, trueNodes, falseNodes, range) -> new IfDirective(expr, trueNodes, falseNodes, range)
        ));
        main_parser.addSubPaser(".for", new ForTailParser<>(
                wrapper,
                (pre, condition, op, body, range) -> new ForDirective(pre, condition, op, body, range))
        );
        // A while loop is built as a ForDirective with empty init and step lists, so only the
        // condition and body take effect. It is parsed with main_parser, not the wrapper that .for
        // uses.
        main_parser.addSubPaser(".while", new ParanExprBodyTailParser<>(main_parser, (condition, body, range) -> new ForDirective(StmtNode.emptyList, condition, ExprNode.emptyList, new AsmNodeList(body), range)));
        main_parser.addSubPaser(".pc", new PcBodyParser((startExpr, name, isVirtual, range) -> new MemoryBlockDirective(startExpr, name, isVirtual, range)));
        // The star form and .pc build identical MemoryBlockDirective nodes, each through its own
        // PcBodyParser instance.
        main_parser.setStarParser(new PcBodyParser((startExpr, name, isVirtual, range) -> new MemoryBlockDirective(startExpr, name, isVirtual, range)));
        // The single-name and multi-name label forms each get their own node creator.
        main_parser.setLabelCreator((name, range) -> new LabelDirective(name, range));
        main_parser.setMultiLabelCreator((names, range) -> new MultiLabelDirective(names, range));
        // Init mnemonics
        Map cpuMnemoics = new HashMap<>();
        for(Cpu cpu : KickAssemblerSetup.getCpus())
        {
            // A fresh table per CPU keeps a mnemonic's parser bound to that CPU's own mode array,
            // even when two CPUs share a mnemonic name.
            Map mnemonics = new HashMap<>();
            cpuMnemoics.put(cpu.name, mnemonics);
            for(Map.Entry<String, int[]> mnemonic : cpu.mnemonics.entrySet())
            {
                String name = mnemonic.getKey();
                // name and mode are new locals on each pass, so each lambda below captures its own
                // pair. createNode runs only later at parse time and receives cpuUsed, together
                // with the state passed to getMainParser.
                int[] mode = mnemonic.getValue();
                Func4<String, _65xxParsedArg, String, SourceRange, AsmNode> nodeCreator =
                        (label, args, cpuUsed, range) -> _65xxMnemonicNode.createNode(name, label, args, mode, cpuUsed, range, state);
                mnemonics.put(name, new _65xxMnemonicTailParser(nodeCreator));
            }
        }
        main_parser.setCpusMnemonics(cpuMnemoics);
        // Store  cpu setting
        String cpu = CPU_6502WithIllegals.name;
        if(parameters.dtvMode) {
            cpu = CPU_DTV.name;
        } else if(!parameters.includeIllegalOpcodes) {
            cpu = CPU_6502NoIllegals.name;
        }
        main_parser.setCpu(cpu);
        return main_parser;
    }

    /**
     * Builds two parsers. function_parser receives every directive. function_rec_mainparser is
     * given to .if, .for and .assert while it is still empty, and copyTo fills it at the end.
     */
    public static IDirectiveParser<FunctionNode> getFunctionParser(EvaluationState state)
    {
        FunctionDirectiveParser function_parser = new FunctionDirectiveParser();

        // Every addSubPaser call on function_parser has to come before the copyTo below, or the
        // parser used inside .if, .for and .assert bodies would not see that directive.
        FunctionDirectiveParser function_rec_mainparser = new FunctionDirectiveParser();

        // Set before copyTo, so anything copyTo takes from function_parser carries this
        // FunctionNodeList creator.
        function_parser.setScopeNodeCreator(list -> new FunctionNodeList(list));
        function_parser.addSubPaser(".eval", new StmtBodyParser<>((code, range) -> new EvalFDirective(code, range)));
        function_parser.addSubPaser(".error", new ExprBodyParser<>((expr, range) -> new ErrorFDirective(expr, range)));
        function_parser.addSubPaser(".errorif", new ExprListTailParser<>((list, range) -> new ErrorIfFDirective(list, range)));
        function_parser.addSubPaser(".print", new ExprBodyParser<>((expr, range) -> new PrintFDirective(expr, range)));
        function_parser.addSubPaser(".printnow", new ExprBodyParser<>((expr, range) -> new PrintNowFDirective(expr, range)));
        function_parser.addSubPaser(".return", new ExprBodyParser<>((expr, range) -> new ReturnFDirective(expr, range)));
        // Unlike the top-level .const and .var, both declarations here pass true as their third
        // argument.
        function_parser.addSubPaser(".const", new AssignmentTailParser<>((labelNamePlaceHolder, typeName, expr, range) -> new EvalFDirective(new ConstDeclaration(labelNamePlaceHolder.getStringValue(), expr, true, labelNamePlaceHolder.getSourceRange()), range)));
        function_parser.addSubPaser(".var", new AssignmentTailParser<FunctionNode>((labelNamePlaceHolder, typeName, expr, range) -> new EvalFDirective(new VariableDeclaration(labelNamePlaceHolder.getStringValue(), expr, true, labelNamePlaceHolder.getSourceRange()), range)).setAssignmentIsOptional(true));
        // .while parses its body with function_parser itself, while .if, .for and .assert use
        // function_rec_mainparser. Like the top-level form, it becomes a for loop with empty init
        // and step lists.
        function_parser.addSubPaser(".while", new ParanExprBodyTailParser<>(function_parser, (condition, body, range) -> new ForFDirective(StmtNode.emptyList, condition, ExprNode.emptyList, new FunctionNodeList(body), range)));
        function_parser.addSubPaser(".if", new IfTailParser<>(function_rec_mainparser, (expr, trueBlock, falseBlock, range) -> new IfFDirective(expr, trueBlock, falseBlock, range)));
        function_parser.addSubPaser(".for", new ForTailParser<>(
                function_rec_mainparser,
                (init, condition, action, body, range) -> new ForFDirective(init, condition, action, body, range)));
        // Passing null as the code creator leaves only the expression form of .assert available
        // inside function bodies.
        function_parser.addSubPaser(".assert", new AssertTailParser<>(
                function_rec_mainparser,
                (msg, result, expected, range) -> new AssertFDirective(msg, result, expected, range),
                null)); // No CODE mode
        function_parser.copyTo(function_rec_mainparser);
        // Replaced only after copyTo, so function_parser alone wraps its scopes in
        // BracketScopeFDirective. The copy keeps the FunctionNodeList creator set before it.
        function_parser.setScopeNodeCreator(list -> new BracketScopeFDirective(new FunctionNodeList(list)));
        return function_parser;
    }
}
