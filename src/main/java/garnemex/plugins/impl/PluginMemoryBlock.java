/*
 * Wraps a named run of bytes together with the address of its first byte, as the memory block type
 * plugins see.
 */
package garnemex.plugins.impl;

import java.util.ArrayList;
import java.util.List;

import garnemex.plugins.interf.general.IMemoryBlock;
import garnemex.state.segments.SegmentMemoryBlock;

public class PluginMemoryBlock implements IMemoryBlock
{
	private String name;
	private int startAddress;
	private byte[] bytes;
	
	/**
	 * Converts segment blocks one to one, keeping list order; an empty input list gives an empty
	 * result.
	 */
	public static List<IMemoryBlock> createList(List<SegmentMemoryBlock> list)
	{
		List<IMemoryBlock> res = new ArrayList<IMemoryBlock>(list.size());
		
		for(SegmentMemoryBlock current : list)
		{
			res.add(new PluginMemoryBlock(current.getName(), current.getStart(), current.getBytes()));
		}
		
		return res;
	}
	
	/**
	 * The array is stored by reference, so later changes by the caller show through getBytes.
	 */
	public PluginMemoryBlock(String name, int startAddress, byte[] bytes)
	{
		this.name = name;
		this.startAddress = startAddress;
		this.bytes = bytes;
	}

	@Override
	public String getName()
	{
		return name;
	}

	@Override
	public int getStartAddress()
	{
		return startAddress;
	}

	@Override
	public byte[] getBytes()
	{
		return bytes;
	}
	
}
