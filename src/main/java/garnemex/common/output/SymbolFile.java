/*
 * Writes the labels and namespaces of a root namespace as nested text blocks to a file opened
 * through the output manager. writeFile opens the writer and calls writeScope at level 0;
 * writeScope walks the local entries of one scope and recurses into namespace and label scopes,
 * indenting two spaces per level. IO errors and other failures are logged rather than thrown.
 */
package garnemex.common.output;

import java.io.BufferedWriter;
import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.Iterator;
import java.util.Map;

import garnemex.pass.values.LabelValue;
import garnemex.pass.values.NamespaceValue;
import garnemex.pass.values.ScopeValue;
import garnemex.pass.values.Value;
import garnemex.state.EvaluationState;
import garnemex.state.namespace.Namespace;
import garnemex.state.scope.SymbolScope;
import garnemex.state.scope.symboltable.ISymbolPageIdx;

/**
 * Writes a symbol file on the format
 * 
 * .namespace name {
 *   .namespace name {
 *   }
 * 
 *   .label name=$0000 {
 *   }
 * 
 *   .label name=$0000
 * }
 * 
 *  
 */
public class SymbolFile {
    private static String newline =  System.getProperty("line.separator");  // Platform independent newline
    private Namespace rootNamespace;
    private String indent = "  ";
    
    public SymbolFile(Namespace rootNamespace) {
        this.rootNamespace=rootNamespace;
    }
    
    public void writeFile(String filename, EvaluationState state) {
        // try-with-resources closes the writer and then the stream, also when writing fails.
        try (OutputStream stream = state.outputMgr.OpenOutputStream(filename,false);
             Writer writer = new BufferedWriter(new OutputStreamWriter(stream))) {
            writeScope(0,rootNamespace.getScope(),writer);
        }
        catch(IOException e) {
            state.log.error("IO error while writing symbol file '" + filename + "':"+e.getMessage());
        }
        catch(Exception e) {
            state.log.error("Internal error while writing symbol file '" + filename + "'. Contact the author");
            e.printStackTrace(System.out);
        }
    }
    
    private void writeScope(int level, SymbolScope scope,Writer writer) throws IOException {
        
        // If this scope is not in the root symboltable, write nothing
        // If the symboltable is different from the root symboltable, the scope is defined 
        // with a .label statement, and specifying the scope symboltable => not ok in a symbol file
        if (!(scope.getSymbolTable()==rootNamespace.getScope().getSymbolTable())) {
            return;
        }

        String ind = getIndent(level);
        // Entries are written in the iteration order of the map returned by
        // getLocalDefinedEntities.
        Iterator localDefEnum = scope.getLocalDefinedEntities().entrySet().iterator();
        while (localDefEnum.hasNext()) {
            Map.Entry entry = (Map.Entry) localDefEnum.next();
            String name = (String) entry.getKey();
            ISymbolPageIdx index = (ISymbolPageIdx) entry.getValue();
            Value value = index.getValueHolder().getWithoutSideeffect();
            if (value instanceof NamespaceValue) {
                NamespaceValue nv = (NamespaceValue) value;
                writer.write(ind + ".namespace "+name + " {" + newline);
                writeScope(level+1,nv.getScope(),writer);
                writer.write(ind + "}" + newline);
            } else if (value instanceof LabelValue) {
                LabelValue lv = (LabelValue) value;
                Value scopev = lv.getConnectedValue();
                // The address is lowercase hex without padding, so 4096 is written as '$1000'.
                String addr = Integer.toHexString(value.getInt(null));
                if (scopev==null) {
                    writer.write(ind + ".label " + name + "=$" + addr  + newline);
                } else if (scopev instanceof ScopeValue) {
                    ScopeValue sv = (ScopeValue)scopev;
                    writer.write(ind + ".label " + name + "=$" + addr + " {" + newline);
                    writeScope(level+1,sv.getScope(),writer);
                    writer.write(ind + "}" + newline);
                }
            }
        }
    }

    /**
     * Builds the prefix by repeating the two-space indent, so level 2 gives four spaces and level
     * 0 gives an empty string.
     */
    private String getIndent(int level)
    {
        String str = "";
        while (level>0) {
            str = str + indent;
            level = level-1;
        }
        return str;
    }
    
}
