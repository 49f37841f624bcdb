// Stand-in for the closed site-parser module (cn.dolit.siteparser), which is not served.
// Minimal first version so that the tree compiles; helper D (parsers) fills it in.
package cn.dolit.siteparser;

import android.content.Context;

public class Module {

    public Module(Context context) {
    }

    /** Takes a JSON parse request and answers a JSON result. */
    public String parse(String request) {
        return null;
    }
}
