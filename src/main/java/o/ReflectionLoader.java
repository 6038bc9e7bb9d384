/*
 * Looks a class up by its fully qualified name through Class.forName, which also initializes the
 * class it finds.
 */
package o;

public class ReflectionLoader {

    /**
     * Loads a class by its name
     * @param name fully qualified class name
     * @return the class of that name
     * @throws ClassNotFoundException when no class has that name
     */
    public static Class<?> loadClassByName(String name) throws ClassNotFoundException {
        return Class.forName(name);
    }
}
