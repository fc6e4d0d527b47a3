/*
 * Pairs a numeric code with a message, both public and mutable.
 */
package app.info;

public class ResultInfo {
    public int code;
    public String message;
}
