/*
 * Marker interface with no methods; DatabaseImp implements it.
 */
package com.lanvibex.main.db;

public interface Database {
}
