package com.melbeza.steel.libutils.utils;

import d.b.b.A;
import d.b.b.B;
import d.b.b.C;
import d.b.b.D;
import d.b.b.E;
import d.b.b.q;
import d.b.b.u;
import d.b.b.v;
import d.b.b.w;

import java.lang.reflect.Type;

public class GsonUtils {

  private static q gson;

  /**
   * Created once on first call; the second check inside the lock stops two threads from both
   * creating one.
   */
  public static q getGson() {

    if (gson == null) {
      synchronized (AppUtils.class) {
        if (gson == null) {
          gson = new q();
        }
      }
    }

    return gson;
  }

  /**
   * 自定义Long的TypeAdapter
   */
  public static class LongAdapter implements D<Long>,
                                             v<Long> {

    @Override
    public w a(Long src, Type typeOfSrc, C context) {
      return new B(src);
    }

    /**
     * A blank or "null" value gives 0 instead of failing. Any exception in that check is ignored
     * and conversion goes ahead, and a NumberFormatException is rethrown wrapped in E.
     */
    @Override
    public Long a(w json, Type typeOfT, u context) throws A {
      try {
        if (json.g().equals("") || json.g().equals("null")) {// 定义为long类型,如果后台返回""或者null,则返回0
          return 0L;
        }
      } catch (Exception ignore) {
      }
      try {
        return json.f();
      } catch (NumberFormatException e) {
        throw new E(e);
      }
    }
  }


  /**
   * 自定义Double类型的TypeAdapter
   */
  public static class DoubleAdapter implements D<Double>,
                                               v<Double> {

    @Override
    public w a(Double src, Type typeOfSrc, C context) {
      return new B(src);
    }

    /**
     * Same rule as the Long adapter: blank or "null" gives 0.00, and a NumberFormatException is
     * wrapped in E.
     */
    @Override
    public Double a(w json, Type typeOfT, u context) throws A {
      try {
        if (json.g().equals("") || json.g().equals("null")) {// 定义为double类型,如果后台返回""或者null,则返回0.00
          return 0.00;
        }
      } catch (Exception ignore) {
      }
      try {
        return json.a();
      } catch (NumberFormatException e) {
        throw new E(e);
      }
    }
  }
  /**
   * 自定义Integer类型的TypeAdapter
   */
  public static class IntegerAdapter implements D<Integer>,
                                                v<Integer> {

    @Override
    public w a(Integer src, Type typeOfSrc, C context) {
      return new B(src);
    }

    /**
     * Same rule as the Long adapter: blank or "null" gives 0, and a NumberFormatException is
     * wrapped in E.
     */
    @Override
    public Integer a(w json, Type typeOfT, u context) throws A {
      try {
        if (json.g().equals("") || json.g().equals("null")) {// 定义为int类型,如果后台返回""或者null,则返回0
          return 0;
        }
      } catch (Exception ignore) {
      }
      try {
        return json.b();
      } catch (NumberFormatException e) {
        throw new E(e);
      }
    }
  }

}
