/*
 * Serializes Java arrays, including primitive and generic arrays, to JSON arrays and back with
 * Gson. FACTORY recognizes array types, gets the Gson adapter for the component type and builds an
 * ArrayTypeAdapter around it. The constructor wraps that adapter in RuntimeTypeAdapter together
 * with the raw component class. read buffers elements in a list, because a JSON array's length is
 * unknown until its end, then copies them into a reflectively created array. write walks the array
 * reflectively and hands each element to the wrapped adapter, and JSON null and Java null map to
 * each other both ways.
 */
package app.core;

import com.google.gson.internal.$Gson$Types;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;
import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;

import java.io.IOException;
import java.lang.reflect.Array;
import java.lang.reflect.GenericArrayType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * Reads and writes JSON arrays as Java arrays, delegating each element to the component type's adapter.
 */
public final class ArrayTypeAdapter<E> extends TypeAdapter<Object> {

  /**
   * Registered with Gson as a factory; returning null for a non-array type lets Gson fall through
   * to the next factory in its list.
   */
  public static final TypeAdapterFactory FACTORY = new TypeAdapterFactory() {
    @SuppressWarnings({"unchecked", "rawtypes"})
    @Override
    public <T> TypeAdapter<T> create(Gson gson, TypeToken<T> typeToken) {
      Type type = typeToken.getType();
      // Both forms count as arrays: a GenericArrayType such as List<String>[] and a plain Class
      // such as int[] or String[].
      if (!(type instanceof GenericArrayType || (type instanceof Class && ((Class<?>) type).isArray()))) {
        return null;
      }

      // For List<String>[] the component type is List<String>. Its raw class, List, is what the
      // array is created with, while the parameterized type picks the element adapter.
      Type componentType = $Gson$Types.getArrayComponentType(type);
      TypeAdapter componentTypeAdapter = gson.getAdapter(TypeToken.get(componentType));
      return new ArrayTypeAdapter(gson, componentTypeAdapter, $Gson$Types.getRawType(componentType));
    }
  };

  /**
   * Raw class passed to Array.newInstance, so read produces the exact runtime array type; for
   * example, int.class yields int[] rather than Integer[].
   */
  private final Class<E> componentType;
  private final TypeAdapter<E> elementAdapter;
  public ArrayTypeAdapter(Gson context, TypeAdapter<E> componentTypeAdapter, Class<E> componentType) {
    this.elementAdapter = new RuntimeTypeAdapter<>(context, componentTypeAdapter, componentType);
    this.componentType = componentType;
  }

  @Override public Object read(JsonReader in) throws IOException {
    if (in.peek() == JsonToken.NULL) {
      in.nextNull();
      return null;
    }

    // Elements are gathered in a list first because JsonReader gives no count up front; an empty
    // JSON array yields a zero-length array, not null.
    List<E> list = new ArrayList<>();
    in.beginArray();
    while (in.hasNext()) {
      E instance = elementAdapter.read(in);
      list.add(instance);
    }
    in.endArray();

    int size = list.size();
    // For a primitive component Array.set unboxes each element, so [1,2,3] read as int[] becomes
    // an int[3] holding 1, 2, 3. A null element bound for a primitive array makes Array.set throw
    // IllegalArgumentException.
    Object array = Array.newInstance(componentType, size);
    for (int i = 0; i < size; i++) {
      Array.set(array, i, list.get(i));
    }
    return array;
  }

  @SuppressWarnings("unchecked") // Array is of the right type by construction.
  @Override public void write(JsonWriter out, Object array) throws IOException {
    if (array == null) {
      out.nullValue();
      return;
    }

    out.beginArray();
    // Array.get boxes primitive elements, so an int[] reaches the element adapter as Integers; the
    // unchecked cast to E relies on the component type the factory resolved.
    int length = Array.getLength(array);
    for (int i = 0; i < length; i++) {
      E value = (E) Array.get(array, i);
      elementAdapter.write(out, value);
    }
    out.endArray();
  }
}
