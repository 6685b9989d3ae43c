/*
 * A target for output text, sent either to the console or to a named file.
 */
package garnemex.pass.asmnode.output.reciever;

public interface IOutputReciever {
	public abstract void addToStream(OutputStreamType streamType, String filename, Object text);
}
