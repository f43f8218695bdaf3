package com.ebay.junitnexgen.tools;

import com.ebay.junitnexgen.category.ModuleInfo;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.annotation.Annotation;
import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

import org.junit.runners.Suite;

public class TestModularizationTool
{
    /**
     * Prefix of the module name argument
     * Example : moduleName=Sample Module Name
     */
    private static final String MODULE_NAME = "moduleName=";
    /**
     * Prefix of the sub module name argument
     * Example : subModuleName=Sample Sub Module Name
     */
    private static final String SUB_MODULE_NAME = "subModuleName=";
    /**
     * Prefix of the filter argument
     * Example : filter=+com.ebay.SomeClass,-com.ebay.SomeOtherClass.*
     */
    private static final String FILTER = "filter=";
    /**
     * Include sign within a filter
     * Example : filter=+com.ebay.SomeClass
     */
    private static final String INCLUDE_SIGN = "+";
    /**
     * Exclude sign within a filter
     * Example : filter=-com.ebay.SomeOtherClass.*
     */
    private static final String EXCLUDE_SIGN = "-";
    /**
     * Prefix of the source directories argument
     * Example : srcDirs=C:\Project\mainsrc;C:\Project\testsrc
     */
    private static final String SOURCE_DIRS = "srcDirs=";
    /**
     * This Specifies java.source.path property
     */
    private static final String JAVA_SOURCE_PATH = "java.source.path";
    /**
     * This Specifies debug
     */
    private static final String DEBUG = "debug";
    /**
     * New Line
     */
    private static final String NEW_LINE = System.getProperty("line.separator");
    /**
     * Configuration Instance
     */
    private Config config;
    /**
     * Log Buffer String
     */
    private final StringBuffer logBuffer = new StringBuffer();

    /**
     * Entry point
     * 
     * @param args The command line arguments
     */
    public static void main(String... args)
    {
        // populateConfig never hands back null in practice: every path that would return null
        // calls showCorrectUsage, which exits first.
        TestModularizationTool tool = new TestModularizationTool(populateConfig(args));
        tool.runMain();
    }

    /**
     * Default Constructor Requires Configuration
     * 
     * @param config Configuration
     */
    public TestModularizationTool(Config config)
    {
        this.config = config;
    }

    /**
     * Private Constructor
     * 
     */
    private TestModularizationTool()
    {
    }

    /**
     * Entry Point Applies Annotations to target classes 
     * 
     */
    public void runMain()
    {
        logNewLine(config.toString());
        List<ClassTarget> fileTargets = listFiles();
        applyAnnotations(fileTargets);
        logNewLine("\n[INFO] Program Finished ........ ");
        try
        {
            // Example: suite com.ebay.tests.TargetTestSuite writes
            // "com.ebay.tests.TargetTestSuite.log" to the working directory.
            writeLog(config.getTargetClass().getName() + ".log", this.logBuffer);
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
        System.out.println("Files Modified ");
        // Only flagged targets are printed. In debug mode they are listed even though none was
        // changed.
        for (ClassTarget t : fileTargets)
        {
            if (t.isModificationNeeded())
            {
                System.out.println("\t" + t.getFile().getAbsolutePath());
            }
        }
    }

    /**
     * Start a new Line and Append a message to log
     * 
     * @param msg Message
     */
    private void logNewLine(String msg)
    {
        // The separator comes before the message, so the log starts with a blank line.
        logBuffer.append(NEW_LINE);
        logBuffer.append(msg);
    }

    /**
     * Start a new Line and Append a message to log
     * 
     * @param msg Message
     */
    private void logLine(String msg)
    {
        // Same behaviour as logNewLine.
        logBuffer.append(NEW_LINE);
        logBuffer.append(msg);

    }

    /**
     * Populates Configuration From a String array
     * 
     * @param arguments
     */
    private static Config populateConfig(String... arguments)
    {
        // The first argument must be the fully qualified suite class name, and at least one option
        // must follow it. With fewer than 2 arguments the run exits.
        if (arguments.length >= 2)
        {
            String className = arguments[0];
            try
            {
                // The suite class must be on the classpath, because its annotations are read
                // through reflection.
                Class<?> suiteClass = Class.forName(className);
                // Config is an inner class and needs an enclosing instance. This throwaway one has
                // no config of its own.
                Config config = (new TestModularizationTool()).new Config();
                config.setTargetClass(suiteClass);
                // Options may come in any order, and a repeated option overwrites or appends.
                // Prefix names are case-sensitive, "debug" is not, and unknown arguments are
                // ignored.
                for (int iCounter = 1; iCounter < arguments.length; iCounter++)
                {
                    String currentArgument = arguments[iCounter];
                    if (currentArgument.startsWith(MODULE_NAME))
                    {
                        // "moduleName=" alone gives an empty, non-null name, which passes the
                        // mandatory check below.
                        String moduleName = currentArgument.substring(MODULE_NAME.length());
                        config.setModuleName(moduleName.trim());
                    }
                    else if (currentArgument.startsWith(SUB_MODULE_NAME))
                    {
                        String subModuleName = currentArgument.substring(SUB_MODULE_NAME.length());
                        config.setSubModuleName(subModuleName.trim());
                    }
                    else if (currentArgument.startsWith(FILTER))
                    {
                        String filter = currentArgument.substring(FILTER.length());
                        // Example: "filter=-org.*,+com.ebay.test" gives exclusions [org.*] and
                        // inclusions [com.ebay.test]. A token whose first character is neither +
                        // nor -, including one with a leading space, is dropped.
                        StringTokenizer stringTokenizer = new StringTokenizer(filter, ",");
                        while (stringTokenizer.hasMoreElements())
                        {
                            String filterCrit = stringTokenizer.nextToken();
                            if (filterCrit.startsWith(INCLUDE_SIGN))
                            {
                                config.addInclusions(filterCrit.substring(1).trim());
                            }
                            else if (filterCrit.startsWith(EXCLUDE_SIGN))
                            {
                                config.addExclusions(filterCrit.substring(1).trim());
                            }
                        }
                    }
                    else if (currentArgument.startsWith(SOURCE_DIRS))
                    {
                        String srcPath = currentArgument.substring(SOURCE_DIRS.length());
                        config.setSrcDirs(srcPath);
                    }
                    else if (currentArgument.equalsIgnoreCase(DEBUG))
                    {
                        config.setDebug(true);
                    }
                }
                // Directories from the argument come before those in java.source.path, so they are
                // searched first; without the argument, java.source.path alone is used.
                config.setSrcDirs(System.getProperty(JAVA_SOURCE_PATH));
                // One name is enough; the other stays null.
                if (config.getModuleName() == null && config.getSubModuleName() == null)
                {
                    System.err.println("[ERROR] Providing either 'moduleName' or 'subModuleName' is mandatory .");
                    showCorrectUsage();
                }
                if (config.isDebug())
                {
                    System.out.println("[INFO] Debug is enabled , tool will not checkout or modify files. \n\t It will just mock the process so you can see which files will get modified.");
                }
                System.out.println("[INFO] Your Configuration is : ");
                return config;
            }
            catch (ClassNotFoundException e)
            {
                System.err.println("[ERROR] Class '" + className + "' can not be found , please check classpath");
                showCorrectUsage();
            }
        }
        else
        {
            System.err.println("[ERROR] Invalid Usage");
            showCorrectUsage();
        }
        return null;
    }

    /**
     * Show Usage messages and Exits
     * 
     */
    private static void showCorrectUsage()
    {
        // Prints usage to stderr and always ends the JVM with status 1. Callers rely on it not
        // returning.
        StringBuilder messageBuilder = new StringBuilder(
                "Command : fullyQualifiedTestSuiteName <[moduleName]|[subModuleName]> [filter] [srcDirs] [debug]\n");
        messageBuilder.append("Valid Options :\n");
        messageBuilder.append("\t1) moduleName (Optional)   : Module Name to be applied to test cases.\n");
        messageBuilder.append("\t2) subModuleName (Optional): SubModlue Name to be applied to test cases.\n");
        messageBuilder.append("\n\tNote : Providing either 'moduleName' or 'subModuleName' is mandatory .\n\n");
        messageBuilder
                .append("\t3) filter (Optional)        : Optional filter for identifying inclusion or exclusion of classes.\n");
        messageBuilder.append("\t\tIf not provided , Tool modify all test classes\n");
        messageBuilder.append("\t4) srcDirs (Optional)       : Optional source directory locations .\n");
        messageBuilder
                .append("\t\tIf not provided , Tool will try to locate files in directories which are provided by\n");
        messageBuilder
                .append("\t\tSystem property \"" + JAVA_SOURCE_PATH + "\".\n");
        messageBuilder
                .append("\t\tMultiple direcories can be specified by using path separator.\n");
        messageBuilder.append("\t\t\t Windows Path Separator = ;\n");
        messageBuilder.append("\t\t\t Unix    Path Separator = :\n");
        messageBuilder
                .append("\t5) debug (Optional)       : Optional debug switch to mock the process.\n");
        messageBuilder
                .append("\t\tIf Provided ,tool will not checkout or modify files.  It will just mock the \n\t\tprocess so you can see which files will get modified\n");
        messageBuilder.append(NEW_LINE);
        messageBuilder.append("Important Note : All argument names are case sensetive.");
        messageBuilder.append(NEW_LINE);
        messageBuilder.append("Sample Usage : \n");
        messageBuilder
                .append("\tjava "
                        + TestModularizationTool.class.getName()
                        + " com.ebay.tests.TargetTestSuite "
                        + "\"moduleName=Sample Module Name\" "
                        + "\"subModuleName=Sample SubModule Name\" "
                        + "\"filter=-org.*,+com.ebay.test\" "
                        + "\"srcDirs=C:\\MainProject\\tests;C:\\TestProject\\src\""
                        + " debug \n");
        System.err.println("\nCorrect Usage is explained below \n");
        System.err.println(messageBuilder.toString());
        System.exit(1);
    }

    /**
     * Returns specific annotation instance declared on the given class .
     * 
     * @param <T> Type 
     * @param sourceClass Source Class
     * @param annotationType Annotation Type
     * @return Annotation
     */
    private <T extends Annotation> T getAnnotation(Class<?> sourceClass, Class<T> annotationType)
    {
        // Matches the exact annotation type among those present on the class, including inherited
        // ones. Returns null when there is none.
        if (sourceClass.getAnnotations() != null)
        {
            for (Annotation each : sourceClass.getAnnotations())
            {
                if (each.annotationType().equals(annotationType))
                {
                    return annotationType.cast(each);
                }
            }
        }
        return null;
    }

    /**
     * Traverse in source paths to locate java files containing targetclasses .
     * 
     * @return Target Files
     */
    private List<ClassTarget> listFiles()
    {
        List<ClassTarget> foundTargets = new ArrayList<ClassTarget>();
        // With no source directories, no target gets a file.
        if (!config.getSrcDirs().isEmpty())
        {
            for (ClassTarget target : config.getTargets())
            {
                // Example: com.ebay.tests.FooTest maps to com/ebay/tests/FooTest.java on Unix. The
                // first directory holding it wins, and if none does the target is skipped.
                String sourceFilepath = target.getTargetClass().getName().replace('.', File.separatorChar) + ".java";
                for (File sourcePath : config.getSrcDirs())
                {
                    File sourceFile = new File(sourcePath, sourceFilepath);
                    if (sourceFile.exists())
                    {
                        target.setFile(sourceFile);
                        foundTargets.add(target);
                        break;
                    }
                }
            }
        }
        if (foundTargets.isEmpty())
        {
            System.err
                    .println("[ERROR] No source File has found in source paths , please check your this.configuration.");
            showCorrectUsage();
        }
        return foundTargets;
    }

    /**
     * Checkout file from clearcase .
     * 
     * @param targetFile File to be checked out
     */
    private void checkoutFile(File targetFile)
    {
        // A read-only file is taken to mean it is not checked out, while writable files are edited
        // directly. The command runs in the file's own directory with the bare file name.
        if (!targetFile.canWrite())
        {
            ProcessBuilder builder = new ProcessBuilder("cleartool", "checkout", "-comment",
                    "adding Module & SubModule Name to test cases ", "-unreserved", targetFile.getName());
            builder.directory(targetFile.getParentFile());
            builder.redirectErrorStream(true);
            try
            {
                logLine("\tChecking out File [" + targetFile.getAbsolutePath() + "]");
                if (!config.isDebug())
                {
                    Process process = builder.start();
                    // The merged output and error streams are drained to EOF before waitFor. A
                    // non-zero exit falls back to making the file writable.
                    BufferedReader input = new BufferedReader(new InputStreamReader(process.getInputStream()));
                    String line;
                    while ((line = input.readLine()) != null)
                    {
                        logLine("\n\t\t" + line);
                    }
                    input.close();
                    if (process.waitFor() != 0)
                    {
                        hijackFile(targetFile);
                    }
                }
                // "Done" is logged in debug mode and after a fallback as well.
                logLine(" .. Done\n");
            }
            catch (IOException e)
            {
                logLine(" .. java.io.IOException \n");
                hijackFile(targetFile);
            }
            catch (InterruptedException e)
            {
                logLine(" .. java.lang.InterruptedException \n");
                hijackFile(targetFile);
            }
        }
        else
        {
            logNewLine("\tFile is writable , No Checkout. [" + targetFile.getAbsolutePath() + "]");
        }
    }

    /**
     * This methods is used set writable property of a file .
     * 
     * @param file File
     */
    private void hijackFile(File file)
    {
        logLine("\n\tHijacking File (Checkout Failed) [" + file.getAbsolutePath() + "]");
        // In debug mode nothing changes on disk; the step is only logged.
        if (!config.isDebug())
        {
            file.setWritable(true);
        }
        logLine(" .. Done\n");

    }

    /**
     * This methods applies annotations to target classes .
     * 
     * @param fileTargets List of target classes
     */
    private void applyAnnotations(List<ClassTarget> fileTargets)
    {
        logNewLine("[INFO] Start Modifying files : ");
        for (ClassTarget currentClassTarget : fileTargets)
        {
            if (currentClassTarget.isModificationNeeded())
            {
                checkoutFile(currentClassTarget.getFile());
                logLine("\tModifying [" + currentClassTarget.getFile().getAbsolutePath() + "]");
                // In debug mode checkout and rewrite are only logged, and the file keeps its
                // content.
                if (!config.isDebug())
                {
                    try
                    {
                        BufferedReader reader = new BufferedReader(new FileReader(currentClassTarget.getFile()));
                        StringBuilder builder = new StringBuilder();
                        String line;
                        boolean importsApplied = false;
                        boolean annotationApplied = false;
                        try
                        {
                            while ((line = reader.readLine()) != null)
                            {
                                String trimmedLine = line.trim();
                                // The import goes right after the first line starting with
                                // "package" or "import", and only once per file. It is skipped
                                // when the annotation already exists, because the import is then
                                // taken to be there. Example: "package a.b;" is followed by
                                // "import com.ebay.junitnexgen.category.ModuleInfo;".
                                if ((!importsApplied)
                                        && (trimmedLine.startsWith("package") || trimmedLine.startsWith("import")))
                                {
                                    builder.append(line);
                                    if (!currentClassTarget.isModuleInfoExists())
                                    {
                                        builder.append(NEW_LINE);
                                        builder.append("import " + ModuleInfo.class.getName() + ";");
                                    }
                                    importsApplied = true;
                                }
                                else if (currentClassTarget.isModuleInfoExists() && !annotationApplied
                                        && trimmedLine.contains("@ModuleInfo"))
                                {
                                    String firstHalf = trimmedLine.substring(0, trimmedLine.indexOf("@ModuleInfo"));
                                    String secondHalf = trimmedLine.substring(trimmedLine.indexOf(")",
                                            trimmedLine.indexOf("@ModuleInfo")) + 1);
                                    builder.append(firstHalf + "@ModuleInfo(value=\""
                                            + currentClassTarget.getModuleName() + "\",subModuleId=\""
                                            + currentClassTarget.getSubModuleName() + "\")" + secondHalf);
                                    annotationApplied = true;
                                }
                                else if (trimmedLine.startsWith("public") && trimmedLine.contains("class")
                                        && !annotationApplied)
                                {
                                    builder.append("@ModuleInfo(value=\"" + currentClassTarget.getModuleName()
                                            + "\",subModuleId=\"" + currentClassTarget.getSubModuleName() + "\")");
                                    builder.append(NEW_LINE);
                                    builder.append(line);
                                    annotationApplied = true;
                                }
                                else
                                {
                                    builder.append(line);
                                }
                                // Every line gets the platform separator, so the original line
                                // endings are replaced throughout the file.
                                builder.append(NEW_LINE);
                            }
                            reader.close();
                            // The whole file is held in memory and then written back over the same
                            // file. FileReader and FileWriter both use the platform default
                            // charset.
                            FileWriter fileWriter = new FileWriter(currentClassTarget.getFile());
                            try
                            {
                                fileWriter.write(builder.toString());
                                fileWriter.close();
                            }
                            catch (IOException exception)
                            {
                                // Any read or write error ends the JVM at once. Later files stay
                                // untouched and the log file is never written.
                                System.err.println("[ERROR] Exception occured while writing file ["
                                        + currentClassTarget.getFile().getAbsolutePath() + "]");
                                exception.printStackTrace(System.err);
                                System.exit(1);
                            }
                            finally
                            {
                                try
                                {
                                    // After a successful write this second close has no effect; it
                                    // only matters when write threw.
                                    fileWriter.close();
                                }
                                catch (IOException e)
                                {
                                }
                            }
                        }
                        catch (IOException exception)
                        {
                            System.err.println("[ERROR] Exception occured while reading file ["
                                    + currentClassTarget.getFile().getAbsolutePath() + "]");
                            exception.printStackTrace(System.err);
                            System.exit(1);
                        }
                        finally
                        {
                            try
                            {
                                reader.close();
                            }
                            catch (IOException e)
                            {
                            }
                        }
                    }
                    catch (FileNotFoundException fileNotFoundException)
                    {
                        logNewLine("[ERROR] File does not exist anymore ["
                                + currentClassTarget.getFile().getAbsolutePath() + "]");
                        fileNotFoundException.printStackTrace(System.err);
                        System.exit(1);
                    }
                }
                logLine(".. Done\n");
            }
            else
            {
                logLine("No Modification Needed\n");
            }
        }
    }

    /**
     * Configuration class for modularisation .
     * 
     */
    public class Config
    {
        /**
         * Target Class
         */
        private Class<?> targetClass;
        /**
         * Module Name
         */
        private String moduleName;
        /**
         * Sub Module Name 
         */
        private String subModuleName;
        /**
         * Inclusion Filter
         */
        private List<String> inclusions = new ArrayList<String>();
        /**
         * Exclusion Filter
         */
        private List<String> exclusions = new ArrayList<String>();
        /**
         * List of targets Classes
         */
        private List<ClassTarget> targets;
        /**
         * Source Directories
         */
        private List<File> srcDirs = new ArrayList<File>();
        /**
         * Debug switch
         */
        private boolean debug;

        /**
         * Lazy population of Targets.
         */
        private void populateTargets()
        {
            // Targets are built once, on the first getTargets call, and then cached. Module and
            // sub module names are compared while building, so both must be set before the first
            // call; later changes to them or to targetClass are not seen.
            if (this.targets == null)
            {
                this.targets = new ArrayList<ClassTarget>();
                getTargets(targetClass, this.targets);
            }
        }

        /**
         * Returns Targets
         * @return Targets
         */
        public List<ClassTarget> getTargets()
        {
            populateTargets();
            return targets;
        }

        /**
         * Returns target class
         * @return target class
         */
        public Class<?> getTargetClass()
        {
            return targetClass;
        }

        /**
         * Sets target class
         * @param targetClass
         */
        public void setTargetClass(Class<?> targetClass)
        {
            this.targetClass = targetClass;
        }

        /**
         * Returns module name
         * @return module name
         */
        public String getModuleName()
        {
            return moduleName;
        }

        /**
         * Sets module name
         * @param moduleName
         */
        public void setModuleName(String moduleName)
        {
            this.moduleName = moduleName;
        }

        /**
         * Returns sub module name
         * @return sub module name
         */
        public String getSubModuleName()
        {
            return subModuleName;
        }

        /**
         * Sets sub module name
         * @param subModuleName
         */
        public void setSubModuleName(String subModuleName)
        {
            this.subModuleName = subModuleName;
        }

        /**
         * Returns inclusion filter
         * @return inclusion filter
         */
        public List<String> getInclusions()
        {
            return inclusions;
        }

        /**
         * Adds inclusion filter
         * @param inclusion
         */
        public void addInclusions(String inclusion)
        {
            inclusions.add(inclusion);
        }

        /**
         * Returns exclusion filter
         * @return exclusions
         */
        public List<String> getExclusions()
        {
            return exclusions;
        }

        /**
         * Adds exclusion filter
         * @param exclusion
         */
        public void addExclusions(String exclusion)
        {
            exclusions.add(exclusion);
        }

        /**
         * String Representation
         */
        @Override
        public String toString()
        {
            StringBuilder builder = new StringBuilder();
            builder.append("\tTarget Class : "
                    + (targetClass != null ? targetClass.getName() : "Not Available") + NEW_LINE);
            builder.append("\tModule Name : " + moduleName + NEW_LINE);
            builder.append("\tSub Module Name : " + subModuleName + NEW_LINE);
            builder.append("\tSource Direcotries : \n");
            for (File srcDir : srcDirs)
            {
                builder.append("\t\t");
                builder.append(srcDir.getAbsolutePath());
                builder.append(NEW_LINE);
            }
            builder.append("\tInclusion Filters : ");
            for (String filter : inclusions)
            {
                builder.append(filter + ", ");
            }
            builder.append("\n\tExclusion Filters : ");
            for (String filter : exclusions)
            {
                builder.append(filter + ",");
            }
            return builder.toString();
        }

        /**
         * Recursively populate targets
         * 
         * @param clazz Current class
         * @param targets List of targets
         * @return targets instance
         */
        private List<ClassTarget> getTargets(Class<?> clazz, List<ClassTarget> targets)
        {
            // Suites are expanded and never added themselves; only leaf classes reach the list. A
            // class reachable through two suites is added once.
            if (clazz != null)
            {
                ClassTarget classTarget = new ClassTarget(clazz);
                Suite.SuiteClasses suiteClasses = getAnnotation(clazz, Suite.SuiteClasses.class);
                if (suiteClasses != null)
                {
                    for (Class<?> currentTargetClass : suiteClasses.value())
                    {
                        getTargets(currentTargetClass, targets);
                    }
                }
                else
                {
                    for (ClassTarget each : targets)
                    {
                        if (each.getClazz().equals(clazz))
                        {
                            return targets;
                        }
                    }
                    ModuleInfo moduleInfo = getAnnotation(classTarget.getClazz(), ModuleInfo.class);
                    String currentModuleName = moduleInfo != null ? moduleInfo.value() : "";
                    String currentSubModuleName = moduleInfo != null ? moduleInfo.subModuleId() : "";
                    classTarget.setModuleInfoExists(moduleInfo != null);
                    // Each given name is written, else the class's current one, else "".
                    classTarget.setModuleName(getModuleName() != null ? getModuleName() : currentModuleName);
                    classTarget.setSubModuleName(getSubModuleName() != null ? getSubModuleName()
                            : currentSubModuleName);
                    // A class that the filter lets in is flagged when it has no @ModuleInfo or a
                    // name to write differs from the annotation's value.
                    classTarget.setModificationNeeded(isIncluded(clazz.getName())
                            && (moduleInfo == null || !classTarget.getModuleName().equals(currentModuleName)
                            || !classTarget.getSubModuleName().equals(currentSubModuleName)));
                    targets.add(classTarget);
                }
            }
            else
            {
                // Reached when a suite lists a null class or no target class is set; the run
                // exits.
                logNewLine("[ERROR] Target Class is null.");
                showCorrectUsage();
            }
            return targets;
        }

        /**
         * Returns true if the filter lets a class in: it matches an inclusion, or none is given,
         * and it matches no exclusion.
         * 
         * @param className Fully qualified class name
         * @return true if the class may be touched
         */
        private boolean isIncluded(String className)
        {
            return (inclusions.isEmpty() || matches(inclusions, className)) && !matches(exclusions, className);
        }

        /**
         * Returns true if a filter covers the class. A filter ending in * covers every class whose
         * name starts with what stands before it; any other filter names one class.
         * 
         * @param filters Filters
         * @param className Fully qualified class name
         * @return true if a filter covers the class
         */
        private boolean matches(List<String> filters, String className)
        {
            for (String filter : filters)
            {
                if (filter.endsWith("*") ? className.startsWith(filter.substring(0, filter.length() - 1))
                        : className.equals(filter))
                {
                    return true;
                }
            }
            return false;
        }

        /**
         * Returns source direcoties for target classes
         * @return source direcotries
         */
        public List<File> getSrcDirs()
        {
            return srcDirs;
        }

        /**
         * Sets source paths
         * 
         * @param sourcePathString Souce path directories separated by JVM 
         * specific path separator
         */
        public void setSrcDirs(String sourcePathString)
        {
            // A null string adds nothing. StringTokenizer skips empty entries, so "a;;b" on
            // Windows yields a and b. Entries are appended, so calling this again adds to the
            // list.
            if (sourcePathString != null)
            {
                StringTokenizer tokenizer = new StringTokenizer(sourcePathString, File.pathSeparator);
                while (tokenizer.hasMoreTokens())
                {
                    File sourcePathFile = new File(tokenizer.nextToken());
                    srcDirs.add(sourcePathFile);
                }
            }
        }

        /**
         * Returns true if debug property is true
         * 
         */
        public boolean isDebug()
        {
            return debug;
        }

        /**
         * Sets debug property
         * 
         * @param debug debug property
         */
        public void setDebug(boolean debug)
        {
            this.debug = debug;
        }

    }

    /**
     * Represents targeted Classes
     * 
     */
    private class ClassTarget
    {
        /**
         * Targeted class
         */
        private Class<?> clazz;
        /**
         * ModuleInfo annotation exists
         */
        private boolean moduleInfoExists;
        /**
         * Java file
         */
        private File file;
        /**
         * Modification needed
         */
        private boolean isModificationNeeded;
        /**
         * Module name
         */
        private String moduleName;
        /**
         * Sub Module Name
         */
        private String subModuleName;

        /**
         * Returns Java File
         * @return the file
         */
        public File getFile()
        {
            return file;
        }

        /**
         * Returns true if modification needed
         * @return true if modification needed
         */
        public boolean isModificationNeeded()
        {
            return isModificationNeeded;
        }

        /**
         * Sets modification needed
         * @param isModificationNeeded
         */
        public void setModificationNeeded(boolean isModificationNeeded)
        {
            this.isModificationNeeded = isModificationNeeded;
        }

        /**
         * Default Constructor Sets target class
         * 
         * @param clz Target class
         */
        public ClassTarget(Class<?> clz)
        {
            clazz = clz;
        }

        /**
         * Returns target class
         * @return Target class
         */
        public Class<?> getTargetClass()
        {
            return clazz;
        }

        @Override
        public int hashCode()
        {
            return clazz.hashCode();
        }

        /**
         * Return target class
         * @return target class
         */
        public Class<?> getClazz()
        {
            return clazz;
        }

        /**
         * Set target class
         * @param clazz target class
         */
        public void setClazz(Class<?> clazz)
        {
            this.clazz = clazz;
        }

        /**
         * Returns true if Module info annotation exists
         * @return Returns true if Module info annotation exists
         */
        public boolean isModuleInfoExists()
        {
            return moduleInfoExists;
        }

        /**
         * Sets module info exists state
         * @param moduleInfoExists
         */
        public void setModuleInfoExists(boolean moduleInfoExists)
        {
            this.moduleInfoExists = moduleInfoExists;
        }

        /**
         * Set Java File
         * @param file Java File
         */
        public void setFile(File file)
        {
            this.file = file;
        }

        /**
         * Returns module name
         * @return module name
         */
        public String getModuleName()
        {
            return moduleName;
        }

        /**
         * Sets module name
         * @param moduleName
         */
        public void setModuleName(String moduleName)
        {
            this.moduleName = moduleName;
        }

        /**
         * Returns Sub Module Name
         * @return Sub Module Name
         */
        public String getSubModuleName()
        {
            return subModuleName;
        }

        /**
         * Sets Sub Module Name
         * @param subModuleName
         */
        public void setSubModuleName(String subModuleName)
        {
            this.subModuleName = subModuleName;
        }

    }

    /**
     * Writes log to file.
     * 
     * @param logFileName Log file name
     * @param log Content of log buffer
     * @throws IOException In case of failing to write file
     */
    private void writeLog(String logFileName, StringBuffer log) throws IOException
    {
        // The path is relative to the working directory, and an earlier log of the same name is
        // overwritten.
        File logFile = new File(logFileName);
        System.out.println("Log written to : " + logFile.getAbsolutePath());
        FileWriter fileWriter = new FileWriter(logFile);
        try
        {
            fileWriter.write(log.toString());
            fileWriter.close();
        }
        catch (IOException exception)
        {
            System.err.println("[ERROR] Exception occured while writing file [" + logFile.getAbsolutePath()
                    + "]");
            exception.printStackTrace(System.err);
            // A write failure ends the run before the list of modified files is printed.
            System.exit(1);
        }
        finally
        {
            try
            {
                fileWriter.close();
            }
            catch (IOException e)
            {
            }
        }
    }
}
