package com.melbeza.steel.libutils.utils;

import com.google.gson.JsonParseException;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import com.google.gson.JsonSyntaxException;
import com.google.gson.Gson;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;

import java.lang.reflect.Type;

public class GsonUtils {

  private static Gson gson;

  /**
   * Created once on first call; the second check inside the lock stops two threads from both
   * creating one.
   */
  public static Gson getGson() {

    if (gson == null) {
      synchronized (AppUtils.class) {
        if (gson == null) {
          gson = new Gson();
        }
      }
    }

    return gson;
  }

  /**
   * 自定义Long的TypeAdapter
   */
  public static class LongAdapter implements JsonSerializer<Long>,
                                             JsonDeserializer<Long> {

    @Override
    public JsonElement serialize(Long src, Type typeOfSrc, JsonSerializationContext context) {
      return new JsonPrimitive(src);
    }

    /**
     * A blank or "null" value gives 0 instead of failing. Any exception in that check is ignored
     * and conversion goes ahead, and a NumberFormatException is rethrown wrapped in JsonSyntaxException.
     */
    @Override
    public Long deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
      try {
        if (json.getAsString().equals("") || json.getAsString().equals("null")) {// 定义为long类型,如果后台返回""或者null,则返回0
          return 0L;
        }
      } catch (Exception ignore) {
      }
      try {
        return json.getAsLong();
      } catch (NumberFormatException e) {
        throw new JsonSyntaxException(e);
      }
    }
  }


  /**
   * 自定义Double类型的TypeAdapter
   */
  public static class DoubleAdapter implements JsonSerializer<Double>,
                                               JsonDeserializer<Double> {

    @Override
    public JsonElement serialize(Double src, Type typeOfSrc, JsonSerializationContext context) {
      return new JsonPrimitive(src);
    }

    /**
     * Same rule as the Long adapter: blank or "null" gives 0.00, and a NumberFormatException is
     * wrapped in JsonSyntaxException.
     */
    @Override
    public Double deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
      try {
        if (json.getAsString().equals("") || json.getAsString().equals("null")) {// 定义为double类型,如果后台返回""或者null,则返回0.00
          return 0.00;
        }
      } catch (Exception ignore) {
      }
      try {
        return json.getAsDouble();
      } catch (NumberFormatException e) {
        throw new JsonSyntaxException(e);
      }
    }
  }
  /**
   * 自定义Integer类型的TypeAdapter
   */
  public static class IntegerAdapter implements JsonSerializer<Integer>,
                                                JsonDeserializer<Integer> {

    @Override
    public JsonElement serialize(Integer src, Type typeOfSrc, JsonSerializationContext context) {
      return new JsonPrimitive(src);
    }

    /**
     * Same rule as the Long adapter: blank or "null" gives 0, and a NumberFormatException is
     * wrapped in JsonSyntaxException.
     */
    @Override
    public Integer deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
      try {
        if (json.getAsString().equals("") || json.getAsString().equals("null")) {// 定义为int类型,如果后台返回""或者null,则返回0
          return 0;
        }
      } catch (Exception ignore) {
      }
      try {
        return json.getAsInt();
      } catch (NumberFormatException e) {
        throw new JsonSyntaxException(e);
      }
    }
  }

}
