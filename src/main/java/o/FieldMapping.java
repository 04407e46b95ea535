/*
 * Bundles the reflected fields and per-field settings of one mapping; instances sort in ascending
 * order of the order field, so a sorted collection lists mappings in that sequence.
 */
package o;

import java.lang.reflect.Field;

final class FieldMapping implements Comparable{

  Field keyField;
  Field valueField;
  Field cacheField;
  boolean isFinal;
  int order;

  Class<?> ownerType;
  Class<?> valueType;

  Object defaultValue;
  int priority;
  boolean nullable;
  FieldHandler handler;
  ValueConverters.Converter converter;
  FieldConfig config;

  @Override
  public final int compareTo(Object that) {
    return this.order - ((FieldMapping) that).order;
  }
}
