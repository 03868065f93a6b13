package wpad;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.NetworkInterface;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import com.sun.net.httpserver.HttpServer;

/**
 * Runs with -Djdk.net.hosts.file=stubs/wpad/hosts (pom.xml), so http://wpad/wpad.dat is the
 * server this test starts on 127.0.0.1:80.
 */
class ProxyWpadCheckTest {

    static final String URL = "https://management.example/App/CheckLicense";

    /**
     * Stays null in tests that never call serve, which is why stop checks it.
     */
    private HttpServer server;

    /**
     * Every request to /wpad.dat gets the same script with status 200.
     */
    private void serve(String pac) throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
        server.createContext("/wpad.dat", exchange -> {
            // Content-Length must be the UTF-8 byte count, not the character count of the script.
            byte[] body = pac.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
    }

    @AfterEach
    void stop() {
        if (server != null) {
            server.stop(0);
        }
    }

    @Test
    void hostRuleOfTheStandInPacGivesProxyHostAndPort() throws Exception {
        serve(Files.readString(Path.of("stubs/wpad/wpad.dat")));
        ProxyWpadCheck check = new ProxyWpadCheck(URL);
        assertTrue(check.isProxyRequired());
        assertEquals("proxy.example", check.getProxyURL());
        assertEquals("3128", check.getProxyPort());
    }

    @Test
    void pacDecidesByDnsResolveAndMyIpAddress() throws Exception {
        serve("function FindProxyForURL(url, host) {\n"
                + "  if (url == '" + URL + "' && isResolvable('wpad') && isInNet('wpad', '127.0.0.0', '255.0.0.0'))\n"
                + "    return 'PROXY ' + myIpAddress() + ':8080';\n"
                + "  return 'DIRECT';\n"
                + "}\n");
        ProxyWpadCheck check = new ProxyWpadCheck(URL);
        assertTrue(check.isProxyRequired());
        assertEquals("8080", check.getProxyPort());
        // The host comes from myIpAddress, so the test can only check that it is an address of one
        // of this machine's interfaces.
        assertNotNull(NetworkInterface.getByInetAddress(InetAddress.getByName(check.getProxyURL())), "an address of this machine");
    }

    @Test
    void lineCommentsProxyListsBareHostsAndAnchoredPatterns() throws Exception {
        // A comment before the function and one after a return must not stop the script from
        // parsing, and only the first entry of a proxy list is used.
        serve("// the rules below still count\n"
                + "function FindProxyForURL(url, host) {\n"
                + "  if (shExpMatch(host, 'list.example')) return 'PROXY first.example:3128; PROXY second.example:8080; DIRECT'; // first entry\n"
                + "  if (shExpMatch(host, 'bare.*')) return 'PROXY bare.example';\n"
                + "  return 'DIRECT; PROXY fallback.example:1';\n"
                + "}\n");
        ProxyWpadCheck list = new ProxyWpadCheck("https://list.example/");
        assertEquals("first.example", list.getProxyURL());
        assertEquals("3128", list.getProxyPort());
        ProxyWpadCheck bare = new ProxyWpadCheck("https://bare.example/");
        assertTrue(bare.isProxyRequired());
        assertEquals("bare.example", bare.getProxyURL());
        // Here the fallback list starts with DIRECT, so no proxy is reported.
        assertFalse(new ProxyWpadCheck("https://not-bare.example/").isProxyRequired(), "pattern is anchored at the start");
    }

    @Test
    void directGivesNoProxy() throws Exception {
        // No proxy is expected, so isResolvable must be false for management.example.
        serve("function FindProxyForURL(url, host) { if (isResolvable(host)) return 'PROXY resolved:1'; return 'DIRECT'; }");
        assertFalse(new ProxyWpadCheck(URL).isProxyRequired());
    }

    @Test
    void noWpadServerGivesNoProxy() {
        // With no server running the fetch fails, and the check must answer no proxy rather than
        // throw.
        assertFalse(new ProxyWpadCheck(URL).isProxyRequired());
    }
}
