/*
 * Exposes a named run of bytes placed at a start address.
 */
package garnemex.plugins.interf.general;

public interface IMemoryBlock {
    int getStartAddress();
    byte[] getBytes();
    String getName();
}
