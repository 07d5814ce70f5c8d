// Stand-in for the project's Volley fork (the library is not rebuilt): a failed request.
package com.android.volley;

public class VolleyError extends Exception {

    public VolleyError(String message) {
        super(message);
    }
}
