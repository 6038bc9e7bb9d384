/**
 * readFrom runs after the instance is cached, so nested references to it return this object.
 */
interface Deserializable {

    /**
     * This method to read the object's state from the deserializer
     *
     * @param is
     */
    public void readFrom(ObjectDeserializer is);
}
