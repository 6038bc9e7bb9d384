/*
 * Checks ObjectDeserializer against hand-written streams. Each object is written as an int id, an
 * int type code, then its content. The codes map to classes through the two maps built in
 * reader(). An id seen before is a back reference, with no type code after it. An id of 0 reads as
 * null. Arrays are read by a length, where -1 gives null, followed by their elements.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.junit.Test;

public class ObjectDeserializerTest {
    /**
     * NODE goes in the class map given to the deserializer; the other codes go in the type map.
     */
    private static final int NODE = 1, HASH_MAP = 2, ARRAY_LIST = 3, HASH_SET = 4, STRING = 5, INTEGER = 6,
            LONG = 7, BOOLEAN = 8, BIG_DECIMAL = 9, BIG_INTEGER = 10;

    /** A node of the test's own: a name, a link to another node and a value. */
    public static class Node implements Deserializable {
        /**
         * readFrom fills these in the order the test writes them: name, next, value.
         */
        String name;
        Node next;
        Object value;

        @Override
        public void readFrom(ObjectDeserializer is) {
            try {
                name = (String) is.readObject();
                next = (Node) is.readObject();
                value = is.readObject();
            } catch (IOException e) {
                // readFrom here declares no checked exception, so the IOException is rethrown
                // unchecked.
                throw new UncheckedIOException(e);
            }
        }
    }

    /**
     * Tests write everything first; reader() then wraps the bytes written so far, so writes made
     * after it are not seen.
     */
    private final ByteArrayOutputStream bytes = new ByteArrayOutputStream();
    private final DataOutputStream out = new DataOutputStream(bytes);

    private ObjectDeserializer reader() {
        Map<Integer, Class<?>> classes = new HashMap<>();
        classes.put(NODE, Node.class);
        Map<Integer, Class<?>> types = new HashMap<>();
        types.put(HASH_MAP, HashMap.class);
        types.put(ARRAY_LIST, ArrayList.class);
        types.put(HASH_SET, HashSet.class);
        types.put(STRING, String.class);
        types.put(INTEGER, Integer.class);
        types.put(LONG, Long.class);
        types.put(BOOLEAN, Boolean.class);
        types.put(BIG_DECIMAL, BigDecimal.class);
        types.put(BIG_INTEGER, BigInteger.class);
        return new ObjectDeserializer(new ByteArrayInputStream(bytes.toByteArray()), classes, types);
    }

    /**
     * Writes a whole string object: its id, the STRING code, then writeUTF's length-prefixed text.
     */
    private void string(int id, String s) throws IOException {
        out.writeInt(id);
        out.writeInt(STRING);
        out.writeUTF(s);
    }

    @Test
    public void readObjectKeepsSharedAndCyclicReferencesAndReadsValues() throws IOException {
        // a -> b -> a, with a's value a list [b, 7, 2^70] and b's value a map {"k": {true}}.
        out.writeInt(1);
        out.writeInt(NODE);
        string(2, "a");
        out.writeInt(3);
        out.writeInt(NODE);
        string(4, "b");
        // Id 1 again: b.next refers back to a, which closes the cycle.
        out.writeInt(1);
        out.writeInt(5);
        out.writeInt(HASH_MAP);
        out.writeInt(1);
        string(6, "k");
        out.writeInt(7);
        out.writeInt(HASH_SET);
        out.writeInt(1);
        out.writeInt(8);
        out.writeInt(BOOLEAN);
        out.writeBoolean(true);
        out.writeInt(9);
        out.writeInt(ARRAY_LIST);
        out.writeInt(4);
        // Id 3 refers back to b, so the list's first element is the same object as a.next.
        out.writeInt(3);
        out.writeInt(10);
        out.writeInt(INTEGER);
        out.writeInt(7);
        out.writeInt(11);
        out.writeInt(BIG_INTEGER);
        out.writeUTF("1180591620717411303424");
        // Id 0 ends the four-element list with a null.
        out.writeInt(0);

        Node a = (Node) reader().readObject();

        assertEquals("a", a.name);
        assertEquals("b", a.next.name);
        assertSame(a, a.next.next);
        assertEquals(Map.of("k", Set.of(true)), a.next.value);
        List<?> list = (List<?>) a.value;
        assertEquals(Arrays.asList(a.next, 7, new BigInteger("1180591620717411303424"), null), list);
    }

    @Test
    public void readArrayReadsPrimitiveNestedAndObjectArrays() throws IOException {
        // The long array has length 3 and each element is written with writeLong.
        out.writeInt(3);
        out.writeLong(1);
        out.writeLong(-2);
        out.writeLong(Long.MAX_VALUE);
        out.writeInt(2);
        // A row length of -1 reads as a null row; the next row has length 1 and holds 5.
        out.writeInt(-1);
        out.writeInt(1);
        out.writeInt(5);
        out.writeInt(2);
        // The ids start again at 1 because this is a new stream, read by a new deserializer.
        string(1, "x");
        out.writeInt(2);
        out.writeInt(BIG_DECIMAL);
        out.writeUTF("0.10");

        ObjectDeserializer in = reader();

        assertArrayEquals(new long[]{1, -2, Long.MAX_VALUE}, (long[]) in.readArray(long[].class));
        int[][] rows = (int[][]) in.readArray(int[][].class);
        assertNull(rows[0]);
        assertArrayEquals(new int[]{5}, rows[1]);
        assertArrayEquals(new Object[]{"x", new BigDecimal("0.10")}, (Object[]) in.readArray(Object[].class));
    }

    @Test
    public void failuresReachTheCallerAsIOException() throws IOException {
        // Three failures in turn: an unknown type code 99, an array length of -2, then a string
        // whose text is cut off.
        out.writeInt(1);
        out.writeInt(99);
        out.writeInt(-2);
        out.writeInt(1);
        out.writeInt(STRING);

        ObjectDeserializer in = reader();

        assertThrows(IOException.class, in::readObject);
        assertThrows(IOException.class, () -> in.readArray(int[].class));
        assertThrows(IOException.class, in::readObject);
    }
}
