/*
 * Tests the window's balance output against the local ledger server. The server starts on a free
 * port, and balance.api points BalanceChecker at it. Each test analyzes an address and looks for
 * the expected lines in the right area. Two tests aim the property at a refused port or a silent
 * socket, then point it back at the stub so later tests still reach the ledger.
 */
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.net.ServerSocket;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import com.sun.net.httpserver.HttpServer;

/** Analyze with the balance box ticked, against the stand-in serving stubs/ledger.properties. */
class BalanceCheckTest {
    private static HttpServer stub;
    private static ValidatorWindow window;

    @BeforeAll
    static void start() throws Exception {
        // Port 0 lets the system choose a free port, which is read back through getAddress().
        stub = BalanceStub.start("stubs/ledger.properties", 0);
        System.setProperty("balance.api", "http://localhost:" + stub.getAddress().getPort());
        window = new ValidatorWindow(true);
    }

    @AfterAll
    static void stop() {
        stub.stop(0);
        System.clearProperty("balance.api");
    }

    private static void assertRight(String input, String expected) throws Exception {
        // Index 1 is the right area, where the balances appear.
        String right = window.analyze(input)[1];
        assertTrue(right.contains(expected), "'" + expected + "' missing for " + input + ":\n" + right);
    }

    @Test
    void bitcoinBalances() throws Exception {
        assertRight("1A1zP1eP5QGefi2DMPTfTL5SLmv7DivfNa", "\n50 BTC\n");
        assertRight("bc1qw508d6qejxtdg4y5r3zarvary0c5xw7kv8f3t4", "\n0.00000001 BTC\n");
        assertRight("bc1p0xlxvlhemja6c4dqv22uapctqupfhlxm9h8z3k2e72q4k9hcz7vqzk5jj0", "\n12.5 BTC\n");
    }

    @Test
    void ethereumBalanceAndTokens() throws Exception {
        // Typed without 0x and in lower case: the lookups still find the address.
        assertRight("5aaeb6053f3e94c9b9a09f33669435e7ef1beaed", "\n1.5 ETH\n2.5 USDT\n100 USDC\n0.00001 BNB\n");
    }

    @Test
    void tronBalanceAndTokens() throws Exception {
        assertRight("TEkxiTehnzSmSe2XqrBj4w32RUN966rdz8", "\n75 TRX\n3 USDT\n0 USDC\n0.5 BNB\n");
    }

    @Test
    void rippleBalance() throws Exception {
        assertRight("rHb9CJAWyB4rj91VRWn96DkukG4bwdtyTh", "\n25 XRP\n");
    }

    @Test
    void solanaBalanceAndTokens() throws Exception {
        assertRight("8mPivtqM4qrHPdTRfGBQTpxwqp1utW1jm22yzSuyAAcN", "\n2 SOL\n12.5 USDC\n0 USDT\n0.000001 SRM\n300 RAY\n");
    }

    @Test
    void nothingListeningShowsNoBalanceInfo() throws Exception {
        int closedPort;
        try (ServerSocket socket = new ServerSocket(0)) {
            // Closing the socket frees the port, so the lookup's connection is refused and send()
            // reports "No answer from".
            closedPort = socket.getLocalPort();
        }
        System.setProperty("balance.api", "http://localhost:" + closedPort);
        try {
            assertRight("rHb9CJAWyB4rj91VRWn96DkukG4bwdtyTh", "No Balance Info Available\nNo answer from http://localhost:" + closedPort);
        } finally {
            System.setProperty("balance.api", "http://localhost:" + stub.getAddress().getPort());
        }
    }

    @Test
    void slowLookupLeavesTheWindowFreeAndALaterResultStands() throws Exception {
        // This socket takes connections but never answers, so the lookup waits until it closes.
        try (ServerSocket silent = new ServerSocket(0)) {
            System.setProperty("balance.api", "http://localhost:" + silent.getLocalPort());
            long start = System.nanoTime();
            window.press("rHb9CJAWyB4rj91VRWn96DkukG4bwdtyTh", "Analyze");
            long held = System.nanoTime() - start;
            System.setProperty("balance.api", "http://localhost:" + stub.getAddress().getPort());
            // Five seconds is far below the 20-second request timeout, so passing means Analyze
            // returned before the Ripple lookup finished.
            assertTrue(held < 5_000_000_000L, "Analyze held the event thread for " + held + " ns");
            assertRight("1A1zP1eP5QGefi2DMPTfTL5SLmv7DivfNa", "\n50 BTC\n");
        }
        // The Ripple lookup fails now; its result must not replace the newer one.
        Thread.sleep(1000);
        // The second of sleep gives the failed Ripple lookup time to reach the window once its
        // socket has closed.
        assertTrue(window.read()[1].contains("\n50 BTC\n"));
    }
}
