/*
 * Sends NetTestSupport.ModelRequest posts to the rule's local server and checks how GsonRequest
 * turns each reply into a NetResponse. An echoed form parses into the model. A nonzero errno
 * becomes an error carrying that number and message, a non-JSON body becomes a ParseError, and
 * HTTP 500 becomes a ServerError.
 */
package com.baidu.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.baidu.common.volley.ParseError;
import com.baidu.common.volley.ServerError;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GsonRequestTest {
    /**
     * The rule starts a fresh server before each test and stops it after.
     */
    @Rule
    public NetTestSupport mServer = new NetTestSupport();

    @Test
    public void sendAsyncPostsFormAndParsesModel() throws Exception {
        NetResponse<NetTestSupport.Model> response = NetTestSupport.await(NetTestSupport.send(
                new NetTestSupport.ModelRequest(mServer.url("/ok"), "west lake", false, false)));
        assertTrue(response.isSuccess());
        // The server echoes the raw posted body, so the value is form-encoded: the field name,
        // '=', and the space in "west lake" turned into '+'.
        assertEquals("name=west+lake", response.result.data.name);
    }

    @Test
    public void errnoBadJsonAndServerErrorAreErrors() throws Exception {
        NetResponse<NetTestSupport.Model> errno = NetTestSupport.await(NetTestSupport.send(
                new NetTestSupport.ModelRequest(mServer.url("/errno"), "x", false, false)));
        assertFalse(errno.isSuccess());
        // /errno answers errno 2 with errmsg "no such note", and both surface on the error even
        // though the HTTP status is 200.
        assertEquals(2, errno.error.getErrorNo());
        assertEquals("no such note", errno.error.getMessage());

        NetResponse<NetTestSupport.Model> bad = NetTestSupport.await(NetTestSupport.send(
                new NetTestSupport.ModelRequest(mServer.url("/bad"), "x", false, false)));
        assertTrue(bad.error instanceof ParseError);

        NetResponse<NetTestSupport.Model> fail = NetTestSupport.await(NetTestSupport.send(
                new NetTestSupport.ModelRequest(mServer.url("/fail"), "x", false, false)));
        assertTrue(fail.error instanceof ServerError);
    }
}
