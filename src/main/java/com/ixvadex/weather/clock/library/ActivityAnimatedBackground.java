/*
 * Declares an abstract main activity that adds three package-private image view fields for
 * subclasses and no behavior of its own.
 */
package com.ixvadex.weather.clock.library;

import android.widget.ImageView;

public abstract class ActivityAnimatedBackground extends ActivityMainAbstract
{

    ImageView linearLayoutMainActivityContainerTopLayer1;
    ImageView linearLayoutMainActivityContainerTopLayer2;
    ImageView linearLayoutMainActivityContainerTopLayer3;
}
