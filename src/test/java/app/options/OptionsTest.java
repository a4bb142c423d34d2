/*
 * Tests Option and Options: options are equal by key alone, lookups fall back to the option's
 * default, puts chain and overwrite, and updateDigest feeds each entry to its option's updater.
 * WRITE is an updater that hashes the key bytes followed by the UTF-8 value, so expected digests
 * can be built with sha().
 */
package app.options;

import org.junit.Test;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

import static org.junit.Assert.*;

public class OptionsTest {
    static final Option.Updater<String> WRITE = (key, value, md) -> {
        md.update(key);
        md.update(value.getBytes(StandardCharsets.UTF_8));
    };

    static byte[] sha(String s) throws Exception {
        return MessageDigest.getInstance("SHA-256").digest(s.getBytes(StandardCharsets.UTF_8));
    }

    @Test
    public void optionsAreKeyedByOptionKeyAndFallBackToDefaults() {
        Option<String> a = Option.withDefault("a", "da");
        Option<String> b = Option.withKey("b");
        Options options = new Options();
        assertEquals("da", options.get(a));
        assertNull(options.get(b));

        // This option has a different default and updater but the same key, so it equals a and
        // replaces a's value.
        Option<String> sameKey = Option.of("a", "other", WRITE);
        assertEquals(a, sameKey);
        assertEquals(a.hashCode(), sameKey.hashCode());
        assertNotEquals(a, Option.withDefault("c", "da"));
        assertSame(options, options.put(sameKey, "x"));
        assertEquals("x", options.get(a));

        // putAll overwrites a's value and adds b, after which both maps hold equal entries.
        Options other = new Options().put(a, "y").put(b, "z");
        options.putAll(other);
        assertEquals("y", options.get(a));
        assertEquals("z", options.get(b));
        assertEquals(other, options);
        assertEquals(other.hashCode(), options.hashCode());
        assertNotEquals(other, new Options().put(a, "y").put(b, "w"));
    }

    @Test
    public void digestFeedsEveryEntryThroughItsUpdater() throws Exception {
        // The middle option, made without an updater, contributes nothing, so the digest covers
        // only "a1" then "b2", in insertion order.
        Options options = new Options()
                .put(Option.of("a", "unused", WRITE), "1")
                .put(Option.withDefault("n", "d"), "ignored")
                .put(Option.of("b", "unused", WRITE), "2");
        MessageDigest md = MessageDigest.getInstance("SHA-256");
        options.updateDigest(md);
        assertArrayEquals(sha("a1b2"), md.digest());
    }

    @Test
    public void httpExceptionMessageCarriesStatusCode() {
        assertTrue(new HttpException(404).getMessage().contains("404"));
        // With a message, the text is the message followed by ", status code: " and the code.
        assertEquals("Gone, status code: 410", new HttpException("Gone", 410).getMessage());
    }
}
