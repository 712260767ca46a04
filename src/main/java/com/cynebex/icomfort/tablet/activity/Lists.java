/*
 * Declares Lists, a public class with no fields or methods.
 */
package com.cynebex.icomfort.tablet.activity;

public class Lists {

}
