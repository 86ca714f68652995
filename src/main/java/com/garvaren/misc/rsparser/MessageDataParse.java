/*
 * Builds an object of a given class from a string-keyed map by copying each entry into the field
 * of the same name through reflection. A few type conversions are applied for values that arrive
 * as strings, integers or longs. Fields are filled class by class, from the given class up to but
 * not including Object.
 */
package com.garvaren.misc.rsparser;

import java.lang.reflect.Field;
import java.util.Date;
import java.util.Map;

public class MessageDataParse {

    public static <T> T of(Map<String, Object> map, Class<T> clazz) {
        // Void.class asks for no result, so null is returned before any instance is made.
        if (clazz == Void.class) {
            return null;
        }
        try {
            // Needs an accessible no-argument constructor; otherwise the exception reaches the
            // outer catch and the method returns null.
            T t = clazz.newInstance();
            while (clazz != Object.class) {
                Field[] fields = clazz.getDeclaredFields();
                for (Field f : fields) {
                    f.setAccessible(true);
                    Object object = map.get(f.getName());
                    // Fields with no entry or a null value keep their constructed defaults.
                    if (object == null) {
                        continue;
                    }
                    // Conversions match boxed field types only. For a primitive field, the value
                    // reaches the plain set at the end, which unboxes a matching wrapper.
                    if (object.getClass() == Integer.class
                            && f.getType() == Long.class) {
                        Integer integer = (Integer) object;
                        f.set(t, new Long(integer));
                    } else if (object.getClass() == String.class
                            && f.getType() == Integer.class) {
                        // A string that does not parse, such as "abc" for an Integer field, is
                        // printed and leaves the field unset. The remaining fields are still
                        // filled.
                        try {
                            f.set(t, Integer.parseInt((String) object));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    } else if (object.getClass() == String.class
                            && f.getType() == Long.class) {
                        try {
                            f.set(t, Long.parseLong((String) object));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    } else if (object.getClass() == String.class
                            && f.getType() == Float.class) {
                        try {
                            f.set(t, Float.parseFloat((String) object));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    } else if (object.getClass() == String.class
                            && f.getType() == Double.class) {
                        try {
                            f.set(t, Double.parseDouble((String) object));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    } else if (object.getClass() == Long.class
                            && f.getType() == Date.class) {
                        try {
                            // The Long is taken as milliseconds since the epoch, so 0 gives the
                            // epoch start.
                            f.set(t, new Date((Long) object));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else if (f.getType() == String.class) {
                        // Any other value type for a String field is stored as its toString text,
                        // so 5 becomes "5".
                        f.set(t, object.toString());
                    } else {
                        // Any other type mismatch makes set throw IllegalArgumentException, which
                        // ends the whole copy and returns null.
                        f.set(t, map.get(f.getName()));
                    }
                }
                // Moving to the superclass also fills inherited private fields, and a superclass
                // field with the same name reads the same map entry.
                clazz = (Class<T>) clazz.getSuperclass();
            }
            return t;
        } catch (Exception e) {
            return null;
        }
    }
}
