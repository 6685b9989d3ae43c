/*
 * Scans command-line arguments once from left to right, matching option names case-insensitively
 * and writing each option and the values that follow it into a KickAssemblerParameters. A missing
 * option value ends the process with status 1, while a malformed numeric value is logged and the
 * scan continues. Arguments beginning with ':' become user variables, and the first unrecognised
 * argument becomes the input file name.
 */
package garnemex.setup.configuration.parameters;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintStream;
import java.util.Map;

import garnemex.common.exceptions.AsmErrorException;
import garnemex.common.log.Logger;
import garnemex.nonasm.tools.FileUtil;

public class KickAssemblerParametersParser {
  
  private Logger log;
  
  public KickAssemblerParametersParser(Logger log) {
    this.log = log;
  }

  /**
   * The loop header has no increment; each branch advances i by reading its values with args[i++].
   * Repeating a single-valued option lets the last one win, while -cfgfile, -libdir and -define
   * add to lists.
   */
  public void parseArgs(String[] args, KickAssemblerParameters params) {
    for (int i=0;i<args.length;) {
      String arg = args[i++];
      if (arg.equalsIgnoreCase("-cfgfile")) {
        // i already points past the option name, so it must still be a valid index; "-o" as the
        // last argument exits here.
        ensureArgument(i,args,"-cfgfile");
        params.extraCfgFilenames.add(args[i++]);
      } else if (arg.equalsIgnoreCase("-o")) {
        ensureArgument(i,args,"-o");
        params.outputfile = args[i++];
      } else if (arg.equalsIgnoreCase("-odir")) {
        ensureArgument(i,args,"-odir");
        params.outputDir = args[i++];
      } else if (arg.equalsIgnoreCase("-libdir")) {
        ensureArgument(i,args,"-libdir");        
        params.libPath.add(new File(args[i++]));
      } else if (arg.equalsIgnoreCase("-replacefile")) {
        ensureTwoArguments(i,args,"-replacefile");
        // The file being replaced comes first and is stored under its canonical path; the second
        // value is the replacement.
        String key = getCanonicalPath(args[i++]);
        params.fileReplacementMap.put(key,new File(args[i++]));
      } else if (arg.equalsIgnoreCase("-execute")) {
        ensureArgument(i,args,"-execute");
        params.executeOnSuccess = args[i++];
      } else if (arg.equalsIgnoreCase("-executelog")) {
        ensureArgument(i,args,"-executelog");
        params.executeLog = args[i++];
      } else if (arg.equalsIgnoreCase("-showmem")) {
        params.showMemoryMap = true;
      } else if (arg.equalsIgnoreCase("-debug")) {
        params.debug = true;
      } else if (arg.equalsIgnoreCase("-binfile")) {
        params.binFile = true;
      } else if (arg.equalsIgnoreCase("-dtv")) {
        params.dtvMode = true; 
      } else if (arg.equalsIgnoreCase("-mbfiles")) {
        params.filesForEachMemBlock = true; 
      } else if (arg.equalsIgnoreCase("-time")) {
        params.time = true;  
      } else if (arg.equalsIgnoreCase("-warningsoff")) {
        params.warnings = false;          
      } else if (arg.equalsIgnoreCase("-excludeillegal")) {
        params.includeIllegalOpcodes = false;
      } else if (arg.equalsIgnoreCase("-fillbyte")) {
        ensureArgument(i,args,"-fillbyte");        
        try {
          // The value is consumed before parsing, so on failure args[i-1] names it; e.g.
          // "-fillbyte 300" stores (byte)300, which is 44.
          params.fillByte = (byte)Integer.valueOf(args[i++]).intValue();
        } catch (Exception e) {
          log.println("Invalid arg for -fillbyte: "+args[i-1]);
        }
      } else if (arg.equalsIgnoreCase("-asminfo")) {
        ensureArgument(i,args,"-asminfo");        
        try {
          // A rejected entry is logged and the scan continues with the next argument.
          params.assembleInfos.parseAndAdd(args[i++]);
        } catch (Exception e) {
          log.println(e.getMessage());
        }
      } else if (arg.equalsIgnoreCase("-asminfofile")) {
        ensureArgument(i,args,"-asminfofile");  
        params.assembleInfoFilename = args[i++];        
      } else if (arg.equalsIgnoreCase("-noeval")) {
        params.noEval = true;
      } else if (arg.equalsIgnoreCase("-maxaddr")) {
        ensureArgument(i,args,"-maxaddr");        
        try {              
          params.maxMemoryAddress= Integer.valueOf(args[i++]);
        } catch (Exception e) {
          log.println("Invalid arg for -maxaddr: "+args[i-1]);
        }
      } else if (arg.equalsIgnoreCase("-aom")) {
        params.allowOverlappingMemoryblocks = true;
      } else if (arg.equalsIgnoreCase("-vicesymbols")) {
        params.viceSymbols = true;
      } else if (arg.equalsIgnoreCase("-bytedump")) {
        params.byteDump = true;
      } else if (arg.equalsIgnoreCase("-debugdump")) {
        params.debugDump = true;
      } else if (arg.equalsIgnoreCase("-bytedumpfile")) {
        ensureArgument(i,args,"-bytedumpfile");
        params.byteDumpFile = args[i++];
        // Naming a dump file also switches the dump on.
        params.byteDump = true;
      } else if (arg.equalsIgnoreCase("-symbolfile")) {
        params.symbolFile = true;
      } else if (arg.equalsIgnoreCase("-symbolfiledir")) {
        ensureArgument(i,args,"-symbolfiledir");
        params.symbolFileOutputDir = args[i++];
      } else if (arg.equalsIgnoreCase("-afo")) {
        params.allowFileOutput = true;        
      } else if (arg.equalsIgnoreCase("-pseudoc3x")) {
        params.pseudoc3x = true;
      } else if (arg.equalsIgnoreCase("-displaylibraries")) {
        params.displayLibraries = true;     
      } else if (arg.equalsIgnoreCase("-log")) {
        ensureArgument(i,args,"-log");
        try {
          log.addPrintStream(new PrintStream(new FileOutputStream(args[i++])));
        } catch (Exception e) {
          log.println("Couldn't create log : "+e.getMessage());          
        }
      } else if (arg.equalsIgnoreCase("-define")) {
        ensureArgument(i,args,"-define");
        params.defines.add(args[i++]);
      } else if (arg.startsWith(":")) {
        parseCommandLineVar(arg, params.cmdLineArguments);
      } else if (params.inputFileName==null) {
        params.inputFileName = arg;
      } else {
        log.println("Warning. Already have an inputfile. Won't use '"+arg+"'");
      }
    }
  }

  /*
   *  HELPER METHODS
   */
  
  private void ensureArgument(int i,String[] args, String option) {
    if (i>=args.length) {
      log.println("Missing parameter for '"+option+"' option");
      System.exit(1);
    }
  }
  
  private void ensureTwoArguments(int i,String[] args, String option) {
    // Both i and i+1 must be valid; with three arguments and -replacefile at index 1, i is 2 and
    // i+1 is 3, so the process exits.
    if ((i+1)>=args.length) {
      log.println("Missing parameter for '"+option+"' option");      
      System.exit(1);
    }
  }
  
  private String getCanonicalPath(String filename) {
    try {
      return FileUtil.getCanonicalPath(new File(filename));
    } catch (Exception e) {
      log.println("Cannot get canonincal file path for '"+filename+"'");
      System.exit(1);
      // Java requires a return value here because System.exit is an ordinary method call.
      return "";
    }
  }
  
  
  /**
   * Splits at the first '=', so ":x=a=b" gives name x and value "a=b"; a missing '=' or an empty
   * name throws AsmErrorException.
   */
  private void parseCommandLineVar(String arg, Map<String,String> varMap) {
    //Split string up
    int indexOfEquals = arg.indexOf('=');
    if (indexOfEquals<0) {
      throw new AsmErrorException("Can't parse user command line argument. Missing '='. "+arg, null);
    }
    String varName = arg.substring(1,indexOfEquals);
    String strValue = arg.substring(indexOfEquals+1);
    //Check name and value
    if (varName.length()==0) {
      throw new AsmErrorException("Can't parse user command line argument. Invalid argument name. "+arg, null);
    }
    // A value starting with a quote must also end with one and be at least two characters long:
    // ':msg="hi"' gives hi, while ':msg="' throws. An empty value is accepted.
    if (strValue.length()!=0 && strValue.charAt(0)=='\"') {
      if (strValue.length()<2 || strValue.charAt(strValue.length()-1)!='\"') {
        throw new AsmErrorException("Unterminated '\"' in command line argument. "+arg, null);
      } else {
        strValue = strValue.substring(1,strValue.length()-1);
      }
    }
    //Store var
    varMap.put(varName,strValue);
  }
}
