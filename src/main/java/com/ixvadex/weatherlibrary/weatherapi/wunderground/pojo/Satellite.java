/*
 * Gson model holding three image address strings, mapped from the image_url, image_url_ir4 and
 * image_url_vis keys. No getters are declared.
 */
package com.ixvadex.weatherlibrary.weatherapi.wunderground.pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

@SuppressWarnings("unused")
public class Satellite {

    @SerializedName("image_url")
    @Expose
    private String imageUrl;
    @SerializedName("image_url_ir4")
    @Expose
    private String imageUrlIr4;
    @SerializedName("image_url_vis")
    @Expose
    private String imageUrlVis;

}
