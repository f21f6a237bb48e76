/*
 * Callback that discards both success and failure, used where a request's outcome is ignored.
 */
package com.melbeza.steel.libutils.utils;

import com.melbeza.steel.libutils.net.NetCallback;

final class NoOpCallback extends NetCallback<String> {

  @Override
  public void onSuccess(String value) {

  }

  @Override
  public void onFail(String source, String error) {

  }
}
