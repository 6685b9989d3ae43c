/*
 * Resolves a macro call in the prepass and expands it in the passes. The name, stripped of a
 * leading @ for the root namespace, is looked up first among macros defined in source and then
 * among plugin macros. A source macro keeps this node, a plugin macro replaces it with a
 * PluginMacroExecution, and an unknown name records an error. When a label is connected, its
 * initializer is replaced so the label's value is a scope over the macro's inner scope, and each
 * pass expands the macro into that scope's symbol page instead of a new one.
 */
package garnemex.pass.asmnode.directives;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.List;

import garnemex.common.errors.AsmError;
import garnemex.common.exceptions.AsmErrorException;
import garnemex.common.exceptions.AsmException;
import garnemex.parsing.sourcelocation.SourceRange;
import garnemex.pass.asmnode.AsmNode;
import garnemex.pass.asmnode.ILabelConnectorNode;
import garnemex.pass.asmnode.ILabelNode;
import garnemex.pass.asmnode.metanodes.MacroDefinitionRootNode;
import garnemex.pass.asmnode.output.EmptyOutput;
import garnemex.pass.asmnode.output.SideEffectOnlyOutput;
import garnemex.pass.expressions.expr.ExprNode;
import garnemex.pass.valueholder.IValueHolder;
import garnemex.pass.values.LabelValue;
import garnemex.pass.values.ScopeValue;
import garnemex.pass.values.Value;
import garnemex.plugins.impl.PluginEngine;
import garnemex.plugins.impl.PluginValue;
import garnemex.plugins.interf.general.IValue;
import garnemex.plugins.interf.macro.IMacro;
import garnemex.state.EvaluationState;
import garnemex.state.namespace.Namespace;
import garnemex.state.scope.symboltable.ISymbolPageIdx;
import garnemex.state.segments.SegmentMemoryBlock;

/**
 * Executes a macro
 * 
 * 
 */
public class MacroExecution extends AsmDirective implements ILabelConnectorNode {
	private String name;
	private List<ExprNode> argumentExprs;
	private String labelId;
	private ISymbolPageIdx labelPageIdx;
	MacroDefinitionRootNode macro;

	public MacroExecution(String name, List<ExprNode> argumentExprs,
			SourceRange range) {
		super(range);
		this.name = name;
		this.argumentExprs = argumentExprs;
	}

	@Override
	public AsmNode copy() {
		return this;
	}

	@Override
	public boolean connectToLabel(ILabelNode labelNode) {
		// Only the name is kept; preParseStandardMacro resolves it, so the label takes effect only
		// if connected before the prepass.
		labelId = labelNode.getName();
		return true;
	}

	@Override
	public AsmNode executeMetaRegistrations(EvaluationState state) {
		return this;
	}

	@Override
	public AsmNode executePrepass(EvaluationState state) throws AsmException {
		for (ExprNode e : argumentExprs)
			e.executePrepass(state);

		boolean isRootScope = name.startsWith("@");
		// Shadows the field; the field keeps the raw name with any @.
		String name = isRootScope ? this.name.substring(1) : this.name;

		Namespace ns = state.namespaceMgr
				.getRootOrCurrentNamespace(isRootScope);
		MacroDefinitionRootNode macro = ns
				.getMacros().get(name);
		if (macro != null)
			return preParseStandardMacro(state, macro);

		IMacro plugin = ns.getMacroPlugins().get(name);
		if (plugin != null)
			return new PluginMacroExecution(plugin, argumentExprs, range);

		state.errorMgr.addError(new AsmError("Macro command '" + name
				+ "' not defined", range));
		return EmptyOutput.instance;
	}

	private AsmNode preParseStandardMacro(EvaluationState state,
			MacroDefinitionRootNode macro) throws AsmException {
		this.macro = macro;
		// Arity must match exactly, e.g. a macro with two argument names called with three
		// expressions records an error and yields an empty output.
		if (macro.getArgumentNames().size() != argumentExprs.size()) {
			state.errorMgr.addError(new AsmError(
					"Invalid number of arguments for macro", range));
			return EmptyOutput.instance;
		}
		if (labelId != null) {
			labelPageIdx = state.scopeMgr.resolveSymbol(labelId);
			// The supplier makes the label a scope value over the macro's inner scope, so symbols
			// defined inside the expansion can be reached through the label.
			labelPageIdx.replaceInitializer(LabelValue.getInitializer(state,
					() -> new ScopeValue(macro.getInnerScope(), null)));
		}
		return this;
	}

	@Override
	public AsmNode executePass(EvaluationState state) throws AsmException {
		IValueHolder[] page;
		// Without a label every pass gets a fresh page; with one, the page comes from the label's
		// scope value so its symbols stay reachable.
		if (labelId == null)
			page = this.macro.getInnerScope().getSymbolTable().createPage();
		else
			page = ((ScopeValue) ((LabelValue) labelPageIdx.getValueHolder()
					.getWithoutSideeffect()).getConnectedValue())
					.getSymbolPage();
		// The instantiated expansion is run in this same pass and its result replaces this node.
		return macro.instantiate(argumentExprs, null, page, range).executePass(
				state);
	}

	/**
	 * Calls a plugin macro in each pass with the evaluated arguments and writes the bytes it
	 * returns into a memory block entry.
	 */
	private static class PluginMacroExecution extends AsmDirective {
		private IMacro macro;
		private List<ExprNode> argumentExprs;
		private SegmentMemoryBlock.Entry memEntry;

		public PluginMacroExecution(IMacro macro,
				List<ExprNode> argumentExprs, SourceRange range) {
			super(range);
			this.macro = macro;
			this.argumentExprs = argumentExprs;
		}

		@Override
		public AsmNode copy() {
			return new PluginMacroExecution(macro, argumentExprs, range);
		}

		@Override
		public AsmNode executeMetaRegistrations(EvaluationState state) {
			return this;
		}

		@Override
		public AsmNode executePrepass(EvaluationState state) {
			for (int i = 0; i < this.argumentExprs.size(); i++)
				argumentExprs.get(i).executePrepass(state);
			return this;
		}

		@Override
		public AsmNode executePass(EvaluationState state) {
			// The entry is reserved only in pass 1, so later passes refill the same slot at the
			// same place in the block.
			if (state.getPassNo() == 1) {
				memEntry = state.segmentMgr.getCurrentSegment()
						.getCurrentMemoryBlock().createNewEntry();
			}
			// Starts an empty side output so only this call's side effects are returned below.
			state.sideeffectMgr.clearFunctionSideOutput();
			IValue[] args = new IValue[argumentExprs.size()];
			boolean errors = false;
			for (int i = 0; i < args.length; i++) {
				ExprNode node = this.argumentExprs.get(i);
				Value val = this.argumentExprs.get(i).evaluate(state);
				errors |= val.isInvalid();
				args[i] = new PluginValue(val, node.getSourceRange());
			}
			// On invalid arguments the plugin is not called and the node stays unfinished, so it
			// is evaluated again in the next pass; the output size is unknown, so the program
			// counter is invalidated.
			if (errors)
				return invalidatePcAndReturnThis(state);

			PluginEngine pe = new PluginEngine(state, this.range);
			byte[] data;
			try {
				data = this.macro.execute(args, pe);
			} catch (Throwable ex) {
				if (ex instanceof AsmErrorException)
					throw (AsmErrorException) ex;
				ByteArrayOutputStream sr = new ByteArrayOutputStream();
				ex.printStackTrace(new PrintStream(sr));
				state.log.println(sr.toString());
				throw new AsmErrorException(
						"Exception while executing plugin macro", range);
			}
			// A null result is treated as no bytes, so the position advances by zero.
			if (data == null)
				data = new byte[] {};
			// The memory position moves by the plugin's output length, e.g. three bytes advance it
			// by 3.
			state.segmentMgr.increaseMemoryPosition(data.length);
			memEntry.fillEntry(data, range);
			return SideEffectOnlyOutput.create(state.sideeffectMgr
					.getFunctionSideOutput());
		}
	}
}
