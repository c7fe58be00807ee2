/*
 * Sends GsonRequests through RequestManager to the running FreightServer and checks the parsed
 * answers. post blocks by running the main looper until a listener fires, and turns any
 * VolleyError into a failed assertion. The first test covers a code request and registration; the
 * second covers the login cookie being stored and sent back.
 */
package com.solroro.base;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.solroro.StandIn;
import com.solroro.response.BaseResponse;
import com.solroro.response.LoginResponse;
import com.solroro.response.RegisterResponse;
import com.solroro.server.FreightServer;
import com.solroro.util.RequestManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class GsonRequestTest {
    private FreightServer server;

    @Before
    public void setUp() throws Exception {
        server = StandIn.reset();
        Constants.logout();
    }

    private <T> T post(String path, Map<String, String> params, Class<T> type) throws Exception {
        // A one-element array so the anonymous listeners can store the answer; null means nothing
        // has arrived yet.
        final Object[] answer = new Object[1];
        RequestManager.addRequest(new GsonRequest<T>(server.url() + path, params, type,
                new Response.Listener<T>() {
                    @Override
                    public void onResponse(T response) {
                        answer[0] = response;
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        answer[0] = error;
                    }
                }), this);
        // Volley answers on the main looper, so waitFor runs it until a listener has stored
        // something.
        StandIn.waitFor(() -> answer[0] != null);
        if (answer[0] instanceof VolleyError) {
            throw new AssertionError(answer[0]);
        }
        return type.cast(answer[0]);
    }

    /**
     * Arguments are key then value. An odd count throws, and a null value stays in the map as
     * null.
     */
    private static Map<String, String> form(String... pairs) {
        Map<String, String> form = new HashMap<String, String>();
        for (int i = 0; i < pairs.length; i += 2) {
            form.put(pairs[i], pairs[i + 1]);
        }
        return form;
    }

    @Test
    public void formReachesServerAndAnswerParses() throws Exception {
        assertTrue(post("bizuser/getVercode.do", form("account", "13800000001"), BaseResponse.class).isSucess());
        // The server keeps the code it sent, keyed by account, so the test can type it as a user
        // would.
        String code = server.store.codes.get("13800000001");

        // password_ differs from password, so registration must fail with a message.
        RegisterResponse wrong = post("bizuser/save.do", form("account", "13800000001", "password", "secret1",
                "password_", "secret2", "vercode", code, "usertype", "2"), RegisterResponse.class);
        assertFalse(wrong.isSucess());
        assertFalse(wrong.getMsg().isEmpty());

        RegisterResponse ok = post("bizuser/save.do", form("account", "13800000001", "password", "secret1",
                "password_", "secret1", "vercode", code, "usertype", "2"), RegisterResponse.class);
        assertTrue(ok.isSucess());
        assertEquals("13800000001", ok.getData().getAccount());
        assertEquals("2", ok.getData().getUsertype());
        assertTrue(ok.getCookie().startsWith("JSESSIONID="));
    }

    @Test
    public void sessionCookieComesBackAndNullParamIsLeftOut() throws Exception {
        // Added straight to the server's store, so the account exists without registering.
        Map<String, String> user = server.store.add("users", "userid");
        user.put("account", "13800000002");
        user.put("password", "secret1");
        user.put("usertype", "1");

        assertTrue(post("bizuser/login.do", form("account", "13800000002", "password", "secret1"), LoginResponse.class).isSucess());
        // Logging in stores the session cookie in Constants.
        assertTrue(Constants.getCookieInfo().startsWith("JSESSIONID="));

        // Without a userid the stand-in answers for the session's user, which only the cookie names.
        LoginResponse info = post("bizuser/getPersonalInfo.do", form("userid", null), LoginResponse.class);
        assertTrue(info.isSucess());
        // This matches only if the sent cookie named this user's session.
        assertEquals(user.get("userid"), info.getData().getUserid());
    }
}
