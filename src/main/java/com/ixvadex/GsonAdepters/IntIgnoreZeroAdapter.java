package com.ixvadex.GsonAdepters;

import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

/**
 * Reads a JSON null as 0 and writes 0 as JSON null, so zero and null round-trip to each other.
 */
public class IntIgnoreZeroAdapter extends TypeAdapter<Integer> {
	private static Integer INT_ZERO = 0;

	@Override
	public Integer read(JsonReader reader) throws IOException {
		if (reader.peek() == JsonToken.NULL) {
			// The null must be consumed, or the reader would still sit on it when the next value
			// is read.
			reader.nextNull();
			return 0;
		}
		return reader.nextInt();
	}

	@Override
	public void write(JsonWriter writer, Integer value) throws IOException {
		// A null Integer is also written as JSON null, so zero is never written as a number.
		if (value == null || value.equals(INT_ZERO))
			writer.nullValue();
		else
			writer.value(value.intValue());

	}
}
