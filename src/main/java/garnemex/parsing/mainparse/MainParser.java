/*
 * Turns assembly source tokens into AsmNode trees. parse reads one statement and dispatches on its
 * first token: labels, macro calls, CPU mnemonics, named and dotted directives, bracket scopes,
 * "!" labels, star forms, colon-prefixed names and sub-file tokens. Identifiers that match nothing
 * else fall back to the pseudo-command parser. parseAll loops parse over a stream and links a
 * label-connector node to a label that comes directly before it. Node creators and parsers are
 * injected through setters, and setCpu must choose a mnemonic table before an identifier statement
 * reaches the mnemonic lookup.
 */
package garnemex.parsing.mainparse;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BiFunction;

import garnemex.common.errors.AsmError;
import garnemex.common.syntaxinfo.SyntaxInfo;
import garnemex.common.syntaxinfo.SyntaxType;
import garnemex.nonasm.util.functions.Func3;
import garnemex.parsing.baselang.TokenType;
import garnemex.parsing.baselang.tokens.IToken;
import garnemex.parsing.baselang.tokens.SubFileToken;
import garnemex.parsing.baselang.tokens.TokenUtil;
import garnemex.parsing.baselang.tokenstreams.ITokenStream;
import garnemex.parsing.baselang.tokenstreams.TokenStreamList;
import garnemex.parsing.mainparse.tailparsers.ITailParser;
import garnemex.parsing.script.ExprParser;
import garnemex.parsing.sourcelocation.SourceRange;
import garnemex.pass.asmnode.AsmNode;
import garnemex.pass.asmnode.ILabelConnectorNode;
import garnemex.pass.asmnode.ILabelNode;
import garnemex.pass.asmnode.directives.BracketScopeDirective;
import garnemex.pass.asmnode.metanodes.AsmNodeList;
import garnemex.pass.asmnode.metanodes.FileImportNode;
import garnemex.pass.expressions.expr.ExprNode;
import garnemex.state.EvaluationState;

public class MainParser implements IDirectiveParser<AsmNode> {

    /**
     * Maps a CPU name to its mnemonic table, and setCpu copies the chosen table into
     * mnemonicSubParsers.
     */
    private Map<String, Map<String, ITailParser<AsmNode>>> cpuToMnemonics = new HashMap<>();
    /**
     * Stays null until setCpu succeeds, yet parse dereferences it for any identifier not followed
     * by a colon or a parenthesis range.
     */
    private Map<String, ITailParser<AsmNode>> mnemonicSubParsers;
    /**
     * Holds both plain identifier keys and dotted ".name" keys, since both lookups in parse use
     * this map.
     */
    private Map<String, ITailParser<AsmNode>> subParsers = new HashMap<>();
    private IDirectiveParser<AsmNode> scopeNodeParser;
    private BiFunction<String, SourceRange, AsmNode> labelNodeCreator, multiLabelNodeCreator;
    private Func3<String, List<ExprNode>, SourceRange, AsmNode> macroExecNodeCreator;
    private ITailParser<AsmNode> pseudoCmdParser;
    private ITailParser<AsmNode> starParser;

    public void setCpusMnemonics(Map<String, Map<String, ITailParser<AsmNode>>> cpuToMnemonics) {
        this.cpuToMnemonics = cpuToMnemonics;
    }

    /**
     * An unknown name returns false and leaves the previously selected table in place.
     */
    public boolean setCpu(String cpuName) {
        if (!cpuToMnemonics.containsKey(cpuName))
            return false;
        this.mnemonicSubParsers = cpuToMnemonics.get(cpuName);
        return true;
    }

    public MainParser setScopeNodeParser(IDirectiveParser<AsmNode> scopeNodeParser) {
        this.scopeNodeParser = scopeNodeParser;
        return this;
    }

    public void setMacroExecNodeCreator(Func3<String, List<ExprNode>, SourceRange, AsmNode> macroExecNodeCreator) {
        this.macroExecNodeCreator = macroExecNodeCreator;
    }

    public void setPseudoCmdParser(ITailParser<AsmNode> pseudoCmdParser) {
        this.pseudoCmdParser = pseudoCmdParser;
    }

    public void setStarParser(ITailParser<AsmNode> starParser) {
        this.starParser = starParser;
    }

    public void setLabelCreator(BiFunction<String, SourceRange, AsmNode> labelNodeCreator) {
        this.labelNodeCreator = labelNodeCreator;
    }

    public void setMultiLabelCreator(BiFunction<String, SourceRange, AsmNode> multiLabelNodeCreator) {
        this.multiLabelNodeCreator = multiLabelNodeCreator;
    }

    public void addSubPaser(String subDirectiveName, ITailParser<AsmNode> subParser) {
        subParsers.put(subDirectiveName, subParser);
    }

    @Override
    public AsmNode parse(ITokenStream stream, EvaluationState state) throws IOException {
        return parse(stream, state, true);
    }

    /**
     * With the flag false, braces at this level produce a bare AsmNodeList instead of a
     * BracketScopeDirective. The contents of the braces are parsed by scopeNodeParser, which this
     * flag does not reach.
     */
    public AsmNode parse(ITokenStream stream, EvaluationState state, boolean createScopeNodeForCurlyBrackets) throws IOException {
        IToken token = stream.nextSkipWsAndNl();
        if (token.isEos()) return null;

        TokenType tokenType = token.getType();
        TokenType nextTokenType = stream.peek().getType();

        // Identifiers are tried in order: "name:" label, "name(...)" macro call, a mnemonic of the
        // current CPU, a registered identifier parser, then pseudo command. A mnemonic therefore
        // shadows a subParsers entry with the same name.
        if (tokenType == TokenType.Id) {
            if (nextTokenType == TokenType.Colon) {
                IToken colonToken = stream.next();

                SourceRange sourceRange = new SourceRange(token.getSourceRange(), colonToken.getSourceRange());

                state.syntaxInfoMgr.add(new SyntaxInfo(SyntaxType.label, sourceRange));

                return labelNodeCreator.apply(token.getStringValue(), sourceRange);

            } else if (nextTokenType == TokenType.ParanthesisRange) {
                String name = token.getStringValue();

                state.syntaxInfoMgr.add(new SyntaxInfo(SyntaxType.macroExecution, token.getSourceRange()));

                // The parenthesis range is still unconsumed here; parseMacroExecution reads it.
                return parseMacroExecution(name, token.getSourceRange(), stream, state);
            }

            ITailParser<AsmNode> mnemonicSubParser = mnemonicSubParsers.get(token.getStringValue());
            if (mnemonicSubParser != null) {

                return mnemonicSubParser.parse(token, token.getSourceRange(), stream, state);

            }

            ITailParser<AsmNode> identifierSubParser = subParsers.get(token.getStringValue());
            if (identifierSubParser != null) {

                return identifierSubParser.parse(token, token.getSourceRange(), stream, state);

            }

            // This is the fallback for every other identifier, so it needs setPseudoCmdParser to
            // have been called.
            return pseudoCmdParser.parse(token, token.getSourceRange(), stream, state);

        } else if (tokenType == TokenType.Dot && nextTokenType == TokenType.Id) {
            IToken idToken = stream.next();

            SourceRange sourceRange = new SourceRange(token.getSourceRange(), idToken.getSourceRange());
            state.syntaxInfoMgr.add(new SyntaxInfo(SyntaxType.directive, sourceRange));

            ITailParser<AsmNode> parser = subParsers.get("." + idToken.getStringValue());
            if (parser == null) {
                state.errorMgr.addError(new AsmError("Invalid directive", sourceRange));
                stream.getUntilSemiOrNl();
                return null;
            }
            return parser.parse(idToken, sourceRange, stream, state);
        } else if (tokenType == TokenType.CurlyBracketRange) {

            // Using scopeNodeParser rather than this parser lets the caller decide how nested
            // braces inside the block are handled.
            AsmNodeList nodeList = new AsmNodeList(scopeNodeParser.parseAll(token.getChildStream(), state));
            if (!createScopeNodeForCurlyBrackets)
                return nodeList;
            return new BracketScopeDirective(nodeList);

        } else if (tokenType == TokenType.Not) {
            // Accepts both "!name:" and a bare "!:". For example, "!loop:" gives labelName "!loop"
            // and "!:" gives "!". A missing colon yields null and no node.
            String labelName = "!";
            if (nextTokenType == TokenType.Id) {
                labelName += stream.next().getStringValue();
            }

            IToken colonToken = stream.expectType(TokenType.Colon, state);
            if (colonToken == null) return null;

            SourceRange sourceRange = new SourceRange(token.getSourceRange(), colonToken.getSourceRange());

            state.syntaxInfoMgr.add(new SyntaxInfo(SyntaxType.label, sourceRange));

            return multiLabelNodeCreator.apply(labelName, sourceRange);
        } else if ((tokenType == TokenType.Times || tokenType == TokenType.TimesEqual) && starParser != null) {
            state.syntaxInfoMgr.add(new SyntaxInfo(SyntaxType.directive, token.getSourceRange()));
            return starParser.parse(token, token.getSourceRange(), stream, state);
        } else if (tokenType == TokenType.Semi) {
            return null;
        } else if (tokenType == TokenType.Colon && nextTokenType == TokenType.Id) {
            IToken nextToken = stream.next();
            String name = nextToken.getStringValue();

            // Peek again because the identifier has now been consumed.
            nextTokenType = stream.peek().getType();

            if (nextTokenType == TokenType.ParanthesisRange) {
                SourceRange sourceRange = new SourceRange(token.getSourceRange(), nextToken.getSourceRange());

                return parseMacroExecution(name, sourceRange, stream, state);
            } else {

                SourceRange sourceRange = new SourceRange(token.getSourceRange(), nextToken.getSourceRange());

                return pseudoCmdParser.parse(nextToken, sourceRange, stream, state);
            }
        } else if (tokenType == TokenType.SubFileToken) {
            File file = ((SubFileToken) token).getFile();
            // Sub-file contents are parsed by this parser, with scope nodes for braces. The result
            // is wrapped together with the directory that contains the file.
            List<AsmNode> nodes = parseAll(token.getChildStream(), state);
            return new FileImportNode(new AsmNodeList(nodes), file.getParentFile(), token.getSourceRange());
        }
        // Reached by anything unmatched, for example a dot or colon not followed by an identifier.
        return handleError(token, stream, state);
    }

    private AsmNode handleError(IToken token, ITokenStream stream, EvaluationState state) throws IOException {
        state.errorMgr.addError(new AsmError("Invalid token", token.getSourceRange()));
        // Skipping to the end of the statement resumes parsing at the next statement.
        stream.getUntilSemiOrNl();
        return null;
    }

    private AsmNode parseMacroExecution(String name, SourceRange sourceRange, ITokenStream stream, EvaluationState state) throws IOException {
        // Takes the rest of the statement. Its first token is the parenthesis range, whose child
        // stream holds the arguments; "foo(1, 2)" yields two expressions.
        TokenStreamList untilSemiOrNl = stream.getUntilSemiOrNlSkipWs();
        List<ExprNode> exprNodes = ExprParser.parseOptExprList(untilSemiOrNl.next().getChildStream(), state);
        // Null signals that the argument list failed to parse, so no node is created.
        if (exprNodes == null) return null;

        // Tokens after the closing parenthesis and before the statement end are reported as
        // errors.
        TokenUtil.addErrorOnExtraTokens(untilSemiOrNl, state);
        return macroExecNodeCreator.apply(name, exprNodes, sourceRange);
    }

    @Override
    public List<AsmNode> parseAll(ITokenStream stream, EvaluationState state) throws IOException {
        return parseAll(stream, state, true);
    }

    public List<AsmNode> parseAll(ITokenStream stream, EvaluationState state, boolean createScopeNodeForCurlyBrackets) throws IOException {
        List<AsmNode> nodes = new ArrayList<>();
        // Only the immediately preceding parse result counts as the label to connect to.
        ILabelNode lastLabelNode = null;
        while (!stream.peek().isEos()) {

            AsmNode node = parse(stream, state, createScopeNodeForCurlyBrackets);
            if (node != null) {
                nodes.add(node);
                if (lastLabelNode != null && node instanceof ILabelConnectorNode) {
                    ILabelConnectorNode labelConnectorNode = (ILabelConnectorNode) node;
                    labelConnectorNode.connectToLabel(lastLabelNode);
                }
            }

            // This is reset on every pass, including null results, so in "a: ; x" an empty
            // statement between the label and a connector breaks the link.
            lastLabelNode = (node instanceof ILabelNode) ? (ILabelNode) node : null;
        }
        return nodes;
    }
}
