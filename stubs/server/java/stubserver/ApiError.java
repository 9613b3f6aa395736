// Stand-in for the app's HTTP API: an answer with a non-zero code.
package stubserver;

public class ApiError extends RuntimeException {
    public final int code;
    Object data;

    public ApiError(int code, String msg) {
        super(msg);
        this.code = code;
    }

    public ApiError data(Object d) {
        data = d;
        return this;
    }
}
