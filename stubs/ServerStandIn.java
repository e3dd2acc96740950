/*
 * Stand-in for the server at the other end of the agent's links. The real server is another
 * program and is not part of this project; this one only lets the agent's links run.
 * It accepts the agent's link on the given port, prints each message it receives, and sends
 * each line typed to it to the agent. Messages on the link end with a line feed, the agent's
 * end-of-message marker when its settings give none.
 *
 * Run: java stubs/ServerStandIn.java 7001
 */

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

public class ServerStandIn {

	private static volatile Socket agent;

	public static void main(String[] args) throws IOException {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 7001;
		ServerSocket server = new ServerSocket(port, 1, InetAddress.getLoopbackAddress());
		System.out.println("waiting for the agent on " + server.getLocalSocketAddress());

		Thread typing = new Thread(ServerStandIn::sendTyped);
		typing.setDaemon(true);
		typing.start();

		while (true) {
			Socket link = server.accept();
			agent = link;
			System.out.println("agent linked from " + link.getRemoteSocketAddress());
			BufferedReader in = new BufferedReader(new InputStreamReader(link.getInputStream(), StandardCharsets.UTF_8));
			for (String message; (message = in.readLine()) != null;)
				System.out.println("received: " + message);
			agent = null;
			link.close();
			System.out.println("agent link closed");
		}
	}

	private static void sendTyped() {
		BufferedReader typed = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
		try {
			for (String line; (line = typed.readLine()) != null;) {
				Socket link = agent;
				if (link == null) {
					System.out.println("no agent linked; not sent");
					continue;
				}
				OutputStream out = link.getOutputStream();
				out.write((line + "\n").getBytes(StandardCharsets.UTF_8));
				out.flush();
				System.out.println("sent: " + line);
			}
		} catch (IOException e) {
			System.out.println("sending failed: " + e);
		}
	}
}
