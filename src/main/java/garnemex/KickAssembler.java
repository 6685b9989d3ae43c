/*
 * Runs one assembly from the command line. Options from a default config file, the arguments and
 * any extra config files all go into the parameters of one EvaluationState, which every later step
 * reads and writes. After setup fills that state, the source is parsed into a tree, passes run
 * over the tree until it resolves, and the outputs are written. Each phase runs only if no error
 * was recorded before it. Exceptions become entries in the error list, so the assemble info and
 * the error printout still happen at the end. A run without a source file prints the usage and
 * returns 0.
 */
package garnemex;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.ArrayList;
import java.util.List;

import garnemex.common.assmbleinfo.AssembleInfoManager;
import garnemex.common.assmbleinfo.FileAssembleInfoWriter;
import garnemex.common.errors.AsmError;
import garnemex.common.errors.printers.StackTraceErrorPrinter;
import garnemex.common.exceptions.AsmErrorException;
import garnemex.common.log.Logger;
import garnemex.common.output.SymbolFile;
import garnemex.common.output.ViceSymbolFile;
import garnemex.common.outputmanager.FileOutputManager;
import garnemex.nonasm.tools.FileUtil;
import garnemex.nonasm.tools.Timer;
import garnemex.pass.asmnode.AsmNode;
import garnemex.pass.asmnode.metanodes.AsmNodeList;
import garnemex.pass.asmnode.metanodes.ScopeAndSymbolPageNode;
import garnemex.pass.asmnode.metanodes.SetCurrentDirectoryNode;
import garnemex.pass.asmnode.output.reciever.MainOutputReciever;
import garnemex.pass.function.Function;
import garnemex.pass.valueholder.IValueHolder;
import garnemex.pass.valueholder.ConstantValueHolder;
import garnemex.pass.values.HashtableValue;
import garnemex.plugins.interf.autoincludefile.IAutoIncludeFile;
import garnemex.setup.KickAssemblerSetup;
import garnemex.setup.configuration.optionparser.KickAssemblerConfigFileUtil;
import garnemex.setup.configuration.optionparser.KickAssemblerOptionsConfigParser;
import garnemex.setup.configuration.optionparser.KickAssemblerPluginConfigParser;
import garnemex.setup.configuration.parameters.KickAssemblerParameters;
import garnemex.setup.configuration.parameters.KickAssemblerParametersParser;
import garnemex.setup.features.FeatureType;
import garnemex.setup.features.IFeature;
import garnemex.setup.features.KickAssemblerFeatures;
import garnemex.state.EvaluationState;
import garnemex.state.c64output.C64OutputManager;
import garnemex.state.libraries.ILibrary;
import garnemex.state.libraries.LibConstant;
import garnemex.state.miscoutput.ByteDumpWriter;
import garnemex.state.scope.symboltable.ISymbolTable;
import garnemex.state.scope.symboltable.SymbolStatus;

/**
 * The command line start: reads the options, assembles the source file and writes the outputs.
 */
public class KickAssembler {

	/**
	 * Read by name before the command line is parsed, so the arguments are applied after its
	 * options.
	 */
	public static final String optionsConfigFile = "GarneMex.cfg";
	/**
	 * Parsed in setup, after the standard plug-ins and the default disk writer are registered.
	 */
	public static final String pluginConfigFile = "GarneMexPlugins.cfg";

	public static void main(String[] args) {
		System.exit(run(args));
	}

	/**
	 * Runs one assembly and returns the exit code: 0 on success, 1 on errors.
	 */
	public static int run(String[] args) {
		// One state holds the parameters, log, managers and parser that every later step uses.
		EvaluationState state = new EvaluationState();
		Logger log = state.log;
		log.addPrintStream(System.out);
		KickAssemblerParameters params = state.parameters;

		// Options: the default config file, the command line, then the extra config files.
		KickAssemblerParametersParser parser = new KickAssemblerParametersParser(log);
		File inFile = null;
		try {
			parser.parseArgs(KickAssemblerOptionsConfigParser.parseOptionConfigFile(optionsConfigFile), params);
			parser.parseArgs(args, params);
			// Extra config names are looked up from the source file's folder, or from the working
			// folder when no source is named yet. This folder is worked out once, before any extra
			// file is read.
			File cfgFolder = params.inputFileName == null ? new File(".") : new File(params.inputFileName).getAbsoluteFile().getParentFile();
			// A config file may name further config files, so the list can grow while it is read.
			for (int i = 0; i < params.extraCfgFilenames.size(); i++) {
				String cfgName = params.extraCfgFilenames.get(i);
				File cfg = KickAssemblerConfigFileUtil.getUserSpecifiedConfigFile(cfgName, cfgFolder);
				// A missing extra config file stops the run with 1 before anything is set up.
				if (cfg == null) {
					log.println("Can't find config file: " + cfgName);
					return 1;
				}
				parser.parseArgs(KickAssemblerOptionsConfigParser.parseOptionConfigFile(cfg), params);
			}
			// When no option source names a source file, the run counts as a success.
			if (params.inputFileName == null) {
				printUsage(log);
				return 0;
			}
			inFile = FileUtil.getCanonicalFile(new File(params.inputFileName));
		} catch (AsmErrorException e) {
			log.println(e.getMessage());
			return 1;
		}
		log.setWarnings(params.warnings);
		log.setDebugging(params.debug);
		log.println("GarneMex " + KickAssemblerSetup.versionString);

		Timer parseTimer = new Timer("parsing");
		Timer passTimer = new Timer("passes");
		Timer outputTimer = new Timer("output");
		File inDir = inFile.getParentFile();
		// An output folder option is resolved against the source folder; without it the outputs go
		// next to the source.
		File outDir = params.outputDir == null ? inDir : FileUtil.getCanonicalFile(inDir, params.outputDir);
		// Stays false whenever an exception ends the phases below.
		boolean succeeded = false;
		try {
			setup(state, inDir, outDir, inFile);

			parseTimer.start();
			// Parsing may record errors without throwing, for example for an auto-include that
			// can't be opened.
			AsmNode root = parse(state, inFile, inDir);
			parseTimer.stop();

			// With noEval only the parse is checked: no passes, no output and no execute.
			if (!params.noEval && !state.errorMgr.hasErrors()) {
				passTimer.start();
				root = executePasses(state, root);
				passTimer.stop();

				if (!state.errorMgr.hasErrors()) {
					outputTimer.start();
					writeOutput(state, root, inFile, inDir);
					outputTimer.stop();
				}
			}
			// Errors recorded without an exception, in any phase, also make the run fail.
			succeeded = !state.errorMgr.hasErrors();
		} catch (AsmErrorException e) {
			// The evaluation call stack at the throw is kept on the error for the printout.
			e.getError().setCallStack(state.callStack);
			state.errorMgr.addError(e.getError());
		} catch (IOException e) {
			state.errorMgr.addError(new AsmError(e.getMessage(), null));
		} catch (RuntimeException e) {
			// Unexpected exceptions are logged and turned into an error, so the exit code becomes
			// 1.
			log.error(e);
			state.errorMgr.addError(new AsmError("Internal error: " + e, null));
		}

		writeAssembleInfo(state, inFile, outDir);
		// A pass stopped inside an imported file leaves that file's folder current.
		state.fileMgr.setCurrentDirectory(inDir);
		if (!succeeded)
			printErrors(state);
		if (params.time) {
			log.println(parseTimer.toString());
			log.println(passTimer.toString());
			log.println(outputTimer.toString());
		}
		// noEval is checked again because a parse-only run can succeed without producing output.
		if (succeeded && params.executeOnSuccess != null && !params.noEval)
			execute(state, outDir);
		return succeeded ? 0 : 1;
	}

	private static void printUsage(Logger log) {
		log.println("GarneMex " + KickAssemblerSetup.versionString);
		log.println("Usage: java -jar GarneMex.jar <source file> [options]");
		log.println();
		for (IFeature option : KickAssemblerFeatures.getFeaturesOfType(FeatureType.option)) {
			// The name is padded to 16 characters, and the example line gets a blank first column
			// so both texts line up.
			log.println(String.format("  %-16s %s", option.getName(), option.getDescription()));
			log.println(String.format("  %-16s Example: %s", "", option.getExample()));
		}
	}

	/**
	 * Files, output, plug-ins, libraries, script constants, defines and the main parser.
	 */
	private static void setup(EvaluationState state, File inDir, File outDir, File inFile) {
		KickAssemblerParameters params = state.parameters;
		// Relative paths in the source resolve from its own folder until an import replaces the
		// current directory.
		state.fileMgr.setCurrentDirectory(inDir);
		state.fileMgr.setSourceLibraryPath(params.libPath);
		state.fileMgr.setFileReplacementMap(params.fileReplacementMap);
		state.outputMgr = new FileOutputManager(outDir, params.allowFileOutput);
		// Default output name: game.asm becomes game.prg.
		if (params.outputfile == null)
			params.outputfile = baseName(inFile) + ".prg";

		// The default segment was made before the options were read.
		state.segmentMgr.defaultSegment.setFillByte(params.fillByte);
		state.segmentMgr.defaultSegment.setAllowOverlappingMemoryBlocks(params.allowOverlappingMemoryblocks);
		state.segmentMgr.defaultSegment.setMax(params.maxMemoryAddress);

		// Standard plug-ins come first, then the disk writer, then those named in the plug-in
		// config file.
		for (Object plugin : KickAssemblerSetup.getStdPlugins())
			state.pluginMgr.registerPlugin(plugin);
		state.pluginMgr.registerPlugin(C64OutputManager.defaultDiskWriter);
		KickAssemblerPluginConfigParser.parsePluginFile(pluginConfigFile, state);

		for (ILibrary library : KickAssemblerSetup.getStdLibararies()) {
			state.namespaceMgr.addLibrary(library, state.namespaceMgr.getSystemNamespace());
			if (params.displayLibraries)
				displayLibrary(library, state.log);
		}
		// The command line arguments are wrapped in a hashtable value and defined as cmdLineVars
		// in the system namespace's scope.
		HashtableValue cmdLineVars = new HashtableValue().addStringValues(params.cmdLineArguments);
		state.namespaceMgr.getSystemNamespace().getScope()
				.define("cmdLineVars", holders -> new ConstantValueHolder(cmdLineVars))
				.setStatus(SymbolStatus.defined);
		state.preprocessorMgr.getDefinedSymbols().addAll(params.defines);

		// Built last, after plug-ins, libraries and defines are in place; lexAndParse uses it, so
		// setup must run before parse.
		state.mainParser = KickAssemblerSetup.getMainParser(state);
	}

	private static void displayLibrary(ILibrary library, Logger log) {
		log.println(library.getName() + ":");
		for (LibConstant constant : library.getConstants())
			log.println("  constant " + constant.getName());
		for (Function function : library.getFunctions())
			log.println("  function " + function.getName() + " (" + function.getNoOfArguments() + " args)");
	}

	/**
	 * The auto-include files of the plug-ins come first, then the source file.
	 */
	private static AsmNode parse(EvaluationState state, File inFile, File inDir) throws IOException {
		List<AsmNode> nodes = new ArrayList<>();
		// A missing auto-include stream records an error and moves on, so the source file is still
		// parsed and its errors are reported as well.
		for (IAutoIncludeFile autoInclude : state.pluginMgr.getAutoIncludeFiles()) {
			InputStream stream = autoInclude.openStream();
			if (stream == null) {
				state.errorMgr.addError(new AsmError("Can't open auto-include file: " + autoInclude.getDefinition().getFilePath(), null));
				continue;
			}
			try (Reader reader = new InputStreamReader(stream)) {
				nodes.add(AssemblerToolbox.lexAndParse(autoInclude.getDefinition().getFilePath(), reader, state));
			}
		}
		try (Reader reader = new InputStreamReader(new BufferedInputStream(new FileInputStream(inFile)))) {
			nodes.add(AssemblerToolbox.lexAndParse(inFile.getPath(), reader, state));
		}
		// The page of the symbol table shared by all namespaces is made on the first pass, once every
		// symbol is registered.
		return new ScopeAndSymbolPageNode(new SetCurrentDirectoryNode(inDir, new AsmNodeList(nodes)), state.namespaceMgr.getRootNamespace().getScope());
	}

	/**
	 * Pass 0 registers and prepares; the passes then run until the tree is finished or no progress
	 * is made. A last pass lets each unresolved value report its own error.
	 */
	private static AsmNode executePasses(EvaluationState state, AsmNode root) {
		state.prepareNewPass();
		root = root.executeMetaRegistrations(state);
		root = root.executePrepass(state);
		// Errors in pass 0 stop the run before any normal pass.
		if (state.errorMgr.hasErrors())
			return root;
		// Runs at least once and stops when the tree is finished, a pass makes no progress, or an
		// error appears. Only the no-progress case leads to the last pass below.
		do {
			state.prepareNewPass();
			root = root.executePass(state);
			state.segmentMgr.postPassExecution();
		} while (!root.isFinished() && state.getMadeMetaProgress() && !state.errorMgr.hasErrors());

		if (!root.isFinished() && !state.errorMgr.hasErrors()) {
			state.prepareNewPass();
			// Set only here, so earlier passes may leave values unresolved while progress is still
			// possible.
			state.setFailOnInvalidValue(true);
			root = root.executePass(state);
			state.segmentMgr.postPassExecution();
			// A generic error covers a tree still unfinished after the last pass when no cause was
			// named.
			if (!root.isFinished() && !state.errorMgr.hasErrors())
				state.errorMgr.addError(new AsmError("The source could not be fully resolved", null));
		}
		return root;
	}

	private static void writeOutput(EvaluationState state, AsmNode root, File inFile, File inDir) {
		KickAssemblerParameters params = state.parameters;
		// Work done after all passes can still add errors, which cancel the output.
		state.segmentMgr.postPassesExecution();
		if (state.errorMgr.hasErrors())
			return;

		MainOutputReciever reciever = new MainOutputReciever(state.outputMgr, state.log);
		// The tree hands its output to the receiver, and finish runs before the segment and output
		// managers add theirs.
		root.deliverOutput(reciever);
		reciever.finish();
		state.segmentMgr.doOutputAfterPasses();
		state.c64OutputMgr.postPassExecution();

		if (params.symbolFile) {
			// Symbol files go to their own folder, resolved against the source folder, and are
			// named like game.sym.
			File symDir = params.symbolFileOutputDir == null ? inDir : FileUtil.getCanonicalFile(inDir, params.symbolFileOutputDir);
			// The symbol values are read from the page the passes used.
			ISymbolTable symbolTable = state.namespaceMgr.getRootNamespace().getScope().getSymbolTable();
			// The cast relies on parse having made a ScopeAndSymbolPageNode the root; the old page
			// is put back right after writing.
			IValueHolder[] previousPage = symbolTable.replaceCurrentPage(((ScopeAndSymbolPageNode) root).getSymbolPage());
			new SymbolFile(state.namespaceMgr.getRootNamespace()).writeFile(new File(symDir, baseName(inFile) + ".sym").getPath(), state);
			symbolTable.replaceCurrentPage(previousPage);
		}
		if (params.viceSymbols)
			new ViceSymbolFile().writeFile(withoutExtension(params.outputfile) + ".vs", state);
		if (params.byteDump)
			ByteDumpWriter.write(params.byteDumpFile, state);

		int noOfAsserts = state.assertMgr.getNoOfAsserts();
		if (noOfAsserts > 0) {
			state.log.println();
			state.log.println("Made " + noOfAsserts + " asserts (" + state.assertMgr.getNoOfFailedAsserts() + " failed)");
		}
	}

	private static void writeAssembleInfo(EvaluationState state, File inFile, File outDir) {
		KickAssemblerParameters params = state.parameters;
		if (params.assembleInfos.isEmpty())
			return;
		try {
			// The file goes in the output folder; a write error is only logged and doesn't change
			// the exit code.
			FileAssembleInfoWriter writer = new FileAssembleInfoWriter(FileUtil.getCanonicalFile(outDir, params.assembleInfoFilename).getPath());
			writer.registerFile(inFile.getPath());
			new AssembleInfoManager(writer).WriteInfo(state);
			writer.close();
		} catch (IOException e) {
			state.log.println("Can't write assemble info file: " + e.getMessage());
		}
	}

	private static void printErrors(EvaluationState state) {
		List<AsmError> errors = state.errorMgr.getErrors();
		// Example: 12 errors with a limit of 10 print ten, then "... and 2 more error(s)".
		int shown = Math.min(errors.size(), state.parameters.showMaxNoOfErrors);
		state.log.println();
		state.log.println("Got " + errors.size() + " error(s) while assembling:");
		for (int i = 0; i < shown; i++)
			state.log.println(StackTraceErrorPrinter.instance.printError(errors.get(i), state));
		if (errors.size() > shown)
			state.log.println("... and " + (errors.size() - shown) + " more error(s)");
	}

	/**
	 * Runs the -execute command with the assembled file as its last argument.
	 */
	private static void execute(EvaluationState state, File outDir) {
		KickAssemblerParameters params = state.parameters;
		String candidate = state.c64OutputMgr.getExecuteFileCandidate();
		// The trimmed command is split at runs of whitespace, so "run  -fast" gives two arguments.
		// The output file path is added when the output manager names one.
		List<String> command = new ArrayList<>(List.of(params.executeOnSuccess.trim().split("\\s+")));
		if (candidate != null)
			command.add(FileUtil.getCanonicalFile(outDir, candidate).getPath());
		// Error output is merged into standard output, which goes to the log file in the output
		// folder or else to this process's console.
		ProcessBuilder builder = new ProcessBuilder(command).redirectErrorStream(true);
		if (params.executeLog != null)
			builder.redirectOutput(FileUtil.getCanonicalFile(outDir, params.executeLog));
		else
			builder.redirectOutput(ProcessBuilder.Redirect.INHERIT);
		state.log.println("Executing " + String.join(" ", command));
		try {
			// Waits for the command to end; its exit code doesn't affect the assembler's.
			builder.start().waitFor();
		} catch (Exception e) {
			state.log.println("Can't execute '" + params.executeOnSuccess + "': " + e.getMessage());
		}
	}

	private static String baseName(File file) {
		return withoutExtension(file.getName());
	}

	private static String withoutExtension(String name) {
		int dot = name.lastIndexOf('.');
		// A dot counts only after the first character of the last path part: game.prg gives game,
		// while .hidden and out.d/game stay unchanged.
		return dot > Math.max(name.lastIndexOf('/'), name.lastIndexOf(File.separatorChar)) + 1 ? name.substring(0, dot) : name;
	}
}
