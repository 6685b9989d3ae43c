/*
 * Reads a plugin list from a file located by KickAssemblerConfigFileUtil.openConfigFile, takes
 * each line not starting with "//" as a class name, builds an instance with its no-argument
 * constructor and registers it with the evaluation state's plugin manager. A missing file is
 * silently ignored, an unusable line is logged and skipped, and a read failure becomes an
 * AsmErrorException.
 */
package garnemex.setup.configuration.optionparser;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;

import garnemex.common.exceptions.AsmErrorException;
import garnemex.state.EvaluationState;

public class KickAssemblerPluginConfigParser {
  
  public static void parsePluginFile(String filename, EvaluationState evaluationState) {
    File cfg = KickAssemblerConfigFileUtil.openConfigFile(filename);
    if (cfg==null)
      return;

    try {
     BufferedReader r = new BufferedReader(new InputStreamReader(new FileInputStream(cfg)));
     String line = null;
     while ((line = r.readLine())!=null) {
       //Skip comments
       if (line.startsWith("//"))
         continue;
       //Create plugin object
       Object  plugin = createObjectOrNull(line);
       // A failed line is only logged, so the remaining plugin lines are still loaded.
       if (plugin == null) {
         evaluationState.log.println("Error while parsing "+filename+". "+"Coundn't find class or create object for pluging: "+line);
       } else
         evaluationState.pluginMgr.registerPlugin(plugin);
     }
     r.close();
    } catch (IOException e) {
      throw new AsmErrorException("Error while reading config file ("+filename+"): "+e.getMessage());
    }
 }

 /**
  * Any exception, such as an unknown class or one without an accessible no-argument constructor,
  * is turned into null for the caller to report.
  */
 private static Object createObjectOrNull(String className) {
   try {
     return Class.forName(className).newInstance();
   } catch (Exception e) {
     return null;
   }
 }
}
