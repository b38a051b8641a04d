/*
 * Wraps a value of any type together with a status of success, error or loading and an optional
 * message, so one object can describe both a result and its state. The static helpers delegate to
 * a shared factory instance, which is where status and message are paired. Success and loading
 * always carry a null message, while error carries the given one. Equality and hashing compare all
 * three fields, so two wrappers with equal status, data and message are interchangeable.
 */
package app.common.resource;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class Resource<T> {
    /**
     * Single shared factory instance; the marker argument is ignored and only selects the public
     * constructor, which delegates to the private one.
     */
    public static final ResourceFactory factory = new ResourceFactory((DefaultConstructorMarker) null);
    private final T data;
    private final String message;
    private final ResourceStatus status;

    public Resource(ResourceStatus status, T data, String message) {
        this.status = status;
        this.data = data;
        this.message = message;
    }

    public static <T> Resource<T> success(T data) {
        return factory.success(data);
    }

    public static <T> Resource<T> error(String msg, T data) {
        return factory.error(msg, data);
    }

    public static <T> Resource<T> loading(T data) {
        return factory.loading(data);
    }

    public final T getData() {
        return this.data;
    }

    public final ResourceStatus getStatus() {
        return this.status;
    }

    @Override
    public boolean equals(Object obj) {
        if (this != obj) {
            if (obj instanceof Resource) {
                Resource<?> resource = (Resource<?>) obj;
                return Intrinsics.areEqual(this.status, resource.status) && Intrinsics.areEqual(this.data, resource.data) && Intrinsics.areEqual(this.message, resource.message);
            }
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        ResourceStatus resourceStatus = this.status;
        // Combines the field hashes as ((status * 31) + data) * 31 + message, with null counting
        // as 0, so a wrapper whose fields are all null hashes to 0.
        int hashCode = (resourceStatus != null ? resourceStatus.hashCode() : 0) * 31;
        T t = this.data;
        int hashCode2 = (hashCode + (t != null ? t.hashCode() : 0)) * 31;
        String str = this.message;
        return hashCode2 + (str != null ? str.hashCode() : 0);
    }

    @Override
    public String toString() {
        return "Resource(status=" + this.status + ", data=" + this.data + ", message=" + this.message + ")";
    }

    public static final class ResourceFactory {
        private ResourceFactory() {
        }

        public ResourceFactory(DefaultConstructorMarker marker) {
            this();
        }

        public final <T> Resource<T> success(T data) {
            return new Resource<>(ResourceStatus.SUCCESS, data, null);
        }

        public final <T> Resource<T> error(String msg, T data) {
            return new Resource<>(ResourceStatus.ERROR, data, msg);
        }

        public final <T> Resource<T> loading(T data) {
            return new Resource<>(ResourceStatus.LOADING, data, null);
        }
    }
}
