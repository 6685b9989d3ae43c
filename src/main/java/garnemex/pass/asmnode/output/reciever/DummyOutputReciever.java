/*
 * Implements the output receiver by discarding every console and file write it is given.
 */
package garnemex.pass.asmnode.output.reciever;

public class DummyOutputReciever implements IOutputReciever {

	@Override
	public void addToStream(OutputStreamType streamType, String filename, Object o) {		
	}

}
