/*
 * Checks the static formatters in three nested groups with literal inputs. HtmlFormat turns text
 * into HTML entities and JavaScript-escaped strings. TimeFormat splits a Calendar into padded
 * fields, checks day-month-year triples and parses text with a given date format. DatabaseFormat
 * quotes SQL text, writes and splits timestamps, converts hours and tests leap years. The tests
 * share no state, so they can run in any order, and every expected string is compared exactly.
 */
package util.format;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.GregorianCalendar;

import org.junit.jupiter.api.Nested;
import org.junit.jupiter.api.Test;

class FormatTest {

    @Nested
    class Html {
        @Test
        void escapesMarkupAndAccents() {
            // Each markup character gets its own entity, but the at sign becomes the numeric form
            // &#64; rather than a named one.
            assertEquals("&lt;a href=&quot;x&quot;&gt;&amp;&#64;", HtmlFormat.formatToHTML("<a href=\"x\">&@"));
            assertEquals("&eacute;&agrave;&ccedil;&otilde;&ntilde;", HtmlFormat.formatToHTML("éàçõñ"));
            // Both "\n" and "\r\n" become one <br>. A space right after a line break is written
            // &nbsp;, and of two adjacent spaces only the first becomes &nbsp;, so "b  c" reads
            // "b&nbsp; c".
            assertEquals("a<br>&nbsp;b&nbsp; c<br>d", HtmlFormat.formatToHTML("a\n b  c\r\nd"));
            assertEquals("", HtmlFormat.formatToHTML(""));
        }

        @Test
        void javascriptStringsGetOneBackslashBeforeEachQuote() {
            // The Java literal holds one backslash before each quote, so the expected text is say
            // \"hi\" it\'s: double and single quotes are both escaped.
            assertEquals("say \\\"hi\\\" it\\'s", HtmlFormat.formatToJavascript("say \"hi\" it's"));
        }

        @Test
        void allToHtmlWritesGuillemetsAndLigatures() {
            // formatAllToHTML does more than formatToHTML: "<<" and ">>" become guillemets, "--"
            // becomes &#151;, and "ae" becomes the ligature entity.
            assertEquals("&laquo;c&#151;d&raquo; &aelig;", HtmlFormat.formatAllToHTML("<<c--d>> ae"));
        }
    }

    @Nested
    class Time {
        @Test
        void formatsPaddedFields() {
            // Calendar.JANUARY is 0 but the expected month is "01", so formatDate reports months
            // one-based; year 987 shows the four-digit padding "0987".
            Calendar cal = new GregorianCalendar(987, Calendar.JANUARY, 5, 7, 8, 9);
            cal.set(Calendar.MILLISECOND, 5);
            // Milliseconds are not padded: 5 stays "5", unlike the two-digit fields before it.
            assertArrayEquals(new String[]{"0987", "01", "05", "07", "08", "09", "5"}, TimeFormat.formatDate(cal));
            // The second argument is a width: 12345 at width 3 keeps the last three digits, "345",
            // and width 0 gives an empty string.
            assertEquals("345", TimeFormat.formatDate(12345, 3));
            assertEquals("", TimeFormat.formatDate(1, 0));
            assertEquals(cal.getTimeInMillis(), TimeFormat.duplicate(cal).getTimeInMillis());
        }

        @Test
        void invalidDates() {
            // Months here are one-based, so 2 is February: day 29 is invalid in 2023, valid in the
            // leap year 2024, and month 13 is rejected outright.
            assertTrue(TimeFormat.invalidDate(2023, 2, 29));
            assertFalse(TimeFormat.invalidDate(2024, 2, 29));
            assertTrue(TimeFormat.invalidDate(2024, 13, 1));
        }

        @Test
        void parsesWithADateFormat() throws Exception {
            Calendar cal = TimeFormat.formatDate("2024-03-02", new SimpleDateFormat("yyyy-MM-dd"));
            assertEquals(2, cal.get(Calendar.DATE));
            // Empty text gives null instead of an exception, while text the format cannot parse
            // lets its ParseException through.
            assertNull(TimeFormat.formatDate("", new SimpleDateFormat("yyyy")));
            assertThrows(java.text.ParseException.class, () -> TimeFormat.formatDate("x", new SimpleDateFormat("yyyy")));
        }
    }

    @Nested
    class Database {
        @Test
        void quotesAndDates() throws Exception {
            // A single quote is doubled for SQL, and a newline becomes the two characters
            // backslash and n.
            assertEquals("it''s\\nok", DatabaseFormat.formatToDatabase("it's\nok"));
            // Calendar.MARCH is 2 yet the output shows "03", and every field below the year is
            // padded to two digits.
            assertEquals("2024-03-02 04:05:06",
                DatabaseFormat.formatToDatabase(new GregorianCalendar(2024, Calendar.MARCH, 2, 4, 5, 6)));
            // The seconds field keeps its fraction, "45.123", instead of being split again.
            assertArrayEquals(new String[]{"2024", "03", "02", "12", "30", "45.123"},
                DatabaseFormat.formatDate("2024-03-02 12:30:45.123"));
            assertThrows(Exception.class, () -> DatabaseFormat.formatDate("2024-03-02"));
        }

        @Test
        void hoursAndLeapYears() {
            // With one argument, 9 comes back as "9" and 12 gives null; with the flag false, 3 is
            // shifted by twelve to "15".
            assertEquals("9", DatabaseFormat.formatTime(9));
            assertEquals("15", DatabaseFormat.formatTime(3, false));
            assertNull(DatabaseFormat.formatTime(12));
            // 2000 is divisible by 400 and counts as leap, 1900 is divisible by 100 but not by 400
            // and does not, and 2024 is divisible by 4 and does.
            assertTrue(DatabaseFormat.isBissextile(2000));
            assertFalse(DatabaseFormat.isBissextile(1900));
            assertTrue(DatabaseFormat.isBissextile(2024));
        }
    }
}
