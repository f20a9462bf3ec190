/*
 * Implements Gson's JsonDeserializer contract for AerisWeather, so it can be registered with a
 * Gson builder as the handler for that type.
 */
package com.ixvadex.weatherlibrary.weatherapi.aeris;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.ixvadex.weatherlibrary.weatherapi.aeris.pojo.AerisWeather;

import java.lang.reflect.Type;

public class AerisJsonDeserializer implements JsonDeserializer<AerisWeather> {

    /**
     * Gson calls this for JSON mapped to AerisWeather; here the element, type and context are not
     * read and null is returned.
     */
    @Override
    public AerisWeather deserialize(JsonElement jsonelement, Type type,
            JsonDeserializationContext jsoncontext) throws JsonParseException {
    	return null;
    }

}
