// The https redirect used by the report server's stand-in (not part of the app).
// While System property "report.server" (form 127.0.0.1:PORT) is set, every URL of host
// api.example opens a plain HTTP connection to http://<report.server> with the same path and
// query, so the app's addresses (https://api.example/openapi/...) stay exactly as written.
// Every other https URL, and api.example while the property is unset, goes to the JDK's own
// https handler.
package example.api;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.Proxy;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;

public final class ApiRedirect {
    private static final String HOST = "api.example";
    /** Made before the factory is set, so it keeps the JDK's default https handler. */
    private static URL defaultHttps;

    private ApiRedirect() {
    }

    /** Installs the https handler factory once per JVM; later calls do nothing. */
    public static synchronized void install() {
        if (defaultHttps != null) {
            return;
        }
        try {
            defaultHttps = new URL("https://default.invalid/");
        } catch (MalformedURLException e) {
            throw new IllegalStateException(e);
        }
        try {
            URL.setURLStreamHandlerFactory(p -> "https".equalsIgnoreCase(p) ? new Handler() : null);
        } catch (Error alreadySet) {
            // A factory is already set (e.g. by this class in another Robolectric sandbox class
            // loader). It reads the property at each openConnection, so it keeps working.
        }
    }

    /** Where the URL really goes: the stand-in for api.example, else the same URL as default https. */
    private static URL target(URL url) throws IOException {
        String server = System.getProperty("report.server");
        if (server != null && !server.isBlank() && HOST.equalsIgnoreCase(url.getHost())) {
            int colon = server.lastIndexOf(':');
            String host = colon < 0 ? server.trim() : server.substring(0, colon).trim();
            int port = colon < 0 ? 80 : Integer.parseInt(server.substring(colon + 1).trim());
            return new URL("http", host, port, url.getFile());
        }
        // Same protocol as the context, so this URL gets the context's (default) handler.
        return new URL(defaultHttps, url.toExternalForm());
    }

    private static final class Handler extends URLStreamHandler {
        @Override
        protected URLConnection openConnection(URL url) throws IOException {
            return target(url).openConnection();
        }

        @Override
        protected URLConnection openConnection(URL url, Proxy proxy) throws IOException {
            return target(url).openConnection(proxy);
        }

        @Override
        protected int getDefaultPort() {
            return 443;
        }
    }
}
