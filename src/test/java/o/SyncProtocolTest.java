package o;

import static org.junit.Assert.assertEquals;

import android.util.Xml;

import java.io.StringReader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.xmlpull.v1.XmlPullParser;

/**
 * The sync client's rules: the sync server's XML answer read with XmlNodes.
 */
@RunWith(RobolectricTestRunner.class)
public class SyncProtocolTest {
    private static XmlNodes.SyncGroupNode parse(String xml) throws Exception {
        XmlPullParser parser = Xml.newPullParser();
        parser.setInput(new StringReader(xml));
        while (parser.next() != XmlPullParser.START_TAG || !"sync2ch_response".equals(parser.getName())) {
        }
        return new XmlNodes.SyncGroupNode(parser);
    }

    @Test
    public void countsOfARemovedThreadAreNotRead() throws Exception {
        // A "d" (deleted) entry carries no numbers the client trusts: its counts stay 0 even when
        // the attributes are not numbers.
        XmlNodes.SyncGroupNode root = parse("<sync2ch_response sync_number=\"7\"><thread_group category=\"favorite\">"
                + "<thread s=\"d\" url=\"http://x/test/read.cgi/b/1/\" count=\"?\"/></thread_group></sync2ch_response>");
        XmlNodes.ThreadNode t = (XmlNodes.ThreadNode) ((XmlNodes.CategoryNode) root.children.get(0)).children.get(0);
        assertEquals("7", root.syncNumber);
        assertEquals("d", t.status);
        assertEquals(0, t.count);
    }
}
