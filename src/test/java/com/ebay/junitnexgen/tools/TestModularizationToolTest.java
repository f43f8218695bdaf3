package com.ebay.junitnexgen.tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Runs the tool's main in a child JVM, as its users do, on copies of the sample suite's sources.
 */
public class TestModularizationToolTest
{
    /**
     * Suite the tool works on
     */
    private static final String SUITE = "com.ebay.junitnexgen.sample.OuterSuite";
    /**
     * Package folder of the sample sources
     */
    private static final String SAMPLE_PATH = "com/ebay/junitnexgen/sample";
    /**
     * Annotation that the tests apply
     */
    private static final String APPLIED = "@ModuleInfo(value=\"M\",subModuleId=\"S\")";
    /**
     * Temporary folder
     */
    @Rule
    public TemporaryFolder temporaryFolder = new TemporaryFolder();
    /**
     * Source directory holding copies of the sample sources
     */
    private File srcDir;
    /**
     * Working directory of the tool
     */
    private File workDir;

    /**
     * Output of one run of the tool
     */
    private static class Result
    {
        /**
         * Exit status
         */
        private int exit;
        /**
         * Standard output
         */
        private String out;
        /**
         * Standard error
         */
        private String err;
    }

    /**
     * Copies the sample sources and makes the working directory.
     * 
     * @throws IOException In case of failing to copy
     */
    @Before
    public void setUp() throws IOException
    {
        // Runs before each test, so every test edits fresh copies and never sees another test's
        // changes.
        srcDir = copySources("src");
        workDir = temporaryFolder.newFolder("work");
    }

    /**
     * Copies the sample sources to a new temporary folder.
     * 
     * @param name Folder name
     * @return Folder
     * @throws IOException In case of failing to copy
     */
    private File copySources(String name) throws IOException
    {
        File root = temporaryFolder.newFolder(name);
        File target = new File(root, SAMPLE_PATH);
        target.mkdirs();
        // The path is relative to the test JVM's working directory, so tests must run from the
        // project root; listFiles returns null there if the folder is missing. Only the flat
        // package folder is copied.
        for (File source : new File("src/test/java", SAMPLE_PATH).listFiles())
        {
            Files.copy(source.toPath(), new File(target, source.getName()).toPath());
        }
        return root;
    }

    /**
     * Returns a sample class's source file under a source directory.
     * 
     * @param root Source directory
     * @param simpleName Class name
     * @return Source file
     */
    private File sample(File root, String simpleName)
    {
        return new File(root, SAMPLE_PATH + "/" + simpleName + ".java");
    }

    /**
     * Reads a file.
     * 
     * @param file File
     * @return Content
     * @throws IOException In case of failing to read
     */
    private String read(File file) throws IOException
    {
        // Files.readString needs Java 11 or later.
        return Files.readString(file.toPath());
    }

    /**
     * Runs the tool's main in a child JVM in the working directory.
     * 
     * @param jvmOptions Options of the JVM
     * @param args Arguments of the tool
     * @return Result
     * @throws Exception In case of failing to run
     */
    private Result run(List<String> jvmOptions, String... args) throws Exception
    {
        List<String> command = new ArrayList<String>();
        command.add(new File(System.getProperty("java.home"), "bin/java").getPath());
        command.add("-cp");
        // The child gets the test JVM's class path, so it can load the tool and the sample suite
        // classes.
        command.add(System.getProperty("java.class.path"));
        // JVM options must come before the main class name, or the child passes them to the tool
        // as arguments.
        command.addAll(jvmOptions);
        command.add(TestModularizationTool.class.getName());
        command.addAll(Arrays.asList(args));
        // Output goes to files rather than pipes, so a child that writes a lot cannot stall on a
        // full pipe while waitFor blocks.
        File out = temporaryFolder.newFile();
        File err = temporaryFolder.newFile();
        Process process = new ProcessBuilder(command).directory(workDir).redirectOutput(out).redirectError(err)
                .start();
        Result result = new Result();
        // Waits for the child to exit before reading, so both files are complete.
        result.exit = process.waitFor();
        result.out = read(out);
        result.err = read(err);
        return result;
    }

    /**
     * Runs the tool with the JVM's default options.
     * 
     * @param args Arguments of the tool
     * @return Result
     * @throws Exception In case of failing to run
     */
    private Result run(String... args) throws Exception
    {
        return run(Collections.<String> emptyList(), args);
    }

    /**
     * An older annotation is rewritten, a class that has the names is left alone, and the
     * changed files are listed.
     */
    @Test
    public void applyBothNamesRewritesOlderAnnotation() throws Exception
    {
        // Read before the run to show Current is left byte for byte the same.
        String current = read(sample(srcDir, "Current"));
        Result result = run(SUITE, "moduleName=M", "subModuleName=S", "srcDirs=" + srcDir);
        // The child's stderr is the message, so a failure shows why the tool failed.
        assertEquals(result.err, 0, result.exit);
        String oldModule = read(sample(srcDir, "OldModule"));
        // The newline shows the annotation stands on its own line.
        assertTrue(oldModule, oldModule.contains(APPLIED + "\n"));
        // The closing quote matches value="Old" but not subModuleId="OldSub".
        assertFalse(oldModule, oldModule.contains("Old\""));
        assertEquals(current, read(sample(srcDir, "Current")));
        // Checks only the text after the "Files Modified" header, because Current's path may show
        // up earlier in the output; a missing header makes substring throw.
        String modified = result.out.substring(result.out.indexOf("Files Modified"));
        assertTrue(modified, modified.contains(sample(srcDir, "OldModule").getAbsolutePath()));
        assertFalse(modified, modified.contains(sample(srcDir, "Current").getAbsolutePath()));
    }

    /**
     * A class without @ModuleInfo gets the import after its package line and the annotation
     * above its class line, once though two suites list it.
     */
    @Test
    public void applyAddsImportAndAnnotationToClassWithoutOne() throws Exception
    {
        Result result = run(SUITE, "moduleName=M", "subModuleName=S", "srcDirs=" + srcDir);
        assertEquals(result.err, 0, result.exit);
        List<String> lines = Files.readAllLines(sample(srcDir, "NoModule").toPath());
        assertEquals("package com.ebay.junitnexgen.sample;", lines.get(0));
        assertEquals("import com.ebay.junitnexgen.category.ModuleInfo;", lines.get(1));
        // If the class line is missing, indexOf gives -1 and get(-2) throws.
        int classLine = lines.indexOf("public class NoModule");
        assertEquals(APPLIED, lines.get(classLine - 1));
        // NoModule is listed by both OuterSuite and InnerSuite, so a count of 1 shows it was not
        // annotated twice.
        assertEquals(lines.toString(), 1, Collections.frequency(lines, APPLIED));
    }

    /**
     * One name is applied and the other keeps the class's value, or "" without one.
     */
    @Test
    public void applyOneNameKeepsTheOther() throws Exception
    {
        String current = read(sample(srcDir, "Current"));
        Result result = run(SUITE, "moduleName=M", "srcDirs=" + srcDir);
        assertEquals(result.err, 0, result.exit);
        assertTrue(read(sample(srcDir, "OldModule")).contains("@ModuleInfo(value=\"M\",subModuleId=\"OldSub\")"));
        // NoModule had no subModuleId to keep, so it gets "".
        assertTrue(read(sample(srcDir, "NoModule")).contains("@ModuleInfo(value=\"M\",subModuleId=\"\")"));
        assertEquals(current, read(sample(srcDir, "Current")));
    }

    /**
     * An exclusion ending in * leaves out the classes it covers; an exact inclusion leaves out
     * every other class.
     */
    @Test
    public void filterLeavesClassesOut() throws Exception
    {
        // Read before both runs; neither run may touch NoModule.
        String noModule = read(sample(srcDir, "NoModule"));
        Result excluded = run(SUITE, "moduleName=M", "subModuleName=S", "srcDirs=" + srcDir,
                "filter=-com.ebay.junitnexgen.sample.No*");
        assertEquals(excluded.err, 0, excluded.exit);
        assertTrue(read(sample(srcDir, "OldModule")).contains(APPLIED));
        assertEquals(noModule, read(sample(srcDir, "NoModule")));
        assertFalse(excluded.out.contains(sample(srcDir, "NoModule").getAbsolutePath()));

        Result included = run(SUITE, "moduleName=N", "srcDirs=" + srcDir,
                "filter=+com.ebay.junitnexgen.sample.OldModule");
        assertEquals(included.err, 0, included.exit);
        assertTrue(read(sample(srcDir, "OldModule")).contains("@ModuleInfo(value=\"N\",subModuleId=\"OldSub\")"));
        assertEquals(noModule, read(sample(srcDir, "NoModule")));
    }

    /**
     * java.source.path alone is searched; with srcDirs its directories come first, and each
     * directory is listed once.
     */
    @Test
    public void sourcePathPropertyIsSearched() throws Exception
    {
        // Passed as a JVM option, so the tool reads it as a system property, not as an argument.
        List<String> property = Collections.singletonList("-Djava.source.path=" + srcDir);
        Result alone = run(property, SUITE, "moduleName=M", "subModuleName=S");
        assertEquals(alone.err, 0, alone.exit);
        assertTrue(read(sample(srcDir, "OldModule")).contains(APPLIED));

        File first = copySources("first");
        // The srcDirs copy comes first in the search, so only it gets value X; the srcDir copy
        // keeps the names from the run above.
        Result both = run(property, SUITE, "moduleName=X", "subModuleName=S", "srcDirs=" + first);
        assertEquals(both.err, 0, both.exit);
        assertTrue(read(sample(first, "OldModule")).contains("value=\"X\""));
        assertTrue(read(sample(srcDir, "OldModule")).contains(APPLIED));
        // The log is named after the suite; each searched directory appears on a line starting
        // with two tabs, so a count of 1 shows no directory was listed twice.
        List<String> log = Files.readAllLines(new File(workDir, SUITE + ".log").toPath());
        assertEquals(1, Collections.frequency(log, "\t\t" + first.getAbsolutePath()));
        assertEquals(1, Collections.frequency(log, "\t\t" + srcDir.getAbsolutePath()));
    }

    /**
     * debug lists the files that would change and changes none.
     */
    @Test
    public void debugChangesNoFile() throws Exception
    {
        String oldModule = read(sample(srcDir, "OldModule"));
        Result result = run(SUITE, "moduleName=M", "subModuleName=S", "srcDirs=" + srcDir, "Debug");
        assertEquals(result.err, 0, result.exit);
        assertTrue(result.out.contains(sample(srcDir, "OldModule").getAbsolutePath()));
        assertEquals(oldModule, read(sample(srcDir, "OldModule")));
    }

    /**
     * The log is written to the working directory with the configuration and each target.
     */
    @Test
    public void logIsWrittenToWorkingDirectory() throws Exception
    {
        Result result = run(SUITE, "moduleName=M", "subModuleName=S", "srcDirs=" + srcDir);
        File log = new File(workDir, SUITE + ".log");
        assertTrue(result.out.contains("Log written to : " + log.getAbsolutePath()));
        String content = read(log);
        assertTrue(content, content.contains("Target Class : " + SUITE));
        assertTrue(content, content.contains("Modifying [" + sample(srcDir, "OldModule").getAbsolutePath()));
        assertTrue(content, content.contains("No Modification Needed"));
    }

    /**
     * Each usage error exits with 1 and the usage text; a target without a source file is
     * skipped while others are found.
     */
    @Test
    public void usageErrorsExitWithUsage() throws Exception
    {
        // In each row the expected start of stderr comes first and the tool's arguments follow.
        String[][] cases = {
                { "[ERROR] Invalid Usage", SUITE },
                { "[ERROR] Class 'no.Such' can not be found , please check classpath", "no.Such", "moduleName=M" },
                { "[ERROR] Providing either 'moduleName' or 'subModuleName' is mandatory .", SUITE, "debug" },
                { "[ERROR] No source File has found in source paths", SUITE, "moduleName=M",
                        "srcDirs=" + temporaryFolder.newFolder("empty") } };
        for (String[] each : cases)
        {
            // Drops the expected message and keeps only the arguments.
            Result result = run(Arrays.copyOfRange(each, 1, each.length));
            assertEquals(result.err, 1, result.exit);
            assertTrue(result.err, result.err.startsWith(each[0]));
            assertTrue(result.err, result.err.contains("Correct Usage"));
        }

        // With one target's source gone, the run still exits 0 and the targets that remain are
        // changed.
        Path noModule = sample(srcDir, "NoModule").toPath();
        Files.delete(noModule);
        Result partial = run(SUITE, "moduleName=M", "subModuleName=S", "srcDirs=" + srcDir);
        assertEquals(partial.err, 0, partial.exit);
        assertTrue(read(sample(srcDir, "OldModule")).contains(APPLIED));
    }
}
