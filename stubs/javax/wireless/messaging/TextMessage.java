/*
 * Stand-in, API only: JSR-120 (WMA), which no registry serves.
 */
package javax.wireless.messaging;

public interface TextMessage extends Message {

    void setPayloadText(String text);
}
