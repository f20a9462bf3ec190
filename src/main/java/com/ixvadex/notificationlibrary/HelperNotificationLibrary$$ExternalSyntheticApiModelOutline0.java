/*
 * An empty final class with no fields or methods, so it holds no state and does nothing.
 */
package com.ixvadex.notificationlibrary;

public final class HelperNotificationLibrary$$ExternalSyntheticApiModelOutline0 {
}
