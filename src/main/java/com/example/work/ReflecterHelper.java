package com.example.work;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * Reflection helpers. Parameter types are taken from each argument's runtime class, so matching is
 * exact. Integer and Boolean become int and boolean; other wrappers such as Long stay boxed. A
 * subclass argument will not match a parameter declared as its supertype.
 */
public final class ReflecterHelper {
    private ReflecterHelper() {
    }

    /**
     * Looks only at fields declared by cls itself, not inherited ones. Returns null on failure.
     */
    private static Field getField(Class<?> cls, String name) {
        Field field = null;
        try {
            field = cls.getDeclaredField(name);
            field.setAccessible(true);
        } catch (SecurityException e) {
            e.printStackTrace();
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        }
        return field;
    }

    /**
     * get static field of any class ,no matter the field is public or not
     *
     * @param className String full name of the class
     * @param name      String name of the field
     */
    public static Object getStaticValue(String className, String name) {
        Object o = null;
        Class<?> c = null;
        try {
            c = Class.forName(className);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (ExceptionInInitializerError e) {
            e.printStackTrace();
        } catch (LinkageError e) {
            e.printStackTrace();
        }
        if (c == null) {
            return null;
        }
        Field field = getField(c, name);
        if (field == null) {
            return null;
        }

        try {
            o = field.get(null);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        return o;
    }

    /**
     * create instance of a class through its public constructor
     *
     * @param className        String full name of the class
     * @param constructorParam list of objects
     */
    public static Object newInstance(String className, Object... constructorParam) throws Exception {
        Class<?> cls = Class.forName(className);
        Class<?>[] paramType = null;

        if (constructorParam != null && constructorParam.length > 0) {
            paramType = new Class<?>[constructorParam.length];
            int i = 0;

            int len = constructorParam.length;
            for (i = 0; i < len; i++) {
                // A null argument throws NullPointerException here. The Class overload below maps
                // null to Object.class instead.
                paramType[i] = constructorParam[i].getClass();
                if (paramType[i] == Integer.class) {
                    paramType[i] = int.class;
                } else if (paramType[i] == Boolean.class) {
                    paramType[i] = boolean.class;
                }
            }
        }
        // Only public constructors are found. A null paramType selects the no-argument
        // constructor.
        Constructor<?> c = cls.getConstructor(paramType);

        return c.newInstance(constructorParam);
    }

    /**
     * create instance of a class through its public constructor
     *
     * @param cls              Class of the object
     * @param constructorParam list of objects
     */
    public static Object newInstance(Class<?> cls, Object... constructorParam) throws Exception {
        Class<?>[] paramType = null;

        if (constructorParam != null && constructorParam.length > 0) {
            paramType = new Class<?>[constructorParam.length];
            int i = 0;

            int len = constructorParam.length;
            for (i = 0; i < len; i++) {
                // if the param is null, change to Object.class
                if (constructorParam[i] == null) {
                    // Matches only a constructor that declares Object at this position.
                    paramType[i] = Object.class;
                } else {
                    paramType[i] = constructorParam[i].getClass();
                    if (paramType[i] == Integer.class) {
                        paramType[i] = int.class;
                    } else if (paramType[i] == Boolean.class) {
                        paramType[i] = boolean.class;
                    }
                }
            }
        }
        Constructor<?> c = cls.getConstructor(paramType);

        return c.newInstance(constructorParam);
    }

    /**
     * invoke the instance method of any class,no matter the method is public or not
     */
    public static Object invokeMethod(Object object, String methodName, Object... params) throws Exception {
        Class<?> clazz = object.getClass();
        Class<?>[] paramType = null;

        if (params != null && params.length > 0) {
            paramType = new Class<?>[params.length];
            int i = 0;

            int len = params.length;
            for (i = 0; i < len; i++) {
                // A null argument throws NullPointerException here.
                paramType[i] = params[i].getClass();
                if (paramType[i] == Integer.class) {
                    paramType[i] = int.class;
                } else if (paramType[i] == Boolean.class) {
                    paramType[i] = boolean.class;
                }
            }
        }
        // Finds only methods declared on the object's own class, not inherited ones. setAccessible
        // lets private methods be called.
        Method m = clazz.getDeclaredMethod(methodName, paramType);
        m.setAccessible(true);

        return m.invoke(object, params);
    }

    /**
     * invoke static method of any class,no matter the method is public or not
     *
     * @param cls,       the method's Class
     * @param params     Object[]
     */
    public static Object invokeStaticMethod(Class<?> cls, String methodName, Object... params) throws Exception {
        Class<?>[] paramType = null;

        if (params != null && params.length > 0) {
            paramType = new Class<?>[params.length];
            int i = 0;

            int len = params.length;
            for (i = 0; i < len; i++) {
                paramType[i] = params[i].getClass();
                if (paramType[i] == Integer.class) {
                    paramType[i] = int.class;
                } else if (paramType[i] == Boolean.class) {
                    paramType[i] = boolean.class;
                }
            }
        }
        Method m = cls.getDeclaredMethod(methodName, paramType);
        m.setAccessible(true);

        // A null receiver is what makes this a static call.
        return m.invoke(null, params);
    }

    /**
     * get public instance field value
     *
     * @param object the field's instance
     * @param name   String name of field
     */
    public static Object getProperty(Object object, String name) throws Exception {
        Class<?> clazz = object.getClass();
        // Public fields only, including inherited ones.
        Field field = clazz.getField(name);
        return field.get(object);
    }

}
