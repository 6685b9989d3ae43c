/*
 * Collects bytes appended one at a time into a chain of fixed-size blocks, then joins them into
 * one array on request. The last block is always the one being filled, and bufferPosition is how
 * many of its bytes are used.
 */
package garnemex.nonasm.tools.collections;

import java.util.ArrayList;
import java.util.List;

public class ByteArray
{
	private int bufferSize;
	private List<byte[]> byteLists;
	int bufferPosition;
	
	public ByteArray()
	{
		this(1024 * 16);
	}
	public ByteArray(int bufferSize)
	{
		this.bufferSize = bufferSize;
		byteLists = new ArrayList<>();
		byteLists.add(new byte[bufferSize]);
		bufferPosition = 0;
	}
	
	private byte[] getCurrentBuffer()
	{
		return byteLists.get(byteLists.size() - 1);
	}
	
	public void addByte(byte b)
	{
		byte[] currentBuffer = getCurrentBuffer();
		currentBuffer[bufferPosition++] = b;
		// Once a block fills, a fresh empty block is added right away, so the last block always
		// has room.
		if (bufferPosition >= bufferSize) {
			bufferPosition = 0;
			byteLists.add(new byte[bufferSize]);
		}		
	}
	public void addBytes(byte[] bytes)
	{
		for (int q=0; q<bytes.length; q++) {
			addByte(bytes[q]);
		}
	}
	public int size()
	{
		// Every block but the last is full; with bufferSize 4, three blocks and position 1, the
		// size is 2*4+1 = 9.
		return (byteLists.size() - 1) * bufferSize + bufferPosition; 
	}
	public byte[] getBytes()
	{
		byte[] result = new byte[size()];
		int resultIndex = 0;
		for (int listIndex = 0; listIndex < byteLists.size(); listIndex++) {
			byte[] buffer = byteLists.get(listIndex);
			boolean lastBuffer = listIndex == byteLists.size() - 1;
			int limit = lastBuffer ? bufferPosition : buffer.length;
			for (int position = 0; position < limit; position++) {
				result[resultIndex++] = buffer[position];
			}
		}
		return result;
	}
}
