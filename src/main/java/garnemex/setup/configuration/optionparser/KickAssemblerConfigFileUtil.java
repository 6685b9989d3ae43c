package garnemex.setup.configuration.optionparser;

import java.io.File;
import java.util.StringTokenizer;

import garnemex.KickAssembler;

public class KickAssemblerConfigFileUtil {

  /**
   * Returns the named file from the folder holding the jar, or null if it is absent or the
   * location can't be resolved; any exception becomes null.
   */
  public static File openConfigFile(String filename)
  {
    try {
        //Get folder of KickAssembler.jar.
        File ka = new File(KickAssembler.class.getProtectionDomain().getCodeSource().getLocation().toURI());
        // A jar location is a file, so its parent is used; a classes folder is used as is unless
        // it holds this class's compiled file, then its parent is used.
        if (!ka.isDirectory())
          ka = ka.getParentFile();
        else if (javaFileExist(ka,KickAssembler.class.getCanonicalName()))
          ka = ka.getParentFile(); //Developer mode.

        //Open file
        File cfg = new File(ka,filename);
        if (cfg.exists())
          return cfg;
        else
          return null;
    } catch (Exception e) {
      return null;
    }
  }

  /**
   * Walks the dotted class name as nested folders, adding ".class" to the last part, e.g. "a.B"
   * checks folder/a/B.class. False at the first missing step.
   */
  private static boolean javaFileExist(File folder,String classfile) {
    StringTokenizer st = new StringTokenizer(classfile,".");
    File f = folder;
    while (st.hasMoreTokens()) {
      String part = st.nextToken();
      if (!st.hasMoreTokens()) {part+=".class";}
      f = new File(f,part);
      if (!f.exists())
        return false;
    }
    return true;
  }


  /**
   * Open config file. First look in configFileParentFolder and the in working dir
   */
  public static File getUserSpecifiedConfigFile(String filename,File configFileParentFolder) {

    //Open file. First try relative to configFileParentFolder
    File cfg = new File(configFileParentFolder,filename);
    // The given folder wins over the working dir when both hold the file.
    if (cfg.exists()) {
      return cfg;
    }

    //Then try working dir.
    cfg = new File(filename);
    if (cfg.exists()) {
      return cfg;
    }

    //Not found
    return null;
  }




}
