package garnemex.state;

import garnemex.common.errors.ErrorManager;
import garnemex.common.log.Logger;
import garnemex.common.outputmanager.IOutputManager;
import garnemex.common.syntaxinfo.SyntaxInfoManager;
import garnemex.nonasm.c64.CharToPetsciiConverter;
import garnemex.parsing.mainparse.MainParser;
import garnemex.parsing.preprocessor.PreprocessorManager;
import garnemex.pass.sideeffect.SideeffectManager;
import garnemex.setup.configuration.parameters.KickAssemblerParameters;
import garnemex.state.breakpoint.BreakpointManager;
import garnemex.state.c64output.C64OutputManager;
import garnemex.state.libraries.MathLibrary;
import garnemex.state.namespace.NamespaceManager;
import garnemex.state.scope.ScopeManager;
import garnemex.state.segments.SegmentManager;

/**
 * Class encapsulating the state which changes during the evaluation of the source code.
 */
public class EvaluationState {

	// The initial seed to use for the random generator at the beginning of each pass. 
	private final long initSeed = (long) (Math.random()*10000000);
	
	// User given parameters
	public final KickAssemblerParameters parameters = new KickAssemblerParameters();
	
	// Parser of the main file
	public MainParser mainParser;
	
	// Log which is open for writing during the evaluation.
	public final Logger log = new Logger(); 			
	
	// Registry for preprocessor commands
	public final PreprocessorManager preprocessorMgr = new PreprocessorManager(this); 
	
	// Registry for plugins and functions available in plugins.
	public final PluginManager pluginMgr = new PluginManager(this);
	
	// Registry of namespaces (with scopes) in the source code
	public final NamespaceManager namespaceMgr = new NamespaceManager(this);
	
	// Registry of scopes.
	public final ScopeManager scopeMgr = new ScopeManager(namespaceMgr.getRootNamespace().getScope());

	// Registry of .segment commands
	public final SegmentManager segmentMgr = new SegmentManager(this); 
	
	// Registry of failed assertions
	public final AssertManager assertMgr = new AssertManager(); 		
	
	// Registry of syntax info (provided for editor integration)
	public final SyntaxInfoManager syntaxInfoMgr = new SyntaxInfoManager();

	// Errors manager of all syntax errors recorded in this assembler session.
	public final ErrorManager errorMgr = new ErrorManager();

	// Registry of file paths
	public final FileManager fileMgr = new FileManager();
	
	// Registry of plugin side effects
	public final SideeffectManager sideeffectMgr = new SideeffectManager();
	
	// Output manager for generated assembled files
	public IOutputManager outputMgr;
	
	// The function call stack.
	public final CallStack callStack = new CallStack();

	// Registry of files in the virtual C64 Filesystem
	public final C64OutputManager c64OutputMgr = new C64OutputManager(this);
	
	// Registry of breakpoints and watchpoints
	public final BreakpointManager breakpointMgr = new BreakpointManager();

	
	/**
	 * Starts at -1 so the first prepareNewPass call makes the first pass number 0.
	 */
	private int passNo = -1;    // The current pass number (first pass = 0)
	private boolean failOnInvalidValue; // Whether it should fail the pass if an calculation is outside its legal range (like Int8 for "lda[]" etc..)
	/**
	 * Cleared at the start of each pass and set via setMadeMetaProgress, so it only reports
	 * progress made during the current pass.
	 */
	private boolean madeMetaProgress;

	private boolean zeropageFlag = false;

	
	/**
	 * Prepare it for a new assembling pass
	 */
	public void prepareNewPass() {
		
		// Order matters: the pass number and progress flag are reset before any per-pass setup
		// that might read them.
		passNo += 1;
		madeMetaProgress = false;
		
		// Resets the pseudo random generator
		MathLibrary.setSeed(initSeed);

		// Each pass starts in the default encoding
		CharToPetsciiConverter.setCurrentEncoding("petscii_mixed");

		// Sets current namespace and scope to root level
		namespaceMgr.setCurrentNamespace(namespaceMgr.getRootNamespace());
		// The scope is reset to the root namespace's own scope, keeping namespace and scope in
		// step at the start of every pass.
		scopeMgr.setCurrentScope(namespaceMgr.getRootNamespace().getScope());
		
		// Setup segments
		segmentMgr.initPass();
	}
	
	/**
	 * The current pass number, 0 based.
	 */
	public int getPassNo() {
		return passNo;
	}

	public boolean failOnInvalidValue() { return failOnInvalidValue; }
	public void setFailOnInvalidValue(boolean newval) {	failOnInvalidValue = newval; }
	
	public void setMadeMetaProgress() { madeMetaProgress=true; }
	public boolean getMadeMetaProgress() { return madeMetaProgress; }

	
	public boolean getZeropageFlag() { return zeropageFlag; }
	public void setZeropageFlag(boolean newval) { zeropageFlag = newval; }
	/**
	 * Returns the previous flag value so a caller can set the flag temporarily and restore it
	 * afterwards.
	 */
	public boolean replaceZeropageFlag(boolean newval) { boolean b = zeropageFlag; zeropageFlag=newval; return b; }

}
