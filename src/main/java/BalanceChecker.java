/*
 * Fetches native-coin and token balances for Bitcoin, Ethereum, Tron, XRP and Solana addresses
 * over HTTP and returns each as a decimal string in whole coins. Each public lookup picks its base
 * URL through api() and builds either a GET path or a JSON-RPC call. That call goes through get()
 * or rpc() into send(), which sets the timeouts and turns transport failures and non-200 replies
 * into IOException. The integer units each API reports then pass through amount() with that coin's
 * or token's decimals. The four Solana token getters read the map from getSolanaTopTokenBalances,
 * so one RPC call serves all of them.
 */
import java.io.IOException;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Balance lookups against each chain's public API. The system property balance.api points all
 * five at one base URL instead, such as the stand-in in stubs/. Amounts come back as plain
 * decimals, so toString() never shows an exponent.
 */
public class BalanceChecker {
    /**
     * Shared by every lookup; its 10-second connect limit pairs with the 20-second per-request
     * limit set in send().
     */
    private static final HttpClient CLIENT = HttpClient.newBuilder().connectTimeout(Duration.ofSeconds(10)).build();

    private static final String ETHEREUM_USDT = "0xdAC17F958D2ee523a2206206994597C13D831ec7";
    private static final String ETHEREUM_USDC = "0xA0b86991c6218b36c1d19D4a2e9Eb0cE3606eB48";
    private static final String ETHEREUM_BNB = "0xB8c77482e45F1F44dE1745F52C74426C631bDD52";
    private static final String TRON_USDT = "TR7NHqjeKQxGTCi8q8ZY4pL8otSzgjLj6t";
    private static final String TRON_USDC = "TEkxiTehnzSmSe2XqrBj4w32RUN966rdz8";
    private static final String TRON_BNB = "TDgkC3ZZBgaDqkteSgx9F14rPfqRgktyzh";
    private static final String SOLANA_USDC = "EPjFWdd5AufqSSqeM2qN1xzybapC8G4wEGGkZwyTDt1v";
    private static final String SOLANA_USDT = "Es9vMFrzaCERmJfrF4H2FYD4KCoNkY11McCe8BenwNYB";
    private static final String SOLANA_SRM = "SRMuApVNdxXokk5GT7XD5cUUgXMBCoAz2LHeuAoKWRt";
    private static final String SOLANA_RAY = "4k3Dyjzvzp8eMZWUXbBCjEvwSkkk59S5iCNLY3QrkX6R";
    private static final String SPL_TOKEN_PROGRAM = "TokenkegQfeZyiNwAJbNbGKPFXCWuBvf9Ss623VQ5DA";

    public static String getBTCBalance(String address) throws IOException, InterruptedException {
        JSONObject stats = get(api("https://blockstream.info/api") + "/address/" + address).getJSONObject("chain_stats");
        // Confirmed balance in satoshi is funded minus spent outputs from chain_stats; for
        // example, funded 5000000000 and spent 0 gives amount(5000000000, 8) = "50".
        long satoshi = stats.getLong("funded_txo_sum") - stats.getLong("spent_txo_sum");
        return amount(BigInteger.valueOf(satoshi), 8);
    }

    public static String getETHBalance(String address) throws IOException, InterruptedException {
        // eth_getBalance returns wei as a 0x hex string, and withPrefix lets an address typed
        // without 0x work; "0x14d1120d7b160000" is 1500000000000000000 wei, which amount(..., 18)
        // prints as "1.5".
        Object wei = rpc(api("https://ethereum-rpc.publicnode.com"), "eth_getBalance", new JSONArray().put(withPrefix(address)).put("latest"));
        return amount(hexNumber((String) wei), 18);
    }

    public static String getEthereumUSDTBalance(String address) throws IOException, InterruptedException {
        return erc20Balance(address, ETHEREUM_USDT, 6);
    }

    public static String getEthereumUSDCBalance(String address) throws IOException, InterruptedException {
        return erc20Balance(address, ETHEREUM_USDC, 6);
    }

    public static String getEthereumBNBBalance(String address) throws IOException, InterruptedException {
        return erc20Balance(address, ETHEREUM_BNB, 18);
    }

    public static String getTronBalance(String address) throws IOException, InterruptedException {
        JSONObject account = tronAccount(address);
        // An unknown account comes back from tronAccount as an empty object, so optLong yields 0
        // and the result is "0"; with six decimals, 75000000 gives "75".
        return amount(BigInteger.valueOf(account.optLong("balance")), 6);
    }

    public static String getTronUSDTBalance(String address) throws IOException, InterruptedException {
        return trc20Balance(address, TRON_USDT, 6);
    }

    public static String getTronUSDCBalance(String address) throws IOException, InterruptedException {
        return trc20Balance(address, TRON_USDC, 6);
    }

    public static String getTronBNBBalance(String address) throws IOException, InterruptedException {
        return trc20Balance(address, TRON_BNB, 18);
    }

    public static String getXRPBalance(String address) throws IOException, InterruptedException {
        // ledger_index "validated" asks for the last validated ledger; Balance arrives as a
        // decimal string, so "25000000" with six decimals gives "25".
        JSONObject query = new JSONObject().put("account", address).put("ledger_index", "validated");
        JSONObject result = (JSONObject) rpc(api("https://s1.ripple.com:51234/"), "account_info", new JSONArray().put(query));
        return amount(new BigInteger(result.getJSONObject("account_data").getString("Balance")), 6);
    }

    public static String getSOLBalance(String address) throws IOException, InterruptedException {
        JSONObject result = (JSONObject) rpc(api("https://api.mainnet-beta.solana.com"), "getBalance", new JSONArray().put(address));
        // value is an integer count at nine decimals, so 2000000000 gives "2".
        return amount(BigInteger.valueOf(result.getLong("value")), 9);
    }

    /** One lookup of all the address's SPL token accounts: mint to its amount. */
    public static Map<String, String> getSolanaTopTokenBalances(String address) throws IOException, InterruptedException {
        // The programId filter limits the reply to that token program's accounts, and jsonParsed
        // makes the node decode each account so mint and tokenAmount can be read as JSON fields.
        JSONArray params = new JSONArray().put(address)
                .put(new JSONObject().put("programId", SPL_TOKEN_PROGRAM))
                .put(new JSONObject().put("encoding", "jsonParsed"));
        JSONObject result = (JSONObject) rpc(api("https://api.mainnet-beta.solana.com"), "getTokenAccountsByOwner", params);
        Map<String, String> balances = new HashMap<>();
        for (Object account : result.getJSONArray("value")) {
            JSONObject info = ((JSONObject) account).getJSONObject("account").getJSONObject("data")
                    .getJSONObject("parsed").getJSONObject("info");
            // uiAmountString is already a decimal string in whole tokens, so it is stored as it is
            // and never passes through amount().
            balances.put(info.getString("mint"), info.getJSONObject("tokenAmount").getString("uiAmountString"));
        }
        return balances;
    }

    public static String getSolanaUSDCBalance(Map<String, String> tokens) {
        // A mint absent from the map, because the reply listed no account for it, reads as "0".
        return tokens.getOrDefault(SOLANA_USDC, "0");
    }

    public static String getSolanaUSDTBalance(Map<String, String> tokens) {
        return tokens.getOrDefault(SOLANA_USDT, "0");
    }

    public static String getSolanaSRMBalance(Map<String, String> tokens) {
        return tokens.getOrDefault(SOLANA_SRM, "0");
    }

    public static String getSolanaRAYBalance(Map<String, String> tokens) {
        return tokens.getOrDefault(SOLANA_RAY, "0");
    }

    private static String erc20Balance(String address, String contract, int decimals) throws IOException, InterruptedException {
        // balanceOf(address): the selector, then the address left-padded to 32 bytes.
        String data = "0x70a08231" + "0".repeat(24) + withPrefix(address).substring(2);
        JSONArray params = new JSONArray().put(new JSONObject().put("to", contract).put("data", data)).put("latest");
        // The reply is a 32-byte hex word; hexNumber reads it whole, leading zeros included.
        return amount(hexNumber((String) rpc(api("https://ethereum-rpc.publicnode.com"), "eth_call", params)), decimals);
    }

    private static JSONObject tronAccount(String address) throws IOException, InterruptedException {
        JSONArray data = get(api("https://api.trongrid.io") + "/v1/accounts/" + address).getJSONArray("data");
        // An empty data array stands for an address the API returned nothing for; the empty object
        // lets both callers read zero balances instead of failing.
        return data.isEmpty() ? new JSONObject() : data.getJSONObject(0);
    }

    private static String trc20Balance(String address, String contract, int decimals) throws IOException, InterruptedException {
        // trc20 is a list of one-entry objects, each mapping a contract to a decimal string of
        // base units; a contract found in no entry falls through to "0".
        JSONArray tokens = tronAccount(address).optJSONArray("trc20", new JSONArray());
        for (Object token : tokens) {
            if (((JSONObject) token).has(contract)) {
                return amount(new BigInteger(((JSONObject) token).getString(contract)), decimals);
            }
        }
        return "0";
    }

    private static String api(String publicUrl) {
        // Read on every call rather than cached, so setting balance.api at run time redirects the
        // very next lookup, which the tests rely on.
        return System.getProperty("balance.api", publicUrl);
    }

    private static String withPrefix(String address) {
        return address.startsWith("0x") ? address : "0x" + address;
    }

    private static BigInteger hexNumber(String hex) {
        // Drops the first two characters, taken to be "0x"; a bare "0x" or anything shorter reads
        // as zero, and "0x1f" gives 31.
        return hex.length() > 2 ? new BigInteger(hex.substring(2), 16) : BigInteger.ZERO;
    }

    private static String amount(BigInteger units, int decimals) {
        // The scale places the decimal point: 1500000 with 6 decimals is 1.500000, stripped to
        // 1.5; zero becomes "0", and 1 satoshi stays "0.00000001" rather than toString()'s "1E-8".
        return new BigDecimal(units, decimals).stripTrailingZeros().toPlainString();
    }

    private static JSONObject get(String url) throws IOException, InterruptedException {
        return new JSONObject(send(HttpRequest.newBuilder(URI.create(url))));
    }

    private static Object rpc(String url, String method, JSONArray params) throws IOException, InterruptedException {
        JSONObject request = new JSONObject().put("jsonrpc", "2.0").put("id", 1).put("method", method).put("params", params);
        JSONObject reply = new JSONObject(send(HttpRequest.newBuilder(URI.create(url))
                .header("Content-Type", "application/json")
                .POST(HttpRequest.BodyPublishers.ofString(request.toString()))));
        Object result = reply.opt("result");
        // rippled puts its errors inside the result.
        Object error = reply.has("error") ? reply.get("error") : result instanceof JSONObject ? ((JSONObject) result).opt("error") : null;
        // An error at either level, or a reply with no result, becomes an IOException naming the
        // method, so callers only ever receive a usable result.
        if (error != null || result == null) {
            throw new IOException(method + " failed: " + (error != null ? error : "no result"));
        }
        return result;
    }

    private static String send(HttpRequest.Builder request) throws IOException, InterruptedException {
        // This timeout also covers waiting for the response, so a server that accepts the
        // connection but never answers fails after 20 seconds.
        HttpRequest built = request.timeout(Duration.ofSeconds(20)).build();
        HttpResponse<String> response;
        try {
            response = CLIENT.send(built, HttpResponse.BodyHandlers.ofString());
        } catch (IOException ex) {
            // Every transport failure, including HttpTimeoutException and a refused connection, is
            // rethrown with the target URI; the window shows this message, and a test matches its
            // "No answer from" wording.
            throw new IOException("No answer from " + built.uri() + ": " + ex, ex);
        }
        if (response.statusCode() != 200) {
            throw new IOException("HTTP " + response.statusCode() + " from " + response.uri());
        }
        return response.body();
    }
}
