package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the three servers the app talks to and that can't be had here, on loopback:
 * the configuration service (GET .../1 or .../1/accounts/ID?role=viewer), the direct-entitlement
 * sign-in service (.../SignInWithCredentials, version 1 as a GET, version 2 as a POST of a
 * credentials document) and the logging service (.../logClientEvent).
 *
 * Run: java stubs/servers/server/StubServer.java [port]   (8642 by default, the port application_settings.xml names)
 */
public class StubServer
{
	/** The accounts the sign-in service knows, by email address, with their passwords. */
	private static final Map<String, String> ACCOUNTS = Map.of("reader@lafemmenue.test", "nue2024", "editor@lafemmenue.test", "couverture");

	private static final Pattern CONFIG_PATH = Pattern.compile(".*/1(/accounts/[^/]+)?/?");

	private final HttpServer _server;
	private final String _lastModified;
	private final List<Map<String, String>> _loggedEvents = Collections.synchronizedList(new ArrayList<>());

	private StubServer(int port) throws IOException
	{
		SimpleDateFormat format = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss 'GMT'", Locale.US);
		format.setTimeZone(TimeZone.getTimeZone("GMT"));
		_lastModified = format.format(new Date());
		_server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		_server.createContext("/", this::handle);
	}

	/** Starts the stand-in on the port, or on a free one for 0. */
	public static StubServer start(int port) throws IOException
	{
		StubServer stub = new StubServer(port);
		stub._server.start();
		return stub;
	}

	public void stop()
	{
		_server.stop(0);
	}

	/** The server's origin, such as http://localhost:8642. */
	public String origin()
	{
		return "http://localhost:" + _server.getAddress().getPort();
	}

	/** The parameters of each logClientEvent request so far, in order. */
	public List<Map<String, String>> loggedEvents()
	{
		return new ArrayList<>(_loggedEvents);
	}

	private void handle(HttpExchange exchange) throws IOException
	{
		try
		{
			String path = exchange.getRequestURI().getPath();
			Map<String, String> params = parseQuery(exchange.getRequestURI().getRawQuery());
			if (path.endsWith("/SignInWithCredentials"))
				signIn(exchange, params);
			else if (path.endsWith("/logClientEvent"))
			{
				_loggedEvents.add(params);
				System.out.println("logClientEvent " + params);
				send(exchange, 200, "");
			}
			else if (CONFIG_PATH.matcher(path).matches() && "viewer".equals(params.get("role")))
				configuration(exchange);
			else
				send(exchange, 404, "");
		}
		catch (RuntimeException e)
		{
			send(exchange, 500, "");
		}
	}

	/**
	 * Every endpoint is this server's origin: the app keeps the paths of its own settings and
	 * takes the protocol, host and port from here.
	 */
	private void configuration(HttpExchange exchange) throws IOException
	{
		if (_lastModified.equals(exchange.getRequestHeaders().getFirst("If-Modified-Since")))
		{
			send(exchange, 304, "");
			return;
		}
		String origin = "http://" + exchange.getRequestHeaders().getFirst("Host");
		String body = "<result><apis>"
			+ "<api version=\"1\"><serviceHost>" + origin + "</serviceHost><servicePath></servicePath></api>"
			+ "<api version=\"2\"><serviceAuthURL>" + origin + "</serviceAuthURL></api>"
			+ "</apis><endpoints>"
			+ "<logging>" + origin + "</logging><origin>" + origin + "</origin><edge>" + origin + "</edge>"
			+ "<entitlement>" + origin + "</entitlement><exploded_content>" + origin + "</exploded_content>"
			+ "</endpoints></result>";
		exchange.getResponseHeaders().set("Last-Modified", _lastModified);
		send(exchange, 200, body);
	}

	/**
	 * Grants a new token to a listed account with its password; answers any other request with
	 * the result element's error code.
	 */
	private void signIn(HttpExchange exchange, Map<String, String> params) throws IOException
	{
		String email = params.get("emailAddress");
		String password = params.get("password");
		if ("POST".equals(exchange.getRequestMethod()))
		{
			String document = new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8);
			email = element(document, "emailAddress");
			password = element(document, "password");
		}

		String body;
		if (email == null || email.isEmpty() || password == null || password.isEmpty())
			body = "<result httpResponseCode=\"400\" errorCode=\"MissingCredentials\"/>";
		else if (password.equals(ACCOUNTS.get(email)))
			body = "<result httpResponseCode=\"200\"><authToken>" + UUID.randomUUID() + "</authToken></result>";
		else
			body = "<result httpResponseCode=\"401\" errorCode=\"InvalidCredentials\"/>";
		send(exchange, 200, body);
	}

	private static String element(String document, String name)
	{
		Matcher matcher = Pattern.compile("<" + name + ">(.*?)</" + name + ">", Pattern.DOTALL).matcher(document);
		if (!matcher.find())
			return null;
		return matcher.group(1).replace("&lt;", "<").replace("&gt;", ">").replace("&quot;", "\"").replace("&apos;", "'")
			.replace("&amp;", "&");
	}

	private static Map<String, String> parseQuery(String query)
	{
		Map<String, String> params = new LinkedHashMap<>();
		if (query == null)
			return params;
		for (String pair : query.split("&"))
		{
			int equals = pair.indexOf('=');
			String name = equals < 0 ? pair : pair.substring(0, equals);
			String value = equals < 0 ? "" : pair.substring(equals + 1);
			params.put(URLDecoder.decode(name, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
		}
		return params;
	}

	private static byte[] readAll(InputStream in) throws IOException
	{
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		in.transferTo(out);
		return out.toByteArray();
	}

	private static void send(HttpExchange exchange, int status, String body) throws IOException
	{
		byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
		if (bytes.length > 0)
			exchange.getResponseHeaders().set("Content-Type", "application/xml");
		exchange.sendResponseHeaders(status, status == 304 || bytes.length == 0 ? -1 : bytes.length);
		try (OutputStream out = exchange.getResponseBody())
		{
			out.write(bytes);
		}
	}

	public static void main(String[] args) throws IOException
	{
		StubServer stub = start(args.length > 0 ? Integer.parseInt(args[0]) : 8642);
		System.out.println("Stand-in servers listening at " + stub.origin());
	}
}
