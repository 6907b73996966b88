/*
 * Keeps string key/value pairs in contract storage and counts writes; main decodes a method name
 * from the call data and dispatches to putKey, getValue or getCount, reverting on any other name.
 */
package soldevo;

import avm.Blockchain;

import org.aion.avm.userlib.abi.ABIDecoder;
import org.aion.avm.userlib.abi.ABIEncoder;
import org.aion.avm.userlib.abi.ABIStreamingEncoder;

public class StorageLimit {
    private static int count = 0;

    private static ABIStreamingEncoder encoder = new ABIStreamingEncoder();

    public static void putKey (String key, String value) {
        // The key is stored as the blake2b hash of its ABI encoding, and getValue must do the same to find
        // it.
        Blockchain.putStorage(Blockchain.blake2b(encoder.encodeOneString(key).toBytes()), encoder.encodeOneString(value).toBytes());
        // Incremented on every call, so rewriting an existing key still raises the count.
        count++;
    }

    public static String getValue(String key) {
        byte[] value = Blockchain.getStorage(Blockchain.blake2b(encoder.encodeOneString(key).toBytes()));
        // A key with no stored entry gives null storage, which is returned as null instead of
        // being decoded.
        return value == null ? null : new ABIDecoder(value).decodeOneString();
    }

    public static int getCount() { return count; }

    public static byte[] main() {
        ABIDecoder decoder = new ABIDecoder(Blockchain.getData());

        String method = decoder.decodeMethodName();
        // Call data without a method name returns an empty result.
        if (method == null) return new byte[0];

        // Arguments are decoded in order: the key first, then the value.
        if      (method.equals("putKey"))   { putKey(decoder.decodeOneString(), decoder.decodeOneString()); return new byte[0]; }
        else if (method.equals("getValue")) { return ABIEncoder.encodeOneString(getValue(decoder.decodeOneString())); }
        else if (method.equals("getCount")) { return ABIEncoder.encodeOneInteger(getCount()); }

        Blockchain.revert();
        return null;
    }
}
