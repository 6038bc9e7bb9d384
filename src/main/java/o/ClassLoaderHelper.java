package o;

/**
 * Loads classes by name, as ReflectionLoader does.
 */
public class ClassLoaderHelper extends ReflectionLoader {
}
