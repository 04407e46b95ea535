/*
 * Plain JVM checks, without an Android runner, on NativeUtils' HTML-to-text conversion,
 * TextCleaner.decodeBeId, and the LinkScanner that walks a string one match at a time.
 */
package jp.lorvavan.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** The text helpers that the dat, subject.txt and post-body readers rest on. */
public class NativeUtilsTest {
    @Test
    public void htmlToTextDropsTagsAndDecodesReferences() {
        // Tags are dropped, <br> becomes a newline, and named and numeric references are decoded;
        // for example, &#65; becomes A.
        assertEquals("ERROR: 本文がありません！\n<a> & \"A\"",
                NativeUtils.htmlToText("<b>ERROR: 本文がありません！</b><br>&lt;a&gt; &amp; &quot;&#65;&quot;", true));
    }

    @Test
    public void beNumberDecodesToItsBase() {
        // (10 * 1 * 2 * 3 + 5) * 100 + 12, as a post's BE link holds it.
        assertEquals(10, core.TextCleaner.decodeBeId("6512"));
    }

    @Test
    public void linkScannerFindsShortenedUrlAndAnchor() {
        // The scanner takes its input through the public text and position fields. Each next()
        // fills match, with the span at [1] and [2] and a kind at [3], and returns false once no
        // match is left.
        NativeUtils.LinkScanner s = new NativeUtils.LinkScanner();
        s.text = "見て ttp://example.com/a &gt;&gt;１２-13 まで";
        s.position = 0;
        assertTrue(s.next());
        // Kind 0 here is the URL; the anchor below comes back as kind 2.
        assertEquals(0, s.match[3]);
        assertEquals("http://example.com/a", NativeUtils.LinkScanner.extract(s.match, s.text));
        assertTrue(s.next());
        assertEquals(2, s.match[3]);
        // The span covers only the numbers as written, in full-width and ASCII digits.
        assertEquals("１２-13", s.text.substring(s.match[1], s.match[2]));
        // extract turns the escaped &gt;&gt; and full-width digits into a plain ">>12-13".
        assertEquals(">>12-13", NativeUtils.LinkScanner.extract(s.match, s.text));
        assertFalse(s.next());
    }
}
