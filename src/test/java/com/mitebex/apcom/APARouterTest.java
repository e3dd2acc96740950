/*
 * Checks the agent's router, director and settings together, using settings files written into a
 * temporary folder and servers opened on loopback ports. settings builds each file, freePort
 * supplies a port with no listener so that a link to it stays down, and await polls for states the
 * director reaches on its own threads. Every test that builds a director keeps it in the field, so
 * the after-method can shut it down even when an assertion fails.
 */
package com.mitebex.apcom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.mitebex.APAConstants;
import com.mitebex.apcom.rmi.APCommunicateCallbackInterface;
import com.mitebex.util.APADataMapper;
import com.mitebex.util.APAScriptResultHandlerInterface;
import com.mitebex.util.InvalidMappingException;
import com.mitebex.xml.APAConfiguration;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileWriter;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The agent's router and director, joined as the agent's start joins them.
 */
public class APARouterTest {

	/**
	 * A relative path, resolved against the working directory, so these tests must run from the
	 * project root; the expected values below come from this file.
	 */
	private static final String SAMPLE = "src/main/resources/apa-settings.xml";

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private APADirector director;

	@After
	public void shutdown() {
		// The field is null when a test builds no director, as the settings-only tests do, or when
		// a test fails before building one.
		if (director != null)
			director.shutdown();
	}

	/** Settings whose servers sit on the given ports of this machine; a secondary port of 0 means none. */
	private APAConfiguration settings(int primaryPort, int secondaryPort, String client) throws Exception {
		File file = folder.newFile();
		FileWriter out = new FileWriter(file);
		out.write("<agent><debug>true</debug><flush>true</flush>"
				+ "<primary host='127.0.0.1' port='" + primaryPort + "'/>"
				+ (secondaryPort > 0 ? "<secondary host='127.0.0.1' port='" + secondaryPort + "'/>" : "")
				+ client + "</agent>");
		out.close();
		return new APAConfiguration(file.getPath());
	}

	/** A port of this machine that nothing listens on. */
	private static int freePort() throws Exception {
		// Port 0 asks the system for any free port, and closing the socket at once leaves a port
		// that nothing listens on.
		ServerSocket socket = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
		int port = socket.getLocalPort();
		socket.close();
		return port;
	}

	private static void await(String what, Condition condition) throws Exception {
		// Checks up to 100 times, 100 ms apart, which is about ten seconds. The assertion checks
		// once more, so a condition that comes true during the last pause still passes.
		for (int i = 0; i < 100 && !condition.holds(); i++)
			Thread.sleep(100);
		assertTrue(what, condition.holds());
	}

	private interface Condition {
		boolean holds();
	}

	/**
	 * Records delivered messages and the shutdown notice. Its callback id Demo differs only in
	 * case from the client id demo, and the test still sees the messages arrive.
	 */
	private static class Callback implements APCommunicateCallbackInterface {
		List messages = new ArrayList();
		boolean shutdown = false;

		public String getApplicationId() { return "test"; }
		public String getCallbackId() { return "Demo"; }
		public String getInstanceId() { return "1"; }
		public void submitMessage(String message) { messages.add(message); }
		public void callbackRemoved(int remainingCallbacks) { }
		public void shutdownNotification() { shutdown = true; }
		public boolean heartbeat() { return true; }
	}

	@Test
	public void clientsAreRegisteredOnceByTheirLowerCasedId() throws Exception {
		APAConfiguration configuration = settings(freePort(), 0, "");
		director = new APADirector(configuration);
		APARouter router = new APARouter(director, configuration);
		// Before any client is registered, getClientIds returns null rather than an empty list.
		assertNull(router.getClientIds());
		assertTrue(router.registerClient("Demo"));
		// Ids are stored lower-cased, so a second registration that differs only in case is
		// refused, and getClient finds the client whatever the case.
		assertFalse(router.registerClient("DEMO"));
		assertEquals(1, router.getClientIds().size());
		assertEquals("demo", router.getClientIds().get(0));
		assertNotNull(router.getClient("dEmO"));
	}

	@Test
	public void callbackIsRegisteredRemovedAndTakesTheQueue() throws Exception {
		APAConfiguration configuration = settings(freePort(), 0, "");
		director = new APADirector(configuration);
		APARouter router = new APARouter(director, configuration);
		Callback callback = new Callback();

		router.registerClient("demo");
		APAClient client = router.getClient("demo");
		client.addMessage(new APMessage());
		assertEquals(1, client.getQueueSize());

		assertTrue(router.registerCallback(callback));
		// The message already waiting moves to the new callback when it registers; later messages
		// go straight to the callback without queueing.
		assertEquals("flushed to the new callback", 0, client.getQueueSize());
		assertEquals(1, callback.messages.size());
		client.addMessage(new APMessage());
		assertEquals(2, callback.messages.size());

		// notifyClientsShutdown reaches the callback through shutdownNotification.
		router.notifyClientsShutdown();
		assertTrue(callback.shutdown);

		assertTrue(router.removeCallback(callback));
		assertFalse(router.removeCallback(callback));
		// With the callback gone, messages queue again. getMessage hands out one message and then
		// null once the queue is empty. With debug on, the client keeps a backup of what it handed
		// out.
		client.addMessage(new APMessage());
		assertEquals(1, client.getQueueSize());
		assertNotNull(client.getMessage());
		assertNull(client.getMessage());
		assertEquals("debug keeps what was handed out", 1, client.getQueueBackupSize());
	}

	@Test
	public void sampleSettingsAreRead() throws Exception {
		APAConfiguration configuration = new APAConfiguration(SAMPLE);
		assertEquals(7001, configuration.getPrimary().getPort());
		assertEquals("127.0.0.1", configuration.getSecondary().getAddress());
		assertEquals("\n", configuration.getPrimary().getEOM());
		assertEquals("agent1", configuration.getAgentDaemonId());
		assertTrue(configuration.getLoggingStatus());
		assertFalse(configuration.isModeEnterprise());
		assertTrue(configuration.doFlush());
		// checkMessageLength gives false for a short text and true for one of 65537 characters.
		assertFalse(configuration.checkMessageLength("short"));
		assertTrue(configuration.checkMessageLength(new String(new char[65537])));
		// Client lookups ignore case, so DEMO finds the scripts set up for demo, while an unknown
		// client gets an empty map and no data mapper.
		assertEquals("printenv APXML_MESSAGE_METHOD",
				configuration.getClientInputActionScripts("DEMO").get("invoke alarm"));
		assertTrue(configuration.getClientResponseActionScripts("other").isEmpty());
		assertNotNull(configuration.getClientDataMapper("demo"));
		assertNull(configuration.getClientDataMapper("other"));
		assertNull(configuration.getClientMessageFilter("demo"));
	}

	@Test
	public void settingsWithoutPrimaryServerAreRefused() throws Exception {
		File file = folder.newFile();
		FileWriter out = new FileWriter(file);
		out.write("<agent><secondary host='127.0.0.1' port='7002'/></agent>");
		out.close();
		try {
			// A settings file that names only a secondary server must fail in the constructor with
			// a JDOMException.
			new APAConfiguration(file.getPath());
			fail();
		} catch (org.jdom.JDOMException expected) {
		}
	}

	@Test
	public void dataMapperBuildsTheMessageAndRefusesUnknownCodes() throws Exception {
		APADataMapper mapper = new APAConfiguration(SAMPLE).getClientDataMapper("demo");
		// Mapping code 1 takes three fields, and all three appear in the built message; an unknown
		// code 2 and a list one field short are both refused.
		String message = mapper.createAPXMLMessage(1, new String[] { "demo", "pump-7", "pressure low" });
		assertTrue(message, message.contains("demo") && message.contains("pump-7") && message.contains("pressure low"));
		try {
			mapper.createAPXMLMessage(2, new String[] { "demo", "pump-7", "pressure low" });
			fail("unknown code");
		} catch (InvalidMappingException expected) {
		}
		try {
			mapper.createAPXMLMessage(1, new String[] { "demo", "pump-7" });
			fail("wrong count");
		} catch (InvalidMappingException expected) {
		}
	}

	@Test
	public void linkComesUpCarriesMessagesAndGoesAway() throws Exception {
		// A backlog of 1 on the loopback address is enough for the single link the director opens.
		// accept blocks until that link connects, which happens while the director is being
		// constructed.
		ServerSocket server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
		director = new APADirector(settings(server.getLocalPort(), 0, ""));
		Socket link = server.accept();
		await("primary up", () -> director.isPrimaryUp());
		// Settings with no secondary server make the director single-interface.
		assertTrue(director.isSingleInterface());

		APMessage message = new APMessage();
		String text = message.toString();
		assertTrue(director.sendMessage(message));
		BufferedReader in = new BufferedReader(new InputStreamReader(link.getInputStream(), "UTF-8"));
		// The message reaches the server as one UTF-8 line equal to its toString.
		assertEquals(text, in.readLine());

		link.close();
		server.close();
		// Closing the far end is noticed asynchronously, so the test waits for it before expecting
		// sendMessage to fail with no link.
		await("primary down", () -> !director.isPrimaryUp());
		assertFalse(director.sendMessage(new APMessage()));
	}

	@Test
	public void messagesFailOverToTheSecondary() throws Exception {
		ServerSocket secondary = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
		// The primary port has no listener, so only the secondary link comes up.
		director = new APADirector(settings(freePort(), secondary.getLocalPort(), ""));
		Socket link = secondary.accept();
		await("secondary up", () -> director.isSecondaryUp());
		assertFalse(director.isPrimaryUp());
		// Fail-over is recorded only once a message is actually sent over the secondary, not when
		// the secondary link comes up.
		assertFalse(director.isFailedOver());

		assertTrue(director.sendMessage(new APMessage()));
		assertTrue(director.isFailedOver());
		assertFalse(director.isSecondaryStandby());
		// These sockets are closed here because the after-method only shuts the director down.
		link.close();
		secondary.close();
	}

	@Test
	public void scriptOutputGoesToTheResultHandler() throws Exception {
		APAConfiguration configuration = settings(freePort(), 0,
				"<client id='demo'><response-action script='printenv " + APAConstants.EXPORT_APXML_RESPONSE + "'/></client>");
		director = new APADirector(configuration);
		APARouter router = new APARouter(director, configuration);
		router.registerClient("demo");
		APAClient client = router.getClient("demo");
		// The script result arrives on another thread; a one-slot queue carries it back, and poll
		// waits up to ten seconds for it.
		final BlockingQueue results = new ArrayBlockingQueue(1);
		APAScriptResultHandlerInterface handler = new APAScriptResultHandlerInterface() {
			public String handleScriptResult(String result) {
				results.add(result);
				return null;
			}
		};

		APMessage message = new APMessage();
		// The expected text is trimmed, so the handler's result must equal the message text
		// without leading or trailing white space.
		String text = message.toString().trim();
		// The client has no input action script, so running IAS reports false, while the response
		// script runs and reports true.
		assertFalse("no input script", director.scriptManagerExecute(client, message, APAConstants.SCRIPT_TYPE_IAS, handler));
		assertTrue(director.scriptManagerExecute(client, message, APAConstants.SCRIPT_TYPE_RAS, handler));
		assertEquals(text, results.poll(10, TimeUnit.SECONDS));
	}

}
