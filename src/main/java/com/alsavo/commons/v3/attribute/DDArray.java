/*
 * List of strings read from and written to a JSON array by its own Gson adapter, which the
 * @JsonAdapter annotation registers. The list is never null, and the getters read it directly.
 */
package com.alsavo.commons.v3.attribute;

import com.google.gson.TypeAdapter;
import com.google.gson.annotations.JsonAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 字符串数组，配置中写作 JSON 数组 ["a","b"]
 */
@JsonAdapter(DDArray.ArrayTypeAdapter.class)
public class DDArray extends DDAttribute {
	/**
	 * The list starts empty and is never replaced. getArray hands out this same list, so changes
	 * made through it change the attribute.
	 */
	private List<String> array = new ArrayList<>();

	public DDArray() {
		super();
	}

	public List<String> getArray() {
		return array;
	}

	public int size() {
		return array.size();
	}

	public boolean isEmpty() {
		return array.isEmpty();
	}

	public String get(int index) {
		return array.get(index);
	}

	public boolean contains(String value) {
		return array.contains(value);
	}

	public static class ArrayTypeAdapter extends TypeAdapter<DDArray> {
		@Override
		public void write(JsonWriter out, DDArray value) throws IOException {
			if (value == null) {
				out.nullValue();
				return;
			}
			out.beginArray();
			for (String s : value.array) {
				out.value(s);
			}
			out.endArray();
		}

		@Override
		public DDArray read(JsonReader in) throws IOException {
			if (in.peek() == JsonToken.NULL) {
				in.nextNull();
				return null;
			}
			DDArray result = new DDArray();
			// A non-array value, such as a lone string, is consumed and gives an empty DDArray
			// rather than null. Only JSON null gives null.
			if (in.peek() != JsonToken.BEGIN_ARRAY) {
				in.skipValue();
				return result;
			}
			in.beginArray();
			while (in.hasNext()) {
				// Null elements and nested objects or arrays are dropped, and numbers are read as
				// strings. So [1,"a",null,{}] becomes ["1","a"].
				if (in.peek() == JsonToken.NULL) {
					in.nextNull();
				} else if (in.peek() == JsonToken.BEGIN_OBJECT || in.peek() == JsonToken.BEGIN_ARRAY) {
					in.skipValue();
				} else {
					result.array.add(in.nextString());
				}
			}
			in.endArray();
			return result;
		}
	}
}
