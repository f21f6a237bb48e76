/*
 * Adds topic and source to the caller's map, rewrites each non-null value with a quote
 * replacement, and posts the map as JSON through a service from RetrofitClient, ignoring the
 * response. The caller's map is changed in place, so it must be mutable.
 */
package com.melbeza.steel.libutils.utils;

import com.melbeza.steel.libutils.net.RetrofitClient;

import com.google.gson.Gson;

import java.util.Map;

public class LogReporter {


  public static void report(String topic, String source, Map<String,String> params){
    params.put("topic", topic);
    params.put("source", source);

    escapeQuotes(params);

    sendLog(params);
  }

  private static void escapeQuotes(Map<String,String> params){

    for( Map.Entry<String,String> entry : params.entrySet() ){
      String value = entry.getValue();
      if(null != value){
        entry.setValue(value.replaceAll("\"", "\\\""));
      }
    }
  }


  private static void sendLog(Map<String,String> params){
    LibUtilsNetService service = RetrofitClient.getService(LibUtilsNetService.class);
    // The map must hold a url entry. Nothing is sent when that entry already contains the log
    // endpoint itself.
    if(!params.get("url").contains("https://app.company.example/app/getLog")){
      service.reportApmLog("https://app.company.example/app/getLog", new Gson().toJson(params)).enqueue(new NoOpCallback());
    }
  }

}
