/*
 * Writes the requested assemble-info sections through an IAssembleInfoWriter, choosing them from
 * the type pool in the evaluation state's parameters. WriteInfo checks each info type in a fixed
 * order and calls one private method per section. Each section opens with addSection, and each row
 * ends with nextLine, so the fields added in between form one row. The files section comes last,
 * so a writer that registers file names while printing source ranges, as
 * PrintStreamAssembleInfoWriter does, already knows every file used by the syntax and errors
 * sections.
 */
package garnemex.common.assmbleinfo;

import garnemex.common.errors.AsmError;
import garnemex.common.syntaxinfo.SyntaxInfo;
import garnemex.pass.function.Function;
import garnemex.setup.KickAssemblerSetup;
import garnemex.setup.features.FeatureType;
import garnemex.setup.features.IFeature;
import garnemex.setup.features.KickAssemblerFeatures;
import garnemex.state.EvaluationState;
import garnemex.state.libraries.ILibrary;
import garnemex.state.libraries.LibConstant;

public class AssembleInfoManager {

	private IAssembleInfoWriter out;

	public AssembleInfoManager(IAssembleInfoWriter out) {
		this.out = out;
	}
	
	
	/**
	 * Sections always come out in this order, whatever order the types were requested in. A type
	 * missing from the pool is skipped, and an empty pool writes nothing.
	 */
	public void WriteInfo(EvaluationState state) {
		AssembleInfoTypePool assembleInfos = state.parameters.assembleInfos;
		
		if (assembleInfos.includes(AssembleInfoType.version)) writeVersion(state);
		if (assembleInfos.includes(AssembleInfoType.libraries)) writeLibraries(state);
		if (assembleInfos.includes(AssembleInfoType.directives)) writeFeatures("directives", FeatureType.directive, state);
		if (assembleInfos.includes(AssembleInfoType.preprocessorDirectives)) writeFeatures("ppdirectives", FeatureType.preprocessorDirective, state);
		if (assembleInfos.includes(AssembleInfoType.errors)) writeErrors(state);
		if (assembleInfos.includes(AssembleInfoType.syntax)) writeSyntax(state);
		if (assembleInfos.includes(AssembleInfoType.files)) out.writeFilesSection("files");
	}

	private void writeVersion(EvaluationState state) {
		out.addSection("version");
		out.addStringField(KickAssemblerSetup.versionString);
		out.nextLine();
	}

	private void writeSyntax(EvaluationState state) {
		out.addSection("syntax");
		for (SyntaxInfo si : state.syntaxInfoMgr.getSyntaxInfo()) {
			out.addStringField(si.getType().toString());
			// The range field becomes line and column positions plus a file index, which the files
			// section later resolves to a name.
			out.addSourceRangeField(si.getRange());
			out.nextLine();
		}
	}

	/**
	 * A constant row has three fields: library name, "constant" and the name. A function row adds
	 * the argument count as a fourth field.
	 */
	private void writeLibraries(EvaluationState state) {
		out.addSection("libraries");
		
		for (ILibrary lib : KickAssemblerSetup.getStdLibararies()) {
			for (LibConstant c : lib.getConstants()) {
				out.addStringField(lib.getName());
				out.addStringField("constant");
				out.addStringField(c.getName());
				out.nextLine();
			}
			for (Function f : lib.getFunctions()) {
				out.addStringField(lib.getName());
				out.addStringField("function");
				out.addStringField(f.getName());
				out.addIntField(f.getNoOfArguments());
				out.nextLine();
			}
		}
	}

	/**
	 * Shared by the directives and preprocessor-directives sections, which differ only in section
	 * title and feature type. Each row holds name, example and description.
	 */
	private void writeFeatures(String sectionName, FeatureType featureType, EvaluationState state) {
		out.addSection(sectionName);
		for (IFeature feature : KickAssemblerFeatures.getFeaturesOfType(featureType)) {
			out.addStringField(feature.getName());
			out.addStringField(feature.getExample());
			out.addStringField(feature.getDescription());
			out.nextLine();
		}
	}

	private void writeErrors(EvaluationState state) {
		out.addSection("errors");
		// Only the main error list is written. Errors caught while ErrorManager is in
		// expect-errors mode are not in it.
		for (AsmError e : state.errorMgr.getErrors()) {
			out.addStringField("Error");
			out.addSourceRangeField(e.getRange());
			out.addStringField(e.getMessage());
			out.nextLine();
		}
	}
}
