/*
 * Finds a class by its fully qualified name through Class.forName, which uses the caller's class
 * loader and initializes the class.
 */
package support;

public class ReflectionBridge {

    /**
     * Finds a class by its name
     * @param name fully qualified class name
     * @return the class of that name
     * @throws ClassNotFoundException when no class has that name
     */
    public static Class<?> findClass(String name) throws ClassNotFoundException {
        return Class.forName(name);
    }
}
