/*
 * Checks, on strings whose shape is already matched, whether their bytes hold together. Base58
 * decoding with the Bitcoin or Ripple alphabet plus a double SHA-256 checksum covers WIF keys and
 * P2PKH, Tron and Ripple addresses. A Bech32/Bech32m polymod plus regrouping of 5-bit values into
 * bytes covers SegWit addresses. Keccak-256 drives the Ethereum mixed-case rule, and BouncyCastle
 * point decoding tests secp256k1 and Ed25519 keys. All methods are static and keep no state.
 */
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;

import org.bouncycastle.crypto.digests.KeccakDigest;
import org.bouncycastle.crypto.ec.CustomNamedCurves;
import org.bouncycastle.math.ec.rfc8032.Ed25519;
import org.bouncycastle.util.encoders.Hex;

/**
 * The checksum and curve checks behind CryptoAddressValidator's format checks. Each one runs
 * after the caller has already matched the string's shape.
 */
public class CoinFormatHelper {
    /**
     * A character's index is its digit value, so '1' is 0 and each leading '1' becomes a zero byte
     * in base58Decode.
     */
    private static final String BITCOIN_ALPHABET = "123456789ABCDEFGHJKLMNPQRSTUVWXYZabcdefghijkmnopqrstuvwxyz";
    /**
     * The same 58 characters reordered: 'r' has digit 0, so a leading 'r' is a zero first byte.
     */
    private static final String RIPPLE_ALPHABET = "rpshnaf39wBUDNEGHJKLM4PQRST7VWXYZ2bcdeCg65jkm8oFqi1tuvAxyz";
    private static final String BECH32_CHARS = "qpzry9x8gf2tvdw0s3jn54khce6mua7l";
    private static final int BECH32_CONSTANT = 1;
    private static final int BECH32M_CONSTANT = 0x2bc830a3;

    public static BigInteger base58tobigint(String s) {
        return base58tobigint(s, BITCOIN_ALPHABET);
    }

    /** An odd number of digits reads as if it had a leading 0. */
    public static byte[] hexStringToByteArray(String s) {
        return Hex.decode(s.length() % 2 == 0 ? s : "0" + s);
    }

    public static boolean isBitcoinWIFPrivateKeyChecksum(String key) {
        // 0x80, the 32-byte key, 0x01 for a compressed key, then the 4-byte checksum.
        byte[] data = base58Decode(key, BITCOIN_ALPHABET);
        // Length 37 is the uncompressed form and 38 the compressed one, which also needs its flag
        // byte to be exactly 0x01; these tests run first, so checksumMatches never sees fewer than
        // 4 bytes.
        boolean shape = data.length == 37 || (data.length == 38 && data[33] == 0x01);
        return shape && data[0] == (byte) 0x80 && checksumMatches(data);
    }

    public static boolean isBitcoinPublicKeyonCurve(String key) {
        try {
            // decodePoint refuses an x with no point and an (x, y) off secp256k1.
            CustomNamedCurves.getByName("secp256k1").getCurve().decodePoint(Hex.decode(key));
            return true;
        } catch (IllegalArgumentException ex) {
            return false;
        }
    }

    /** Any version byte: P2SH addresses starting with 3 pass too. */
    public static boolean isBitcoinP2PKHAddressHash(String address) {
        byte[] data = base58Decode(address, BITCOIN_ALPHABET);
        return data.length == 25 && checksumMatches(data);
    }

    public static boolean isBitcoinP2WPKHAddressHash(String address) {
        return isSegwitAddress(address, BECH32_CONSTANT, 0, 20);
    }

    public static boolean isBitcoinP2TRAddressHash(String address) {
        return isSegwitAddress(address, BECH32M_CONSTANT, 1, 32);
    }

    /** True when the case of every letter matches EIP-55; "0x" is optional. */
    public static boolean isEthereumAddressHash(String address) {
        String hex = address.startsWith("0x") ? address.substring(2) : address;
        // Comparing with the recased form means an all-lowercase address passes only when no hash
        // nibble at a letter's position is 8 or more.
        return fixEthereumAddressCapitalization(hex).equals("0x" + hex);
    }

    public static String fixEthereumAddressCapitalization(String address) {
        String hex = (address.startsWith("0x") ? address.substring(2) : address).toLowerCase();
        byte[] input = hex.getBytes(StandardCharsets.US_ASCII);
        // Keccak-256 as Ethereum uses it, not the later SHA3-256.
        KeccakDigest keccak = new KeccakDigest(256);
        keccak.update(input, 0, input.length);
        byte[] hash = new byte[32];
        keccak.doFinal(hash, 0);
        String hashHex = Hex.toHexString(hash);
        StringBuilder fixed = new StringBuilder("0x");
        for (int i = 0; i < hex.length(); i++) {
            char c = hex.charAt(i);
            // Character i is upper-cased when hash nibble i is 8 or more, and digits are
            // unaffected either way; if hashHex starts "a3", the first character is upper-cased (a
            // = 10) and the second kept (3).
            fixed.append(Character.digit(hashHex.charAt(i), 16) >= 8 ? Character.toUpperCase(c) : c);
        }
        return fixed.toString();
    }

    public static boolean isTronAddressHash(String address) {
        byte[] data = base58Decode(address, BITCOIN_ALPHABET);
        return data.length == 25 && data[0] == 0x41 && checksumMatches(data);
    }

    public static boolean isRippleAddressHash(String address) {
        byte[] data = base58Decode(address, RIPPLE_ALPHABET);
        return data.length == 25 && data[0] == 0x00 && checksumMatches(data);
    }

    public static boolean isSolanaAddressonCurve(String address) {
        byte[] key = base58Decode(address, BITCOIN_ALPHABET);
        // Any length other than 32 is refused before the curve test; the 32 bytes must then decode
        // to an Ed25519 point.
        return key.length == 32 && Ed25519.validatePublicKeyPartial(key, 0);
    }

    private static BigInteger base58tobigint(String s, String alphabet) {
        BigInteger value = BigInteger.ZERO;
        for (char c : s.toCharArray()) {
            // A character outside the alphabet throws rather than returning false; "21" in the
            // Bitcoin alphabet is 1 × 58 + 0 = 58.
            int digit = alphabet.indexOf(c);
            if (digit < 0) {
                throw new IllegalArgumentException("Not a Base 58 character: " + c);
            }
            value = value.multiply(BigInteger.valueOf(58)).add(BigInteger.valueOf(digit));
        }
        return value;
    }

    /** Each leading first-alphabet character stands for one zero byte. */
    private static byte[] base58Decode(String s, String alphabet) {
        int zeros = 0;
        while (zeros < s.length() && s.charAt(zeros) == alphabet.charAt(0)) {
            zeros++;
        }
        BigInteger value = base58tobigint(s, alphabet);
        // Zero gives no number bytes, so an all-'1' string decodes to exactly that many zero
        // bytes.
        byte[] number = value.signum() == 0 ? new byte[0] : value.toByteArray();
        // toByteArray adds a leading 0x00 sign byte when the top bit is set, so 0x80 comes back as
        // {0x00, 0x80}; dropping it leaves the leading-character count as the only source of
        // zeros.
        int sign = number.length > 0 && number[0] == 0 ? 1 : 0;
        byte[] data = new byte[zeros + number.length - sign];
        System.arraycopy(number, sign, data, zeros, number.length - sign);
        return data;
    }

    /** The last 4 bytes equal the first 4 of SHA-256(SHA-256(all before them)). */
    private static boolean checksumMatches(byte[] data) {
        try {
            MessageDigest sha256 = MessageDigest.getInstance("SHA-256");
            byte[] hash = sha256.digest(sha256.digest(Arrays.copyOf(data, data.length - 4)));
            return Arrays.equals(Arrays.copyOf(hash, 4), Arrays.copyOfRange(data, data.length - 4, data.length));
        } catch (NoSuchAlgorithmException ex) {
            throw new IllegalStateException(ex);
        }
    }

    /** BIP-173 (Bech32, constant 1) and BIP-350 (Bech32m) addresses with the part "bc". */
    private static boolean isSegwitAddress(String address, int constant, int version, int programLength) {
        int separator = address.lastIndexOf('1');
        // With no '1', separator is -1, the prefix is empty and every character is read as data,
        // which the "bc" test then refuses; upper-case letters are not in BECH32_CHARS, so an
        // upper-case address fails in the loop.
        String hrp = address.substring(0, Math.max(separator, 0));
        int[] values = new int[address.length() - separator - 1];
        for (int i = 0; i < values.length; i++) {
            values[i] = BECH32_CHARS.indexOf(address.charAt(separator + 1 + i));
            if (values[i] < 0) {
                return false;
            }
        }
        // values[0] is the witness version; at least 7 values means the version plus the
        // 6-character checksum.
        if (!hrp.equals("bc") || values.length < 7 || values[0] != version || polymod(hrp, values) != constant) {
            return false;
        }
        // The 5-bit groups between the version and the checksum make the program's bytes.
        int bits = 0, rest = 0, length = 0;
        for (int i = 1; i < values.length - 6; i++) {
            rest = (rest << 5) | values[i];
            bits += 5;
            if (bits >= 8) {
                bits -= 8;
                rest &= (1 << bits) - 1;
                length++;
            }
        }
        // A 20-byte P2WPKH program is 32 groups, 160 bits with no padding; a 32-byte P2TR program
        // is 52 groups, 260 bits, whose last 4 padding bits must be zero.
        return length == programLength && bits < 5 && rest == 0;
    }

    private static int polymod(String hrp, int[] values) {
        int[] generator = {0x3b6a57b2, 0x26508e6d, 0x1ea119fa, 0x3d4233dd, 0x2a1462b3};
        // The prefix expands to each character's high bits, a 0 separator left by default
        // initialisation, then each character's low 5 bits, so "bc" gives 3, 3, 0, 2, 3 ahead of
        // the data.
        int[] expanded = new int[hrp.length() * 2 + 1 + values.length];
        for (int i = 0; i < hrp.length(); i++) {
            expanded[i] = hrp.charAt(i) >> 5;
            expanded[hrp.length() + 1 + i] = hrp.charAt(i) & 31;
        }
        System.arraycopy(values, 0, expanded, hrp.length() * 2 + 1, values.length);
        int checksum = 1;
        for (int value : expanded) {
            // top holds the 5 bits shifted out of the 30-bit checksum, and each set bit folds in
            // its generator value.
            int top = checksum >>> 25;
            checksum = ((checksum & 0x1ffffff) << 5) ^ value;
            for (int i = 0; i < 5; i++) {
                if (((top >>> i) & 1) != 0) {
                    checksum ^= generator[i];
                }
            }
        }
        return checksum;
    }
}
