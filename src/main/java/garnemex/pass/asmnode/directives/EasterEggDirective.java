/*
 * Writes a bundled resource to an output file named easteregg.prg, decoding it byte by byte on the
 * way. The pass logs a message, opens the output stream, copies the decoded bytes and returns
 * empty output, so the directive leaves nothing in the assembly.
 */
package garnemex.pass.asmnode.directives;

import java.io.InputStream;
import java.io.OutputStream;

import garnemex.common.exceptions.AsmErrorException;
import garnemex.parsing.sourcelocation.SourceRange;
import garnemex.pass.asmnode.AsmNode;
import garnemex.pass.asmnode.output.EmptyOutput;
import garnemex.state.EvaluationState;

public class EasterEggDirective extends AsmDirective {

	public EasterEggDirective(SourceRange range) {
		super(range);
	}

	@Override
	public AsmNode copy() {
		return this;
	}

	@Override
	public AsmNode executeMetaRegistrations(EvaluationState state) {
		return this;
	}

	@Override
	public AsmNode executePrepass(EvaluationState state) {
		return this;
	}

	@Override
	public AsmNode executePass(EvaluationState state) {
		
		String resourceFile = "/data/easteregg.prg";

		InputStream is = getClass().getResourceAsStream(resourceFile);
		if (is==null) {
			// A missing resource stops assembly with an error at this directive's range.
			throw new AsmErrorException("Can't find the resource " + resourceFile, this.range);
		}
		
		try {
			state.log.println("Congratulations - You found the easter egg!!");
			String resourceFilePRG = "easteregg.prg";
			state.log.println("Writing " + resourceFilePRG);
			OutputStream os = state.outputMgr.OpenOutputStream(resourceFilePRG, false);
			
			readDecodeAndWriteFile(is, os);
			
			is.close();
			os.close();
		} catch (Exception e) {
			state.log.error("Error while writing the easteregg");
			state.log.error(e);
		}

		
		
		return EmptyOutput.instance;
	}

	
	/**
	 * Each byte is XORed with the low eight bits of its position, so the key repeats every 256
	 * bytes: byte 0 is unchanged and byte 257 is XORed with 1.
	 */
	private void readDecodeAndWriteFile(InputStream is, OutputStream os) throws Exception {

		int fBytePos = 0;
		int readByte;
		while ((readByte=is.read())!=-1) {
			readByte ^= (fBytePos & 0xff);
			os.write(readByte);
			fBytePos++;
		}
	}
}
