// Stand-in for a closed analytics agent's settings class, called under an obfuscated name
// (a_2.a(boolean) switch). No analytics service is rebuilt: the call is a no-op.
package com.d.a;

public class a_2 {

    public static void a(boolean enabled) {
    }
}
