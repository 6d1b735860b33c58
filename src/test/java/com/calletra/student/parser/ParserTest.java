/*
 * Exercises the JSON parsers on literal response bodies, with no server or screen involved. Each
 * test hands a string to a parser's parseJSON and reads fields off the returned beans. The last
 * test calls checkResponse through the BaseParser type to check how the envelope's response field
 * is handled.
 */
package com.calletra.student.parser;

import static org.junit.Assert.*;

import com.calletra.student.bean.Email;
import com.calletra.student.bean.PushMsg;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ParserTest {

    /**
     * Format template whose single %d fills the id, so one push body can be reused: the list test
     * joins ids 1 and 2, and the detail test uses 3.
     */
    private static final String PUSH = "{\"appUsername\":\"13800000001\",\"content\":\"明天放假\","
            + "\"createTime\":\"2026-12-01\",\"device_type\":1,\"id\":%d,\"status\":0,\"title\":\"通知\","
            + "\"titleDescript\":\"放假\",\"users\":\"all\"}";

    @Test
    public void mailListIsReadWithItsReplies() throws Exception {
        // Mail envelopes use err/errmsg while push envelopes use ret/msg. The nested mailSub array
        // is expected to become a list on each mail, carrying its own mailboxId that points back
        // to the mail.
        Email email = new EmailParser().parseJSON("{\"err\":0,\"errmsg\":\"ok\",\"data\":[{\"content\":\"作业？\","
                + "\"createtime\":\"2026-11-25\",\"id\":1,\"rstate\":\"1\",\"studentId\":1,\"studentName\":\"李小明\","
                + "\"teacherId\":11,\"title\":\"关于作业\",\"mailSub\":[{\"content\":\"第12页\",\"createtime\":\"2026-11-26\","
                + "\"id\":5,\"mailboxId\":1,\"studentId\":1,\"teacherId\":11}]}]}");
        assertEquals(1, email.data.size());
        assertEquals("关于作业", email.data.get(0).title);
        assertEquals("第12页", email.data.get(0).mailSub.get(0).content);
        assertEquals(1, email.data.get(0).mailSub.get(0).mailboxId);
    }

    @Test
    public void pushListAndOnePushAreRead() throws Exception {
        List<PushMsg> list = new PushMsgParser().parseJSON("{\"ret\":0,\"msg\":\"ok\",\"data\":["
                + String.format(PUSH, 1) + "," + String.format(PUSH, 2) + "]}");
        // List order follows the data array, so index 1 holds the body formatted with id 2.
        assertEquals(2, list.size());
        assertEquals(2, list.get(1).id);
        // The JSON key is createTime but the field read is createtime, so the parser is expected
        // to map between the two spellings.
        assertEquals("2026-12-01", list.get(0).createtime);

        PushMsg one = new PushMsgDetailParser().parseJSON("{\"ret\":0,\"msg\":\"ok\",\"data\":"
                + String.format(PUSH, 3) + "}");
        assertEquals(3, one.id);
        assertEquals("放假", one.titleDescript);
    }

    @Test
    public void errorResponseIsNull() throws Exception {
        BaseParser<PushMsg> parser = new PushMsgDetailParser();
        // Per these assertions, a body whose response is "error" yields null and any other value
        // is returned as it stands.
        assertNull(parser.checkResponse("{\"response\":\"error\"}"));
        assertEquals("ok", parser.checkResponse("{\"response\":\"ok\"}"));
    }
}
