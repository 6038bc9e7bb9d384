/*
 * Checks HTMLContentLoader's four helpers against real inputs: a local HTTP server, a temporary
 * file, a literal delimiter and a small tag string.
 */
package com.elvovex.game.cobk;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Test;

public class HTMLContentLoaderTest {

    @Test
    public void getHtmlContentReadsThePageAndThrowsOnAnErrorStatus() throws Throwable {
        byte[] page = "<p>Xin chào</p>".getBytes(StandardCharsets.UTF_8);
        // Port 0 lets the system pick a free port, which getAddress reads back.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // Only /page is served. Any other path gets the server's 404, which must reach the caller
        // as an IOException.
        server.createContext("/page", exchange -> {
            // The length is counted in bytes: "à" takes two bytes in UTF-8, so the check also
            // covers decoding.
            exchange.sendResponseHeaders(200, page.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(page);
            }
        });
        server.start();
        try {
            String base = "http://127.0.0.1:" + server.getAddress().getPort();
            assertEquals("<p>Xin chào</p>", HTMLContentLoader.getHtmlContent(base + "/page"));
            assertThrows(IOException.class, () -> HTMLContentLoader.getHtmlContent(base + "/missing"));
        } finally {
            // stop(0) shuts the server at once, even after a failed assertion.
            server.stop(0);
        }
    }

    @Test
    public void getServerInformationReadsTheFileAndThrowsWhenItIsMissing() throws Throwable {
        File file = File.createTempFile("server", ".txt");
        file.deleteOnExit();
        Files.write(file.toPath(), "host=local".getBytes(StandardCharsets.UTF_8));

        assertEquals("host=local", HTMLContentLoader.getServerInformation(file.getPath()));
        // A file that does not exist makes readAllBytes throw NoSuchFileException, which is an
        // IOException.
        assertThrows(IOException.class, () -> HTMLContentLoader.getServerInformation(file.getPath() + ".missing"));
    }

    @Test
    public void getComponentFromStringCutsAtTheDelimiterTakenLiterally() throws Throwable {
        // Read as a regex, "|" would split between every character. The dot in "b.c" shows it is
        // not special either.
        assertArrayEquals(new String[]{"a", "b.c", "d"}, HTMLContentLoader.getComponentFromString("a|b.c|d", "|"));
    }

    @Test
    public void getTagValueGivesTheTextOfTheFirstTagOrNull() throws Throwable {
        String xml = "<server><ip>127.0.0.1</ip><ip>other</ip></server>";

        // Two ip tags are present; only the first one's text is returned.
        assertEquals("127.0.0.1", HTMLContentLoader.getTagValue(xml, "ip"));
        assertNull(HTMLContentLoader.getTagValue(xml, "port"));
    }
}
