/*
 * Holds one byte array by reference, with a setter and a getter that share the same field.
 */
package gedi;

public class BinaryData {
    private byte[] data;
    public void setData(byte[] data) {
        this.data = data;
    }
    public byte[] getData() {
        return data;
    }
}
