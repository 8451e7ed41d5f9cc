// Stand-in for the chains' public APIs that BalanceChecker calls (Esplora, Ethereum JSON-RPC,
// TronGrid, rippled and Solana RPC), which can't be reached from every machine. One small JDK-only
// HTTP server answers just those requests on one port, from a ledger file: ADDRESS=amount and
// ADDRESS/TOKEN=amount (an ERC-20 or TRC-20 contract, or an SPL mint), in the unit the real API
// reports. An address or token not in the ledger has zero. Ethereum entries are in lower case.
// Run: java stubs/BalanceStub.java stubs/ledger.properties PORT
import java.io.IOException;
import java.io.Reader;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

public class BalanceStub {
    public static void main(String[] args) throws IOException {
        HttpServer server = start(args[0], Integer.parseInt(args[1]));
        System.out.println("Balance stand-in on http://localhost:" + server.getAddress().getPort());
    }

    public static HttpServer start(String ledgerFile, int port) throws IOException {
        Properties ledger = new Properties();
        try (Reader reader = Files.newBufferedReader(Path.of(ledgerFile))) {
            ledger.load(reader);
        }
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        server.createContext("/", exchange -> answer(exchange, ledger));
        server.start();
        return server;
    }

    private static void answer(HttpExchange exchange, Properties ledger) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        String reply;
        if (path.startsWith("/address/")) {
            String address = path.substring("/address/".length());
            // spent_txo_sum is always 0 here, whereas Esplora reports what the address has spent,
            // so the balance is simply the ledger amount.
            reply = "{\"address\":\"" + address + "\",\"chain_stats\":{\"funded_txo_sum\":" + amount(ledger, address)
                    + ",\"spent_txo_sum\":0}}";
        } else if (path.startsWith("/v1/accounts/")) {
            String address = path.substring("/v1/accounts/".length());
            StringBuilder tokens = new StringBuilder();
            for (String token : tokens(ledger, address)) {
                tokens.append(tokens.length() > 0 ? "," : "").append("{\"").append(token).append("\":\"")
                        .append(amount(ledger, address + "/" + token)).append("\"}");
            }
            // Every address gets a data entry here, whereas TronGrid returns an empty data array
            // for an account it has no record of.
            reply = "{\"data\":[{\"address\":\"" + address + "\",\"balance\":" + amount(ledger, address)
                    + ",\"trc20\":[" + tokens + "]}],\"success\":true}";
        } else if ("POST".equals(exchange.getRequestMethod())) {
            reply = "{\"jsonrpc\":\"2.0\",\"id\":1," + rpc(body, ledger) + "}";
        } else {
            send(exchange, 404, "{\"error\":\"Not found\"}");
            return;
        }
        send(exchange, 200, reply);
    }

    private static String rpc(String body, Properties ledger) {
        String method = field(body, "\"method\"\\s*:\\s*\"(\\w+)\"");
        String first = field(body, "\"params\"\\s*:\\s*\\[\\s*\"([^\"]+)\"");
        if ("eth_getBalance".equals(method)) {
            return "\"result\":\"0x" + new BigInteger(amount(ledger, first.toLowerCase())).toString(16) + "\"";
        } else if ("eth_call".equals(method)) {
            String owner = "0x" + field(body, "\"data\"\\s*:\\s*\"0x70a08231[0-9a-fA-F]{24}([0-9a-fA-F]{40})\"");
            String contract = field(body, "\"to\"\\s*:\\s*\"([^\"]+)\"");
            String units = new BigInteger(amount(ledger, (owner + "/" + contract).toLowerCase())).toString(16);
            return "\"result\":\"0x" + "0".repeat(64 - units.length()) + units + "\"";
        } else if ("account_info".equals(method)) {
            String account = field(body, "\"account\"\\s*:\\s*\"([^\"]+)\"");
            // An account missing from the ledger gets Balance "0" here, whereas rippled answers
            // account_info for an unfunded account with an actNotFound error.
            return "\"result\":{\"account_data\":{\"Account\":\"" + account + "\",\"Balance\":\"" + amount(ledger, account)
                    + "\"},\"status\":\"success\",\"validated\":true}";
        } else if ("getBalance".equals(method)) {
            return "\"result\":{\"context\":{\"slot\":1},\"value\":" + amount(ledger, first) + "}";
        } else if ("getTokenAccountsByOwner".equals(method)) {
            StringBuilder accounts = new StringBuilder();
            for (String mint : tokens(ledger, first)) {
                accounts.append(accounts.length() > 0 ? "," : "").append("{\"account\":{\"data\":{\"parsed\":{\"info\":{\"mint\":\"")
                        .append(mint).append("\",\"owner\":\"").append(first).append("\",\"tokenAmount\":{\"uiAmountString\":\"")
                        .append(amount(ledger, first + "/" + mint)).append("\"}}}}}}");
            }
            return "\"result\":{\"context\":{\"slot\":1},\"value\":[" + accounts + "]}";
        }
        return "\"error\":{\"code\":-32601,\"message\":\"Method not found: " + method + "\"}";
    }

    private static String amount(Properties ledger, String key) {
        return ledger.getProperty(key, "0").trim();
    }

    /** The tokens that the ledger lists under this address. */
    private static List<String> tokens(Properties ledger, String address) {
        List<String> tokens = new ArrayList<>();
        for (String key : ledger.stringPropertyNames()) {
            if (key.startsWith(address + "/")) {
                tokens.add(key.substring(address.length() + 1));
            }
        }
        return tokens;
    }

    private static String field(String body, String regex) {
        Matcher matcher = Pattern.compile(regex).matcher(body);
        return matcher.find() ? matcher.group(1) : "";
    }

    private static void send(HttpExchange exchange, int status, String reply) throws IOException {
        byte[] bytes = reply.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(status, bytes.length);
        exchange.getResponseBody().write(bytes);
        exchange.close();
    }
}
