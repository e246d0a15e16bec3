/*
 * Checks ReflecterHelper against the nested Target class. It reads a private static field by class
 * name and expects null for an unknown class. It builds instances by class name and by Class with
 * a constructor argument, and reads a public field. It calls private instance and static methods,
 * and expects NoSuchMethodException for an unknown method name.
 */
package com.example.work;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;

import org.junit.Test;

public class ReflecterHelperTest {
    public static class Target {
        private static String secret = "hidden";
        public int count;

        public Target(int count) {
            this.count = count;
        }

        private String echo(String text) {
            return text + count;
        }

        private static boolean negate(boolean value) {
            return !value;
        }
    }

    @Test
    public void reachesFieldsConstructorsAndMethodsByName() throws Exception {
        assertEquals("hidden", ReflecterHelper.getStaticValue(Target.class.getName(), "secret"));
        assertNull(ReflecterHelper.getStaticValue("com.example.work.Missing", "secret"));

        Object byName = ReflecterHelper.newInstance(Target.class.getName(), 3);
        Object byClass = ReflecterHelper.newInstance(Target.class, 4);
        assertEquals(3, ReflecterHelper.getProperty(byName, "count"));
        // echo appends count 4 to "a", giving "a4".
        assertEquals("a4", ReflecterHelper.invokeMethod(byClass, "echo", "a"));
        assertEquals(false, ReflecterHelper.invokeStaticMethod(Target.class, "negate", true));
        assertThrows(NoSuchMethodException.class, () -> ReflecterHelper.invokeMethod(byClass, "missing"));
    }
}
