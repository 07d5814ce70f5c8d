// Stand-in for the project's Volley fork (the library is not rebuilt): a GET of the url whose
// body the subclass parses; the answer or the error reaches the listeners on the main thread.
package com.android.volley;

public abstract class Request<T> {

    private final String url;
    private final Response.Listener<T> listener;
    private final Response.ErrorListener errorListener;
    private volatile boolean canceled;

    protected Request(String url, Response.Listener<T> listener, Response.ErrorListener errorListener) {
        this.url = url;
        this.listener = listener;
        this.errorListener = errorListener;
    }

    /**
     * The business the request belongs to, for the fork's statistics.
     */
    public abstract String getBizName();

    /**
     * The body as the answer, or null when it cannot be read.
     */
    protected abstract T parse(byte[] body);

    public String getUrl() {
        return url;
    }

    public void cancel() {
        canceled = true;
    }

    public boolean isCanceled() {
        return canceled;
    }

    void deliver(T answer, VolleyError error) {
        if (canceled) {
            return;
        }
        if (error == null && answer == null) {
            error = new VolleyError("unreadable answer from " + url);
        }
        if (error != null) {
            errorListener.onErrorResponse(error);
        } else {
            listener.onResponse(answer);
        }
    }
}
