/*
 * Callback contract that separates a completed API response from a failure message.
 */
package com.zensatra.directoryapp.listener;

/**
 * Receives the result of an API call.
 */
public interface OnApiCallListener {

    public void onSuccess(int statusCode, String json, String requestType);

    public void onFailure(String failure);
}
