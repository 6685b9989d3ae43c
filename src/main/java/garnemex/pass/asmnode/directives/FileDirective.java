/*
 * Declares an output file that is backed by a new combined segment. The prepass reports a missing
 * name, missing segment parameters and unknown parameters. The pass evaluates the parameters and
 * rejects a name that is already registered. It then builds a segment under an id derived from the
 * name, registers that segment, and records a C64File pointing at it with an optional type and
 * mbfiles flag. Once everything evaluates, the node is replaced by side-effect-only output.
 */
package garnemex.pass.asmnode.directives;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import garnemex.common.exceptions.AsmErrorException;
import garnemex.parsing.misc.ParameterMap;
import garnemex.parsing.sourcelocation.SourceRange;
import garnemex.pass.asmnode.AsmNode;
import garnemex.pass.asmnode.output.SideEffectOnlyOutput;
import garnemex.state.EvaluationState;
import garnemex.state.c64output.C64File;
import garnemex.state.c64output.C64FileType;
import garnemex.state.segments.Segment;
import garnemex.state.segments.SegmentParser;

public class FileDirective extends Directive {
    private static final String param_name = "name";
    private static final String param_type = "type";
    private static final String param_mbfiles = "mbfiles";
    private ParameterMap parameters;

    /**
     * The accepted parameter names are these three plus every combi-segment parameter, which the
     * static block below adds so the unknown-parameter check accepts them.
     */
    private static final Set<String> allParameters = new HashSet<>(Arrays.asList(param_name, param_type, param_mbfiles));

    static {
        allParameters.addAll(SegmentParser.combiParameters);
    }


    public FileDirective(ParameterMap parameters, SourceRange range) {
        super(range);
        this.parameters = parameters;
    }

    @Override
    public AsmNode copy() {
        // The same instance is shared rather than duplicated.
        return this;

    }

    public AsmNode executeMetaRegistrations(EvaluationState state) {
        return this;
    }

    @Override
    public AsmNode executePrepass(EvaluationState state) {
        parameters.addErrorIfNotExist(param_name, state);
        SegmentParser.addErrorIfNotExists(parameters, Collections.emptySet(), true, state);
        SegmentParser.addErrorForUnknownParameters(parameters, allParameters, true, state);
        parameters.executePrepass(state);
        return this;
    }

    @Override
    public AsmNode executePass(EvaluationState state) {
        state.sideeffectMgr.clearFunctionSideOutput();
        // When this returns true the node returns itself unchanged, so nothing below runs on that
        // pass.
        if (parameters.evaluateAllParameters(state))
            return this;
        String name = parameters.getStringValue(param_name);
        if (state.c64OutputMgr.c64FileExist(name))
            throw new AsmErrorException("There already exist a file with the name of: " + name, parameters.getNameRange(param_name));

        // The id wraps the file name, e.g. name "game.prg" gives "<<.file:game.prg>>". It serves
        // as the segment id and is also stored on the file.
        String id = "<<.file:" + name + ">>";
        Segment segment = SegmentParser.createCombiSegment(id, parameters, range, state);
        segment.initPass();
        state.segmentMgr.addSegment(segment);

        C64File file = new C64File(name, segment.getName());
        String type = parameters.getStringValue(param_type, null);

        if (type != null) {
            try {
                // The type string must match a C64FileType constant name exactly, since valueOf is
                // case-sensitive. Any exception becomes an "Unknown type" error located at the
                // type parameter.
                file.setType(C64FileType.valueOf(type));
            } catch (Exception e) {
                throw new AsmErrorException("Unknown type: " + type, parameters.getNameRange(param_type));
            }

        }
        // mbfiles defaults to false when the parameter is absent.
        file.setMbFiles(parameters.getBoolValue(param_mbfiles, false));
        file.setSegmentId(id);
        state.c64OutputMgr.addC64File(file);
        return new SideEffectOnlyOutput(state.sideeffectMgr.getFunctionSideOutput());
    }
}
