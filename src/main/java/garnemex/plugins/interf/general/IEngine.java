/*
 * Interface that plugins receive for resolving files, printing text, reporting errors, building
 * memory blocks, opening output streams and converting characters to target bytes.
 */
package garnemex.plugins.interf.general;

import java.io.File;
import java.io.OutputStream;

public interface IEngine {
    File getFile(String filename);
    File getCurrentDirectory();
    void print(String text);
    void printNow(String text);
    void error(String text);
    void error(String text, ISourceRange position);
    void addError(String text, ISourceRange position);
    IMemoryBlock createMemoryBlock(String name, int memstart, byte[] data);
    OutputStream openOutputStream(String filename) throws Exception;
    byte charToByte(char c);
    byte[] stringToBytes(String text);
}
