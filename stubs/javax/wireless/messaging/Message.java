/*
 * Stand-in, API only: JSR-120 (WMA), which no registry serves. Nothing here
 * opens an "sms://" connection, so the purchase SMS is never delivered.
 */
package javax.wireless.messaging;

public interface Message {
}
