/*
 * Makes Retrofit check every request declared in ApiService, then sends one real HEAD request to
 * the ServerRule's server.
 */
package com.elsania.eyehealth.base.net;

import static org.junit.Assert.assertEquals;

import com.elsania.eyehealth.ServerRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Method;

@RunWith(RobolectricTestRunner.class)
public class ApiServiceTest {
    @Rule
    public ServerRule server = new ServerRule();

    /** Retrofit checks a request's annotations and types when it is first made: every one must pass. */
    @Test
    public void everyRequestIsOneRetrofitCanMake() throws Exception {
        ApiService api = Api.getApiService();
        for (Method method : ApiService.class.getDeclaredMethods()) {
            Class<?>[] types = method.getParameterTypes();
            Object[] args = new Object[types.length];
            for (int i = 0; i < types.length; i++) {
                // Primitive parameters cannot take null through reflection: int gets 0 and double
                // gets 0d, and every other type gets null.
                args[i] = types[i] == int.class ? (Object) 0 : types[i] == double.class ? (Object) 0d : null;
            }
            // The returned observable is dropped without being subscribed to.
            method.invoke(api, args);
        }
        // blockingFirst subscribes and waits for the response from the local server.
        assertEquals(200, api.testHead("/doc.html").blockingFirst().code());
    }
}
