/*
 * Integer ids of bindable properties: 0 is _all and 1 is line.
 */
package ru.evritia.app.eo;

public class BR {
  public static final int _all = 0;

  public static final int line = 1;
}
