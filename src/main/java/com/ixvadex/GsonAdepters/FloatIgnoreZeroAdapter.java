/*
 * Gson adapter that writes a null or zero Float as JSON null and reads JSON null back as 0f, so
 * zero and absent values share one JSON form.
 */
package com.ixvadex.GsonAdepters;

import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

public class FloatIgnoreZeroAdapter extends TypeAdapter<Float> {
	private static Float INT_ZERO = 0f;

	@Override
	public Float read(JsonReader reader) throws IOException {
		if (reader.peek() == JsonToken.NULL) {
			reader.nextNull();
			return 0f;
		}
		return (float) reader.nextDouble();
	}

	@Override
	public void write(JsonWriter writer, Float value) throws IOException {
		// Float.equals compares bit patterns, so -0f does not match and is written as a number.
		if (value == null || value.equals(INT_ZERO))
			writer.nullValue();
		else
			writer.value(value.floatValue());

	}
}
