/*
 * Checks that short zone names switch from standard to daylight time across the spring-forward
 * gap. doTest makes the given zone and locale the JVM defaults, formats instants 30 minutes and
 * 2.5 hours after three midnights with "zz", and requires matching names in January and April but
 * a change on March 11. main runs it for Vancouver and Los Angeles and folds failures into the
 * exit status.
 */
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class DstTest {
    // Baseline times representing local midnight (Pacific) on three days:
    private final static long jan1 = 1167638400000L; // 01/01/2007: PST
    private final static long mar11 = 1173600000000L; // 03/11/2007: PST (gap)
    private final static long apr8 = 1176015600000L; // 04/08/2007: PDT

    /**
     * 1800000 ms is 00:30 and 9000000 ms is 02:30; on 03/11 the later offset lands past the 02:00
     * jump, so it reads as daylight time.
     */
    private final static long time0030 = 1800000L;
    private final static long time0230 = 9000000L;

    public static boolean doTest(String testName, TimeZone tz, Locale aLocale) throws Exception {

        System.err.println("========== " + testName + " Test");

        // These defaults must be set before the SimpleDateFormat is built, since it takes its zone
        // and locale from them, and they stay changed after return.
        TimeZone.setDefault(tz);
        Locale.setDefault(aLocale);

        DateFormat format =
                new SimpleDateFormat("zz");
        String time1 = format.format(new Date(jan1+time0030));
        String time2 = format.format(new Date(jan1+time0230));
        // The first and second timestamps should have the same time zone, i.e., either PST or EST.
        boolean dataMatch = (time1.equals("PST") && time2.equals("PST")) || (time1.equals("EST") && time2.equals("EST"));
        // A January mismatch ends the JVM with status 2 rather than returning false.
        if (!dataMatch) {
            System.out.println("FAIL");
            System.out.println("*** Something is very wrong - exiting.");
            System.exit(2);
        }
        time1 = format.format(new Date(mar11+time0030));
        time2 = format.format(new Date(mar11+time0230));
        // The first and second timestamps should have a different time zone, i.e., either PST and PDT or EST and EDT
        boolean result = time1.equals("PST") && time2.equals("PDT") || time1.equals("EST") && time2.equals("EDT");
        String resultString = result? "Pass" : "FAIL";

        time1 = format.format(new Date(apr8+time0030));
        time2 = format.format(new Date(apr8+time0230));
        dataMatch = (time1.equals("PDT") && time2.equals("PDT")) || (time1.equals("EDT") && time2.equals("EDT"));
        if (!dataMatch) {
            System.out.println("FAIL");
            System.out.println("*** Something is very wrong - exiting.");
            System.exit(2);
        }
        System.out.println("*** " + testName + " Test result = " + resultString);
        return result;
    }

    public static void main(String[] args) throws Exception {

        int ret = 0;

        // Logged before doTest replaces the defaults.
        System.err.println("Default locale: " + Locale.getDefault());
        System.err.println("Default timezone: " + TimeZone.getDefault().getDisplayName());

        boolean result;
        boolean overallResult = true;


        //--------------------
        result = doTest("Canada", TimeZone.getTimeZone("America/Vancouver"), Locale.CANADA);
        // Canada adds 4 and U.S. adds 8, so both failing exits with 12.
        if (!result) {
            overallResult = false;
            ret += 4;
        }

        //--------------------
        result = doTest("U.S.", TimeZone.getTimeZone("America/Los_Angeles"), Locale.US);
        if (!result) {
            overallResult = false;
            ret += 8;
        }


        System.err.println("==========");
        if (overallResult) {
            System.exit(0);
        } else {
            System.exit(ret);
        }
    }
}
