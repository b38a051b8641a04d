/*
 * Holds the account data returned for a login as read from JSON: eight values are bound by name
 * through the annotated constructor, and unknown keys are skipped. All fields are final and
 * exposed only through getters. Equality and hashing cover all eight values. The no-arg
 * constructor goes through the masked constructor to give empty strings and an adult value of 0
 * rather than nulls.
 */
package app.guide.login;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

@JsonIgnoreProperties(
        ignoreUnknown = true
)
public final class Login {
    /**
     * This is the only non-string field. It is stored boxed, so JSON may leave it null, and it is
     * compared with Integer.equals rather than by reference.
     */
    private final Integer adult;
    private final String expireDate;
    private final String months;
    /**
     * Bound from the JSON key package, since package is a reserved word in Java and cannot name
     * the field.
     */
    private final String packages;
    private final String startDate;
    private final String status;
    private final String userCode;
    private final String userId;

    public final Integer getAdult() {
        return this.adult;
    }

    public final String getExpireDate() {
        return this.expireDate;
    }

    public final String getMonths() {
        return this.months;
    }

    public final String getPackages() {
        return this.packages;
    }

    public final String getStartDate() {
        return this.startDate;
    }

    public final String getStatus() {
        return this.status;
    }

    public final String getUserCode() {
        return this.userCode;
    }

    public final String getUserId() {
        return this.userId;
    }

    /**
     * Jackson pairs each argument with the key named in its JsonProperty annotation, not by
     * position, so this order need not match the field declarations.
     */
    public Login(@JsonProperty("months") String months, @JsonProperty("package") String packages, @JsonProperty("expireDate") String expireDate, @JsonProperty("adult") Integer adult, @JsonProperty("userId") String userId, @JsonProperty("userCode") String userCode, @JsonProperty("startDate") String startDate, @JsonProperty("status") String status) {
        this.months = months;
        this.packages = packages;
        this.expireDate = expireDate;
        this.adult = adult;
        this.userId = userId;
        this.userCode = userCode;
        this.startDate = startDate;
        this.status = status;
    }

    // Each bit set in the mask replaces the matching argument with its default (empty string, or 0 for adult).
    public Login(String months, String packages, String expireDate, Integer adult, String userId, String userCode, String startDate, String status, int mask, DefaultConstructorMarker marker) {
        // For example, mask 8 alone keeps every string argument and sets adult to 0, and mask 9
        // also turns months into an empty string.
        this((mask & 1) != 0 ? "" : months, (mask & 2) != 0 ? "" : packages, (mask & 4) != 0 ? "" : expireDate,
                (mask & 8) != 0 ? Integer.valueOf(0) : adult, (mask & 16) != 0 ? "" : userId,
                (mask & 32) != 0 ? "" : userCode, (mask & 64) != 0 ? "" : startDate, (mask & 128) != 0 ? "" : status);
    }

    public Login() {
        // Mask 255 covers all eight bits, so every null argument is replaced, giving seven empty
        // strings and adult 0.
        this((String)null, (String)null, (String)null, (Integer)null, (String)null, (String)null, (String)null, (String)null, 255, (DefaultConstructorMarker)null);
    }

    @Override
    public String toString() {
        return "Login(months=" + this.months + ", packages=" + this.packages + ", expireDate=" + this.expireDate + ", adult=" + this.adult + ", userId=" + this.userId + ", userCode=" + this.userCode + ", startDate=" + this.startDate + ", status=" + this.status + ")";
    }

    @Override
    public int hashCode() {
        // Values are folded in constructor order with the 31 multiplier, and the boxed adult uses
        // Integer.hashCode, which is the int value itself; the final status hash is added without
        // a further multiply.
        String value = this.months;
        int result = (value != null ? value.hashCode() : 0) * 31;
        value = this.packages;
        result = (result + (value != null ? value.hashCode() : 0)) * 31;
        value = this.expireDate;
        result = (result + (value != null ? value.hashCode() : 0)) * 31;
        Integer adultValue = this.adult;
        result = (result + (adultValue != null ? adultValue.hashCode() : 0)) * 31;
        value = this.userId;
        result = (result + (value != null ? value.hashCode() : 0)) * 31;
        value = this.userCode;
        result = (result + (value != null ? value.hashCode() : 0)) * 31;
        value = this.startDate;
        result = (result + (value != null ? value.hashCode() : 0)) * 31;
        value = this.status;
        return result + (value != null ? value.hashCode() : 0);
    }

    @Override
    public boolean equals(Object other) {
        if (this != other) {
            if (other instanceof Login) {
                Login login = (Login)other;
                // Two logins match only when all eight values match, with a null equal only to
                // another null.
                if (Intrinsics.areEqual(this.months, login.months) && Intrinsics.areEqual(this.packages, login.packages) && Intrinsics.areEqual(this.expireDate, login.expireDate) && Intrinsics.areEqual(this.adult, login.adult) && Intrinsics.areEqual(this.userId, login.userId) && Intrinsics.areEqual(this.userCode, login.userCode) && Intrinsics.areEqual(this.startDate, login.startDate) && Intrinsics.areEqual(this.status, login.status)) {
                    return true;
                }
            }

            return false;
        } else {
            return true;
        }
    }
}
