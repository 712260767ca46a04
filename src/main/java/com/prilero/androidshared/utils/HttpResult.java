/*
 * Plain holder with public fields that callers set and read directly.
 */
package com.prilero.androidshared.utils;

/**
 * The outcome of one HTTP call: its status code (0 when the server could not be reached) and the
 * body read as a string.
 */
public class HttpResult {
 public int statusCode;
 public String result;
}
