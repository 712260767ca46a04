/*
 * Public fields: a success flag and the entities a request produced.
 */
package com.prilero.androidshared.db;

import java.util.List;

/**
 * The outcome of a local database request.
 */
public class CynebexDBResult<T> {

	public boolean successful;

	public List<T> entities;
}
