/*
 * Checks a deployed StorageLimit contract by sending it ABI-encoded calls from a premined account
 * and reading back values, a count and a failing receipt.
 */
package soldevo;

import static org.junit.Assert.*;

import avm.Address;
import java.math.BigInteger;
import org.aion.avm.embed.AvmRule;
import org.aion.avm.userlib.abi.ABIStreamingEncoder;
import org.junit.Rule;
import org.junit.Test;

public class StorageLimitTest {
    @Rule public AvmRule avmRule = new AvmRule(false);

    private Address from = avmRule.getPreminedAccount(), dapp;

    /**
     * Encodes the method name first, then each argument, all as strings, and sends no value; dapp
     * must already be set by deployment.
     */
    private AvmRule.ResultWrapper call(String method, String... args) {
        var encoder = new ABIStreamingEncoder().encodeOneString(method);
        for (String arg : args) encoder.encodeOneString(arg);
        return avmRule.call(from, dapp, BigInteger.ZERO, encoder.toBytes());
    }

    @Test
    public void putsAndCounts() {
        dapp = avmRule.deploy(from, BigInteger.ZERO, avmRule.getDappBytes(StorageLimit.class, null)).getDappAddress();
        call("putKey", "color", "blue");
        call("putKey", "size", "large");
        call("putKey", "color", "red");
        assertEquals("red", call("getValue", "color").getDecodedReturnData());
        assertEquals("large", call("getValue", "size").getDecodedReturnData());
        // Three puts give a count of three even though "color" was written twice.
        assertEquals(3, call("getCount").getDecodedReturnData());
        // A key that was never stored decodes to null.
        assertNull(call("getValue", "shape").getDecodedReturnData());
        assertFalse(call("drop").getReceiptStatus().isSuccess());
    }
}
