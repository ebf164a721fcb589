/*
 * Defines a single callback that receives a notification id.
 */
package com.pridalix.suzuki.pridalix;

public interface InternalNotificationListener {
    void onNotificationRecieved(int id);
}
