/*
 * Checks the left area's Yes/No lines and the right area's summary for inputs that should pass,
 * then one-character changes and checksums of the wrong kind that must be refused. The window is
 * built once with the balance box cleared, so only format results appear. analyze clears it before
 * each input, so the tests don't depend on their order.
 */
import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** Analyze with the balance box cleared: the base and format lines of each kind of input. */
class FormatCheckTest {
    private static ValidatorWindow window;

    @BeforeAll
    static void openWindow() throws Exception {
        window = new ValidatorWindow(false);
    }

    /** Analyzes the input and checks that the left area holds every line given. */
    private static String[] assertLines(String input, String... lines) throws Exception {
        String[] areas = window.analyze(input);
        for (String line : lines) {
            // Appending the newline anchors the match at the line's end, so "Base 2: No" can't be
            // matched by a longer line that merely begins with it.
            assertTrue(areas[0].contains(line + "\n"), "'" + line + "' missing for " + input + ":\n" + areas[0]);
        }
        return areas;
    }

    @Test
    void baseEncodingsFollowThePrefix() throws Exception {
        // The 0x prefix names Base 16, yet "0x1f" still reads as valid Base 58 while Base 2 and
        // Base 10 refuse it.
        assertLines("0x1f", "Prefix indicates Base 16.", "Base 2: No", "Base 10: No", "Base 16: Yes", "Base 58: Yes");
        assertLines("0b101", "Prefix indicates Base 2.", "Base 2: Yes", "Base 10: Yes");
        assertLines("0d90", "Prefix indicates Base 10.", "Base 2: No", "Base 10: Yes", "Base 58: No");
        // The hyphen lies outside Base 62, so the string is not read as a number and the Ethereum
        // check says No.
        assertLines("ab-cd", "Not a recognized number: includes characters outside Base 62.", "Ethereum Address: No");
    }

    @Test
    void wifKeys() throws Exception {
        // A key starting with 5 is the 37-byte uncompressed form; the L key below is the 38-byte
        // compressed form.
        String[] areas = assertLines("5KNLxiVhAa2bnjpWhrfb7J3BahxQ9Ci85Rc82XXK3tmkVL7nbAW", "Bitcoin WIF: Yes");
        // The right area holds exactly the label, the key and a blank line.
        assertEquals("Bitcoin WIF Key:\n5KNLxiVhAa2bnjpWhrfb7J3BahxQ9Ci85Rc82XXK3tmkVL7nbAW\n\n", areas[1]);
        assertLines("L45D6v9eHEn4Yszi7LDKYnCdhmmX9CgWEXc21jinfmWWx2u4uEpr", "Bitcoin WIF: Yes");
    }

    @Test
    void publicKeys() throws Exception {
        String x = "8035fda57fdb6d29c6640cf8e208c3069b90b0c075339212dd1115046829fd86";
        // The same x with prefix 02 must read as compressed only, and with 04 plus a y as
        // uncompressed only.
        assertLines("02" + x, "Bitcoin Compressed Public Key: Yes", "Bitcoin Uncompressed Public Key: No");
        assertLines("04" + x + "8f7664a6fe6b8afd112fab95303deb8054cd13a33da78de58211eb54a55996fc",
                "Bitcoin Compressed Public Key: No", "Bitcoin Uncompressed Public Key: Yes");
    }

    @Test
    void p2pkhAndP2shAddresses() throws Exception {
        assertLines("1A1zP1eP5QGefi2DMPTfTL5SLmv7DivfNa", "Bitcoin P2PKH Address: Yes", "Solana Address: No");
        // An address starting with 3 still passes the P2PKH check, because the helper does not
        // test the version byte.
        assertLines("3D1anfXg8THVYRfJcawsp8FiSVjgqkGbV9", "Bitcoin P2PKH Address: Yes");
    }

    @Test
    void p2wpkhAddress() throws Exception {
        assertLines("bc1qw508d6qejxtdg4y5r3zarvary0c5xw7kv8f3t4", "Bitcoin Bech32 P2WPKH Address: Yes", "Bitcoin Bech32m P2TR Address: No");
    }

    @Test
    void p2trAddress() throws Exception {
        assertLines("bc1p0xlxvlhemja6c4dqv22uapctqupfhlxm9h8z3k2e72q4k9hcz7vqzk5jj0", "Bitcoin Bech32m P2TR Address: Yes");
    }

    @Test
    void ethereumAddressesAndTheirCapitalization() throws Exception {
        String[] areas = assertLines("0x5aAeb6053F3E94C9b9A09f33669435E7Ef1BeAed", "Ethereum Address: Yes");
        assertTrue(!areas[0].contains("Failed capitalization"), areas[0]);
        areas = assertLines("0xfb6916095ca1df60bb79ce92ce3ea74c37c5d359", "Ethereum Address: Yes",
                "- Failed capitalization check. Use corrected version to right.");
        // The lower-case input still counts as an Ethereum address, and the right area shows its
        // EIP-55 form.
        assertEquals("Ethereum Address:\n0xfB6916095ca1df60bB79Ce92cE3Ea74c37c5d359\n\n", areas[1]);
        areas = assertLines("dbF03B407c01E7cD3CBea99509d93f8DDDC8C6FB", "Ethereum Address: Yes");
        // Input typed without 0x has it added in the right area.
        assertEquals("Ethereum Address:\n0xdbF03B407c01E7cD3CBea99509d93f8DDDC8C6FB\n\n", areas[1]);
    }

    @Test
    void tronAddress() throws Exception {
        assertLines("TR7NHqjeKQxGTCi8q8ZY4pL8otSzgjLj6t", "Tron Address: Yes", "Ripple Address: No");
    }

    @Test
    void rippleAddress() throws Exception {
        assertLines("rHb9CJAWyB4rj91VRWn96DkukG4bwdtyTh", "Ripple Address: Yes", "Tron Address: No");
    }

    @Test
    void solanaAddressesOnAndOffTheCurve() throws Exception {
        String[] areas = assertLines("EPjFWdd5AufqSSqeM2qN1xzybapC8G4wEGGkZwyTDt1v", "Solana Address: Yes");
        assertTrue(areas[1].contains("On the curve, valid for signing"), areas[1]);
        // Its first byte is 0x06, so the big number's hex has an odd length.
        areas = assertLines("SRMuApVNdxXokk5GT7XD5cUUgXMBCoAz2LHeuAoKWRt", "Solana Address: Yes");
        assertTrue(areas[1].contains("On the curve, valid for signing"), areas[1]);
        areas = assertLines("8mPivtqM4qrHPdTRfGBQTpxwqp1utW1jm22yzSuyAAcN", "Solana Address: Yes");
        // Bytes that are not an Ed25519 point still make a Solana address, with the PDA note on
        // the right.
        assertTrue(areas[1].contains("Not the curve, invalid for signing\nCould be a Program Derived Address (PDA)"), areas[1]);
    }

    @Test
    void clearEmptiesAllThreeFields() throws Exception {
        window.analyze("1A1zP1eP5QGefi2DMPTfTL5SLmv7DivfNa");
        assertArrayEquals(new String[] {"", "", ""}, window.press("1A1z", "Clear"));
    }

    @Test
    void emptyInputAsksForAString() throws Exception {
        // Whitespace-only input gets a prompt in the left area, and the field keeps the spaces as
        // typed.
        assertArrayEquals(new String[] {"Please enter a string to analyze.", "", "  "}, window.analyze("  "));
    }

    @Test
    void oneChangedCharacterBreaksEachChecksum() throws Exception {
        // Each input differs from a passing one only in its last character, which its checksum
        // must catch.
        assertLines("5KNLxiVhAa2bnjpWhrfb7J3BahxQ9Ci85Rc82XXK3tmkVL7nbAX", "Bitcoin WIF: No");
        assertLines("L45D6v9eHEn4Yszi7LDKYnCdhmmX9CgWEXc21jinfmWWx2u4uEps", "Bitcoin WIF: No");
        assertLines("1A1zP1eP5QGefi2DMPTfTL5SLmv7DivfNb", "Bitcoin P2PKH Address: No");
        assertLines("bc1qw508d6qejxtdg4y5r3zarvary0c5xw7kv8f3t5", "Bitcoin Bech32 P2WPKH Address: No");
        assertLines("bc1p0xlxvlhemja6c4dqv22uapctqupfhlxm9h8z3k2e72q4k9hcz7vqzk5jj2", "Bitcoin Bech32m P2TR Address: No");
        assertLines("TR7NHqjeKQxGTCi8q8ZY4pL8otSzgjLj6u", "Tron Address: No");
        assertLines("rHb9CJAWyB4rj91VRWn96DkukG4bwdtyTj", "Ripple Address: No");
        // Here only one letter's case changes, which only the Keccak-based capitalization rule can
        // detect.
        assertTrue(window.analyze("0x5aAeb6053F3E94C9b9A09f33669435E7Ef1BeAEd")[0].contains("Failed capitalization"));
    }

    @Test
    void wrongChecksumKindAndOffCurveKeysAreRefused() throws Exception {
        // A Bech32 (not Bech32m) checksum on a version 1 address.
        assertLines("bc1pw9nevnvfc25t9z74wtuxell9n6trllfytap9crr8nxg5u49eyk4qfnsu27", "Bitcoin Bech32m P2TR Address: No");
        // This differs from the valid point above only in the last digit of y, so decodePoint must
        // refuse it.
        assertLines("048035fda57fdb6d29c6640cf8e208c3069b90b0c075339212dd1115046829fd86"
                + "8f7664a6fe6b8afd112fab95303deb8054cd13a33da78de58211eb54a55996fd", "Bitcoin Uncompressed Public Key: No");
    }
}
