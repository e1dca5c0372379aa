package com.tencent.tmgp.xcqq;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.security.Permission;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

/** The game's server for one test: serves given bodies at the port that strings.xml names, and keeps each request's URI. */
class LocalServer implements AutoCloseable {
	/**
	 * Handler threads add to this while the test thread reads it.
	 */
	final List<String> requests = new CopyOnWriteArrayList<>();
	private final Map<String, byte[]> bodies = new ConcurrentHashMap<>();
	private final HttpServer server;

	LocalServer() throws Exception {
		// The port is fixed, so a second open server would fail to bind; each test closes its own.
		server = HttpServer.create(new InetSocketAddress("localhost", 18080), 0);
		server.createContext("/", exchange -> {
			requests.add(exchange.getRequestURI().toString());
			byte[] body = bodies.getOrDefault(exchange.getRequestURI().getPath(), new byte[0]);
			// A path with no body, or an empty one, gets 404 with -1, meaning no body; others get
			// 200 and their exact length.
			exchange.sendResponseHeaders(body.length > 0 ? 200 : 404, body.length > 0 ? body.length : -1);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(body);
			}
		});
		server.start();
	}

	LocalServer serve(String path, String body) {
		bodies.put(path, body.getBytes());
		return this;
	}

	@Override
	public void close() {
		// Stops at once, without waiting for exchanges still running.
		server.stop(0);
	}

	/** Runs the main looper until the condition holds, for ten seconds at most. */
	static boolean waitFor(BooleanSupplier condition) throws InterruptedException {
		for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
			// Idling runs work posted to the main thread, such as task results and dialogs; 200 ×
			// 50 ms gives the ten seconds.
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(50);
		}
		return condition.getAsBoolean();
	}

	/** Runs the action and answers whether it called System.exit. */
	@SuppressWarnings("removal")
	static boolean exits(Runnable action) {
		System.setSecurityManager(new SecurityManager() {
			@Override
			public void checkPermission(Permission perm) {
			}

			@Override
			public void checkExit(int status) {
				throw new SecurityException("exit " + status);
			}
		});
		try {
			action.run();
			return false;
		} catch (SecurityException e) {
			// Only status 0 counts; another status gives false.
			return e.getMessage().equals("exit 0");
		} finally {
			// Restored even when the action throws, so later tests can exit normally.
			System.setSecurityManager(null);
		}
	}
}
