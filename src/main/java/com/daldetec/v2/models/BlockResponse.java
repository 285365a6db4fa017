/*
 * Plain holder of two public string fields, er and name, without behavior.
 */
package com.daldetec.v2.models;

public class BlockResponse {
    public String er;
    public String name;
}
