package garnemex.setup.configuration.optionparser;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.StringTokenizer;

/**
 * Parses option config files.
 */


public class KickAssemblerOptionsConfigParser {

  

  /**
   * A missing config file yields an empty option list, not an error.
   */
  public static String[] parseOptionConfigFile(String filename) {
    File cfg = KickAssemblerConfigFileUtil.openConfigFile(filename);
    if (cfg==null)
      return new String[0];
    else
      return parseOptionConfigFile(cfg);
  }
  
  //Parsing of option should assume that all strings are enclosed in 
  //quotation marks.
  public static String[] parseOptionConfigFile(File filename) {
    // Lines starting with "#" are skipped; a "#" later in a line is kept as text.
    List options = new ArrayList();
    try {
      BufferedReader r = new BufferedReader(new InputStreamReader(new FileInputStream(filename)));
      String line = null;
      while ((line = r.readLine())!=null) {
        //skip comments
        if (line.startsWith("#"))
          continue;
        //parse line
        parseConfigLine(line,options);
      }
      r.close();
    } catch (IOException e) {
      // A read failure ends the process with exit code 1.
      System.out.println("Error while reading config file ("+filename.getName()+"): "+e.getMessage());
      System.exit(1);
    }
    //copy options to array
    String[] args = new String[options.size()];
    int i = 0;
    for (Iterator iter = options.iterator();iter.hasNext();) {
      args[i++] = (String)iter.next();
    }
    return args;
  }


  /**
   * Words outside quotes are split on whitespace; text between a pair of quotes is added as one
   * option with the quotes removed. E.g. -o "my file.prg" -debug gives -o, my file.prg, -debug.
   */
  private static void parseConfigLine(String line, List options) {
    //First parse add strings that are not in quotes
    int firstQuote = line.indexOf('\"');
    String preQuotes = (firstQuote<0)?line:line.substring(0,firstQuote);
    StringTokenizer st = new StringTokenizer(preQuotes);
    while (st.hasMoreTokens())
      options.add(st.nextToken());
    //Then find string in quotes
    int nextQuote = line.indexOf('\"',firstQuote+1);
    // An unclosed quote runs to the end of the line.
    if (nextQuote<0)
      nextQuote = line.length();
    //Add string inside quotes
    if (firstQuote>=0)
      options.add(line.substring(firstQuote+1,nextQuote));
    //If more text then parse recursivly
    if (nextQuote+1<line.length()) {
      parseConfigLine(line.substring(nextQuote+1),options);
    }
  }
}
