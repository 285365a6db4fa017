/*
 * Holds a response envelope of an int stat, a single dt of type T and an untyped er, read and
 * written through plain accessors.
 */
package com.daldetec.v2.network;

public class BaseSimpleResponse<T> {
  private int stat;

  private T dt;

  private Object er;

  public int getStat() {
    return stat;
  }

  public void setStat(int stat) {
    this.stat = stat;
  }

  public T getDt() {
    return dt;
  }

  public void setDt(T dt) {
    this.dt = dt;
  }

  public Object getEr() {
    return er;
  }

  public void setEr(Object er) {
    this.er = er;
  }
}
