package com.prilero.androidshared.db;

/**
 * Marks a model that the local database stores.
 */
public interface IDomainEntity<T> {
}
