/*
 * Runs the agent process: main reads the settings and builds the director, which creates the
 * router and one Link thread per server, then binds the router's RMI intake. Client messages leave
 * through sendMessage to the active server link, switching to the standby when a write fails. Text
 * read from a server link is parsed into a message and handed to the client named by its data tag,
 * which is registered with the router first. Client scripts run as separate processes on their own
 * threads, and their output goes back through a result handler. Counters and the failover flag are
 * guarded by the director's lock, and the running flag stops the link threads.
 */
package com.mitebex.apcom;

import com.mitebex.APAConstants;
import com.mitebex.apcom.rmi.APACommunicate;
import com.mitebex.util.APAScriptResultHandlerInterface;
import com.mitebex.xml.APAConfiguration;
import com.mitebex.xml.APXMLException;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.Socket;
import java.rmi.registry.LocateRegistry;
import java.rmi.registry.Registry;
import java.rmi.server.UnicastRemoteObject;
import java.util.Date;
import java.util.Map;
import java.util.StringTokenizer;

/**
 * The agent: owns the router that takes the local clients' messages, keeps the
 * links to the primary and secondary server, runs the clients' action scripts,
 * and hands what the servers send to the client named by its data tag.
 */
public class APADirector {

	/**
	 * Milliseconds between two tries to open a server link.
	 */
	private static final long RETRY_INTERVAL = 1000;

	/**
	 * Used for both directions of the socket links and for decoding script output.
	 */
	private static final String ENCODING = "UTF-8";

	private APAConfiguration configuration;
	private APARouter router;
	private Link primary;
	private Link secondary;

	/**
	 * Set while messages go to the secondary server.
	 */
	private boolean failedOver = false;

	/**
	 * Volatile because Link threads read it without taking the director's lock. shutdown clears
	 * it, and each link loop ends after its current retry wait.
	 */
	private volatile boolean running = true;
	private Date startDate = new Date();
	private int sentCount = 0;
	private int receivedCount = 0;
	private int scriptCount = 0;

	private Registry registry;
	private APACommunicate communicate;

	/**
	 * Creates the router and opens the server links.
	 */
	public APADirector(APAConfiguration configuration) {
		this.configuration = configuration;
		// The router must exist before the links are created: each Link starts its thread in its
		// constructor, and that thread may call receive, which uses the router.
		this.router = new APARouter(this, configuration);
		primary = new Link(configuration.getPrimary());
		if (configuration.getSecondary() != null)
			secondary = new Link(configuration.getSecondary());
	}

	public String getSystemId() {
		return APAConstants.CREATOR_ID;
	}

	/**
	 * Sends the message to the active server, failing over to the other one.
	 * @return true when a server took the message
	 */
	public synchronized boolean sendMessage(APMessage message) {
		String text = message.toString();
		// Example: with failedOver false, the primary is tried first. If its write fails and the
		// secondary's succeeds, failedOver becomes true, and later messages try the secondary
		// first until it fails and the primary takes one.
		Link active = failedOver ? secondary : primary;
		Link standby = failedOver ? primary : secondary;
		boolean sent = active.send(text);
		if (!sent && standby != null && standby.send(text)) {
			failedOver = !failedOver;
			sent = true;
		}
		if (sent)
			sentCount++;
		// The message is recycled whether or not it was sent, so callers must not use it after
		// this call.
		message.recycle();
		return sent;
	}

	/**
	 * Takes a client's response: through the client's response script where
	 * it has one, else on to the server.
	 */
	public void handleEvent(APMessage message) {
		APAClient client = router.getClient(message.getDataTag(APAConstants.APXML_DATATAG));
		// Without a known client, or without a response script for the method and subclass, the
		// message goes to the server unchanged. With a script, the script's output goes to the
		// router as result handler.
		if (client == null || !scriptManagerExecute(client, message, APAConstants.SCRIPT_TYPE_RAS, router))
			sendMessage(message);
	}

	/**
	 * Runs the client's script for the message as a process, with the message
	 * in the environment; the script's output goes to the result handler.
	 * @param scriptType APAConstants.SCRIPT_TYPE_IAS or SCRIPT_TYPE_RAS
	 * @return false when the client has no such script
	 */
	public boolean scriptManagerExecute(APAClient client, APMessage message, int scriptType,
			final APAScriptResultHandlerInterface handler) {
		String script = client.getActionScript(scriptType, message.getMethodString(),
				message.getMethodSubclassString());
		if (script == null)
			return false;

		// The script text is split on whitespace with no quoting, so a single argument cannot
		// contain spaces.
		StringTokenizer tokens = new StringTokenizer(script);
		String[] command = new String[tokens.countTokens()];
		for (int i = 0; i < command.length; i++)
			command[i] = tokens.nextToken();
		final ProcessBuilder builder = new ProcessBuilder(command).redirectErrorStream(true);
		Map environment = builder.environment();
		environment.put(APAConstants.EXPORT_APXML_MESSAGE_METHOD, message.getMethodString());
		environment.put(APAConstants.EXPORT_APXML_MESSAGE_SUBCLASS, message.getMethodSubclassString());
		// Input scripts get the message under EXPORT_APXML_MESSAGE and response scripts under
		// EXPORT_APXML_RESPONSE; method and subclass are exported for both.
		environment.put(scriptType == APAConstants.SCRIPT_TYPE_IAS ? APAConstants.EXPORT_APXML_MESSAGE
				: APAConstants.EXPORT_APXML_RESPONSE, message.toString());
		synchronized (this) {
			// Counted when the script is handed to its thread, not when it finishes, so scripts
			// that fail to start are counted too.
			scriptCount++;
		}

		new Thread() {
			public void run() {
				try {
					Process process = builder.start();
					// Closing stdin means the script reads end of file. Because error output is
					// merged into stdout, reading stdout to the end drains both, and the process
					// cannot block on a full pipe.
					process.getOutputStream().close();
					String output = readAll(process.getInputStream()).trim();
					process.waitFor();
					// Output is trimmed, so a script that prints only whitespace calls no handler.
					// The enclosing method has already returned true by the time this runs.
					if (output.length() > 0)
						handler.handleScriptResult(output);
				} catch (IOException e) {
					System.err.println(builder.command() + ": " + e);
				} catch (InterruptedException e) {
					// the agent is stopping
				}
			}
		}.start();
		return true;
	}

	public boolean isSingleInterface() {
		return secondary == null;
	}

	public boolean isPrimaryUp() {
		return primary.isUp();
	}

	public boolean isSecondaryUp() {
		return secondary != null && secondary.isUp();
	}

	public synchronized boolean isFailedOver() {
		return failedOver;
	}

	/**
	 * @return true when the secondary server is up while the primary takes the messages
	 */
	public synchronized boolean isSecondaryStandby() {
		// Runs under the director's lock, while each up check takes its own link's lock.
		return isSecondaryUp() && isPrimaryUp() && !failedOver;
	}

	public synchronized String getRunInfo() {
		return "started " + startDate + ", messages sent " + sentCount + ", received " + receivedCount
				+ ", scripts run " + scriptCount;
	}

	public String getDebugInfo() {
		return "primary " + primary + (secondary == null ? "" : ", secondary " + secondary)
				+ (isFailedOver() ? ", failed over" : "");
	}

	/**
	 * Tells the clients, closes the server links and unbinds the agent.
	 */
	public void shutdown() {
		// Clearing running first keeps link threads from reconnecting after their sockets are
		// closed below.
		running = false;
		router.notifyClientsShutdown();
		primary.close();
		if (secondary != null)
			secondary.close();
		try {
			// Steps run in order: unbind the name, unexport the intake, then unexport the
			// registry. The first failure is printed and skips the rest.
			if (registry != null)
				registry.unbind(APAConstants.RMI_APCOMMUNICATE_REGISTER);
			if (communicate != null)
				UnicastRemoteObject.unexportObject(communicate, true);
			if (registry != null)
				UnicastRemoteObject.unexportObject(registry, true);
		} catch (Exception e) {
			System.err.println(e);
		}
	}

	/**
	 * Hands a message from a server to the client named by its data tag.
	 */
	private void receive(String text) {
		synchronized (this) {
			// Counted before parsing, so messages that fail to parse are counted too.
			receivedCount++;
		}
		APMessage message = APMessage.allocate();
		try {
			message.init(text, getSystemId());
		} catch (APXMLException e) {
			System.err.println(e + ": " + text);
			return;
		}
		String datatag = message.getDataTag(APAConstants.APXML_DATATAG);
		// The data tag is registered with the router for every received message, before the client
		// is looked up and the message handed over.
		router.registerClient(datatag);
		router.getClient(datatag).addMessage(message);
	}

	private static String readAll(InputStream in) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		byte[] buffer = new byte[1024];
		// Reads to end of stream in 1024-byte chunks and decodes once at the end, so a multi-byte
		// character split across chunks is still decoded whole.
		for (int n; (n = in.read(buffer)) != -1;)
			bytes.write(buffer, 0, n);
		return bytes.toString(ENCODING);
	}

	/**
	 * The link to one server: opened again whenever it breaks; the messages
	 * on it end with the server's end-of-message marker.
	 */
	private class Link implements Runnable {

		private APAddress address;
		private Socket socket = null;
		private OutputStream out = null;

		Link(APAddress address) {
			this.address = address;
			// A daemon thread, so a link that keeps retrying does not keep the JVM alive.
			Thread thread = new Thread(this, "link " + address);
			thread.setDaemon(true);
			thread.start();
		}

		public void run() {
			while (running) {
				try {
					Socket connection = new Socket(address.getInetAddress(), address.getPort());
					// socket and out are set together under the link's lock, so send sees both or
					// neither.
					synchronized (this) {
						socket = connection;
						out = connection.getOutputStream();
					}
					read(new InputStreamReader(connection.getInputStream(), ENCODING));
				} catch (IOException e) {
					// the server is not there, or the link broke
				}
				// Runs after every attempt, whether the connect failed or the server closed the
				// link, followed by a 1000 ms wait before the next try. An interrupt ends the
				// thread.
				close();
				try {
					Thread.sleep(RETRY_INTERVAL);
				} catch (InterruptedException e) {
					return;
				}
			}
		}

		/**
		 * Reads the messages until the server closes the link.
		 */
		private void read(Reader in) throws IOException {
			String eom = address.getEOM();
			StringBuffer message = new StringBuffer(1024);
			for (int c; (c = in.read()) != -1;) {
				message.append((char)c);
				// Example: with eom "\n", reading "a\nb\n" hands "a" and then "b" to receive. Text
				// between markers that is only whitespace is dropped, and text left after the last
				// marker at end of stream is discarded. receive runs on this link thread.
				if (message.length() >= eom.length() && message.toString().endsWith(eom)) {
					message.setLength(message.length() - eom.length());
					if (message.toString().trim().length() > 0)
						receive(message.toString());
					message.setLength(0);
				}
			}
		}

		synchronized boolean isUp() {
			return socket != null;
		}

		/**
		 * @return true when the message was written to the server
		 */
		synchronized boolean send(String text) {
			if (socket == null)
				return false;
			try {
				// Each message gets the same marker that read splits on. A write failure closes
				// the link, so isUp reports down until run reconnects.
				out.write((text + address.getEOM()).getBytes(ENCODING));
				out.flush();
				return true;
			} catch (IOException e) {
				close();
				return false;
			}
		}

		synchronized void close() {
			try {
				if (socket != null)
					socket.close();
			} catch (IOException e) {
				// already closed
			}
			// Cleared even when the close throws, so isUp reports down afterwards.
			socket = null;
			out = null;
		}

		public String toString() {
			return address + (isUp() ? " up" : " down");
		}
	}

	/**
	 * Starts the agent: reads the settings file named on the command line,
	 * creates the director and its router, and binds the router's RMI intake
	 * under APAConstants.RMI_APCOMMUNICATE_REGISTER on the RMI port.
	 */
	public static void main(String[] args) throws Exception {
		if (args.length != 1) {
			System.err.println("usage: java com.mitebex.apcom.APADirector <settings file>");
			System.exit(2);
		}
		APADirector director = new APADirector(new APAConfiguration(args[0]));
		// The fields are stored on the director so shutdown can unbind and unexport them. rebind
		// replaces any earlier binding under the same name in the registry created on
		// RMI_REGISTRY_PORT.
		director.communicate = new APACommunicate(director.router, APAConstants.RMI_REGISTRY_PORT);
		director.registry = LocateRegistry.createRegistry(APAConstants.RMI_REGISTRY_PORT);
		director.registry.rebind(APAConstants.RMI_APCOMMUNICATE_REGISTER, director.communicate);
		System.out.println("agent bound as " + APAConstants.RMI_APCOMMUNICATE_REGISTER + " on port "
				+ APAConstants.RMI_REGISTRY_PORT + ", primary server " + director.primary);
	}

}
