/*
 * Tests DstTest in two ways. Most tests start a child JVM through runJava, which keeps the child's
 * stdout in the shared static output field and returns its exit code. One test calls doTest
 * in-process and sends System.out to a buffer. The main method lets this class serve as the child
 * itself, passing doTest a zone named on the command line.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import org.junit.Test;

public class DstTestTest {

    /** Entry point for a child JVM: one doTest call with the zone named in args[0]. */
    public static void main(String[] args) throws Exception {
        DstTest.doTest("Child", TimeZone.getTimeZone(args[0]), Locale.US);
    }

    /**
     * Set by runJava and read by the calling test afterward; each call overwrites it.
     */
    private static String output;

    /** Runs a class in a child JVM with this JVM's java and class path; returns its exit code. */
    private static int runJava(String... mainAndArgs) throws Exception {
        String java = Path.of(System.getProperty("java.home"), "bin", "java").toString();
        List<String> command = new ArrayList<>(List.of(java, "-cp", System.getProperty("java.class.path")));
        command.addAll(List.of(mainAndArgs));
        // Only stdout is captured, since stderr goes to this JVM's console; reading the stream
        // fully before waitFor keeps the child from blocking on a full pipe.
        Process process = new ProcessBuilder(command).redirectError(ProcessBuilder.Redirect.INHERIT).start();
        output = new String(process.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        return process.waitFor();
    }

    @Test
    public void programPassesBothRegionsAndExitsZero() throws Exception {
        int exitCode = runJava("DstTest");
        // The child's output is the assertion message, so a failure shows what it printed.
        assertEquals(output, 0, exitCode);
        assertTrue(output, output.contains("*** Canada Test result = Pass"));
        assertTrue(output, output.contains("*** U.S. Test result = Pass"));
    }

    @Test
    public void zoneThatSwitchedLaterFails() throws Exception {
        PrintStream originalOut = System.out;
        ByteArrayOutputStream captured = new ByteArrayOutputStream();
        System.setOut(new PrintStream(captured, true, StandardCharsets.UTF_8));
        boolean result;
        try {
            result = DstTest.doTest("Tijuana", TimeZone.getTimeZone("America/Tijuana"), Locale.US);
        } finally {
            // Restored in finally so later tests print normally even if doTest throws.
            System.setOut(originalOut);
        }
        assertFalse(result);
        assertTrue(captured.toString(StandardCharsets.UTF_8).contains("*** Tijuana Test result = FAIL"));
    }

    @Test
    public void wrongZoneOnControlDayExitsTwo() throws Exception {
        // This class's own main runs as the child, here with Europe/London as args[0].
        int exitCode = runJava("DstTestTest", "Europe/London");
        assertEquals(output, 2, exitCode);
        assertTrue(output, output.contains("*** Something is very wrong - exiting."));
    }
}
