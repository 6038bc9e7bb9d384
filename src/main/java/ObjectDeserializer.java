import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Array;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Reads an object graph in which each object is prefixed by a stream id. A repeated id resolves to
 * the instance already read, so shared and cyclic references keep their identity.
 */
class ObjectDeserializer {

    private DataInputStream input;
    private Map classById;
    private Map typeById;
    /**
     * Keyed by the boxed stream id. It never holds id 0, because readObject returns before caching
     * for that id.
     */
    private Map objectCache;

    /**
     * constructor
     *
     * @param in source stream
     * @param cls deserializable classes by class id
     * @param types value types by class id
     */
    public ObjectDeserializer(InputStream in, Map cls, Map types) {
        this.objectCache = new HashMap();
        this.input = new DataInputStream(in);
        this.classById = cls;
        this.typeById = types;
    }

    /**
     * This method to read an object from the stream; objects already read are
     * returned from the cache by their id
     *
     * @return
     * @throws java.io.IOException
     */
    public Object readObject() throws IOException {
        try {
            // Id 0 encodes null. The cache never has key 0, so obj is null and is returned. An id
            // seen before returns the cached instance and reads no further bytes.
            int id = readInt();
            Object obj = this.objectCache.get(id);

            if (id == 0 || obj != null) {
                return obj;
            }

            // The class id is looked up first among deserializable classes, then among value
            // types.
            int cid = readInt();
            Class jclass = (Class) this.classById.get(cid);
            if (jclass != null) {
                // The class must have a reachable no-argument constructor and implement
                // Deserializable, otherwise the failure surfaces as IOException.
                obj = jclass.newInstance();
                // Cached before readFrom, so a nested reference back to this id yields this same
                // instance instead of a second read.
                this.objectCache.put(id, obj);
                ((Deserializable) obj).readFrom(this);
            } else {
                Class type = (Class) this.typeById.get(cid);
                // An id found in neither map gives a null type, which fails in readValue and
                // surfaces as IOException.
                obj = readValue(id, type);
            }

            return obj;
        } catch (Exception ex) {
            // Every failure, including reflection and cast errors, reaches callers as IOException.
            throw new IOException(ex);
        }
    }

    private Object readValue(int id, Class type)
            throws IOException, IllegalAccessException, InstantiationException {
        int n;
        Object obj;
        int i;

        if (Map.class.isAssignableFrom(type)) {
            // Collections are cached before their elements are read, for the same back-reference
            // reason as in readObject. A count of 0 gives an empty collection.
            Map map = (Map) type.newInstance();
            objectCache.put(id, map);
            n = input.readInt();
            for (i = 0; i < n; i++) {
                Object key = readObject();
                Object value = readObject();
                map.put(key, value);
            }

            return map;
        } else if (List.class.isAssignableFrom(type)) {
            List list = (List) type.newInstance();
            objectCache.put(id, list);
            n = input.readInt();
            for (i = 0; i < n; i++) {
                Object value = readObject();
                list.add(value);
            }

            return list;
        } else if (Set.class.isAssignableFrom(type)) {
            Set set = (Set) type.newInstance();
            objectCache.put(id, set);
            n = input.readInt();
            for (i = 0; i < n; i++) {
                Object value = readObject();
                set.add(value);
            }

            return set;
        } else if (type == Boolean.class) {
            obj = readBoolean();
        } else if (type == Byte.class) {
            obj = readByte();
        } else if (type == Character.class) {
            obj = readChar();
        } else if (type == Short.class) {
            obj = readShort();
        } else if (type == Integer.class) {
            obj = readInt();
        } else if (type == Long.class) {
            obj = readLong();
        } else if (type == Float.class) {
            obj = readFloat();
        } else if (type == Double.class) {
            obj = readDouble();
        } else if (type == BigDecimal.class) {
            obj = new BigDecimal(input.readUTF());
        } else if (type == BigInteger.class) {
            obj = new BigInteger(input.readUTF());
        } else if (type == String.class) {
            obj = input.readUTF();
        } else {
            throw new IllegalArgumentException("Unsupported class:" + type);
        }

        // Scalar values are cached only after they are fully read. They hold no references, so
        // nothing can point back to them mid-read.
        objectCache.put(id, obj);
        return obj;
    }

    /**
     * This method to read an array of the given array class; a length of -1 means null
     *
     * @return
     * @throws java.io.IOException
     */
    public Object readArray(Class cls) throws IOException {
        Object array = null;
        Class componentType = cls.getComponentType();
        // A length of 0 yields an empty array. Arrays themselves are not cached, so two references
        // to one array arrive as two separate copies.
        int len = readInt();
        if (len == -1) {
            return array;
        }
        if (len < -1) {
            throw new IOException("Invalid array length: " + len);
        }

        // Elements are buffered boxed until all are read. Array.set then unboxes them when the
        // component type is primitive.
        List values = new ArrayList();
        for (int i = 0; i < len; i++) {
            if (componentType.isArray()) {
                // Each nested array carries its own length prefix, so rows may differ in length or
                // be null.
                values.add(readArray(componentType));
            } else {
                if (componentType == boolean.class) {
                    values.add(readBoolean());
                } else if (componentType == byte.class) {
                    values.add(readByte());
                } else if (componentType == char.class) {
                    values.add(readChar());
                } else if (componentType == short.class) {
                    values.add(readShort());
                } else if (componentType == int.class) {
                    values.add(readInt());
                } else if (componentType == long.class) {
                    values.add(readLong());
                } else if (componentType == float.class) {
                    values.add(readFloat());
                } else if (componentType == double.class) {
                    values.add(readDouble());
                } else {
                    values.add(readObject());
                }
            }
        }

        array = Array.newInstance(componentType, len);
        for (int i = 0; i < len; i++) {
            Array.set(array, i, values.get(i));
        }
        return array;
    }

    /**
     * This method to read int from the stream
     *
     * @return
     * @throws java.io.IOException
     */
    public int readInt() throws IOException {
        return this.input.readInt();
    }

    /**
     * This method to read boolean from the stream
     *
     * @return
     * @throws java.io.IOException
     */
    public boolean readBoolean() throws IOException {
        return this.input.readBoolean();
    }

    /**
     * This method to read short from the stream
     *
     * @return
     * @throws java.io.IOException
     */
    public short readShort() throws IOException {
        return this.input.readShort();
    }

    /**
     * This method to read float from the stream
     *
     * @return
     * @throws java.io.IOException
     */
    public float readFloat() throws IOException {
        return this.input.readFloat();
    }

    /**
     * This method to read double from the stream
     *
     * @return
     * @throws java.io.IOException
     */
    public double readDouble() throws IOException {
        return this.input.readDouble();
    }

    /**
     * This method to read long from the stream
     *
     * @return
     * @throws java.io.IOException
     */
    public long readLong() throws IOException {
        return this.input.readLong();
    }

    /**
     * This method to read byte from the stream
     *
     * @return
     * @throws java.io.IOException
     */
    public byte readByte() throws IOException {
        return this.input.readByte();
    }

    /**
     * This method to read char from the stream
     *
     * @return
     * @throws java.io.IOException
     */
    public char readChar() throws IOException {
        return this.input.readChar();
    }
}
