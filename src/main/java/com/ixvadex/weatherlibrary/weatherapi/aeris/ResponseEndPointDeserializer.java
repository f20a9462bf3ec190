/*
 * Gson deserializer that builds a three-slot ResponseEndPoint array, passing each of the first
 * three JSON array elements back to the context for ordinary ResponseEndPoint binding.
 */
package com.ixvadex.weatherlibrary.weatherapi.aeris;

import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.ixvadex.weatherlibrary.weatherapi.aeris.pojo.ResponseEndPoint;

import java.lang.reflect.Type;

public class ResponseEndPointDeserializer implements JsonDeserializer<ResponseEndPoint[]> {

    @Override
    public ResponseEndPoint[] deserialize(JsonElement json, Type typeOfT,
                                          JsonDeserializationContext context) throws JsonParseException {

        // The size is fixed at three, so extra array elements are dropped. Fewer than three
        // elements makes jsonArray.get throw IndexOutOfBoundsException.
        ResponseEndPoint[] responseEndpoint = new ResponseEndPoint[3];

        // Input that is not a JSON array makes getAsJsonArray throw IllegalStateException.
        JsonArray jsonArray = json.getAsJsonArray();

        JsonElement element0 = jsonArray.get(0);
        JsonElement element1 = jsonArray.get(1);
        JsonElement element2 = jsonArray.get(2);

        responseEndpoint[0]= context.deserialize(element0, ResponseEndPoint.class);
        responseEndpoint[1]= context.deserialize(element1, ResponseEndPoint.class);
        responseEndpoint[2]= context.deserialize(element2, ResponseEndPoint.class);

        return responseEndpoint;
    }
}
