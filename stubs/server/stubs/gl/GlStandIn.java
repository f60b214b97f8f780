package stubs.gl;

import java.lang.reflect.Proxy;
import java.util.List;
import javax.microedition.khronos.opengles.GL10;

/** Stand-in for the GL device: a GL10 that hands out texture ids and records every call's name. */
public class GlStandIn {
    /** A GL10 that appends each call's method name to calls; glGenTextures fills ids from 1. */
    public static GL10 create(List<String> calls) {
        int[] next = {1};
        return (GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(), new Class<?>[] {GL10.class},
                (proxy, m, args) -> {
                    calls.add(m.getName());
                    if (m.getName().equals("glGenTextures") && args[1] instanceof int[] ids)
                        for (int i = 0; i < (Integer) args[0]; i++) ids[(Integer) args[2] + i] = next[0]++;
                    Class<?> r = m.getReturnType();
                    // Draws nothing; ints come back 0 and glGetString null, where real GL returns
                    // text.
                    return r == int.class ? (Object) 0 : r == boolean.class ? (Object) false : null;
                });
    }
}
