package clov;

public class ApiResult<T> {
    public final T data;

    public ApiResult(T data) {
        this.data = data;
    }
}
