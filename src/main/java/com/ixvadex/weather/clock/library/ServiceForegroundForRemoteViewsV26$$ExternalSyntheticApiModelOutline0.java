/*
 * Declares an empty final class with no fields or methods.
 */
package com.ixvadex.weather.clock.library;

public final class ServiceForegroundForRemoteViewsV26$$ExternalSyntheticApiModelOutline0
{
}
